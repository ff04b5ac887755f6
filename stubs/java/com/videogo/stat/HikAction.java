/* Stand-in for the usage-statistics SDK's action names (analytics; nothing is sent anywhere). */
package com.videogo.stat;

/** User actions counted by {@link HikStat#onEvent}. */
public enum HikAction {
    AM_modPsd_confirm,
    DD_wifiConfig,
    DD_modifyName,
    DD_deviceUpdate,
    DD_closeOfflineNotice,
    DD_openOfflineNotice,
    DD_delete,
    IMG_picClick,
    LOGIN_forgetPsd,
    LOGIN_reg,
    LOGIN_login,
    ACTION_MYCAMERALLIST_click,
    ACTION_MYCAMERALIST_moreinfo,
    MT_message,
    MT_more
}

/*
 * Declares the zone settings screen's view and presenter. The presenter loads a zone's detail,
 * sets its bypass state or deletes it, each addressed by device serial and zone index. The view
 * receives the load state, the detail, bypass success or failure with the requested state,
 * waiting-dialog calls and the deletion result.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import com.videogo.pre.http.bean.device.transmission.alarmhost.GetDefendAreaDetailResp;

import unnamed.ViewContract;

/** A zone's settings screen: its detail, bypass and deleting it. */
public class DefendSettingActivityContract {

    public interface View extends ViewContract.View2 {
        /** 0 loading, 1 loaded, 2 failed. */
        void showLoadState(int state);

        void showDefendAreaDetail(GetDefendAreaDetailResp detail);

        void onSetBypassSuccess(int bypassState);

        void onSetBypassFail(int bypassState);

        void showWaitingDialog();

        void dismissWaitingDialog();

        /** The zone was deleted. */
        void onRequestSuccess();

        void onRequestFail();
    }

    public interface Presenter extends ViewContract.Presenter {
        void loadDefendAreaDetail(String deviceSerial, int zoneIndex);

        void setBypassState(String deviceSerial, int zoneIndex, int bypassState);

        void deleteDefendArea(String deviceSerial, int zoneIndex);
    }
}

/*
 * Reads the cached notice, the notice message and three ad entries from private shared preferences
 * once, at construction. Each stored JSON string is mapped onto a new object's fields through
 * ReflectionUtils. A field stays null when its key is absent or empty, or when its JSON fails to
 * parse.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.videogo.alarm.NoticeInfo;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.NoticeMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Notice cache
 */
public final class NoticeCache {
	
	private Context                  context;

	public static NoticeCache		   instance;
	
	private NoticeInfo             notice, loadingAdInfo, mainAdInfo, messageAdInfo;
	private NoticeMessage      noticeMessage;

	public NoticeCache(Application application) {
		this.context = application;
    	SharedPreferences prefs = this.context.getSharedPreferences("videoGo", Context.MODE_PRIVATE);
		notice = parseNoticeInfo(prefs.getString("pref_key_notice", null));
		noticeMessage = parseNoticeMessage(prefs.getString("pref_key_notice_msg", null));
		loadingAdInfo = parseNoticeInfo(prefs.getString("pref_key_loading_ad", null));
		mainAdInfo = parseNoticeInfo(prefs.getString("pref_key_main_ad", null));
		messageAdInfo = parseNoticeInfo(prefs.getString("pref_key_message_ad", null));
	}
	
	
	private static NoticeInfo parseNoticeInfo(String noticeJson) {
		if (!TextUtils.isEmpty(noticeJson)) {
			NoticeInfo noticeInfo = new NoticeInfo();
			try {
				// jsonToObject fills the fields of the new instance from the parsed object. A
				// JSONException thrown in this block is only printed, and the method falls through
				// to the null return.
				ReflectionUtils.jsonToObject(new JSONObject(noticeJson), noticeInfo);
				return noticeInfo;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Follows the same steps as parseNoticeInfo, but for the NoticeMessage type.
	 */
	private static NoticeMessage parseNoticeMessage(String noticeJson) {
		if (!TextUtils.isEmpty(noticeJson)) {
			NoticeMessage noticeMessage = new NoticeMessage();
			try {
				ReflectionUtils.jsonToObject(new JSONObject(noticeJson), noticeMessage);
				return noticeMessage;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}

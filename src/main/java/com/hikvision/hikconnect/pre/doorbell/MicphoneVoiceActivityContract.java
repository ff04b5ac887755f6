package com.hikvision.hikconnect.pre.doorbell;

import com.videogo.pre.http.bean.device.transmission.GetBeelVoiceResp;

import unnamed.ViewContract;

/** The intercom's microphone / loudspeaker (chime) volume screen. */
public interface MicphoneVoiceActivityContract {

    interface Presenter extends ViewContract.Presenter {
        void loadBeelVoice(String serialNo);

        /** channel: the volume's type (0 microphone, 1 loudspeaker). */
        void updateBeelVoice(String serialNo, int channel, int value);
    }

    interface View extends ViewContract.View2<Presenter> {
        /** 0 loading, 1 loaded, 2 failed. */
        void showLoadState(int state);

        void showBeelVoice(GetBeelVoiceResp resp);

        void showWaitingDialog();

        void dismissWaitingDialog();

        void onSetBeelVoiceSuccess(int value);

        void onSetBeelVoiceFail();
    }
}

/*
 * Declares the type-choice screen's view and presenter. The presenter loads a device's type list
 * and sets one type by name on a zone. Besides the load state, the waiting dialog and the set
 * result, the view has separate methods for the zone-type and detector-type responses.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import com.videogo.pre.http.bean.device.transmission.alarmhost.GetDefendAreaTypeListResp;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetDetectorTypeListResp;

import unnamed.ViewContract;

/** Choosing a zone's type or its detector's type from the host's list. */
public class DetOrDefTypeSelectActivityContract {

    public interface View extends ViewContract.View2 {
        /** 0 loading, 1 loaded, 2 failed. */
        void showLoadState(int state);

        void showDefendTypeList(GetDefendAreaTypeListResp resp);

        void showDetectorTypeList(GetDetectorTypeListResp resp);

        void showWaitingDialog();

        void dismissWaitingDialog();

        void onSetTypeSuccess(String type);

        void onSetTypeFail();
    }

    public interface Presenter extends ViewContract.Presenter {
        void loadTypeList(String deviceSerial);

        void setType(String deviceSerial, String type, int zoneIndex);
    }
}

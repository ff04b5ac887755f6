/*
 * Declares the camera-binding screen's view and presenter. The presenter binds a camera serial and
 * channel to a zone or unbinds it. The view has waiting-dialog calls plus success and failure
 * methods for each request.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import unnamed.ViewContract;

/** Binding a camera channel to a zone, or unbinding it. */
public class DetectorBindCameraActivityContract {

    public interface View extends ViewContract.View2 {
        void showWaitingDialog();

        void dismissWaitingDialog();

        void onBindSuccess();

        void onBindFail();

        void onUnbindSuccess();

        void onUnbindFail();
    }

    public interface Presenter extends ViewContract.Presenter {
        void bindCamera(String deviceSerial, String cameraSerial, int zoneIndex, int channelNo);

        void unbindCamera(String deviceSerial, int zoneIndex);
    }
}

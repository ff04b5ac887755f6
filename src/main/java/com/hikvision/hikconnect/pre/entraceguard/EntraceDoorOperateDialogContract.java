package com.hikvision.hikconnect.pre.entraceguard;

import unnamed.ViewContract;

/** The door operation dialog: open, close, keep open, lock, and the way to the door password. */
public class EntraceDoorOperateDialogContract {

    public interface View {
        void onOpenDoorSuccess();

        void onOpenDoorFail(int errorCode);

        void onCloseDoorSuccess();

        void onCloseDoorFail(int errorCode);

        void onDoorLocked();

        void onDoorStatusRefreshed();

        void onVerifyPasswordFail(int errorCode);

        void dismissWaitingDialog();
    }

    public interface Presenter extends ViewContract.Presenter {
        void openDoor(String password);

        void closeDoor(String password);

        void keepDoorOpen(String password);

        void lockDoor(String password);

        void refreshDoorStatus();

        /** Checks the door password, then opens the password screen with it. */
        void verifyPassword(String password);
    }
}

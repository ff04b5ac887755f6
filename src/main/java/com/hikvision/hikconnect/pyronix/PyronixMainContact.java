package com.hikvision.hikconnect.pyronix;

import com.videogo.pyronix.bean.PyronixInfo;

import unnamed.ViewContract;

/**
 * The third-party alarm panel's main screen (areas, their inputs, outputs, last arm/disarm and
 * history) and the presenter behind it.
 */
public class PyronixMainContact {

    public interface View extends ViewContract.View2 {
        /** The panel as loaded after login. */
        void showInfo(PyronixInfo info);

        /** A text from the panel (a refused login or command). */
        void showMessage(String message);

        /** The state of an area changed (or a change was refused). */
        void refreshAreas();

        void showWaitingDialog();
    }

    public interface Presenter extends ViewContract.Presenter {
        void refresh(String deviceSerial, String pass, String name);

        void armArea(String deviceSerial, int areaNo, int type);

        void disarmArea(String deviceSerial, int areaNo, int type);

        /** Sets an output on (1) or off (0). */
        void bypassArea(int outputNo, int type);

        /** Bypasses (1) or restores (0) an input. */
        void bypassInput(String inputName, int type);
    }
}

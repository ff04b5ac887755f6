package com.videogo.restful.bean.resp;

import com.videogo.device.PeripheralInfo;

/** A detector (peripheral) of an alarm device. */
public class DetectorItem {

    public PeripheralInfo convToPeripheralInfo() {
        return new PeripheralInfo();
    }
}

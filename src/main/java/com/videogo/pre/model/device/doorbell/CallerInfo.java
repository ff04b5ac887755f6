package com.videogo.pre.model.device.doorbell;

import java.io.Serializable;

/** Who calls the intercom: the calling unit's place and kind (handed to the call screen as an extra). */
public class CallerInfo implements Serializable {
    public int buildingNo;
    public int devNo;
    /** Kind of calling device (2 the management unit, 6 a door phone, 10 a door station). */
    public int devType;
    public int floorNo;
    public int unitNo;
    public int zoneNo;
}

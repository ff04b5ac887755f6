/*
 * Holds the state of one alarm-host sub-system and passes it between Android components as a
 * Parcelable. Setters fill the fields. writeToParcel and the Parcel constructor move them in one
 * fixed order, with booleans as the ints 1 or 0 and the zone list last. CREATOR rebuilds instances
 * through that constructor, and getSubSystemName picks the list label from the process flag.
 */
package com.videogo.pre.model.device.alarmhost;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A sub-system of an alarm host. Entries the host did not detail carry guardType -1; the
 * process (public) sub-system has index 255.
 */
public class SubSystemInfo implements Parcelable {
    public int subsysIdx;
    private int enableType;
    private int guardType;
    private int zoneAddEnable;
    private int singleZoneEnable;
    private boolean supportDelay;
    private int inDelayTime;
    private int outDelayTime;
    private int maxDelayTime;
    /**
     * When true, getSubSystemName shows the public label instead of the index.
     */
    private boolean processSubSystem;
    private List<ZoneStatus> zoneStatusList;

    public SubSystemInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later value.
     */
    protected SubSystemInfo(Parcel in) {
        subsysIdx = in.readInt();
        enableType = in.readInt();
        guardType = in.readInt();
        zoneAddEnable = in.readInt();
        singleZoneEnable = in.readInt();
        // Any non-zero int reads as true, matching the 1 or 0 written for the flag.
        supportDelay = in.readInt() != 0;
        inDelayTime = in.readInt();
        outDelayTime = in.readInt();
        maxDelayTime = in.readInt();
        processSubSystem = in.readInt() != 0;
        // readList fills an existing list, so an empty one is made first; the ZoneStatus class
        // loader lets the Serializable entries be rebuilt.
        zoneStatusList = new ArrayList<>();
        in.readList(zoneStatusList, ZoneStatus.class.getClassLoader());
    }

    /**
     * Android looks up this public static field by name to rebuild instances from a parcel.
     */
    public static final Creator<SubSystemInfo> CREATOR = new Creator<SubSystemInfo>() {
        @Override
        public SubSystemInfo createFromParcel(Parcel in) {
            return new SubSystemInfo(in);
        }

        @Override
        public SubSystemInfo[] newArray(int size) {
            return new SubSystemInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(subsysIdx);
        dest.writeInt(enableType);
        dest.writeInt(guardType);
        dest.writeInt(zoneAddEnable);
        dest.writeInt(singleZoneEnable);
        dest.writeInt(supportDelay ? 1 : 0);
        dest.writeInt(inDelayTime);
        dest.writeInt(outDelayTime);
        dest.writeInt(maxDelayTime);
        dest.writeInt(processSubSystem ? 1 : 0);
        // Each ZoneStatus is written as a Serializable value, since it is not Parcelable.
        dest.writeList(zoneStatusList);
    }

    /** The name shown in the sub-system list. */
    public String getSubSystemName() {
        // For example, index 2 without the process flag gives "Sub-system 2"; with the flag set,
        // the public label is shown whatever the index.
        return processSubSystem ? "Public sub-system" : "Sub-system " + subsysIdx;
    }

    public int getSubsysIdx() {
        return subsysIdx;
    }

    public void setSubsysIdx(int subsysIdx) {
        this.subsysIdx = subsysIdx;
    }

    public void setEnableType(int enableType) {
        this.enableType = enableType;
    }

    public int getGuardType() {
        return guardType;
    }

    public void setGuardType(int guardType) {
        this.guardType = guardType;
    }

    public int getZoneAddEnable() {
        return zoneAddEnable;
    }

    public void setZoneAddEnable(int zoneAddEnable) {
        this.zoneAddEnable = zoneAddEnable;
    }

    public int getSingleZoneEnable() {
        return singleZoneEnable;
    }

    public void setSingleZoneEnable(int singleZoneEnable) {
        this.singleZoneEnable = singleZoneEnable;
    }

    public boolean isSupportDelay() {
        return supportDelay;
    }

    public void setSupportDelay(boolean supportDelay) {
        this.supportDelay = supportDelay;
    }

    public int getInDelayTime() {
        return inDelayTime;
    }

    public void setInDelayTime(int inDelayTime) {
        this.inDelayTime = inDelayTime;
    }

    public int getOutDelayTime() {
        return outDelayTime;
    }

    public void setOutDelayTime(int outDelayTime) {
        this.outDelayTime = outDelayTime;
    }

    public void setMaxDelayTime(int maxDelayTime) {
        this.maxDelayTime = maxDelayTime;
    }

    public void setProcessSubSystem(boolean processSubSystem) {
        this.processSubSystem = processSubSystem;
    }

    public List<ZoneStatus> getZoneStatusList() {
        return zoneStatusList;
    }

    public void setZoneStatusList(List<ZoneStatus> zoneStatusList) {
        this.zoneStatusList = zoneStatusList;
    }
}

package unnamed;

/** One channel kept in a favourite group (or in the recent list): which device and which channel. */
public class DeviceChannel {
    /** Row id of the entry, -1 when not saved. */
    public long id;
    /** Serial of a cloud device (for a LAN device, its id as text). */
    public String deviceSerial;
    /** 0 LAN device, 1 cloud device. */
    public int sourceType;
    /** Database id of a LAN device, -1 for a cloud device. */
    public long localDeviceId;
    public int channelNo;
    public int channelType;
    /** Status of the entry; set to 0 when the channel was found again after a status reset. */
    public int status;

    public DeviceChannel(long id, String deviceSerial, int sourceType, long localDeviceId, int channelNo,
            int channelType) {
        this.id = id;
        this.deviceSerial = deviceSerial;
        this.sourceType = sourceType;
        this.localDeviceId = localDeviceId;
        this.channelNo = channelNo;
        this.channelType = channelType;
    }
}

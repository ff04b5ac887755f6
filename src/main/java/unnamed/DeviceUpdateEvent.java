package unnamed;

/** The result of an operation on a device; the lists reload when its row is on screen. */
public final class DeviceUpdateEvent {
    /** What was done to the device. */
    public static final class Operation {
        public int type;
    }

    public String deviceSerial;
    public Operation operation;
}

/* Stand-in for the accessor interface the Realm annotation processor generates for CameraConnectionInfo. */
package unnamed;

/**
 * Field accessors of CameraConnectionInfo.
 */
public interface CameraConnectionInfoAccessor {
    String realmGet$cameraId();
    void realmSet$cameraId(String value);
    String realmGet$deviceSerial();
    void realmSet$deviceSerial(String value);
    int realmGet$channelNo();
    void realmSet$channelNo(int value);
    String realmGet$streamBizUrl();
    void realmSet$streamBizUrl(String value);
    int realmGet$videoLevel();
    void realmSet$videoLevel(int value);
    String realmGet$capability();
    void realmSet$capability(String value);
}

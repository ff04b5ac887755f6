/* Stand-in for the accessor interface the Realm annotation processor generates for DeviceConnectionInfo. */
package unnamed;

/**
 * Field accessors of DeviceConnectionInfo, implemented by the model and by its generated proxy.
 */
public interface DeviceConnectionInfoRealmInterface {
    String realmGet$deviceSerial();
    void realmSet$deviceSerial(String value);
    int realmGet$supportChannelNum();
    void realmSet$supportChannelNum(int value);
    String realmGet$vtmIp();
    void realmSet$vtmIp(String value);
    int realmGet$vtmPort();
    void realmSet$vtmPort(int value);
    String realmGet$localIp();
    void realmSet$localIp(String value);
    int realmGet$localPort();
    void realmSet$localPort(int value);
    int realmGet$localCmdPort();
    void realmSet$localCmdPort(int value);
    String realmGet$deviceIp();
    void realmSet$deviceIp(String value);
    int realmGet$devicePort();
    void realmSet$devicePort(int value);
    int realmGet$cmdPort();
    void realmSet$cmdPort(int value);
    String realmGet$casIp();
    void realmSet$casIp(String value);
    int realmGet$casPort();
    void realmSet$casPort(int value);
    int realmGet$supportP2p();
    void realmSet$supportP2p(int value);
}

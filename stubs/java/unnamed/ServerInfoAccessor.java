/* Stand-in for the accessor interface the Realm annotation processor generates for ServerInfo. */
package unnamed;

/**
 * Field accessors of ServerInfo.
 */
public interface ServerInfoAccessor {
    String realmGet$stunIp();
    void realmSet$stunIp(String value);
    int realmGet$stunPort();
    void realmSet$stunPort(int value);
}

/* Stand-in for the Realm-generated accessor interface of DeviceConnectionInfo, under the name the model
   implements. It is the same interface as DeviceConnectionInfoRealmInterface (the name the proxy uses), so a
   plain DeviceConnectionInfo passes the proxy's casts. */
package unnamed;

public interface DeviceConnectionInfoAccessor extends DeviceConnectionInfoRealmInterface {
}

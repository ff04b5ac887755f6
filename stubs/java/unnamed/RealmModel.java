/* Stand-in for the Realm database's generated-proxy interface (RealmObjectProxy in the real library). The
   stand-in keeps plain objects and makes no proxies; the interface is here for the models and the generated
   DeviceConnectionInfoRealmProxy. */
package unnamed;

import io.realm.ProxyState;

/**
 * A row-backed proxy of a model class.
 */
public interface RealmModel extends RealmEntity {

    /** Binds the proxy to the object context of the thread that is creating it. */
    void injectObjectContext();

    ProxyState<?> getProxyState();

    /** Called by the model constructors before any field is touched. */
    default void initialize() {
        injectObjectContext();
    }
}

/* Stand-in for the Realm database's generated-proxy interface (RealmObjectProxy in the real library). The
   stand-in keeps plain objects and makes no proxies; the interface is here for the models and the generated
   DeviceConnectionInfoRealmProxy. */
package io.realm.internal;

import io.realm.ProxyState;
import io.realm.RealmModel;

/**
 * A row-backed proxy of a model class.
 */
public interface RealmObjectProxy extends RealmModel {

    /** Binds the proxy to the object context of the thread that is creating it. */
    void injectObjectContext();

    ProxyState<?> getProxyState();

    /** Called by the model constructors before any field is touched. */
    default void initialize() {
        injectObjectContext();
    }

    /* Stand-in for the Realm database's detached-copy cache entry (RealmObjectProxy.CacheData in the real library). */
    /**
     * A detached copy made during one copy-from-Realm call, and the smallest depth it was made at.
     */
    public class CacheData<E extends RealmModel> {
        public int minDepth;
        public final E object;

        public CacheData(E object) {
            this.object = object;
        }
    }
}

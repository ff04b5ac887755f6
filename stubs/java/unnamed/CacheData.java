/* Stand-in for the Realm database's detached-copy cache entry (RealmObjectProxy.CacheData in the real library). */
package unnamed;

/**
 * A detached copy made during one copy-from-Realm call, and the smallest depth it was made at.
 */
public class CacheData<E extends RealmEntity> {
    public int minDepth;
    public final E object;

    public CacheData(E object) {
        this.object = object;
    }
}

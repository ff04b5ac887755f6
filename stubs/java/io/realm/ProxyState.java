/* Stand-in for the Realm database (native in the real app): the per-object state of a row-backed proxy, used by
   the generated DeviceConnectionInfoRealmProxy. This stand-in keeps plain objects and makes no proxies. */
package io.realm;

import io.realm.internal.Row;

import java.util.List;

public final class ProxyState<E extends RealmModel> {
    /** true while the proxy is being constructed */
    public boolean underConstruction = true;
    /** the row backing the proxy */
    public Row row;
    /** the Realm that owns the row */
    public BaseRealm realm;
    /** whether default field values may be written during construction */
    public boolean acceptDefaultValue;
    /** fields left out of construction */
    public List<String> excludeFields;

    /** the proxy this state belongs to */
    private final E model;

    public ProxyState(E model) {
        this.model = model;
    }

    /** Marks the construction of the proxy as finished. */
    public void setConstructionFinished() {
        underConstruction = false;
        excludeFields = null;
    }
}

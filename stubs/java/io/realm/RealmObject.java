/* Stand-in for the Realm database (native in the real app): the static helpers of RealmObject the code calls. */
package io.realm;

import unnamed.RealmEntity;

public abstract class RealmObject implements RealmEntity {

    /** Removes the stored object a managed object stands for. */
    public static void deleteFromRealm(RealmEntity object) {
        Realm.deleteManaged(object);
    }

    /** An unmanaged object is always valid; a managed one while its stored object exists. */
    public static boolean isValid(RealmEntity object) {
        return object != null && Realm.isValid(object);
    }
}

/* Stand-in for the Realm database (native in the real app): the static helpers of RealmObject the code calls. */
package io.realm;

public abstract class RealmObject implements RealmModel {

    /** Removes the stored object a managed object stands for. */
    public static void deleteFromRealm(RealmModel object) {
        Realm.deleteManaged(object);
    }

    /** An unmanaged object is always valid; a managed one while its stored object exists. */
    public static boolean isValid(RealmModel object) {
        return object != null && Realm.isValid(object);
    }
}

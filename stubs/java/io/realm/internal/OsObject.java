/* Stand-in for the Realm database (native in the real app): native object creation, as the generated
   DeviceConnectionInfoRealmProxy calls it. No Table can be had from this stand-in, so it is never reached. */
package io.realm.internal;

public final class OsObject {

    private OsObject() {
    }

    /** Creates a row holding the primary key and returns its index. */
    public static long createRowWithPrimaryKey(Table table, Object primaryKeyValue) {
        throw new UnsupportedOperationException("This Realm stand-in stores plain objects, not native rows");
    }
}

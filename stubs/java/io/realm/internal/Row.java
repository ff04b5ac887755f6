/* Stand-in for the Realm database's native row (io.realm.internal.Row in the real library). The stand-in keeps
   plain objects and never hands out rows; the type is here for the generated DeviceConnectionInfoRealmProxy. */
package io.realm.internal;

/**
 * One row of a native table.
 */
public interface Row {
    Table getTable();
    long getIndex();
    String getString(long columnIndex);
    long getLong(long columnIndex);
    void setString(long columnIndex, String value);
    void setLong(long columnIndex, long value);
    void setNull(long columnIndex);
}

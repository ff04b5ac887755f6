/* Stand-in for the Realm database (native in the real app): a native table, as the generated
   DeviceConnectionInfoRealmProxy addresses it. This stand-in stores plain objects (see io.realm.Realm) and never
   hands out tables, so every operation here reports that. */
package io.realm.internal;

public final class Table {

    private Table() {
    }

    private static UnsupportedOperationException rowsUnsupported() {
        return new UnsupportedOperationException("This Realm stand-in stores plain objects, not native tables");
    }

    /** Index of the primary-key column. */
    public long getPrimaryKey() {
        throw rowsUnsupported();
    }

    /** Row index of the first null in a column, or -1. */
    public long findFirstNull(long columnIndex) {
        throw rowsUnsupported();
    }

    /** Row index of the first row holding the value, or -1. */
    public long findFirstString(long columnIndex, String value) {
        throw rowsUnsupported();
    }

    /** The row at an index. */
    public Row getUncheckedRow(long rowIndex) {
        throw rowsUnsupported();
    }

    /** The table's name. */
    public String getName() {
        throw rowsUnsupported();
    }

    public void setLong(long columnIndex, long rowIndex, long value) {
        throw rowsUnsupported();
    }

    public void setString(long columnIndex, long rowIndex, String value) {
        throw rowsUnsupported();
    }

    /** Sets a cell to null. */
    public void setNull(long columnIndex, long rowIndex) {
        throw rowsUnsupported();
    }

    public long getNativePtr() {
        throw rowsUnsupported();
    }

    public static long nativeFindFirstNull(long tablePtr, long columnIndex) {
        throw rowsUnsupported();
    }

    public static long nativeFindFirstString(long tablePtr, long columnIndex, String value) {
        throw rowsUnsupported();
    }

    public static void nativeSetString(long tablePtr, long columnIndex, long rowIndex, String value, boolean isDefault) {
        throw rowsUnsupported();
    }

    public static void nativeSetLong(long tablePtr, long columnIndex, long rowIndex, long value, boolean isDefault) {
        throw rowsUnsupported();
    }

    public static void nativeSetNull(long tablePtr, long columnIndex, long rowIndex, boolean isDefault) {
        throw rowsUnsupported();
    }
}

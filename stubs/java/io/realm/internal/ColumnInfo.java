/* Stand-in for the Realm database's column index holder (io.realm.internal.ColumnInfo in the real library),
   subclassed by the generated DeviceConnectionInfoRealmProxy. */
package io.realm.internal;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Maps the column names of one model class to their indexes in its table.
 */
public abstract class ColumnInfo {
    private final Map<String, Long> indices;

    protected ColumnInfo(int columnCount) {
        indices = new LinkedHashMap<String, Long>(columnCount * 2);
    }

    /**
     * Gives the column its index: columns are laid out in the order the schema lists them, which is the
     * order the subclass adds them in.
     */
    protected final long addColumnDetails(String columnName, OsObjectSchemaInfo objectSchemaInfo) {
        if (objectSchemaInfo == null) {
            throw new IllegalArgumentException("No schema for column " + columnName);
        }
        Long index = indices.get(columnName);
        if (index == null) {
            index = (long) indices.size();
            indices.put(columnName, index);
        }
        return index;
    }

    protected abstract void copyColumnInfoFromTo(ColumnInfo src, ColumnInfo dst);
}

/* Stand-in for the Realm database (native in the real app): the schema of one model class, as the generated
   DeviceConnectionInfoRealmProxy describes it. Only the class name and the column order are kept. */
package io.realm.internal;

import io.realm.RealmFieldType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class OsObjectSchemaInfo {
    final String className;
    final List<String> columnNames;

    private OsObjectSchemaInfo(String className, List<String> columnNames) {
        this.className = className;
        this.columnNames = Collections.unmodifiableList(columnNames);
    }

    /** Builder of a class schema, columns in the order they are added. */
    public static final class Builder {
        private final String className;
        private final List<String> columnNames = new ArrayList<String>();

        public Builder(String className) {
            this.className = className;
        }

        /** Adds a column: name, type, primary key, indexed, required. */
        public Builder addPersistedProperty(String name, RealmFieldType type, boolean primaryKey, boolean indexed, boolean required) {
            if (columnNames.contains(name)) {
                throw new IllegalArgumentException("Column " + name + " is already in " + className);
            }
            columnNames.add(name);
            return this;
        }

        public OsObjectSchemaInfo build() {
            return new OsObjectSchemaInfo(className, new ArrayList<String>(columnNames));
        }
    }
}

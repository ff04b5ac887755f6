/* Stand-in for the Realm database (native in the real app): column types named by the generated proxy. */
package io.realm;

public enum RealmFieldType {
    INTEGER,
    STRING
}

/* Stand-in for the Realm database (native in the real app): sort order of query results. */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}

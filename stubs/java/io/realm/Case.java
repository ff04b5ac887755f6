/* Stand-in for the Realm database (native in the real app): case handling of string conditions. */
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}

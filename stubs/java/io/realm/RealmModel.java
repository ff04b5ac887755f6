/* Stand-in for the Realm database's model marker (io.realm.RealmModel in the real library): every class the
   store keeps implements it. */
package io.realm;

/**
 * Marks a class whose objects the Realm stand-in can store.
 */
public interface RealmModel {
}

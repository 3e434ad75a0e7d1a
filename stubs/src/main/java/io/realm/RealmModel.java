// Small working replacement for Realm Java (io.realm): the marker interface of the objects the in-memory Realm keeps.
package io.realm;

public interface RealmModel {
}

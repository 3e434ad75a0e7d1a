// Small working replacement for Realm Java (io.realm): sort order of RealmQuery.sort.
package io.realm;

public enum Sort {
    /**
     * Realm also has ASCENDING.
     */
    DESCENDING
}

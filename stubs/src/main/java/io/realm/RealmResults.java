// Small working replacement for Realm Java (io.realm): the objects a RealmQuery found (a snapshot, not a live list).
package io.realm;

import java.util.AbstractList;
import java.util.List;

/**
 * Lacks Realm's where(), sort() and deleteAllFromRealm().
 */
public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final List<E> rows;

    RealmResults(List<E> rows) {
        this.rows = rows;
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }
}

// Small working replacement for Realm Java (io.realm): a query over the objects the in-memory Realm keeps for one class.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmModel> {

    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();
    private Field sortField;

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value);
    }

    /** Sort 只有 DESCENDING: 按该字段倒序 */
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        this.sortField = Realm.field(clazz, fieldName);
        return this;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (RealmModel row : Realm.all(clazz)) {
            boolean match = true;
            for (int i = 0; i < fields.size(); i++) {
                match &= Objects.equals(Realm.read(fields.get(i), row), values.get(i));
            }
            if (match) {
                found.add((E) row);
            }
        }
        if (sortField != null) {
            Collections.sort(found, (a, b) ->
                    ((Comparable<Object>) Realm.read(sortField, b)).compareTo(Realm.read(sortField, a)));
        }
        // The matches are fixed when findAll runs, whereas Realm Java's RealmResults keep updating
        // as the stored data changes.
        return new RealmResults<>(found);
    }

    /** 第一个符合条件的对象, 没有时为null */
    public E findFirst() {
        RealmResults<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }

    private RealmQuery<E> condition(String fieldName, Object value) {
        fields.add(Realm.field(clazz, fieldName));
        values.add(value);
        return this;
    }
}

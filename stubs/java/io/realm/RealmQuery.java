// Stand-in for Realm's RealmQuery: filters rows by field values read through reflection.
package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E> {
    private final List<E> rows;

    RealmQuery(List<E> rows) {
        this.rows = new ArrayList<>(rows);
    }

    public RealmQuery<E> equalTo(String field, Object value) {
        rows.removeIf(row -> !Objects.equals(Realm.get(row, field), value));
        return this;
    }

    public E findFirst() {
        return rows.isEmpty() ? null : rows.get(0);
    }

    public RealmResults<E> findAll() {
        // Returns a copied snapshot, whereas Realm's results update live as rows change.
        return new RealmResults<>(rows);
    }

    public Number max(String field) {
        Number max = null;
        for (E row : rows) {
            Number value = (Number) Realm.get(row, field);
            if (value != null && (max == null || value.doubleValue() > max.doubleValue())) {
                max = value;
            }
        }
        return max;
    }
}

// Stand-in for Realm's RealmResults: a snapshot list of the rows a query matched.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmResults<E> extends ArrayList<E> {

    RealmResults(List<E> rows) {
        super(rows);
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(this);
    }
}

// Stand-in for Realm's io.realm.rx.CollectionChange: what RealmResults.asChangesetObservable() emits.
package io.realm.rx;

public class CollectionChange<E> {

    private final E collection;

    public CollectionChange(E collection) {
        this.collection = collection;
    }

    public E getCollection() {
        return collection;
    }
}

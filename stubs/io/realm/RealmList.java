// Stand-in for Realm's io.realm.RealmList: a list field of a model. Unmanaged it is a plain list;
// the list of a managed object is managed too: objects added to it are stored in the Realm.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmList<E> extends AbstractList<E> {

    final List<E> items = new ArrayList<>();
    /** The store of the owning managed object, or null while unmanaged. */
    transient RealmStore store;

    public RealmList() {
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public E set(int index, E element) {
        return items.set(index, managed(element));
    }

    @Override
    public void add(int index, E element) {
        items.add(index, managed(element));
        modCount++;
    }

    /** Removing only unlinks the object; it stays stored. */
    @Override
    public E remove(int index) {
        if (store != null) {
            store.checkInTransaction();
        }
        modCount++;
        return items.remove(index);
    }

    /** The first element; the list must not be empty. */
    public E first() {
        if (items.isEmpty()) {
            throw new IndexOutOfBoundsException("The list is empty.");
        }
        return items.get(0);
    }

    /** Deletes every object of this managed list from the Realm; false when there was none. */
    public boolean deleteAllFromRealm() {
        if (store == null) {
            throw new UnsupportedOperationException("This method is only available in managed mode.");
        }
        if (items.isEmpty()) {
            return false;
        }
        List<RealmObject> objects = new ArrayList<>();
        for (E item : items) {
            if (item instanceof RealmObject) {
                objects.add((RealmObject) item);
            }
        }
        store.delete(objects);
        items.clear();
        modCount++;
        return true;
    }

    @SuppressWarnings("unchecked")
    private E managed(E element) {
        if (store == null) {
            return element;
        }
        store.checkInTransaction();
        if (element instanceof RealmObject) {
            return (E) store.copyIn((RealmObject) element, true, new java.util.IdentityHashMap<>());
        }
        return element;
    }
}

/*
 * Callback that is handed a ListenerListEntry typed for T or a supertype of T.
 */
package unnamed;

public interface TypedListener<T> {

    void notify(ListenerListEntry<? super T> entry);
}

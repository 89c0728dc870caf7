/*
 * AsyncLoader of ItemModel values that keeps a reference to its ConferenceSocketClient owner.
 */
package unnamed;

public class ContextAdapter extends AsyncLoader<ItemModel> {
    public final ConferenceSocketClient owner;

    public ContextAdapter(ConferenceSocketClient owner) {
        this.owner = owner;
    }
}

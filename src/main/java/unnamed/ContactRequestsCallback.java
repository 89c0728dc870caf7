/*
 * Scroll listener that passes each index change to the contact requests screen, which requests the
 * page for that index. The swipe-refresh flag goes to the base listener.
 */
package unnamed;

import com.jalviria.ui.ContactRequestsActivity;

public class ContactRequestsCallback extends ScrollListener {
    public final ContactRequestsActivity activity;


    public ContactRequestsCallback(ContactRequestsActivity contactRequestsActivity, boolean isSwipeRefresh) {
        super(isSwipeRefresh);
        this.activity = contactRequestsActivity;
    }

    @Override
    public void onIndexChanged(int index) {
        ContactRequestsActivity.requestPage(activity, index);
    }
}

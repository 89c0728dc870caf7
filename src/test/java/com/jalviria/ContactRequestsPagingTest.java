/*
 * Seeds one more contact request than a page holds, signs the receiver in, and opens the requests
 * list from the Contacts tab's See all link. It then checks that scrolling to the last item of the
 * first page loads the rest. Every test signs out before and after, so the shared application
 * starts and ends without a session.
 */
package com.jalviria;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.ContactRequestsActivity;
import com.jalviria.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.ReplacementServer;
import unnamed.LogoutHelper;
import unnamed.ViewIds2;

import static com.jalviria.IncomingCallTest.startedScreen;
import static com.jalviria.PushNotificationTest.call;
import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.signIn;

/** The contact requests screen (Contacts tab, See all) pages in the requests past its first page as the list is scrolled. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactRequestsPagingTest {

    @BeforeClass
    public static void startServer() {
        // Only starts or reuses the shared server; the test fetches the same instance itself.
        StartApp.sharedServer();
    }

    @Before
    @After
    public void signOut() {
        LogoutHelper.logout((JalviRiaApplication) RuntimeEnvironment.getApplication());
    }

    @Test
    public void theRequestsPastTheFirstPageComeWhenTheListIsScrolled() throws Exception {
        ReplacementServer server = StartApp.sharedServer();
        int user = server.registerUser("pia@contactrequestspagingtest.example.com", "secret-p", "Pia", "Lund");
        // PAGE_SIZE + 1 senders puts exactly one request on the second page.
        for (int i = 0; i < ContactRequestsActivity.PAGE_SIZE + 1; i++) {
            String email = "sender" + i + "@contactrequestspagingtest.example.com";
            server.registerUser(email, "secret-s", "Sender", "No" + i);
            // Each POST is sent with a different sender's token and names the receiver's id.
            call(server.accessToken(email, "secret-s"), "POST", "rest/v1.1/requests", "{\"idUserSender\":" + user + ",\"typeOfAction\":1}");
        }
        MainActivity main = signIn("pia@contactrequestspagingtest.example.com", "secret-p");
        main.viewPager.setCurrentItem(2);
        // The link must be visible, not only present, before it is clicked.
        View seeAll = await(() -> {
            View view = main.findViewById(ViewIds2.textSeeAllRequests);
            return view != null && view.getVisibility() == View.VISIBLE ? view : null;
        });
        seeAll.performClick();
        ContactRequestsActivity requests = (ContactRequestsActivity) StartApp.start(await(() -> startedScreen(ContactRequestsActivity.class)));

        RecyclerView list = requests.findViewById(R.id.contactRequestsList);
        // The first page must be in the adapter before scrolling, or the scroll would have nothing
        // to reach.
        await(() -> list.getAdapter().getItemCount() >= ContactRequestsActivity.PAGE_SIZE ? true : null);
        // Scrolling to the last index of the first page is what must trigger the next load; the
        // final wait passes only at exactly PAGE_SIZE + 1 items, so a missing or repeated page
        // never satisfies it.
        list.scrollToPosition(ContactRequestsActivity.PAGE_SIZE - 1);
        await(() -> list.getAdapter().getItemCount() == ContactRequestsActivity.PAGE_SIZE + 1 ? true : null);
    }
}

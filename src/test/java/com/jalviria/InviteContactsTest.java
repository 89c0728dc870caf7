/*
 * Fills the contacts provider with a fixed phone book through PhoneBook, then checks each invite
 * path against the shared replacement server. The paths are the connect and invite pages of the
 * invite-or-connect screen, SMS invites through the shadow SMS manager, typed e-mail addresses,
 * and the app invite started from an account picker result. E-mail sends are counted through the
 * server's invitedEmails list, which is read before acting so that only this test's additions are
 * compared. Connections are checked through the contact requests another user fetches with its own
 * token. Rows are reached by finding their text and taking the enclosing row view, and sign-out
 * runs before and after each test.
 */
package com.jalviria;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.InviteEmailActivity;
import com.jalviria.ui.InviteNetworkActivity;
import com.jalviria.ui.InviteOrConnectActivity;
import com.jalviria.ui.SMSInviteActivity;
import com.jalviria.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.Arrays;

import stubserver.ReplacementServer;
import unnamed.InviteOrConnectFragment;
import unnamed.LogoutHelper;

import static com.jalviria.ChatAndContactsTest.rowOf;
import static com.jalviria.PushNotificationTest.call;
import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.findText;
import static com.jalviria.StartAndSignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The phone-contacts screen: the phone book's contacts split into users (connect) and others
 * (invite by e-mail); a user is connected with from its row, another is invited from its row, the
 * rest are selected all at once and invited. And the Add People screen's Google invite through the account the user picks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InviteContactsTest {

    /**
     * Set once per class from StartApp.sharedServer. Tests use it to register users, get tokens
     * and read the e-mails it recorded as invited.
     */
    static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = StartApp.sharedServer();
    }

    /**
     * Runs before and after each test, so no signed-in session carries between tests; the SMS test
     * signs nobody in and opens its screen directly.
     */
    @Before
    @After
    public void signOut() {
        LogoutHelper.logout((JalviRiaApplication) RuntimeEnvironment.getApplication());
    }

    /** The phone's contacts provider, holding four e-mail entries. */
    public static class PhoneBook extends EmptyProvider {
        /**
         * Each entry is name, e-mail and phone. In the first test only the first address is
         * registered on the server, so that contact is expected on the connect page and the other
         * three on the invite page.
         */
        static final String[][] ENTRIES = {{"Quinn", "quinn@invitecontacts.example.com", "+15550101"}, {"Rosa Diaz", "rosa@example.org", "+15550102"},
                {"Sam Lee", "sam@example.org", "+15550103"}, {"Tom Ito", "tom@example.org", "+15550104"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Builds the cursor with exactly the columns asked for; any requested column this
            // provider does not fill stays null in every row.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Every entry yields one row whatever the uri, selection, arguments or sort order.
            for (String[] entry : ENTRIES) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    if (projection[i].equals(ContactsContract.Contacts.DISPLAY_NAME_PRIMARY)) row[i] = entry[0];
                    // Email.ADDRESS and Phone.NUMBER are the same column (data1).
                    if (projection[i].equals(ContactsContract.CommonDataKinds.Email.ADDRESS)) row[i] = uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI) ? entry[2] : entry[1];
                }
                cursor.addRow(row);
            }
            return cursor;
        }

    }

    /** A provider that holds nothing: each test's provider overrides what its screen reads. */
    public abstract static class EmptyProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            // True reports the provider as loaded, so the resolver keeps it.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Returns the view of the invite-or-connect fragment whose existing flag matches: the tests
     * use true for the connect page and false for the invite page. Returns null while no such
     * fragment is attached, so it can be polled with await.
     */
    static View page(InviteOrConnectActivity screen, boolean existing) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof InviteOrConnectFragment && ((InviteOrConnectFragment) fragment).getExisting() == existing) {
                return fragment.getView();
            }
        }
        return null;
    }

    @Test
    public void phoneContactsAreConnectedWithOrAllInvitedByEmail() throws Exception {
        // The signed-in user's id, later looked for among the other user's incoming contact
        // requests.
        int pia = server.registerUser("pia@invitecontacts.example.com", "secret-p", "Pia", "Moss");
        server.registerUser("quinn@invitecontacts.example.com", "secret-q", "Quinn", "Adams");
        // Registers PhoneBook under the contacts authority, so the screen's contact reads go to
        // it; read permission is granted before the screen asks for it.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        MainActivity main = signIn("pia@invitecontacts.example.com", "secret-p");
        // Count of invited e-mails recorded so far; later checks look only at what was added after
        // this point.
        int before = server.invitedEmails().size();

        InviteOrConnectActivity screen = (InviteOrConnectActivity) StartApp.start(InviteOrConnectActivity.createIntent(main));
        // The pager's pages attach after the screen starts, so the connect page is polled until
        // present.
        View connect = await(() -> page(screen, true));
        // Sending from the registered contact's row is expected to make a connection request
        // rather than an e-mail.
        rowOf(await(() -> findText(connect, "Quinn Adams"))).findViewById(R.id.sendInvite).performClick();
        String quinn = server.accessToken("quinn@invitecontacts.example.com", "secret-q");
        // Polled as the other user: its contact-requests list must come to include the signed-in
        // user's id. The checked exception from call is wrapped so it can be thrown from the
        // lambda.
        await(() -> {
            try {
                return call(quinn, "GET", "rest/v2.0/contact-requests", null).toString().contains(String.valueOf(pia)) ? true : null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });

        // Moves the pager to its second item before reading the invite page.
        screen.<androidx.viewpager.widget.ViewPager>findViewById(R.id.inviteOrConnectPager).setCurrentItem(1);
        View invite = page(screen, false);
        // A row's own Invite button mails that contact; the row then shows it sent and select all leaves it out.
        rowOf(await(() -> findText(invite, "Tom Ito"))).findViewById(R.id.sendInvite).performClick();
        await(() -> rowOf(findText(invite, "Tom Ito")).findViewById(R.id.sentIndicator).getVisibility() == View.VISIBLE ? true : null);
        // Exactly one address was added since the count was taken: the one from the clicked row.
        assertEquals(Arrays.asList("tom@example.org"), server.invitedEmails().subList(before, server.invitedEmails().size()));
        rowOf(await(() -> findText(invite, "Rosa Diaz"))).performLongClick();
        invite.findViewById(R.id.selectAllTextView).performClick();
        shadowOf(screen).clickMenuItem(R.id.sendSelected);
        await(() -> server.invitedEmails().containsAll(Arrays.asList("rosa@example.org", "sam@example.org")) ? true : null);
        // Three new e-mails in all: the single row's, plus the two that select all took in. This
        // shows the already invited contact was not mailed again, and the registered contact is on
        // the other page.
        assertEquals(before + 3, server.invitedEmails().size());
    }
    /** Nothing in the app starts the SMS invite screen (see README); it is opened by its class. */
    @Test
    public void phoneContactsAreInvitedBySms() throws Exception {
        // The provider and permissions are set again because Robolectric gives each test a fresh
        // application; SEND_SMS is granted so the screen may text.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.SEND_SMS);
        SMSInviteActivity screen = (SMSInviteActivity) StartApp.start(new Intent(RuntimeEnvironment.getApplication(), SMSInviteActivity.class));
        View list = screen.findViewById(R.id.recyclerView);
        // The shadow keeps the parameters of the last text sent, so each check below sees only the
        // most recent message.
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        rowOf(await(() -> findText(list, "Tom Ito"))).findViewById(R.id.sendInvite).performClick();
        // The destination is the contact's phone number, the third field of its entry, and the
        // text must carry the app link path.
        assertEquals("+15550104", sms.getLastSentTextMessageParams().getDestinationAddress());
        assertTrue(sms.getLastSentTextMessageParams().getText().contains("/getapp"));
        await(() -> rowOf(findText(list, "Tom Ito")).findViewById(R.id.sentIndicator).getVisibility() == View.VISIBLE ? true : null);
        // A long press starts the selection; select all takes the three not yet texted, and send texts them.
        rowOf(findText(list, "Rosa Diaz")).performLongClick();
        screen.findViewById(R.id.selectAllTextView).performClick();
        shadowOf(screen).clickMenuItem(R.id.sendSelected);
        // The most recent text is expected at the third entry's number, the last of the three
        // selected rows.
        assertEquals("+15550103", sms.getLastSentTextMessageParams().getDestinationAddress());
        // All four rows must end showing the sent indicator: one sent singly, three by select all.
        for (String[] entry : PhoneBook.ENTRIES) {
            await(() -> rowOf(findText(list, entry[0])).findViewById(R.id.sentIndicator).getVisibility() == View.VISIBLE ? true : null);
        }
    }

    /** Nothing in the app starts the e-mail invite screen (see README); it is opened by its class. */
    @Test
    public void typedAddressesAreInvitedByEmail() throws Exception {
        server.registerUser("vera@invitecontacts.example.com", "secret-v", "Vera", "Lind");
        MainActivity main = signIn("vera@invitecontacts.example.com", "secret-v");
        InviteEmailActivity screen = (InviteEmailActivity) StartApp.start(new Intent(main, InviteEmailActivity.class));
        // A comma makes the address a tag once typing pauses; the add button does so at once.
        screen.etEmailList.setText("una@example.org,");
        // The address becomes a tag only after typing pauses, so the test polls for it in the
        // screen's emails list and for the import-contacts control to be visible.
        await(() -> screen.emails.contains("una@example.org") && screen.idImportContacts.getVisibility() == View.VISIBLE ? true : null);
        screen.etEmailList.setText("ivo@example.org");
        // The add button tags the second address at once, so the send below includes both.
        screen.findViewById(R.id.addEmail).performClick();
        screen.findViewById(R.id.btnSendInvitation).performClick();
        await(() -> server.invitedEmails().containsAll(Arrays.asList("una@example.org", "ivo@example.org")) ? true : null);
        // The screen is expected to finish once the invitations have gone out.
        await(() -> screen.isFinishing() ? true : null);
    }

    @Test
    public void aGoogleInviteGoesOutThroughTheChosenAccount() throws Exception {
        server.registerUser("tara@invitecontacts.example.com", "secret-t", "Tara", "Quint");
        MainActivity main = signIn("tara@invitecontacts.example.com", "secret-t");
        // Item 4 of the main pager is the tab that holds the invite-network row.
        main.viewPager.setCurrentItem(4);
        await(() -> main.<View>findViewById(R.id.tvInviteNetwork)).performClick();
        // Robolectric only records the started intent, so it is taken from the main screen's
        // shadow and launched by hand.
        InviteNetworkActivity invite = (InviteNetworkActivity) StartApp.start(shadowOf(main).getNextStartedActivity());

        invite.findViewById(R.id.gmail).performClick();
        // Tapping the mail option starts an account picker for a result. The test answers it with
        // an account name, in the form AccountManager's picker returns.
        Intent picker = shadowOf(invite).getNextStartedActivityForResult().intent;
        shadowOf(invite).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "tara.quint@gmail.com"));
        Intent invitation = await(() -> shadowOf(invite).getNextStartedActivity());
        assertEquals("com.google.android.gms.appinvite.ACTION_APP_INVITE", invitation.getAction());
        // The chosen name must come back as an Account parcel under the app-invite account extra.
        assertEquals("tara.quint@gmail.com", ((Account) invitation.getParcelableExtra("com.google.android.gms.appinvite.ACCOUNT_NAME")).name);
    }
}

/*
 * Tests the calendar screen against Google API endpoints on the shared server. The test reaches
 * those endpoints itself through the Google API client libraries to insert events and Admin
 * Directory room resources. Before each test a Google account is added to the device with
 * GET_ACCOUNTS granted, Play services are marked installed, and the stored G Suite account and
 * meeting source are cleared; after each test Play services are marked absent again. Helpers start
 * the screen, answer its account picker, wait for a new source dialog, pick a room and simulate a
 * pull-down drag. The tests then check event rows, countdowns, the settings menu, and a meeting
 * link sent through Robolectric's Bluetooth LE GATT and NFC shadows.
 */
package com.jalviria;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.DateTime;
import com.google.api.services.admin.directory.Directory;
import com.google.api.services.admin.directory.model.CalendarResource;
import com.google.api.services.calendar.Calendar;
import com.google.api.services.calendar.model.Event;
import com.google.api.services.calendar.model.EventDateTime;
import com.jalviria.ui.calendar.CalendarActivity;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import unnamed.BluetoothConnector;
import unnamed.SessionPreferences;

import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The calendar screen (CalendarActivity; nothing in the app starts it, so the test does, as the system would) with a
 * Google account on the device and Google Play services installed (PlayServicesDevice): the account picked, its
 * upcoming events from the replacement server's Google Calendar stand-in with the countdown (moved on by the minute's
 * tick), pull to refresh, a room
 * calendar, the G Suite settings menu, the personal calendar when the Directory refuses the rooms, a tap on an event with a meeting link, and the link sent to a nearby device over Bluetooth LE or NFC
 * (Robolectric's radio shadows as the device).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalendarTest {

    /**
     * The account added to the device in setup; the API clients also build their bearer token from
     * this name.
     */
    static final String ACCOUNT = "ada@calendartest.example.com";

    /**
     * Root URL shared by the Calendar and Directory clients, set once per class.
     */
    static String google;

    @BeforeClass
    public static void startServer() {
        StartApp.sharedServer();
        // Read after sharedServer has returned, so the server is up before its URL is used.
        google = System.getProperty("jalviria.server") + "google/";
    }

    @Before
    public void deviceWithTheAccount() {
        // A static flag outlives the test, so removePlayServices resets it, or later tests would
        // also see Play services installed.
        PlayServicesDevice.installed = true;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        shadowOf(AccountManager.get(app)).addAccount(new Account(ACCOUNT, "com.google"));
        // Clearing the stored account and meeting source makes each test start from the "Connect G
        // Suite Account" state that openAndPick asserts.
        SessionPreferences.removeGSuiteAccountAndMeetingSource();
    }

    @After
    public void removePlayServices() {
        PlayServicesDevice.installed = false;
    }

    /** The account's other client (another device, the web) adds an event. */
    static long addEvent(String calendarId, String summary, String description, long startsInMillis) throws Exception {
        // Start times are taken from the wall clock, so countdown text depends on how fast the
        // screen loads; tests that assert a countdown leave slack, such as the extra 30 seconds in
        // the 30-minute event.
        long start = System.currentTimeMillis() + startsInMillis;
        // Every event ends exactly one hour (3,600,000 ms) after its start.
        Event event = new Event().setSummary(summary).setDescription(description)
                .setStart(new EventDateTime().setDateTime(new DateTime(start)))
                .setEnd(new EventDateTime().setDateTime(new DateTime(start + 3_600_000)));
        // A new client per insert; its request initializer sets the authorization header on each
        // request, and GZip is switched off for the insert. The start time is returned so callers
        // can time sleeps against it.
        new Calendar.Builder(new NetHttpTransport(), JacksonFactory.getDefaultInstance(),
                request -> request.getHeaders().setAuthorization("Bearer google-token:" + ACCOUNT))
                .setRootUrl(google).setApplicationName("CalendarTest").build()
                .events().insert(calendarId, event).setDisableGZipContent(true).execute();
        return start;
    }

    /** The domain's administrator (the account) adds a room calendar in the Admin Directory. */
    static CalendarResource addRoom(String id, String name, String email) throws Exception {
        // my_customer is the Directory API alias for the caller's own customer. The created
        // resource is returned, and its email then serves as the calendar id for addEvent.
        return directory().resources().calendars().insert("my_customer", new CalendarResource().setResourceId(id)
                        .setResourceName(name).setResourceEmail(email)).setDisableGZipContent(true).execute();
    }

    /** The Admin Directory as the account (the domain's administrator) reaches it. */
    static Directory directory() {
        return new Directory.Builder(new NetHttpTransport(), JacksonFactory.getDefaultInstance(),
                request -> request.getHeaders().setAuthorization("Bearer google-token:" + ACCOUNT))
                .setRootUrl(google).setApplicationName("CalendarTest").build();
    }

    static void pickRoom(Dialog source, String name) throws Exception {
        ListView rooms = source.findViewById(R.id.room_list);
        View room = await(() -> findText(rooms, name));
        // Clicking through the ListView, with the position found from the text view, fires the
        // dialog's item click listener just as a tap on that room would.
        rooms.performItemClick(room, rooms.getPositionForView(room), 0);
    }

    /** Opens the calendar and picks the device's account. */
    static CalendarActivity openAndPickTheAccount() throws Exception {
        return openAndPick(ACCOUNT);
    }

    static CalendarActivity openAndPick(String account) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The screen is started with an explicit intent and must first show the unconnected state.
        CalendarActivity screen = (CalendarActivity) StartApp.start(new Intent(app, CalendarActivity.class));
        assertEquals("Connect G Suite Account", ((TextView) screen.findViewById(R.id.account_state)).getText().toString());
        // Tapping the container starts the account picker for a result; the test answers it with
        // RESULT_OK and the account name, as the picker would.
        screen.findViewById(R.id.calendar_container).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account));
        return screen;
    }

    /** The calendar source dialog (personal calendar, then the rooms) shown after the one given. */
    static Dialog sourceDialogAfter(Dialog earlier) throws Exception {
        return await(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            // getLatestDialog keeps returning an older dialog until a new one shows, so only a
            // dialog other than earlier and holding the room list counts; null as earlier accepts
            // the first such dialog.
            return latest != null && latest != earlier && latest.findViewById(R.id.room_list) != null ? latest : null;
        });
    }

    static void pullDown(View layout) {
        // All events share one down time, and each event time grows with its y distance, so the
        // gesture reads as a steady drag.
        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // The press at y 10 is followed by 16 moves from y 60 to 960 in 60-pixel steps, then a
        // lift at y 1000 after 1100 ms: a drag of 990 pixels, long enough to start a refresh, as
        // the first test asserts.
        for (int y = 60; y <= 1000; y += 60) {
            layout.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 1100, MotionEvent.ACTION_UP, 100, 1000, 0));
    }

    @Test
    public void upcomingEventsOfThePickedAccountCountDownAndComeWithAPull() throws Exception {
        // The event starts 30 minutes 30 seconds ahead, and its row must still read "In 30
        // minutes" once the screen has loaded.
        addEvent("primary", "Design review", "Notes in the doc", 30 * 60_000 + 30_000);
        CalendarActivity screen = openAndPickTheAccount();
        Dialog source = sourceDialogAfter(null);
        // The personal email entry selects the account's own primary calendar instead of a room.
        source.findViewById(R.id.personal_email).performClick();

        RecyclerView events = screen.findViewById(R.id.event_recycler_view);
        // The row view is two levels above the summary text; the countdown and account texts are
        // searched within that row only.
        View row = (View) await(() -> findText(events, "Design review")).getParent().getParent();
        assertNotNull(findText(row, "In 30 minutes"));
        assertNotNull(findText(row, ACCOUNT));
        assertEquals("G Suite Account Connected", ((TextView) screen.findViewById(R.id.account_state)).getText().toString());

        // Three hours ahead and added after the first load, so this event shows only after a
        // refresh.
        addEvent("primary", "Retro", null, 3 * 3_600_000);
        SwipeRefreshLayout pull = screen.findViewById(R.id.swipe_to_refresh_events);
        pullDown(pull);
        assertTrue(pull.isRefreshing());
        // The spinner's animation hands the pull on to the screen when it ends; no frame is drawn here to end it.
        Field spinnerEnd = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
        spinnerEnd.setAccessible(true);
        ((Animation.AnimationListener) spinnerEnd.get(pull)).onAnimationEnd(null);
        await(() -> findText(events, "Retro"));
    }

    @Test
    public void aRoomCalendarPickedAsTheSourceListsTheRoomsEvents() throws Exception {
        // The room's resource email is used as its calendar id for both events.
        CalendarResource room = addRoom("r1", "Board room", "board@resource.calendartest.example.com");
        addEvent(room.getResourceEmail(), "Quarterly board", null, 2 * 3_600_000);
        // The stand-up starts 80 seconds ahead, which the row shows as "In 1 minutes".
        long standUp = addEvent(room.getResourceEmail(), "Stand-up", null, 80_000);
        CalendarActivity screen = openAndPickTheAccount();
        pickRoom(sourceDialogAfter(null), "Board room");
        RecyclerView events = screen.findViewById(R.id.event_recycler_view);
        await(() -> findText(events, "Quarterly board"));
        assertNotNull(findText((View) findText(events, "Stand-up").getParent().getParent(), "In 1 minutes"));
        // Under a minute before the stand-up, the next minute's tick moves its countdown on.
        Thread.sleep(Math.max(0, standUp - 59_000 - System.currentTimeMillis()));
        // The minute tick is broadcast by the test itself; the screen recounts, and under a minute
        // left the row must read "Right now".
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        await(() -> findText((View) findText(events, "Stand-up").getParent().getParent(), "Right now"));
    }

    @Test
    public void anEventsMeetingLinkGoesOnWithOneTapAndOneWithoutSaysSo() throws Exception {
        // Only the description carries the link: the first event has one, the second has none.
        addEvent("primary", "Standup", "Join: https://meet.google.com/abc-defg-hij", 10 * 60_000);
        addEvent("primary", "Lunch", "At the usual place", 4 * 3_600_000);
        CalendarActivity screen = openAndPickTheAccount();
        Dialog source = sourceDialogAfter(null);
        source.findViewById(R.id.personal_email).performClick();
        RecyclerView events = screen.findViewById(R.id.event_recycler_view);

        ((View) await(() -> findText(events, "Lunch")).getParent().getParent()).performClick();
        TextView info = screen.findViewById(R.id.tvInfoMessage);
        assertEquals("This Event does not have a link", info.getText().toString());
        assertEquals(View.VISIBLE, info.getVisibility());

        ((View) findText(events, "Standup").getParent().getParent()).performClick();
        // The latest dialog is polled until it is the send dialog, recognized by its Bluetooth
        // button.
        Dialog send = await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.bBluetooth) != null ? ShadowDialog.getLatestDialog() : null);
        assertEquals(View.VISIBLE, send.findViewById(R.id.bCancel).getVisibility());
    }

    @Test
    public void anEventsLinkGoesToANearbyDeviceOverBluetoothLe() throws Exception {
        // Location and the newer Bluetooth scan and connect permissions are all granted, so the
        // scan is not held back by a missing permission on any API level.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        String link = "https://meet.google.com/abc-defg-hij";
        addEvent("primary", "Planning", "Join: " + link, 20 * 60_000);
        CalendarActivity screen = openAndPickTheAccount();
        sourceDialogAfter(null).findViewById(R.id.personal_email).performClick();
        RecyclerView events = screen.findViewById(R.id.event_recycler_view);
        ((View) await(() -> findText(events, "Planning")).getParent().getParent()).performClick();
        await(() -> ShadowDialog.getLatestDialog().<View>findViewById(R.id.bBluetooth)).performClick();

        // the radio: a nearby device's advertisement reaches the scan; its GATT service takes the writes
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        // Polled until the app has registered a scan callback; every registered callback then gets
        // one result for the device, with RSSI -40 and no scan record.
        await(() -> scanner.getScanCallbacks().isEmpty() ? null : true);
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:66");
        // The shadow gives the device the name that the dialog's device list shows.
        shadowOf(device).setName("Board room HELLO");
        for (ScanCallback callback : scanner.getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device, null, -40, 0));
        }
        ListView devices = ShadowDialog.getLatestDialog().findViewById(R.id.lvDevices);
        devices.performItemClick(await(() -> findText(devices, "Board room HELLO")), 0, 0);

        // The app's connect call creates a GATT object on the device shadow; the first one is
        // polled for.
        BluetoothGatt gatt = await(() -> shadowOf(device).getBluetoothGatts().isEmpty() ? null : shadowOf(device).getBluetoothGatts().get(0));
        // Service and characteristic use the UUIDs from BluetoothConnector's companion object, so
        // discovery finds what the app looks for; the characteristic allows writes and
        // notifications.
        BluetoothGattService service = new BluetoothGattService(BluetoothConnector.Companion.getServiceUuid(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic remote = new BluetoothGattCharacteristic(BluetoothConnector.Companion.getCharacteristicUuid(),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(remote);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(remote);
        List<String> received = new ArrayList<>();
        // The app's callback is kept and wrapped: connection and discovery pass straight through,
        // and each write is decoded as UTF-8 and recorded before the app is told it finished.
        BluetoothGattCallback appSide = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
                appSide.onConnectionStateChange(g, status, state);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                appSide.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic written, int status) {
                received.add(new String(written.getValue(), StandardCharsets.UTF_8));
                appSide.onCharacteristicWrite(g, written, status);
            }
        });
        // Taken before connecting, so the success text is looked for in this dialog's window.
        Dialog sending = ShadowDialog.getLatestDialog();
        // A successful connection starts the app's chain of discovery and then writes.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        await(() -> findText(sending.getWindow().getDecorView(), "Link sent successfully!"));
        // Writes are framed by ML|START and ML|FINISH; the chunks between are joined in order and
        // every ML| is removed, e.g. ML|abc and ML|def join to ML|abcML|def and give abcdef.
        assertEquals("ML|START", received.get(0));
        assertEquals("ML|FINISH", received.get(received.size() - 1));
        assertEquals(link, String.join("", received.subList(1, received.size() - 1)).replace("ML|", ""));
    }

    @Test
    public void anEventsMeetingLinkGoesToANearbyDeviceOverNfc() throws Exception {
        // Hardware, system feature and enabled state are set before getDefaultAdapter, so the app
        // finds a working NFC adapter.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        NfcAdapter nfc = NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication());
        shadowOf(nfc).setEnabled(true);
        String link = "https://zoom.us/j/123456";
        addEvent("primary", "Sync", "Zoom: " + link, 40 * 60_000);
        CalendarActivity screen = openAndPickTheAccount();
        sourceDialogAfter(null).findViewById(R.id.personal_email).performClick();
        RecyclerView events = screen.findViewById(R.id.event_recycler_view);
        ((View) await(() -> findText(events, "Sync")).getParent().getParent()).performClick();
        await(() -> ShadowDialog.getLatestDialog().<View>findViewById(R.id.bNfc)).performClick();
        TextView status = await(() -> ShadowDialog.getLatestDialog().<TextView>findViewById(R.id.textViewNfc));

        // the radio: a device held to the phone asks for the message, then the push completes
        NfcEvent touch = ReflectionHelpers.callConstructor(NfcEvent.class,
                ReflectionHelpers.ClassParameter.from(NfcAdapter.class, nfc), ReflectionHelpers.ClassParameter.from(byte.class, (byte) 1));
        // The push callback the app registered is polled for, then asked for a message as a
        // touching device would; the first record's payload must be HELLO| followed by the link.
        NdefMessage message = await(() -> shadowOf(nfc).getNdefPushMessageCallback()).createNdefMessage(touch);
        assertEquals("HELLO|" + link, new String(message.getRecords()[0].getPayload(), StandardCharsets.UTF_8));
        // The status text is checked right after the completion callback with no wait, so the
        // callback must set it synchronously.
        shadowOf(nfc).getOnNdefPushCompleteCallback().onNdefPushComplete(touch);
        assertEquals("Complete.", status.getText().toString());
    }

    @Test
    public void theGSuiteSettingsMenuChangesTheCalendarAndTheAccount() throws Exception {
        // Two rooms, each with one event an hour ahead, so each room's calendar is told apart by
        // its event.
        addEvent(addRoom("r2", "Library", "library@resource.calendartest.example.com").getResourceEmail(), "Book club", null, 3_600_000);
        addEvent(addRoom("r3", "Workshop", "workshop@resource.calendartest.example.com").getResourceEmail(), "Soldering", null, 3_600_000);
        CalendarActivity screen = openAndPickTheAccount();
        Dialog first = sourceDialogAfter(null);
        pickRoom(first, "Library");
        RecyclerView events = screen.findViewById(R.id.event_recycler_view);
        await(() -> findText(events, "Book club"));

        screen.findViewById(R.id.gsuite_settings).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup is not tapped; its listener is called directly with the menu item.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.change_source));
        // Passing the first dialog makes the wait skip it and find the newly shown one.
        Dialog second = sourceDialogAfter(first);
        pickRoom(second, "Workshop");
        await(() -> findText(events, "Soldering"));

        screen.findViewById(R.id.gsuite_settings).performClick();
        menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.change_account));
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The picker is answered with the same account, which must still lead to a fresh source
        // dialog.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, ACCOUNT));
        // Reaching a dialog other than the second one is the check itself; the wait fails if none
        // appears.
        sourceDialogAfter(second);
    }

    @Test
    public void anAccountTheDirectoryRefusesGetsItsPersonalCalendar() throws Exception {
        directory().resources().calendars().list("my_customer").execute();
        String member = "bo@calendartest.example.com";
        // A second account is added to the device, and its email is used as the calendar id for
        // its event.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(member, "com.google"));
        addEvent(member, "Dentist", null, 90 * 60_000);
        CalendarActivity screen = openAndPick(member);
        await(() -> findText(screen.findViewById(R.id.event_recycler_view), "Dentist"));
        // The screen picks the personal calendar without a choice from the user and reports why in
        // the info message.
        assertEquals("No room resources, choosing personal email", ((TextView) screen.findViewById(R.id.tvInfoMessage)).getText().toString());
    }
}

package com.jalviria;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ListView;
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

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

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
 * upcoming events from the replacement server's Google Calendar stand-in with the countdown, pull to refresh, a room
 * calendar, and a tap on an event with a meeting link.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalendarTest {

    static final String ACCOUNT = "ada@calendartest.example.com";

    static String google;

    @BeforeClass
    public static void startServer() {
        StartApp.sharedServer();
        google = System.getProperty("jalviria.server") + "google/";
    }

    @Before
    public void deviceWithTheAccount() {
        PlayServicesDevice.installed = true;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        shadowOf(AccountManager.get(app)).addAccount(new Account(ACCOUNT, "com.google"));
        SessionPreferences.removeGSuiteAccountAndMeetingSource();
    }

    @After
    public void removePlayServices() {
        PlayServicesDevice.installed = false;
    }

    /** The account's other client (another device, the web) adds an event. */
    static void addEvent(String calendarId, String summary, String description, long startsInMillis) throws Exception {
        long start = System.currentTimeMillis() + startsInMillis;
        Event event = new Event().setSummary(summary).setDescription(description)
                .setStart(new EventDateTime().setDateTime(new DateTime(start)))
                .setEnd(new EventDateTime().setDateTime(new DateTime(start + 3_600_000)));
        new Calendar.Builder(new NetHttpTransport(), JacksonFactory.getDefaultInstance(),
                request -> request.getHeaders().setAuthorization("Bearer google-token:" + ACCOUNT))
                .setRootUrl(google).setApplicationName("CalendarTest").build()
                .events().insert(calendarId, event).setDisableGZipContent(true).execute();
    }

    /** Opens the calendar and picks the device's account. */
    static CalendarActivity openAndPickTheAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CalendarActivity screen = (CalendarActivity) StartApp.start(new Intent(app, CalendarActivity.class));
        assertEquals("Connect G Suite Account", ((TextView) screen.findViewById(R.id.account_state)).getText().toString());
        screen.findViewById(R.id.calendar_container).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, ACCOUNT));
        return screen;
    }

    /** The calendar source dialog (personal calendar, then the rooms) shown after the one given. */
    static Dialog sourceDialogAfter(Dialog earlier) throws Exception {
        return await(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest != null && latest != earlier && latest.findViewById(R.id.room_list) != null ? latest : null;
        });
    }

    static void pullDown(View layout) {
        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 1000; y += 60) {
            layout.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 1100, MotionEvent.ACTION_UP, 100, 1000, 0));
    }

    @Test
    public void upcomingEventsOfThePickedAccountCountDownAndComeWithAPull() throws Exception {
        addEvent("primary", "Design review", "Notes in the doc", 30 * 60_000 + 30_000);
        CalendarActivity screen = openAndPickTheAccount();
        Dialog source = sourceDialogAfter(null);
        source.findViewById(R.id.personal_email).performClick();

        RecyclerView events = screen.findViewById(R.id.event_recycler_view);
        View row = (View) await(() -> findText(events, "Design review")).getParent().getParent();
        assertNotNull(findText(row, "In 30 minutes"));
        assertNotNull(findText(row, ACCOUNT));
        assertEquals("G Suite Account Connected", ((TextView) screen.findViewById(R.id.account_state)).getText().toString());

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
        CalendarResource room = new Directory.Builder(new NetHttpTransport(), JacksonFactory.getDefaultInstance(),
                request -> request.getHeaders().setAuthorization("Bearer google-token:" + ACCOUNT))
                .setRootUrl(google).setApplicationName("CalendarTest").build()
                .resources().calendars().insert("my_customer", new CalendarResource().setResourceId("r1")
                        .setResourceName("Board room").setResourceEmail("board@resource.calendartest.example.com")).setDisableGZipContent(true).execute();
        addEvent(room.getResourceEmail(), "Quarterly board", null, 2 * 3_600_000);
        CalendarActivity screen = openAndPickTheAccount();
        ListView rooms = sourceDialogAfter(null).findViewById(R.id.room_list);
        View boardRoom = await(() -> findText(rooms, "Board room"));
        rooms.performItemClick(boardRoom, 0, 0);
        await(() -> findText(screen.findViewById(R.id.event_recycler_view), "Quarterly board"));
    }

    @Test
    public void anEventsMeetingLinkGoesOnWithOneTapAndOneWithoutSaysSo() throws Exception {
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
        Dialog send = await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.bBluetooth) != null ? ShadowDialog.getLatestDialog() : null);
        assertEquals(View.VISIBLE, send.findViewById(R.id.bCancel).getVisibility());
    }

}

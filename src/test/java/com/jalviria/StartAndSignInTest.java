package com.jalviria;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalviria.ui.login.email.LoginActivity;
import com.jalviria.ui.login.socialMedia.SocialMediaActivity;
import com.jalviria.ui.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.Supplier;

import stubserver.ReplacementServer;
import unnamed.CallManager;
import unnamed.SessionPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start (launcher → login screen or main screen) and e-mail sign-in against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAndSignInTest {

    static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = StartApp.sharedServer();
    }

    /** Runs the main looper until the supplier gives a non-null value (the app's requests run on other threads). */
    /**
     * Waits for the app's signalling socket to speak for the signed-in user: its log keeps "Socket authorized" from an
     * earlier session until the new one authorises.
     */
    static void awaitSocketAuthorized() throws InterruptedException {
        await(() -> "Socket authorized".equals(CallManager.getInstance().connectionService.getLogSubject().getValue())
                && StartApp.sharedServer().isOnline(SessionPreferences.getLoggedUserId()) ? true : null);
    }

    static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            wakeEventBus();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T result = value.get();
            if (result != null) return result;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Robolectric drops the main looper's messages between tests. When an event the app posts to EventBus's main
     * thread lands in that moment (a socket's late message), its poster keeps waiting for the dropped message and no
     * later main-thread event arrives: send the poster its message again.
     */
    private static void wakeEventBus() {
        try {
            Field field = EventBus.class.getDeclaredField("mainThreadPoster");
            field.setAccessible(true);
            Handler poster = (Handler) field.get(EventBus.getDefault());
            Field active = poster.getClass().getDeclaredField("handlerActive");
            active.setAccessible(true);
            if (active.getBoolean(poster) && !poster.hasMessages(0)) poster.sendMessage(poster.obtainMessage());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signs in on the login screen; the main screen it opens. */
    static MainActivity signIn(String email, String password) throws Exception {
        Activity entry = StartApp.launch();
        entry.findViewById(R.id.txtLogin).performClick();
        LoginActivity login = (LoginActivity) StartApp.start(shadowOf(entry).getNextStartedActivity());
        login.email.setText(email);
        login.password.setText(password);
        login.onSignInClicked();
        Intent toMain = await(() -> shadowOf(login).getNextStartedActivity());
        return (MainActivity) StartApp.start(toMain);
    }

    static TextView findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void signedOutStartShowsTheLoginScreen() {
        assertEquals(SocialMediaActivity.class, StartApp.launch().getClass());
    }

    @Test
    public void signInWithPasswordLandsOnMainAndTheSessionStartsThereNextTime() throws Exception {
        server.registerUser("ada@example.com", "secret-1", "Ada", "Lovelace");
        Activity entry = StartApp.launch();
        entry.findViewById(R.id.txtLogin).performClick();
        Intent toLogin = shadowOf(entry).getNextStartedActivity();
        LoginActivity login = (LoginActivity) StartApp.start(toLogin);

        login.email.setText("ada@example.com");
        login.password.setText("wrong");
        login.onSignInClicked();
        await(() -> findText(login.getWindow().getDecorView(), "Invalid username or password."));
        assertEquals(null, shadowOf(login).getNextStartedActivity());

        login.password.setText("secret-1");
        login.onSignInClicked();
        Intent toMain = await(() -> shadowOf(login).getNextStartedActivity());
        MainActivity main = (MainActivity) StartApp.start(toMain);
        assertEquals(5, main.tabLayout.getTabCount());
        main.viewPager.setCurrentItem(4);
        await(() -> findText(main.getWindow().getDecorView(), "Ada Lovelace"));

        Activity restarted = await(() -> {
            Activity screen = StartApp.launch();
            return screen instanceof MainActivity ? screen : null;
        });
        assertEquals(5, ((MainActivity) restarted).tabLayout.getTabCount());
    }
}

/*
 * A Robolectric test of a referrer link that names a meeting room, followed all the way to that
 * room's join screen. The referrer is handed straight to ReferrerBroadcastReceiver, which must
 * start the login screen. After signing in there, the recorded starts must be the room's join
 * screen first and then the main screen.
 */
package com.jalviria;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.jalviria.application.ReferrerBroadcastReceiver;
import com.jalviria.ui.conference.join.JoinConferenceActivity;
import com.jalviria.ui.login.email.LoginActivity;
import com.jalviria.ui.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.ReplacementServer;

import static com.jalviria.StartAndSignInTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** An install referrer's meeting room link: the login screen it opens signs in, then the room's join screen opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeepLinkedLoginTest {

    static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = StartApp.sharedServer();
    }

    @Test
    public void meetingRoomOfTheLinkOpensAfterSignIn() throws Exception {
        int host = server.registerUser("pat@deeplinkedlogintest.example.com", "secret-p", "Pat", "Host");
        server.registerUser("lee@deeplinkedlogintest.example.com", "secret-l", "Lee", "Guest");
        Application app = RuntimeEnvironment.getApplication();
        // The receiver is called directly with a made-up intent, and the login screen it starts is
        // taken from the application's shadow.
        new ReferrerBroadcastReceiver().onReceive(app, new Intent().putExtra("referrer", "friendlyUrl~pat.host." + host));
        LoginActivity login = (LoginActivity) StartApp.start(shadowOf(app).getNextStartedActivity());
        login.email.setText("lee@deeplinkedlogintest.example.com");
        login.password.setText("secret-l");
        // onSignInClicked is called directly instead of clicking a button.
        login.onSignInClicked();

        // The last one started (the room's join screen) comes first, then the main screen under it.
        JoinConferenceActivity join = (JoinConferenceActivity) StartApp.start(await(() -> shadowOf(login).getNextStartedActivity()));
        // The field must hold the link's "pat.host." part with the host's id, followed by "/room".
        assertEquals("pat.host." + host + "/room", join.<EditText>findViewById(R.id.etUserName).getText().toString());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}

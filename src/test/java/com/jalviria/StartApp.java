package com.jalviria;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URISyntaxException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.socket.client.IO;
import io.socket.client.Socket;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import stubserver.ReplacementServer;
import unnamed.SocketOptionsFactory;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (mvn -B test -Dtest=StartApp): starts the replacement server, points
 * the app at it, starts the manifest's launcher as a user would, follows the screens it opens and
 * saves what the last one shows to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = new ReplacementServer();
        System.setProperty("jalviria.server", server.start());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("jalviria.server");
    }

    static ReplacementServer shared;

    /**
     * The server the tests share, one a test run: the app keeps its services (and the base URL in
     * them) in statics from one test class to the next. Those statics, and this one, live in one
     * Robolectric sandbox; the test classes share it only with the same configuration, so every
     * one of them runs with native graphics, as the start command does.
     */
    static synchronized ReplacementServer sharedServer() {
        if (shared == null) {
            shared = new ReplacementServer();
            System.setProperty("jalviria.server", shared.start());
            // Every socket.io client of the run shares one OkHttp client, and an open websocket holds one of its
            // dispatcher's running calls (64 by default). Each test's application opens its own socket and a test
            // run never closes the earlier ones, so late in the run new sockets waited for a free call. A socket's
            // handshake and long polls are that client's calls to this one host (5 at a time by default) too.
            Dispatcher dispatcher = new Dispatcher();
            dispatcher.setMaxRequests(1024);
            dispatcher.setMaxRequestsPerHost(1024);
            OkHttpClient sockets = new OkHttpClient.Builder().dispatcher(dispatcher).build();
            IO.setDefaultOkHttpWebSocketFactory(sockets);
            IO.setDefaultOkHttpCallFactory(sockets);
        }
        return shared;
    }

    /**
     * A socket.io client of the test's own (another user's phone, a browser, a media client), on a connection of its
     * own and websocket only, as the app's socket connects (SocketOptionsFactory).
     */
    static Socket socket(String url) throws URISyntaxException {
        IO.Options options = SocketOptionsFactory.create();
        options.forceNew = true;
        return IO.socket(url, options);
    }

    /** The screens start() built, kept to take an earlier test's off the window manager. */
    private static final List<Activity> started = new ArrayList<>();

    /**
     * Starts the launcher and each screen it opens in turn; returns the last one. An earlier test's
     * screens are taken off the window first: left attached, a list of theirs would lay out again
     * over the database that this test's sign-out closes (on a phone, the closed screens are gone).
     */
    static Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        for (Activity old : started) {
            View decor = old.getWindow().getDecorView();
            if (old.getApplication() == context || !decor.isAttachedToWindow()) continue;
            try {
                old.getWindowManager().removeViewImmediate(decor);
            } catch (IllegalStateException traversalOfAnEarlierLooper) {
                // Detached by then; only the cancelling of a layout pass that the earlier test's
                // looper had queued (and its reset dropped) fails.
            }
        }
        started.removeIf(old -> old.getApplication() != context);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(context, launcher.activityInfo.name);
        Activity activity = null;
        for (int screens = 0; intent != null && screens < 5; screens++) {
            activity = start(intent);
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    /**
     * Frames run only when the clock is moved on (the HELLO tab's picture show never ends, and with
     * free-running frames Robolectric's idle() would follow it forever); each start shows half a second.
     */
    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) {
        try {
            ShadowChoreographer.setPaused(true);
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            started.add(activity);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static void saveScreen(Activity activity, File file) throws Exception {
        // Frames run only when the clock moves on (start()), one a move, and the paused Choreographer's next one can
        // be due seconds ahead of this test's clock: the clock is run to it, then on in small steps, one frame each,
        // past the animations that the frames start, or a list's new rows are drawn before they fade in, unseen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, ShadowChoreographer.getNextVsyncTime() - SystemClock.uptimeMillis())));
        for (int frame = 0; frame < 10; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void start() throws Exception {
        Activity screen = launch();
        saveScreen(screen, new File("target/screen.png"));
        System.out.println("Started " + screen.getClass().getName() + "; its screen is in target/screen.png");
    }
}

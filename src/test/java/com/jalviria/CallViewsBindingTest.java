/*
 * Builds the lock-room and invite-by-email overlays directly in Robolectric and checks that their
 * bound widgets and click handlers act. The single test attaches each overlay with
 * ViewUtils.addView, drives it by clicks, and idles the main looper between clicks so that each
 * next click is not dropped.
 */
package com.jalviria;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elrelix.calls_implementation.views.InviteViaEmailView;
import com.elrelix.calls_implementation.views.LockRoomView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ConferenceRoomEntity;
import unnamed.EntityType;
import unnamed.StringResources;
import unnamed.ViewIds;
import unnamed.ViewUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The in-call overlays as CallManager builds them: ButterKnife binds their widgets and clicks
 * through the first-commit *_ViewBinding classes (without them the views stay null and building
 * them fails).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallViewsBindingTest {

    @Test
    public void lockRoomAndInviteByEmailOverlaysBindTheirViewsAndClicks() {
        // The final true makes the overlay start locked: the switch is checked and the info text
        // is the locked-conference string, as the next two assertions check.
        LockRoomView lockRoom = new LockRoomView(RuntimeEnvironment.getApplication(),
                new ConferenceRoomEntity("room-1", EntityType.CONFERENCE), true);
        ViewUtils.addView(lockRoom);
        assertTrue(lockRoom.svLockRoom.isChecked());
        assertEquals(RuntimeEnvironment.getApplication().getString(StringResources.conference_locked),
                ((TextView) lockRoom.findViewById(ViewIds.txtConferenceLockInfo)).getText().toString());
        // Back detaches the lock overlay by itself, so unlike the invite overlay it needs no
        // removeView.
        lockRoom.findViewById(ViewIds.btnBack).performClick();
        assertFalse(lockRoom.isAttachedToWindow());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's click debounce lets the next click through

        // Each onInvite call adds a copy of its list, so the final assertion sees one call with
        // the one address, and later changes to the view's own list cannot alter what was
        // recorded.
        List<List<String>> invited = new ArrayList<>();
        InviteViaEmailView invite = new InviteViaEmailView(RuntimeEnvironment.getApplication(), new InviteViaEmailView.InviteViaEmailListener() {
            @Override public void onInvite(ArrayList<String> emailTags) { invited.add(new ArrayList<>(emailTags)); }
            @Override public void onBack() { }
        });
        ViewUtils.addView(invite);
        try {
            ((EditText) invite.findViewById(ViewIds.idEmail)).setText("ada@callviewsbinding.example.com");
            // Adding the typed address makes it a tag and shows the tag strip.
            invite.findViewById(ViewIds.addEmail).performClick();
            assertEquals(View.VISIBLE, invite.findViewById(ViewIds.scrollTags).getVisibility());
            // Idled before Send for the same debounce as after Back.
            shadowOf(Looper.getMainLooper()).idle();
            invite.findViewById(ViewIds.btnSendInvitation).performClick();
            assertEquals(Collections.singletonList(Collections.singletonList("ada@callviewsbinding.example.com")), invited);
        } finally {
            // The finally block removes the overlay even when an assertion fails, and the idle
            // runs its pending main-looper messages here rather than in a later test.
            ViewUtils.removeView(invite);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

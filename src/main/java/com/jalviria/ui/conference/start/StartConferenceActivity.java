package com.jalviria.ui.conference.start;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.jalviria.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import unnamed.ChatApplication;
import unnamed.DialConferenceConsumer;
import unnamed.OverlayPermissionListener2;
import unnamed.PhoneAccessInfo;
import unnamed.StartConferenceClickListener;
import unnamed.StartConferenceClickListener2;
import unnamed.StartConferenceClickListener4;
import unnamed.StartConferenceClickListener5;
import unnamed.StartConferenceClickListener6;

/**
 * Starts the user's own meeting room: in the app, or from a phone by dialling in with the room's
 * host code; the invitation (link, number, access code) can be shared once the details are in.
 */
public class StartConferenceActivity extends AppCompatActivity {

    private static final int OVERLAY_PERMISSION_REQUEST = 17;

    /** The room's dial-in details; null until ConferenceStartConsumer stores them. */
    public PhoneAccessInfo details;
    private StartConferencePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_conference);
        presenter = new StartConferencePresenter(this, new RxPermissions(this));
        findViewById(R.id.btnStartConference).setOnClickListener(new StartConferenceClickListener6(this));
        findViewById(R.id.btnMyPhone).setOnClickListener(new StartConferenceClickListener4(this));
        findViewById(R.id.btnShareInfo).setOnClickListener(new StartConferenceClickListener5(this));
        findViewById(R.id.txtOpenSettings).setOnClickListener(new OverlayPermissionListener2(this));
        showOverlayPermission();
        presenter.loadDetails();
    }

    @Override
    protected void onDestroy() {
        presenter.dispose();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == OVERLAY_PERMISSION_REQUEST) showOverlayPermission();
    }

    /** Without drawing over other apps the call can't go on in its minimized view. */
    private void showOverlayPermission() {
        findViewById(R.id.txtOpenSettings).setVisibility(Settings.canDrawOverlays(this) ? View.GONE : View.VISIBLE);
    }

    public View findCachedView(int id) {
        return findViewById(id);
    }

    public StartConferencePresenter getPresenter() {
        return presenter;
    }

    public void requestCallPermission() {
        presenter.requestCallPermission(new DialConferenceConsumer(this));
    }

    public void callRequestCallPermission() {
        requestCallPermission();
    }

    public void openAppSettings() {
        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)));
    }

    public static void callOpenAppSettings(StartConferenceActivity activity) {
        activity.openAppSettings();
    }

    /** Without the phone permission: ask again, or open the app's settings. */
    public void callShowCallPermissionSnackbar() {
        Snackbar.make(findViewById(R.id.rootLayout), R.string.call_permission_needed, Snackbar.LENGTH_LONG)
                .setAction(R.string.open_app_settings, new StartConferenceClickListener(this, false)).show();
    }

    public void showVideoPermissionSnackbar() {
        Snackbar.make(findViewById(R.id.rootLayout), R.string.conference_permissions_needed, Snackbar.LENGTH_LONG)
                .setAction(R.string.open_app_settings, new StartConferenceClickListener2(this, false)).show();
    }

    /** Guests join with the room link, or by phone with the number and the access code (not the host code). */
    public void callShareInvitation() {
        PhoneAccessInfo.DialInNumber number = details.getNumbers().isEmpty() ? null : details.getNumbers().get(0);
        String text = "You are invited to my video meeting room.\n\nJoin from a browser or the app: "
                + ChatApplication.getInstance().getMessengerBaseUrl()
                + ChatApplication.getInstance().getUserInfo().getProfile().getFriendlyUrl() + "/room"
                + (number == null ? "" : "\n\nOr telephone: +" + number.getNumber() + " (" + number.getState() + ")")
                + "\nAccess code: " + details.getAccessCode();
        Intent sharingIntent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }
}

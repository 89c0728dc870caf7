/*
 * Shows the user's room link, fills in the dial-in details once a background fetch returns, copies
 * single values on tap and shares them as one text. onCreate sets the link from the profile and
 * starts the fetch. The token is obtained on the io scheduler and flatMapped through
 * CurrentUserFetcher, and the result reaches ConferenceInfoConsumer on the main thread. The public
 * setters and static helpers take the activity as their target. The international list and the
 * share text read whatever those setters have stored by the time the user taps.
 */
package com.jalviria.ui.conference;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.jalviria.R;

import java.util.List;
import java.util.Locale;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import unnamed.AccessCodeCopyListener;
import unnamed.ChatApplication;
import unnamed.ConferenceDialogListener;
import unnamed.ConferenceInfoClickListener;
import unnamed.ConferenceInfoConsumer;
import unnamed.ConferenceLinkClickListener;
import unnamed.CurrentUserFetcher;
import unnamed.ErrorLogger;
import unnamed.HostCodeCopyListener;
import unnamed.MessengerTokenManager;
import unnamed.PhoneAccessInfo;
import unnamed.ToastUtils;

/**
 * The user's own meeting room: its link, the dial-in number, the access code for guests and the
 * host code (ConversationService.getSipInfo), each copied with a tap, or all shared at once.
 */
public class ConferenceInfoActivity extends AppCompatActivity {

    /**
     * Holds the details fetch so onDestroy can cancel it; otherwise the consumer could run against
     * a destroyed activity.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /** Null until the dial-in details arrive; the international numbers open only then. */
    private List<PhoneAccessInfo.DialInNumber> availableNumbers;
    private String dialNumber;
    private String accessPin = "";
    private String countryName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The link label holds only friendlyUrl + "/room" (e.g. "alice/room");
        // shareConferenceInfoFrom puts the messenger base URL in front of it.
        setContentView(R.layout.conference_info_layout);
        ((TextView) findViewById(R.id.txtConferenceLink)).setText(String.format(Locale.getDefault(), "%s/room",
                ChatApplication.getInstance().getUserInfo().getProfile().getFriendlyUrl()));
        findViewById(R.id.txtConferenceLink).setOnClickListener(new ConferenceLinkClickListener(this));
        findViewById(R.id.txtAccessCode).setOnClickListener(new AccessCodeCopyListener(this));
        findViewById(R.id.txtHostCode).setOnClickListener(new HostCodeCopyListener(this));
        findViewById(R.id.txtInternational).setOnClickListener(v -> showNumberPicker());
        findViewById(R.id.btnShareConferenceInfo).setOnClickListener(new ConferenceInfoClickListener(this));
        findViewById(R.id.btnBack).setOnClickListener(v -> finish());
        disposables.add(MessengerTokenManager.getToken().subscribeOn(Schedulers.io()).flatMap(CurrentUserFetcher.INSTANCE)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ConferenceInfoConsumer(this), ErrorLogger.INSTANCE));
    }

    @Override
    protected void onDestroy() {
        // Disposing cancels the pending fetch, so ConferenceInfoConsumer is not called after this
        // point.
        disposables.dispose();
        super.onDestroy();
    }

    /**
     * Static entry point that delegates to the instance method, for callers that hold the activity
     * as a parameter.
     */
    public static void copyToClipboard(ConferenceInfoActivity activity, String text) {
        activity.copyToClipboard(text);
    }

    public void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the clipboard's primary clip with plain text; the service is looked up through
        // the application context.
        clipboard.setPrimaryClip(ClipData.newPlainText("label", text));
        ToastUtils.showToast("Copied to clipboard", 0);
    }

    /** The share text takes the link, number and access code as the screen shows them. */
    public static void shareConferenceInfoFrom(ConferenceInfoActivity activity) {
        // The one-tap line joins number and code with commas, which dialers treat as pauses, and
        // ends with #. For example, countryName "US", dialNumber "15551234567" and accessPin
        // "123456" give "US: +15551234567,,123456#". The telephone and access-code lines copy the
        // labels' current text instead of the fields.
        String text = "You are invited to my video meeting room.\n\nJoin from a browser or the app: "
                + ChatApplication.getInstance().getMessengerBaseUrl() + ((TextView) activity.findViewById(R.id.txtConferenceLink)).getText()
                + "\n\nOr one-tap: " + activity.countryName + ": +" + activity.dialNumber + ",," + activity.accessPin + "#"
                + "\n\nOr telephone:\n" + activity.countryName + ": " + ((TextView) activity.findViewById(R.id.txtPhoneNumber)).getText()
                + "\nAccess code: " + ((TextView) activity.findViewById(R.id.txtAccessCode)).getText();
        Intent sharingIntent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    private void showNumberPicker() {
        // Before setAvailableNumbers runs, a tap on the international link does nothing.
        if (availableNumbers == null) return;
        String[] numbers = new String[availableNumbers.size()];
        for (int i = 0; i < numbers.length; i++) {
            // Each entry reads the number, a space, then the state in parentheses.
            numbers[i] = availableNumbers.get(i).getNumber() + " (" + availableNumbers.get(i).getState() + ")";
        }
        // The listener receives this same array, so a picked index points at the same position in
        // availableNumbers.
        new AlertDialog.Builder(this).setTitle("International numbers")
                .setItems(numbers, new ConferenceDialogListener(this, numbers)).show();
    }

    public String formatPhoneNumber(String number) {
        // Prefixes "+" so the digits are read as an international number, formatted in the style
        // of the device locale's country.
        return PhoneNumberUtils.formatNumber("+" + number, Locale.getDefault().getCountry());
    }

    /** "1234567" reads "123 4567"; any other length stays as it is. */
    public String formatSevenDigitNumberFrom(String code) {
        return code.length() == 7 ? code.substring(0, 3) + " " + code.substring(3, 7) : code;
    }

    /**
     * dialNumber and accessPin feed only the one-tap line of the share text; countryName also
     * heads the telephone line.
     */
    public void setDialNumber(String dialNumber) {
        this.dialNumber = dialNumber;
    }

    public void setAccessPin(String accessPin) {
        this.accessPin = accessPin;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setAvailableNumbers(List<PhoneAccessInfo.DialInNumber> availableNumbers) {
        this.availableNumbers = availableNumbers;
    }
}

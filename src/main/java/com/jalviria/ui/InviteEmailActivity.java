package com.jalviria.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.elrelix.custom_views.FlowLayout;
import com.jalviria.R;

import java.util.ArrayList;
import java.util.Collections;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import unnamed.BaseActivity;
import unnamed.ChannelRequestMapper;
import unnamed.ChatApplication;
import unnamed.ColorRes;
import unnamed.ContactInfo;
import unnamed.DrawableIds;
import unnamed.ImportRequest;
import unnamed.LayoutIds;
import unnamed.MessengerTokenManager;
import unnamed.ServiceFactory;
import unnamed.TextWatcherAdapter;
import unnamed.ToastUtils;
import unnamed.ViewIds;
import unnamed.ViewIds2;

/**
 * Invite people by e-mail. Written from its caller TextWatcherAdapter (the address field's watcher:
 * a comma turns a valid address into a tag, any text asks for suggestions from the user's imported
 * contacts, the import hint shows while the field is empty) and from InviteViaEmailView, the call's
 * form of the same job, whose layout it shows. "Send invitation" invites the addresses by e-mail
 * (V20Service.getChannels, as the phone-contacts screen does). No first-commit line starts this screen.
 */
public class InviteEmailActivity extends BaseActivity {

    public AutoCompleteTextView etEmailList;
    public final ArrayList<String> emails = new ArrayList<>();
    public View idImportContacts;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_email);
        setTitle(R.string.invite_email_title);
        etEmailList = findViewById(ViewIds.idEmail);
        idImportContacts = findViewById(ViewIds2.idImportContacts);
        findViewById(ViewIds.scrollTags).setVisibility(View.GONE);
        etEmailList.addTextChangedListener(new TextWatcherAdapter(this));
        findViewById(ViewIds.addEmail).setOnClickListener(v -> addTypedEmail());
        findViewById(ViewIds.btnSendInvitation).setOnClickListener(v -> sendInvitations());
        findViewById(ViewIds.btnBack).setOnClickListener(v -> finish());
    }

    @Override
    protected void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    public static boolean checkEmailValid(InviteEmailActivity activity, String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** Shows the address just added to emails as a tag and empties the field. */
    public static void refreshTags(InviteEmailActivity activity) {
        TextView tag = new TextView(activity);
        tag.setTextAppearance(activity, android.R.style.TextAppearance_Small);
        tag.setTextColor(activity.getResources().getColor(ColorRes.white));
        tag.setSingleLine(true);
        tag.setEllipsize(TextUtils.TruncateAt.END);
        tag.setText(activity.emails.get(activity.emails.size() - 1));
        tag.setBackgroundResource(DrawableIds.tags_blue);
        ((FlowLayout) activity.findViewById(ViewIds.tagingFlow)).addView(tag);
        activity.findViewById(ViewIds.scrollTags).setVisibility(View.VISIBLE);
        activity.etEmailList.getText().clear();
    }

    public static void showMessage(InviteEmailActivity activity, String message) {
        activity.etEmailList.setError(message);
    }

    /** Suggestions for the typed text from the user's imported contacts (AccountApi.importUser). */
    public static void importContactsFrom(InviteEmailActivity activity, String text) {
        ImportRequest request = new ImportRequest(text);
        activity.disposables.add(MessengerTokenManager.getToken()
                .subscribeOn(Schedulers.io())
                .flatMap(token -> ServiceFactory.getV12Service().importUser(ChatApplication.getInstance().getProfileUserId(), request))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.Result.Emails.size() > 0) {
                        activity.etEmailList.setThreshold(1);
                        activity.etEmailList.setAdapter(new ArrayAdapter<>(activity, LayoutIds.list_item_simple_textview, response.Result.Emails));
                        activity.etEmailList.showDropDown();
                    }
                }, Throwable::printStackTrace));
    }

    private void addTypedEmail() {
        String typed = etEmailList.getText().toString().replace(",", "").trim();
        if (checkEmailValid(this, typed.toLowerCase())) {
            emails.add(typed);
            refreshTags(this);
        } else {
            showMessage(this, "Please enter a valid email address");
        }
    }

    /** Invites the tagged addresses, or the typed one when there is no tag. */
    private void sendInvitations() {
        if (emails.isEmpty()) {
            if (etEmailList.getText().toString().isEmpty()) ToastUtils.show("Add emails to send invitation", 0);
            else addTypedEmail();
            if (emails.isEmpty()) return;
        }
        ArrayList<Object> invitees = new ArrayList<>();
        for (String email : emails) {
            ContactInfo invitee = new ContactInfo();
            invitee.Emails = new ArrayList<>(Collections.singletonList(email));
            invitees.add(invitee);
        }
        disposables.add(MessengerTokenManager.getToken()
                .subscribeOn(Schedulers.io())
                .flatMap(new ChannelRequestMapper(invitees))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body -> {
                    ToastUtils.show("Invitations sent", 0);
                    finish();
                }, error -> ToastUtils.show("The invitations could not be sent.", 0)));
    }
}

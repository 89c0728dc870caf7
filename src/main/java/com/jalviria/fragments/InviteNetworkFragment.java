/*
 * Runs the "Add People" screen. The generated view binding attaches its buttons to the click
 * methods, and each method opens contact search, a phone-number dialog, a Google account picker
 * followed by an app invitation, a QR code screen or a plain-text share chooser, and logs an
 * analytics event. The Google path needs two activity results in turn: the picked account name
 * returns under request code 98 and starts the invitation, and that invitation's result returns
 * under 77. The phone path checks the number locally and then hands it to the presenter, which was
 * built with this fragment, the implementer of ContactActionListener2.
 */
package com.jalviria.fragments;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.common.AccountPicker;

import com.google.android.material.snackbar.Snackbar;
import com.jalviria.R;
import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.ConnectQrCodeActivity;
import com.jalviria.ui.InviteNetworkActivity;
import com.jalviria.ui.conversation.ChatWindowActivity;
import com.jalviria.ui.search.SearchActivity;

import unnamed.BaseFragment;
import unnamed.CompletionOwner;
import unnamed.ContactActionListener2;
import unnamed.HtmlUtils;
import unnamed.KeyboardUtils;
import unnamed.Logger2;
import unnamed.PhoneContact2;
import unnamed.PhoneNumberValidator;

public class InviteNetworkFragment extends BaseFragment implements ContactActionListener2 {

    public JalviRiaApplication application;
    public boolean isOnboarding;
    /**
     * Built during field initialisation, so it receives this fragment before any lifecycle method
     * has run.
     */
    public CompletionOwner presenter = new CompletionOwner(this);
    public String inviteUrl = "https://www.brightlane.example/twinvite";

    public String logoUrl = "https://cdn.brightlane.example/mobile/msng_logo.png";

    /**
     * Stores the flag under the same key that onCreate reads back, so the value comes back when
     * the framework re-creates the fragment.
     */
    public static InviteNetworkFragment newInstance(boolean isOnboarding) {
        Bundle args = new Bundle();
        args.putBoolean("arg_in_onboarding_proccess", isOnboarding);

        InviteNetworkFragment fragment = new InviteNetworkFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The cast requires the app's Application class to be JalviRiaApplication, and every
        // analytics call in this class goes through this field.
        application = (JalviRiaApplication) requireActivity().getApplication();

        // With no arguments, for example after the bare constructor, isOnboarding stays false.
        if (getArguments() != null) {
            isOnboarding = getArguments().getBoolean("arg_in_onboarding_proccess");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_invite_network, container, false);

        // ButterKnife binding creates InviteNetworkFragment_ViewBinding, which fills rootLayout
        // and attaches the five click listeners, so showError cannot work until this has run.
        ButterKnife.bind(this, v);
        // The host must be InviteNetworkActivity, or this cast throws ClassCastException; the
        // dialogs also use this field to hide the keyboard.
        this.activity = (InviteNetworkActivity) requireActivity();

        this.activity.setToolbarTitle("Add People");

        return v;
    }

    /**
     * Set by the view binding and null until onCreateView has run.
     */
    public ScrollView rootLayout;

    public InviteNetworkActivity activity;

    public void searchClicked() {
        Intent i = new Intent(requireContext(), SearchActivity.class);
        // REORDER_TO_FRONT brings an existing SearchActivity forward instead of stacking a second
        // one.
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        i.putExtra("onlyContacts", true);

        startActivity(i);

        application.logEvent("addpeople_searchforpeople");
    }

    /**
     * These request codes let onActivityResult tell the account-picker result from the invitation
     * result, so they must stay distinct.
     */
    private static final int SELECT_ACCOUNT_RESULT = 98;
    private static final int RESULT_CODE_SEND_GOOGLE = 77;

    public void gmailClicked() {
        // Limiting the picker to the "com.google" type lists only Google accounts, and
        // onActivityResult uses the same type string to rebuild the Account.
        String[] accountTypes = new String[]{"com.google"};
        // alwaysPromptForAccount is false, so when only one account matches, the picker may return
        // it without showing a list.
        Intent intent = AccountPicker.newChooseAccountIntent(null,
                null, accountTypes, false, null, null, null, null);
        startActivityForResult(intent, SELECT_ACCOUNT_RESULT);

        application.logEvent("addpeople_gmail");
    }

    public void addByPhoneNumberClicked() {
        showPhoneNumberDialog();
        application.logEvent("addpeople_addbyphonenumber");
    }

    /**
     * The chooser lets the user pick any app that accepts plain text, so emailinviteClicked is not
     * limited to email.
     */
    public final void shareInviteLink() {
        String shareBody2 = "Let\u2019s talk on HELLO Messenger! It\u2019s a fast and secure app that " +
                "I use it to send messages and make calls.\n\nGet it for free: https://www.brightlane.example/getapp";
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody2);
        startActivity(Intent.createChooser(sharingIntent, "Invite via"));
    }

    /**
     * Builds the Play services invitation intent for the chosen account with a message, a deep
     * link and the logoUrl image, and its outcome returns to onActivityResult under
     * RESULT_CODE_SEND_GOOGLE.
     */
    public final void sendGoogleInvite(Account account) {
        AppInviteInvitation.IntentBuilder invitationBuilder;
        invitationBuilder =
                new AppInviteInvitation.IntentBuilder("Brightlane");

        invitationBuilder.setMessage("Join me on Brightlane - a new productive communication platform!");


        invitationBuilder.setDeepLink(Uri.parse("https://link.brightlane.example/tEi4"));
        invitationBuilder.setCustomImage(Uri.parse(logoUrl));
        invitationBuilder.setAccount(account);
        invitationBuilder.setOtherPlatformsTargetApplication(1, "YOUR_OAUTH_CLIENT_ID.apps.googleusercontent.com");

        Intent intent = invitationBuilder.build();
        startActivityForResult(intent, RESULT_CODE_SEND_GOOGLE);

    }

    public void qrcodeClicked() {
        Intent i = new Intent(requireActivity(), ConnectQrCodeActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(i);

        application.logEvent("addpeople_qrcode");
    }

    public void emailinviteClicked() {
        shareInviteLink();
        application.logEvent("addpeople_email");
    }

    public void inviteWithAccount(Account account) {

        // The event is recorded before the invitation screen opens, so it is logged even if the
        // user then cancels.
        application.trackEvent("useronboarding", "Invite network", "Gmail");
        sendGoogleInvite(account);
    }

    /**
     * Results with any other request code are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == SELECT_ACCOUNT_RESULT) {

            if (resultCode == Activity.RESULT_OK) {
                // The picker returns only the account name, so the type is supplied again to
                // rebuild the Account.
                String authAccount = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);

                Account account = new Account(authAccount, "com.google");
                inviteWithAccount(account);
            }

        } else if (requestCode == RESULT_CODE_SEND_GOOGLE) {
            if (resultCode == Activity.RESULT_OK) {
                // Only the ids of the invitations that were sent are extracted, and each is just
                // logged.
                String[] ids = AppInviteInvitation.getInvitationIds(resultCode, data);
                for (String id : ids) {
                    Logger2.log("InviteNetworkFragment", "onActivityResult: sent invitation " + id);
                }
            } else {
                Logger2.log("InviteNetworkFragment", "onActivityResult: sent invitation failed");
                // Sending failed or was canceled
            }
        }
    }

    public final void showPhoneNumberDialog() {

        View dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_phoneno_connect, null, false);

        // show() runs before the findViewById lookups because the dialog installs its content view
        // only when it is created and shown.
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setView(dialogView)
                .show();

        // However the dialog closes, the soft keyboard opened for the number field is hidden.
        dialog.setOnDismissListener(d -> {
            KeyboardUtils.hideKeyboard(activity);
        });

        dialog.findViewById(R.id.connect).setOnClickListener(v -> {

            String phoneNo = ((EditText) dialog.findViewById(R.id.phoneNo)).getText().toString();

            // Invalid input keeps the dialog open and puts an inline error on the field instead of
            // calling the presenter.
            if (PhoneNumberValidator.INSTANCE.isValidPhone(phoneNo)) {
                // Hiding the connect button and showing the progress bar stops a second submission
                // while the request is running.
                v.setVisibility(View.GONE);
                dialog.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);

                // The completion callback only dismisses the dialog, and the lambda returns null
                // because the callback type expects a return value.
                presenter.connectByPhoneNumber(phoneNo, () -> {
                    dialog.dismiss();
                    return null;
                });
            } else {
                ((EditText) dialog.findViewById(R.id.phoneNo)).setError("Please check your phone number.");
            }
        });
    }


    /**
     * Uses the same contact dialog layout as showContact but with the request-sent text, and its
     * Send Message button starts a conversation with the contact's user id and then closes the
     * dialog.
     */
    @Override
    public void hideContact(PhoneContact2 contact) {
        View dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_phoneno_user, null, false);

        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setView(dialogView)
                .show();

        dialog.setOnDismissListener(d -> {
            KeyboardUtils.hideKeyboard(activity);
        });

        // The name is wrapped in strong tags and the formatted string goes through
        // HtmlUtils.sanitizeString, which yields the Spanned text shown in the message view.
        Spanned spanned = HtmlUtils.sanitizeString(getString(R.string.phone_contact_request_sent, "<strong>" + contact.getFullName() + "</strong>"));

        // Glide loads the profile picture asynchronously into the dialog's image view.
        Glide.with(requireContext())
                .load(contact.getProfilePicture())
                .into((ImageView) dialog.findViewById(R.id.imageView));


        ((TextView) dialog.findViewById(R.id.message)).setText(spanned);

        dialog.findViewById(R.id.sendMessage).setOnClickListener(bV -> {
            messageUser(contact.getUserId());
            dialog.dismiss();
        });
    }

    /**
     * Needs rootLayout from the view binding as the Snackbar anchor, and the empty OK action only
     * adds a button the user can tap.
     */
    @Override
    public void showError(String errorMessage) {
        Snackbar snackbar = Snackbar.make(rootLayout, errorMessage, Snackbar.LENGTH_SHORT);
        snackbar.setAction("OK", v -> {
        });
        snackbar.show();
    }

    /**
     * Shows the not-found dialog with the number in bold, and its invite button only hides itself
     * and dismisses the dialog.
     */
    @Override
    public void openChat(String phoneNumber) {
        View dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_phoneno_not_found, null, false);

        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setView(dialogView)
                .show();

        dialog.setOnDismissListener(d -> {
            KeyboardUtils.hideKeyboard(activity);
        });

        Spanned spanned = HtmlUtils.sanitizeString(getString(R.string.phone_contact_not_found, "<strong>" + phoneNumber + "</strong>"));
        ((TextView) dialog.findViewById(R.id.message)).setText(spanned);


        dialog.findViewById(R.id.inviteToMessenger).setOnClickListener(bV -> {
            bV.setVisibility(View.GONE);
            dialog.dismiss();
        });
    }

    /**
     * Shows the already-connected text in the shared contact dialog and otherwise behaves like
     * hideContact.
     */
    @Override
    public void showContact(PhoneContact2 contact) {
        View dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_phoneno_user, null, false);

        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setView(dialogView)
                .show();

        dialog.setOnDismissListener(d -> {
            KeyboardUtils.hideKeyboard(activity);
        });

        Spanned spanned = HtmlUtils.sanitizeString(getString(R.string.phone_contact_already_conntected, "<strong>" + contact.getFullName() + "</strong>"));

        Glide.with(requireContext())
                .load(contact.getProfilePicture())
                .into((ImageView) dialog.findViewById(R.id.imageView));


        ((TextView) dialog.findViewById(R.id.message)).setText(spanned);

        dialog.findViewById(R.id.sendMessage).setOnClickListener(bV -> {
            messageUser(contact.getUserId());
            dialog.dismiss();
        });
    }

    /**
     * Hides the keyboard before leaving, then opens ChatWindowActivity for the given phone number.
     */
    @Override
    public void removeItem(String phoneNumber) {

        KeyboardUtils.hideKeyboard(activity);

        Intent intent = ChatWindowActivity.newIntent(activity, false, phoneNumber);
        startActivity(intent);
    }

    /**
     * Passes the contact's numeric user id to the presenter.
     */
    public final void messageUser(int userId) {
        presenter.startConversation(userId);
    }
}

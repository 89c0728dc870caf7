/*
 * Collects email addresses as tags and passes them to an InviteViaEmailListener as an invitation.
 * bindEvents watches the text field through RxTextView. After 400 ms without a change, text that
 * contains a comma is committed as a tag if it is a valid address, and every non-empty value also
 * starts a server import whose returned emails fill the autocomplete drop-down. Enter, the add
 * button and the send button commit text too. Each committed address goes into emailTags and,
 * through addEmailTag, into flow as a TextView. The constructor does not call bindEvents, so the
 * owner must call it. All Rx subscriptions are held in disposables and disposed on detach.
 */
package com.elrelix.calls_implementation.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.elrelix.custom_views.FlowLayout;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import unnamed.ColorRes;
import unnamed.DrawableIds;
import com.jakewharton.rxbinding2.widget.RxTextView;
import unnamed.ImportRequest;
import unnamed.LayoutIds;
import unnamed.Logger2;
import unnamed.CallParticipant;
import unnamed.MessengerTokenManager;
import unnamed.ViewUtils;
import unnamed.EmailTagRemoveListener;
import unnamed.ChatApplication;
import unnamed.ServiceFactory;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class InviteViaEmailView extends RelativeLayout {
    /**
     * Committed addresses in the order they were added. Duplicates are not rejected, and the
     * stored text keeps its case even though validation runs on a lower-cased copy.
     */
    public ArrayList<String> emailTags;
    public AutoCompleteTextView etEmailList;
    public InviteViaEmailListener listener;
    public CompositeDisposable disposables;
    public final int defaultCapacity = 11;
    public ProgressDialog progressDialog;
    /**
     * Most recent tag popup, which is replaced on each tag click. Only this latest one is removed
     * on detach.
     */
    public OutgoingRemoveMemberFromCallView popup;
    public FlowLayout flow;
    public Button sendInvitation;
    public LinearLayout scrollTagsLinear;
    public ScrollView scrollTags;


    public InviteViaEmailView(Context context, InviteViaEmailListener listener) {
        super(context);
        initViews();
        this.listener = listener;
    }

    /**
     * Returns null until a tag has been clicked at least once.
     */
    public static OutgoingRemoveMemberFromCallView getPopup(InviteViaEmailView view) {
        return view.popup;
    }

    public void initViews() {
        inflate(getContext(), LayoutIds.invite_via_email, this);
        // The bind must come before any use of the bound fields, because scrollTags is null until
        // it runs.
        ButterKnife.bind(this, this);
        // The tag area stays hidden until addEmailTag adds the first tag view.
        scrollTags.setVisibility(GONE);
        emailTags = new ArrayList<>();
        disposables = new CompositeDisposable();
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setTitle("Sending Invitation...");
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Must be called after construction. Calling it twice adds a second text subscription and
     * replaces the key listener.
     */
    public void bindEvents() {
        Disposable subscribe = RxTextView
                .textChanges(etEmailList)
                .debounce(400L, TimeUnit.MILLISECONDS)// We wait for 400 milliseconds of inactivity.
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(CharSequence::toString)// We convert the CharSequence to String
                .filter(s -> !s.isEmpty())
                .subscribe(s -> {
                    if (s.contains(",")) {
                        if (isValidEmail(s.replace(",", "").toLowerCase().trim())) {
                            emailTags.add(s.replace(",", ""));
                            addEmailTag();
                        } else {
                            etEmailList.setError("Please enter a valid email address");
                        }
                    }
                    // Runs for every debounced non-empty value, with or without a comma, so each
                    // pause in typing sends one import request. An error ends this subscription,
                    // after which text changes are no longer handled.
                    importEmails(s);
                }, Throwable::printStackTrace);

        disposables.add(subscribe);


        // Only the ACTION_DOWN of Enter or DPAD center is consumed. Key-up events and other keys
        // return false and pass on.
        etEmailList.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        if (isValidEmail(etEmailList.getText().toString().replace(",", "").toLowerCase().trim())) {
                            emailTags.add(etEmailList.getText().toString().replace(",", ""));
                            addEmailTag();
                        } else {
                            etEmailList.setError("Please enter a valid email address");
                        }
                        return true;

                }

            }
            return false;
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Only the key-up of back is consumed and routed to onBackClick. The key-down still goes
        // to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            onBackClick();
            return true;

        }

        return super.dispatchKeyEvent(event);
    }

    public void onBackClick() {
        // Focus is cleared and the keyboard hidden before the listener is told, so the input does
        // not stay open after going back.
        etEmailList.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etEmailList.getWindowToken(), 0);
        if (listener != null)
            listener.onBack();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Once disposed, a CompositeDisposable also disposes anything added to it later, so a
        // reattached view would need a new one before bindEvents works again.
        if (disposables != null)
            disposables.dispose();
        if (popup != null)
            ViewUtils.removeView(popup);
    }

    /**
     * Commas are not stripped here, so text containing a comma fails the pattern check and shows
     * the error. The stored address is trimmed but keeps its case.
     */
    public void onAddEmailClick() {
        if (isValidEmail(etEmailList.getText().toString().toLowerCase().trim())) {
            emailTags.add(etEmailList.getText().toString().trim());
            addEmailTag();
        } else {
            etEmailList.setError("Please enter a valid email address");
        }

    }


    /**
     * Three cases. If tags exist, the list is sent and the field text is ignored. If there are no
     * tags but there is text, that text is validated, added to emailTags without a tag view, and
     * sent. If both are empty, a toast is shown.
     */
    public void onSendInvitationClick() {
        if (emailTags.size() > 0) {
            if (listener != null)
                listener.onInvite(emailTags);
        } else if ((emailTags.size() <= 0) && !etEmailList.getText().toString().equals("")) {
            if (isValidEmail(etEmailList.getText().toString().replace(",", "").toLowerCase().trim())) {
                emailTags.add(etEmailList.getText().toString().replace(",", ""));
                if (listener != null)
                    listener.onInvite(emailTags);
            } else {
                etEmailList.setError("Please enter a valid email address");
            }

        } else {
            Toast.makeText(getContext(), "Add emails to send invitation", Toast.LENGTH_LONG).show();
        }

    }


    public final void importEmails(String emailContacts) {
        ImportRequest importRequest = new ImportRequest(emailContacts);
        // The import call runs only after getToken emits, on an io thread, and the result is
        // handled on the main thread.
        Disposable importDisposable = MessengerTokenManager.getToken()
                .subscribeOn(Schedulers.io())
                .flatMap(token -> ServiceFactory.getV12Service().importUser(ChatApplication.getInstance().getProfileUserId(),importRequest))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(importResponse -> {
                    Logger2.log("Import", "done");
                    showSuggestions(importResponse.Result.Emails);
                }, Throwable::printStackTrace);

        disposables.add(importDisposable);
    }

    /**
     * Full-string match against Android's EMAIL_ADDRESS pattern. Callers pass a trimmed,
     * lower-cased copy.
     */
    public final boolean isValidEmail(String target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }


    /**
     * The label is read from etEmailList, not from emailTags, so callers must add to the list
     * before calling this and must not clear the field first. The field is cleared at the end.
     */
    public final void addEmailTag() {
        final Context context = getContext();
        final TextView textView = new TextView(context);
        // Set the properties for textView
        textView.setTextAppearance(context, android.R.style.TextAppearance_Small);
        textView.setTextColor(context.getResources().getColor(ColorRes.white));
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(etEmailList.getText().toString().replace(",", ""));
        textView.setBackgroundResource(DrawableIds.tags_blue);

        // A lone comma adds no tag view, but the field is still cleared below.
        if (etEmailList.getText().toString().equals(",")) {
            etEmailList.setError("Add an email");
        } else {
            flow.addView(textView);
            scrollTags.setVisibility(VISIBLE);
        }
        textView.setOnClickListener(view -> {
            // Each click creates a new popup for the clicked tag, and the remove listener receives
            // this view and the clicked tag view.
            popup = new OutgoingRemoveMemberFromCallView(getContext(), new EmailTagRemoveListener(this, view));
            popup.showMember(new CallParticipant(((TextView) view).getText().toString()));
            ViewUtils.addView(popup);

        });
        // Clearing emits an empty text change, which the filter in bindEvents drops, so it neither
        // commits nor imports.
        etEmailList.getText().clear();
        adjustScrollHeight(true);

    }

    /**
     * Heights are in pixels and are read from the last layout pass. With visible true, an inner
     * height of 250 exceeds 220 and caps the scroll at 324, while 200 gives WRAP_CONTENT. With
     * false, the cap applies only above 325.
     */
    public void adjustScrollHeight(Boolean visible) {
        if (visible) {
            if (scrollTagsLinear.getHeight() > 220) {
                scrollTags.getLayoutParams().height = 324;
            } else {
                scrollTags.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
            }
        } else {
            if (scrollTagsLinear.getHeight() > 325) {
                scrollTags.getLayoutParams().height = 324;
            } else {
                scrollTags.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
            }
        }
    }

    public final void showSuggestions(ArrayList<String> emailList){
        // An empty result leaves any earlier adapter and drop-down unchanged.
        if(emailList.size()>0){
            ArrayAdapter<String> emailAdapter = new ArrayAdapter<String>(getContext(), LayoutIds.list_item_simple_textview, emailList);
            // A threshold of 1 lets the drop-down filter from the first typed character.
            etEmailList.setThreshold(1);
            etEmailList.setAdapter(emailAdapter);
            etEmailList.showDropDown();

            Logger2.log("AutoCompleteList", emailList.size() > 0 ? "filled" : "null");
        }

    }

    public interface InviteViaEmailListener {
        /**
         * Receives the view's own emailTags list, so it holds the same object the view keeps
         * adding to.
         */
        void onInvite(ArrayList<String> emailTags);

        void onBack();
    }


}

/*
 * Menu of options shown during a call. init picks which rows appear and what they say from the
 * stored HELLO devices and the call state in CallManager2. Each click handler either hands the
 * action to the listener set through setActionInterface or acts directly, by copying the room link
 * or by posting the user participants on the EventBus. Most handlers also hide the keyboard.
 */
package com.elrelix.calls_implementation.views;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import java.util.ArrayList;

import unnamed.CallManager2;
import org.greenrobot.eventbus.EventBus;
import unnamed.KeyboardUtils;
import unnamed.LayoutIds;
import unnamed.EntityType;
import unnamed.TagsListEvent;
import unnamed.SearchItem;
import unnamed.SessionPreferences;
import unnamed.ToastUtils;
import unnamed.UserModel;
import unnamed.ViewIds;

public class CallOptionsLayoutView extends RelativeLayout {
    public LinearLayout llAddHelloInCall;
    public LinearLayout llTransferCall;
    public TextView txtTransferCall;
    public TextView txtCopyLink;

    public int primaryColor;
    public int lightOrangeColor;
    public int blueToGreenColor;
    public int lightRed;

    public ActionListener listener;

    public CallOptionsLayoutView(Context context) {
        super(context);

        init();
    }

    /**
     * Binding must come before tinting: the binding sets the row fields and also reads the four
     * color fields from resources, and the icons below use those colors.
     */
    public final void init() {
        inflate(getContext(), LayoutIds.call_options_layout, this);
        ButterKnife.bind(this);

        ((ImageView) findViewById(ViewIds.ivTransferCall))
                .setColorFilter(lightOrangeColor);

        ((ImageView) findViewById(ViewIds.ivCopyLink))
                .setColorFilter(primaryColor);

        ((ImageView) findViewById(ViewIds.ivInviteEmail))
                .setColorFilter(blueToGreenColor);

        ((ImageView) findViewById(ViewIds.ivShowConferenceInfo))
                .setColorFilter(lightRed);

        // Example: with stored devices and no HELLO conference, both rows show, and the transfer
        // label is "Transfer to HELLO" if the call runs in this client, else "Transfer back to
        // App". With no stored devices, both rows are hidden.
        if (SessionPreferences.getHelloDevices().size() > 0) {
            llAddHelloInCall.setVisibility(View.VISIBLE);

            if (!CallManager2.getInstance().areWeInConferenceWithHello()) {
                llTransferCall.setVisibility(View.VISIBLE);

                if (CallManager2.getInstance().isCallActiveInThisClient())
                    txtTransferCall.setText("Transfer to HELLO");
                else
                    txtTransferCall.setText("Transfer back to App");

            } else {
                llTransferCall.setVisibility(View.GONE);
            }

        } else {
            llAddHelloInCall.setVisibility(View.GONE);
            llTransferCall.setVisibility(View.GONE);
        }

        // The label reads "Copy Room Link" in a HELLO conference or a multiparty call, and
        // "Generate Room Link" for any other call.
        if (CallManager2.getInstance().areWeInConferenceWithHello())
            txtCopyLink.setText("Copy Room Link");
        else
            if (CallManager2.getInstance().getCallModel().isMultiparty())
                txtCopyLink.setText("Copy Room Link");
            else
                txtCopyLink.setText("Generate Room Link");
    }

    /**
     * Sends only user-type participants with a non-zero object id, and posts the list even when it
     * is empty. Example: user 4, user 0 and one non-user participant yield a single item, for id
     * 4.
     */
    public void postParticipants() {
        ArrayList<SearchItem> searchItems = new ArrayList<>();

        // The participant list is read from CallManager2 on each pass rather than cached.
        for (int i = 0; i < CallManager2.getInstance().getCallModel().getParticipants().size(); i++) {
            UserModel participant = CallManager2.getInstance().getCallModel().getParticipants().get(i);

            if (participant.getObjectType() == EntityType.USER.getObjectType()) {
                if (participant.getObjectId() == 0)
                    continue;

                SearchItem searchItem = new SearchItem();
                searchItem.setId(participant.getObjectId());
                searchItem.setFullName(participant.getName());
                searchItem.setProfileId(participant.getObjectGuidId());
                searchItems.add(searchItem);
            }
        }

        EventBus.getDefault().post(new TagsListEvent(searchItems));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A Back key-up closes the menu through the listener instead of taking the default
        // handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            onCloseMenu();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public void onAddPeopleClick() {
        postParticipants();
        KeyboardUtils.hideKeyboard(this);
    }

    public void onCloseMenu() {
        if (listener != null)
            listener.closeMenu();
    }

    public void onCopyLink() {
        // Branches on isMultiparty alone. A non-multiparty call asks the listener to generate a
        // link, and a multiparty one copies the existing conference link to the clipboard under
        // the label "label".
        if (!CallManager2.getInstance().getCallModel().isMultiparty()) {
            if (listener != null)
                listener.generateRoomLink();

        } else {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", CallManager2.getInstance().getCallModel().getConferenceLink());
            clipboard.setPrimaryClip(clip);

            ToastUtils.showToast("Link copied to clipboard", Toast.LENGTH_SHORT);
        }

        KeyboardUtils.hideKeyboard(this);
    }

    public void onInviteEmail() {
        KeyboardUtils.hideKeyboard(this);
        if (listener != null)
            listener.inviteEmail();
    }

    public void onTxtAddHelloInCallClicked() {
        if (listener != null) {
            // Passes the device id only in a direct call with the user's own HELLO; otherwise it
            // passes null.
            Integer db = null;
            if (CallManager2.getInstance().areWeInDirectCallWithMyHello())
                db = CallManager2.getInstance().getCallModel().getHelloDeviceId();

            listener.addHello(db);
            // Unlike the other handlers, this one hides the keyboard only when a listener is set.
            KeyboardUtils.hideKeyboard(this);
        }
    }

    public void onTxtTransferCallClicked() {
        if (listener != null)
            listener.transferCall();
        KeyboardUtils.hideKeyboard(this);
    }

    public void setActionInterface(ActionListener listener) {
        this.listener = listener;
    }

    public interface ActionListener {
        void generateRoomLink();

        void addHello(Integer db);

        void inviteEmail();

        void transferCall();

        void closeMenu();
    }
}

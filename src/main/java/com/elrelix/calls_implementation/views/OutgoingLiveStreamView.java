/*
 * Builds the setup screen shown before a live broadcast starts: a full-size WebRTC renderer, the
 * broadcasting account's name and photo, a visibility label and a description box. Clicks and the
 * back key become calls on an OutgoingLiveStreamListener. The start button packs the entered
 * title, the current GMT time and the visibility code into a LiveStreamRequest. The visibility
 * code lives in a field shared by resetVisibility, setLivestreamVisibiliy and the start handler,
 * so a selection must be applied before the start click for it to be sent. A receiver for closing
 * system dialogs is registered only while the view is attached to a window.
 */
package com.elrelix.calls_implementation.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.webrtc.EglBase;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;

import unnamed.VisibilityItem;
import com.bumptech.glide.RequestManager;
import unnamed.DrawableIds;
import unnamed.LayoutIds;
import unnamed.OutgoingLiveStreamReceiver;
import unnamed.HtmlUtils;
import unnamed.LiveStreamRequest;
import unnamed.MediaUrlBuilder;
import unnamed.ChatApplication;
import com.bumptech.glide.request.RequestOptions;
import unnamed.AccountItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class OutgoingLiveStreamView extends RelativeLayout {
    public TextView tvVisibilityLiveStream;
    public SurfaceViewRenderer remoteRender;
    public PercentFrameLayout remoteRenderLayout;
    public ImageView imgProfileLiveStream;
    public TextView tvProfileNameLiveStream;
    public EditText tvAddDescriptionLiveStream;
    public Button btnStartLiveBroadcasting;
    public RelativeLayout rlLiveStream;

    public EglBase eglBase;
    public OutgoingLiveStreamListener listener;

    /**
     * Sent as idTypeOfVisibility. The value 1 is the one resetVisibility labels "Public"; other
     * codes come from the VisibilityItem the caller applies.
     */
    public int visibility;
    /**
     * Guid of the account currently shown, passed to onProfileNameClick. It stays null until
     * updateProfile or setProfileObject runs.
     */
    public UUID idObjectGuid;

    /**
     * Filled by setProfileObject according to ObjectType; both stay null for type 1.
     */
    public Integer idUserObject = null;
    public Integer idPageObject = null;

    /**
     * initView runs before listener is assigned, and the null checks in the click handlers cover
     * that gap. visibility starts at the "Public" code 1.
     */
    public OutgoingLiveStreamView(Context context, OutgoingLiveStreamListener listener) {
        super(context);
        visibility = 1;
        initView();
        this.listener = listener;
    }

    public static OutgoingLiveStreamListener getListener(OutgoingLiveStreamView view) {
        return view.listener;
    }

    public final void initView() {
        inflate(getContext(), LayoutIds.outgoing_call_livestream, this);
        // Fills the public view fields from the inflated layout. This must come before
        // remoteRender is used on the next lines, where it would otherwise be null.
        ButterKnife.bind(this);
        eglBase = ChatApplication.getInstance().getEglBase();
        // The renderer shares the application's EGL context; null is passed for renderer event
        // callbacks.
        remoteRender.init(eglBase.getEglBaseContext(), null);
        setupRemoteRender();
    }

    public void resetVisibility() {
        visibility = 1;
        tvVisibilityLiveStream.setText("Public");
        tvVisibilityLiveStream.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.public_white, 0, DrawableIds.menu_down, 0);
    }

    /**
     * Makes the renderer cover the whole layout (0 to 100 percent on both axes) and fill it while
     * keeping aspect ratio, unmirrored. It is hidden until other code shows it.
     */
    public final void setupRemoteRender() {
        remoteRenderLayout.setPercentBounds(0, 0, 100, 100);
        remoteRender.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        remoteRender.setMirror(false);
        remoteRender.setVisibility(View.GONE);
        remoteRender.requestLayout();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key release closes the view. The down event goes on to super, and returning
        // true keeps the release from other handlers.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
            listener.onClose();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so the receiver is live only while
        // the view is attached.
        getContext().registerReceiver(closeDialogReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public void onCloseLivestreamClicked() {
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // Context.unregisterReceiver throws if the receiver is not registered; the exception
            // is printed instead of breaking detachment.
            getContext().unregisterReceiver(closeDialogReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onProfileNameLivestreamClicked() {
        if (listener != null) {
            listener.onProfileNameClick(idObjectGuid);
        }
    }

    /**
     * The request is built only when a listener exists, but the keyboard is hidden in either case.
     */
    public void onStartLivestreamClicked() {
        if (listener != null) {
            LiveStreamRequest request = new LiveStreamRequest();
            request.ticket = "";

            String title = "";
            // An empty description yields an empty title rather than null.
            if (tvAddDescriptionLiveStream.getText() != null) {
                title = tvAddDescriptionLiveStream.getText().toString();
            }
            request.title = title;

            String dateFrom = "";
            // Start time in GMT: year, English short month name, day, 24-hour time and a numeric
            // offset, which for GMT is +0000.
            SimpleDateFormat dateFormatGmt = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ssZ", Locale.ENGLISH);
            dateFormatGmt.setTimeZone(TimeZone.getTimeZone("gmt"));
            dateFrom = String.valueOf(dateFormatGmt.format(new Date()));
            request.dateFrom = dateFrom;
            request.place = "";
            request.locationX = "";
            request.locationY = "";
            request.locationDescription = "";
            // User id and full name come from the application's logged-in profile, not from the
            // account chosen with setProfileObject.
            request.idUser = ChatApplication.getInstance().getProfileUserId();
            request.idTypeOfVisibility = visibility;
            request.userFullName = ChatApplication.getInstance().getUserInfo().getProfile().fullName();

            listener.onStart(request);
        }
        hideKeyboard(getContext());
    }

    public void onVisibilityLivestreamClicked() {
        if (listener != null) {
            // Passes the label's bottom edge in pixels relative to its parent, which the picker
            // can use to place its list under the label.
            listener.onVisibilityChanged(visibility, tvVisibilityLiveStream.getBottom());
        }
    }

    public BroadcastReceiver closeDialogReceiver = new OutgoingLiveStreamReceiver(this);

    /**
     * Stores the item's code and display name; the icon is then picked from the name in two steps.
     */
    public void setLivestreamVisibiliy(VisibilityItem item) {
        visibility = item.visibility;
        tvVisibilityLiveStream.setText(item.visibilityName);

        // Maps the display name to an icon index. A name not listed leaves -1, so the icons stay
        // unchanged while the text and code still update. Example: "Only me" gives 3, which
        // selects onlyme_white.
        int i = -1;
        switch (item.visibilityName) {
            case "Followers":
                i = 2;
                break;
            case "Public":
                i = 0;
                break;
            case "Connections":
                i = 1;
                break;
            case "Only me":
                i = 3;
                break;
        }

        switch (i) {
            case 2:
                tvVisibilityLiveStream.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.followers_white, 0, DrawableIds.menu_down, 0);
                break;
            case 0:
                tvVisibilityLiveStream.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.public_white, 0, DrawableIds.menu_down, 0);
                break;
            case 3:
                tvVisibilityLiveStream.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.onlyme_white, 0, DrawableIds.menu_down, 0);
                break;
            case 1:
                tvVisibilityLiveStream.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.connection_white, 0, DrawableIds.menu_down, 0);
                break;
        }
    }

    public void updateProfile() {
        tvProfileNameLiveStream.setText("Broadcast as " + ChatApplication.getInstance().getUserModel().getFullName());
        // create(0) builds a profile picture url; the image uses size tier 1.
        MediaUrlBuilder.Builder urlBuilder = MediaUrlBuilder.Builder.Companion.create(0);
        urlBuilder.setSizeTier(1);
        urlBuilder.setPath(ChatApplication.getInstance().getUserModel().getProfilePicture());
        imgProfileLiveStream.setImageURI(Uri.parse(urlBuilder.build()));
        // UUID.fromString throws IllegalArgumentException if the stored guid string is not in UUID
        // form.
        idObjectGuid = UUID.fromString(ChatApplication.getInstance().getUserGuid2());
    }

    public void hideKeyboard(Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(rlLiveStream.getWindowToken(), 0);
    }

    /**
     * Switches the shown account to item and resets visibility to Public, so a choice made for the
     * previous account is not carried over.
     */
    public void setProfileObject(AccountItem item) {
        idObjectGuid = item.IdObjectGuid;
        // Type 1 clears both ids, type 2 stores IdObject as the user id, and type 3 stores it as
        // the page id. Any other type leaves the previous ids in place.
        if (item.ObjectType == 1) {
            idUserObject = null;
            idPageObject = null;
        } else if (item.ObjectType == 2) {
            idUserObject = item.IdObject;
            idPageObject = null;
        } else if (item.ObjectType == 3) {
            idUserObject = null;
            idPageObject = item.IdObject;
        }
        // Marks the caller's item object as selected; the passed item itself is changed.
        item.check = true;
        resetVisibility();
        // ObjectName may hold HTML, so it is reduced to plain text before display.
        tvProfileNameLiveStream.setText("Broadcast as " + HtmlUtils.htmlToPlainText(item.ObjectName));
        // The same default image shows while loading and when loading fails.
        RequestOptions options = new RequestOptions().placeholder(DrawableIds.noimageuser1).error(DrawableIds.noimageuser1);
        RequestManager requestManager = Glide.with(getContext());
        MediaUrlBuilder.Builder urlBuilder = MediaUrlBuilder.Builder.Companion.create(0);
        urlBuilder.setSizeTier(1);
        urlBuilder.setPath(item.ObjectPhoto);
        RequestBuilder<Drawable> request = requestManager.load(urlBuilder.build());
        request.apply(options);
        request.into(imgProfileLiveStream);
    }

    /**
     * Callbacks the host implements. onClose is reached from both the close button and the back
     * key.
     */
    public interface OutgoingLiveStreamListener {
        void onClose();

        void onStart(LiveStreamRequest request);

        /**
         * top receives the label's bottom coordinate from onVisibilityLivestreamClicked.
         */
        void onVisibilityChanged(int current, float top);

        void onProfileNameClick(UUID idObjectGuid);
    }
}

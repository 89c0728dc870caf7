/*
 * Binds the layout views of LiveBroadcastActivity into its fields and releases them again. All of
 * the binding happens in the constructor: each view field of the activity is looked up by id under
 * the source view and cast to that field's type. The activity's content view must therefore
 * already be set when a binding is created. unbind() reverses this by nulling the same fields and
 * the held activity; it may run only once, and a second call throws.
 */
package com.jalviria.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrelix.calls_implementation.views.PercentFrameLayout;
import com.elrelix.custom_views.SquareTextView;
import com.elrelix.gallery.view.CircleBlue;
import com.elrelix.utils.KeyboardEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalviria.R;

import org.webrtc.SurfaceViewRenderer;

/**
 * The view binding that ButterKnife.bind looks up for LiveBroadcastActivity's @BindView fields
 * (the build runs no annotation processor).
 */
public class LiveBroadcastActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are written. The constructor sets it and unbind nulls it, and null
   * is the marker that the bindings were already cleared.
   */
  private LiveBroadcastActivity target;

  /**
   * Binds against the window's decor view, so ids are searched across the whole window, including
   * the content view set with setContentView.
   */
  @UiThread
  public LiveBroadcastActivity_ViewBinding(LiveBroadcastActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Accepts any root view to search. Every lookup below goes through source, so a view outside it
   * cannot be bound even if the activity shows it.
   */
  @UiThread
  public LiveBroadcastActivity_ViewBinding(LiveBroadcastActivity target, View source) {
    this.target = target;

    // Each lookup is required. ButterKnife's Utils throws IllegalStateException, naming the field
    // from the quoted description, when the id is missing under source or the view found is not of
    // the requested class. One absent view therefore fails the whole binding, and the fields
    // assigned before it stay set.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);
    target.flComments = Utils.findRequiredViewAsType(source, R.id.flComments, "field 'flComments'", RelativeLayout.class);
    target.lvComments = Utils.findRequiredViewAsType(source, R.id.lvComments, "field 'lvComments'", ListView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
    target.imgProfile = Utils.findRequiredViewAsType(source, R.id.imgProfile, "field 'imgProfile'", ImageView.class);
    target.tvProfileName = Utils.findRequiredViewAsType(source, R.id.tvProfileName, "field 'tvProfileName'", TextView.class);
    target.tvVisibility = Utils.findRequiredViewAsType(source, R.id.tvVisibility, "field 'tvVisibility'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
    // The view at this id must be a KeyboardEditText or a subclass, not a plain EditText, or the
    // type check fails.
    target.etWriteComment = Utils.findRequiredViewAsType(source, R.id.etWriteComment, "field 'etWriteComment'", KeyboardEditText.class);
    target.imgLivebroadcastingChat = Utils.findRequiredViewAsType(source, R.id.imgLivebroadcastingChat, "field 'imgLivebroadcastingChat'", ImageView.class);
    target.imgLivebroadcastingChatUser = Utils.findRequiredViewAsType(source, R.id.imgLivebroadcastingChatUser, "field 'imgLivebroadcastingChatUser'", ImageView.class);
    target.badgeNotificationsUser = Utils.findRequiredViewAsType(source, R.id.badgeNotificationsUser, "field 'badgeNotificationsUser'", SquareTextView.class);
    target.imgLivebroadcastingPlay = Utils.findRequiredViewAsType(source, R.id.imgLivebroadcastingPlay, "field 'imgLivebroadcastingPlay'", ImageView.class);
    target.imgLivebroadcastingVolum = Utils.findRequiredViewAsType(source, R.id.imgLivebroadcastingVolum, "field 'imgLivebroadcastingVolum'", ImageView.class);
    target.ibExit = Utils.findRequiredViewAsType(source, R.id.ibExit, "field 'ibExit'", ImageButton.class);
    target.imgLivebroadcastingSwitchCamera = Utils.findRequiredViewAsType(source, R.id.imgLivebroadcastingSwitchCamera, "field 'imgLivebroadcastingSwitchCamera'", ImageView.class);
    target.rlStartLive = Utils.findRequiredViewAsType(source, R.id.rlStartLive, "field 'rlStartLive'", RelativeLayout.class);
    target.etAddDescription = Utils.findRequiredViewAsType(source, R.id.etAddDescription, "field 'etAddDescription'", EditText.class);
    // The layout must use Material's TextInputLayout at this id for the cast to pass.
    target.newDescriptionWrapper = Utils.findRequiredViewAsType(source, R.id.newDescriptionWrapper, "field 'newDescriptionWrapper'", TextInputLayout.class);
    target.btnStartLiveBroadcasting = Utils.findRequiredViewAsType(source, R.id.btnStartLiveBroadcasting, "field 'btnStartLiveBroadcasting'", Button.class);
    target.rlLiveStreamTop = Utils.findRequiredViewAsType(source, R.id.rlLiveStreamTop, "field 'rlLiveStreamTop'", RelativeLayout.class);
    target.rlLiveStreamBottom = Utils.findRequiredViewAsType(source, R.id.rlLiveStreamBottom, "field 'rlLiveStreamBottom'", RelativeLayout.class);
    target.rlLiveStreamStarted = Utils.findRequiredViewAsType(source, R.id.rlLiveStreamStarted, "field 'rlLiveStreamStarted'", RelativeLayout.class);
    target.txtLivebroadcastingTime = Utils.findRequiredViewAsType(source, R.id.txtLivebroadcastingTime, "field 'txtLivebroadcastingTime'", TextView.class);
    // Looked up as a Button whatever its name says, so the view at this id must be a Button or a
    // subclass of it.
    target.imgLivebroadcastingEnd = Utils.findRequiredViewAsType(source, R.id.imgLivebroadcastingEnd, "field 'imgLivebroadcastingEnd'", Button.class);
    target.btnDoneLivestream = Utils.findRequiredViewAsType(source, R.id.btnDoneLivestream, "field 'btnDoneLivestream'", Button.class);
    target.txtLivebroadcastingViewers = Utils.findRequiredViewAsType(source, R.id.txtLivebroadcastingViewers, "field 'txtLivebroadcastingViewers'", TextView.class);
    target.rlErrorTicking = Utils.findRequiredViewAsType(source, R.id.rlErrorTicking, "field 'rlErrorTicking'", RelativeLayout.class);
    target.tvErrorTicking = Utils.findRequiredViewAsType(source, R.id.tvErrorTicking, "field 'tvErrorTicking'", TextView.class);
    target.btnStartAgainTicking = Utils.findRequiredViewAsType(source, R.id.btnStartAgainTicking, "field 'btnStartAgainTicking'", Button.class);
    // Requested only as View, so any widget at this id passes the type check.
    target.countingCircle = Utils.findRequiredViewAsType(source, R.id.countingCircle, "field 'countingCircle'", View.class);
    target.countingStart = Utils.findRequiredViewAsType(source, R.id.countingStart, "field 'countingStart'", TextView.class);
    target.btnPostLive = Utils.findRequiredViewAsType(source, R.id.btnPostLive, "field 'btnPostLive'", Button.class);
    target.rlEndingLivestream = Utils.findRequiredViewAsType(source, R.id.rlEndingLivestream, "field 'rlEndingLivestream'", RelativeLayout.class);
    target.btnCancelEndingLivestream = Utils.findRequiredViewAsType(source, R.id.btnCancelEndingLivestream, "field 'btnCancelEndingLivestream'", Button.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.rlLiveBroadcastDone = Utils.findRequiredViewAsType(source, R.id.rlLiveBroadcastDone, "field 'rlLiveBroadcastDone'", RelativeLayout.class);
    target.tvLiveBroadcastVideoLength = Utils.findRequiredViewAsType(source, R.id.tvLiveBroadcastVideoLength, "field 'tvLiveBroadcastVideoLength'", TextView.class);
    target.badgeNotifications = Utils.findRequiredViewAsType(source, R.id.badgeNotifications, "field 'badgeNotifications'", SquareTextView.class);
    target.circle = Utils.findRequiredViewAsType(source, R.id.circle, "field 'circle'", CircleBlue.class);
    target.ibCloseLiveStream = Utils.findRequiredViewAsType(source, R.id.ibCloseLiveStream, "field 'ibCloseLiveStream'", ImageButton.class);
    target.ibSwitchCamera = Utils.findRequiredViewAsType(source, R.id.ibSwitchCamera, "field 'ibSwitchCamera'", ImageButton.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // The WebRTC SurfaceViewRenderer is bound here like any other view; nothing in this binding
    // initialises it.
    target.render = Utils.findRequiredViewAsType(source, R.id.render, "field 'render'", SurfaceViewRenderer.class);
    target.renderLayout = Utils.findRequiredViewAsType(source, R.id.renderLayout, "field 'renderLayout'", PercentFrameLayout.class);
    target.videoSurfaceContainer = Utils.findRequiredViewAsType(source, R.id.videoSurfaceContainer, "field 'videoSurfaceContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared before the activity's fields are.
    LiveBroadcastActivity target = this.target;
    // Guards against unbinding twice: once the bindings are cleared, calling unbind again throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each bound field goes back to null in the constructor's order, so the activity holds no view
    // references after unbind. Any of these fields read afterwards is null.
    target.mainLayout = null;
    target.flComments = null;
    target.lvComments = null;
    target.empty = null;
    target.imgProfile = null;
    target.tvProfileName = null;
    target.tvVisibility = null;
    target.tvLocation = null;
    target.etWriteComment = null;
    target.imgLivebroadcastingChat = null;
    target.imgLivebroadcastingChatUser = null;
    target.badgeNotificationsUser = null;
    target.imgLivebroadcastingPlay = null;
    target.imgLivebroadcastingVolum = null;
    target.ibExit = null;
    target.imgLivebroadcastingSwitchCamera = null;
    target.rlStartLive = null;
    target.etAddDescription = null;
    target.newDescriptionWrapper = null;
    target.btnStartLiveBroadcasting = null;
    target.rlLiveStreamTop = null;
    target.rlLiveStreamBottom = null;
    target.rlLiveStreamStarted = null;
    target.txtLivebroadcastingTime = null;
    target.imgLivebroadcastingEnd = null;
    target.btnDoneLivestream = null;
    target.txtLivebroadcastingViewers = null;
    target.rlErrorTicking = null;
    target.tvErrorTicking = null;
    target.btnStartAgainTicking = null;
    target.countingCircle = null;
    target.countingStart = null;
    target.btnPostLive = null;
    target.rlEndingLivestream = null;
    target.btnCancelEndingLivestream = null;
    target.imgBack = null;
    target.rlLiveBroadcastDone = null;
    target.tvLiveBroadcastVideoLength = null;
    target.badgeNotifications = null;
    target.circle = null;
    target.ibCloseLiveStream = null;
    target.ibSwitchCamera = null;
    target.progressBar = null;
    target.render = null;
    target.renderLayout = null;
    target.videoSurfaceContainer = null;
  }
}

/*
 * Wires OutgoingSecurityCamView to its inflated layout. ButterKnife.bind in the view creates this
 * class, which looks up each required view by id, casts it to the field's type and stores it in
 * the view's public fields. It also attaches click listener objects to five of those views. It
 * keeps references to the five clickable views so that unbind can detach their listeners and then
 * clear every field.
 */
package com.elrelix.calls_implementation.views;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import org.webrtc.SurfaceViewRenderer;

import unnamed.ViewIds;
import butterknife.internal.Utils;
import unnamed.RemoteRenderClickListener;
import unnamed.MinimizeClickListener;
import unnamed.LocalMicClickListener;
import unnamed.RemoteMicClickListener;
import unnamed.ScreenCaptureClickListener;

public class OutgoingSecurityCamView_ViewBinding implements Unbinder {
  public OutgoingSecurityCamView target;

  public View viewRemoteVideoLayout;

  public View viewScreenSecurityMinimize;

  public View viewLocalMicButton;

  public View viewRemoteMicButton;

  public View viewScreenCapture;

  /**
   * findRequiredView throws IllegalStateException when an id is missing from the source, with the
   * quoted description in the message, so a layout lacking any of these views fails at bind time
   * rather than later through a null field. The casting helpers also fail when a view has a
   * different type.
   */
  public OutgoingSecurityCamView_ViewBinding(final OutgoingSecurityCamView target, View source) {
    this.target = target;

    View view;
    target.mainLayout = Utils.findRequiredViewAsType(source, ViewIds.mainLayout, "field 'mainLayout'", RelativeLayout.class);
    target.remoteRender = Utils.findRequiredViewAsType(source, ViewIds.remote_video_view, "field 'remoteRender'", SurfaceViewRenderer.class);
    // One lookup serves both the remoteRenderLayout field and a click listener, which is why the
    // description names a field and a method.
    view = Utils.findRequiredView(source, ViewIds.remote_video_layout, "field 'remoteRenderLayout' and method 'onScreenClicked'");
    target.remoteRenderLayout = Utils.castView(view, ViewIds.remote_video_layout, "field 'remoteRenderLayout'", PercentFrameLayout.class);
    viewRemoteVideoLayout = view;
    view.setOnClickListener(new RemoteRenderClickListener(this,target));

    view = Utils.findRequiredView(source, ViewIds.screenSecurityMinimize, "field 'screenSecurityMinimize' and method 'onMinimizeScreenClicked'");
    target.screenSecurityMinimize = Utils.castView(view, ViewIds.screenSecurityMinimize,"field 'screenSecurityMinimize'", ImageButton.class);
    viewScreenSecurityMinimize = view;
    // Each click listener gets both this binding and the target view.
    view.setOnClickListener(new MinimizeClickListener(this, target));
    view = Utils.findRequiredView(source, ViewIds.localMicButton, "field 'localMicButton' and method 'onLocalMicClicked'");
    target.localMicButton = Utils.castView(view, ViewIds.localMicButton,"field 'localMicButton'", ImageButton.class);
    viewLocalMicButton = view;
    view.setOnClickListener(new LocalMicClickListener(this, target));

    view = Utils.findRequiredView(source, ViewIds.remoteMicButton, "field 'remoteMicButton' and method 'onRemoteMicClicked'");
    target.remoteMicButton = Utils.castView(view, ViewIds.remoteMicButton,"field 'remoteMicButton'", ImageButton.class);
    viewRemoteMicButton = view;
    view.setOnClickListener(new RemoteMicClickListener(this,target));



    // Views with no click handler go through findRequiredViewAsType, which finds and casts in one
    // step.
    target.txtScreenSecurityRoomName=Utils.findRequiredViewAsType(source, ViewIds.screenSecurityRoomName, "field 'txtScreenSecurityRoomName'", TextView.class);

    target.ivConnectionDots=Utils.findRequiredViewAsType(source, ViewIds.connection_dots, "field 'ivConnectionDots'", ImageView.class);

    view = Utils.findRequiredView(source, ViewIds.screenCapture, "field 'screenCapture' and method 'onScreenCapture'");
    target.screenCapture = Utils.castView(view, ViewIds.screenCapture,"field 'screenCapture'", ImageButton.class);
    viewScreenCapture = view;
    view.setOnClickListener(new ScreenCaptureClickListener(this,target));
    target.controlsLayout=Utils.findRequiredViewAsType(source, ViewIds.controlsLayout, "field 'controlsLayout'", RelativeLayout.class);
    target.rlscreenSecurity=Utils.findRequiredViewAsType(source, ViewIds.rlscreenSecurity, "field 'rlscreenSecurity'", RelativeLayout.class);

  }

  @Override
  public void unbind() {
    OutgoingSecurityCamView target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the view's references to its child views.
    target.mainLayout = null;
    target.remoteRender = null;
    target.remoteRenderLayout = null;
    target.screenSecurityMinimize = null;
    target.localMicButton = null;
    target.remoteMicButton = null;
    target.txtScreenSecurityRoomName=null;
    target.ivConnectionDots=null;
    target.screenCapture=null;
    target.controlsLayout=null;
    target.rlscreenSecurity=null;


    // Listeners are removed through the views kept here, because the target's fields were already
    // nulled above.
    viewRemoteVideoLayout.setOnClickListener(null);
    viewRemoteVideoLayout = null;
    viewScreenSecurityMinimize.setOnClickListener(null);
    viewScreenSecurityMinimize = null;
    viewLocalMicButton.setOnClickListener(null);
    viewLocalMicButton = null;
    viewRemoteMicButton.setOnClickListener(null);
    viewRemoteMicButton = null;
    viewScreenCapture.setOnClickListener(null);
    viewScreenCapture = null;
  }
}

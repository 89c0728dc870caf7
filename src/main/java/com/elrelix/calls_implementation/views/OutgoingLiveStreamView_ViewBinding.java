/*
 * Connects an OutgoingLiveStreamView to its inflated layout. The constructor finds eight views
 * inside source and assigns them to the target's fields. It also attaches click listeners to four
 * views, each routed to the target handler named in its description string. unbind undoes both and
 * is allowed only once per binding.
 */
package com.elrelix.calls_implementation.views;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import org.webrtc.SurfaceViewRenderer;

import unnamed.ViewIds;
import unnamed.ProfileNameClickListener;
import unnamed.VisibilityLivestreamClickListener;
import unnamed.StartLivestreamClickListener;
import unnamed.LivestreamCloseListener;
import butterknife.internal.Utils;

public class OutgoingLiveStreamView_ViewBinding implements Unbinder {
  public OutgoingLiveStreamView target;

  /**
   * These four View fields keep the clickable views so unbind can remove their listeners after the
   * target's fields are nulled.
   */
  public View tvProfileNameView;

  public View tvVisibilityView;

  public View btnStartView;

  public View closeView;

  public OutgoingLiveStreamView_ViewBinding(final OutgoingLiveStreamView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so the
    // layout and the field types must agree.
    target.remoteRender = Utils.findRequiredViewAsType(source, ViewIds.remote_video_view, "field 'remoteRender'", SurfaceViewRenderer.class);
    target.remoteRenderLayout = Utils.findRequiredViewAsType(source, ViewIds.remote_video_layout, "field 'remoteRenderLayout'", PercentFrameLayout.class);
    target.imgProfileLiveStream = Utils.findRequiredViewAsType(source, ViewIds.imgProfileLiveStream, "field 'imgProfileLiveStream'", ImageView.class);
    // Fetched as a plain View first, so the same instance can be cast into the field and also
    // given a listener.
    view = Utils.findRequiredView(source, ViewIds.tvProfileNameLiveStream, "field 'tvProfileNameLiveStream' and method 'onProfileNameLivestreamClicked'");
    target.tvProfileNameLiveStream = Utils.castView(view, ViewIds.tvProfileNameLiveStream, "field 'tvProfileNameLiveStream'", TextView.class);
    tvProfileNameView = view;
    view.setOnClickListener(new ProfileNameClickListener(this, target));
    target.tvAddDescriptionLiveStream = Utils.findRequiredViewAsType(source, ViewIds.tvAddDescriptionLiveStream, "field 'tvAddDescriptionLiveStream'", EditText.class);
    view = Utils.findRequiredView(source, ViewIds.tvVisibilityLiveStream, "field 'tvVisibilityLiveStream' and method 'onVisibilityLivestreamClicked'");
    target.tvVisibilityLiveStream = Utils.castView(view, ViewIds.tvVisibilityLiveStream, "field 'tvVisibilityLiveStream'", TextView.class);
    tvVisibilityView = view;
    view.setOnClickListener(new VisibilityLivestreamClickListener(this, target));
    view = Utils.findRequiredView(source, ViewIds.btnStartLiveBroadcasting, "field 'btnStartLiveBroadcasting' and method 'onStartLivestreamClicked'");
    target.btnStartLiveBroadcasting = Utils.castView(view, ViewIds.btnStartLiveBroadcasting, "field 'btnStartLiveBroadcasting'", Button.class);
    btnStartView = view;
    view.setOnClickListener(new StartLivestreamClickListener(this, target));
    target.rlLiveStream = Utils.findRequiredViewAsType(source, ViewIds.rlLiveStream, "field 'rlLiveStream'", RelativeLayout.class);
    // The close button has no field on the target; it is kept only here, for its click listener.
    view = Utils.findRequiredView(source, ViewIds.ibCloseLiveStream, "method 'onCloseLivestreamClicked'");
    closeView = view;
    view.setOnClickListener(new LivestreamCloseListener(this, target));
  }

  @Override
  public void unbind() {
    OutgoingLiveStreamView target = this.target;
    // Nulling target before anything else makes a repeated unbind fail here instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.remoteRender = null;
    target.remoteRenderLayout = null;
    target.imgProfileLiveStream = null;
    target.tvProfileNameLiveStream = null;
    target.tvAddDescriptionLiveStream = null;
    target.tvVisibilityLiveStream = null;
    target.btnStartLiveBroadcasting = null;
    target.rlLiveStream = null;

    // Removing the listeners drops the views' references to this binding and its target.
    tvProfileNameView.setOnClickListener(null);
    tvProfileNameView = null;
    tvVisibilityView.setOnClickListener(null);
    tvVisibilityView = null;
    btnStartView.setOnClickListener(null);
    btnStartView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}

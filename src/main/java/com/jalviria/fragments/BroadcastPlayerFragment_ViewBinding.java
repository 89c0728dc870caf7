/*
 * Connects BroadcastPlayerFragment to its layout in ButterKnife's binding style. The constructor
 * finds each view in source, stores it in a field of the target, and attaches listener objects
 * that forward clicks, touches and text changes to the fragment's handlers. unbind reverses this
 * by nulling the target's view fields and detaching every listener. Views found with
 * findRequiredView must exist in the layout, or binding fails with an exception naming the field.
 * Views found with the optional lookups are left null when missing.
 */
package com.jalviria.fragments;

import android.annotation.SuppressLint;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.jalviria.R;
import com.elrelix.utils.KeyboardEditText;

import unnamed.CommentClickListener;
import unnamed.CommentTextWatcher;
import unnamed.OpenCommentsClickListener;
import unnamed.PlayPlayerClickListener;
import unnamed.PlayerTouchListener;
import unnamed.PostLiveClickListener;
import butterknife.internal.Utils;

public class BroadcastPlayerFragment_ViewBinding implements Unbinder {
  public BroadcastPlayerFragment target;

  /**
   * These references to the views carrying listeners are kept so that unbind can detach the
   * listeners after the target's fields have been nulled.
   */
  public View playerViewRef;
  public View commentInputRef;
  public TextWatcher commentTextWatcher;
  public View playButtonRef;
  public View openCommentsRef;
  public View postLiveRef;

  @SuppressLint("ClickableViewAccessibility")
  public BroadcastPlayerFragment_ViewBinding(final BroadcastPlayerFragment target, View source) {
    this.target = target;

    target.root = Utils.findRequiredView(source, R.id.rootView, "field 'root'");
    target.controlsContainer = Utils.findOptionalViewAsType(source, R.id.controlsContainer, "field 'controlsContainer'", ConstraintLayout.class);
    // The description string names both the field and the handler, and only appears in the error
    // raised when the view is missing.
    View playerView = Utils.findRequiredView(source, R.id.playerView, "field 'playerView' and method 'onPlayerViewClicked'");
    target.playerView = Utils.findRequiredViewAsType(playerView, R.id.playerView, "field 'playerView'", SimpleExoPlayerView.class);
    playerViewRef = playerView;
    // The player view gets a touch listener rather than a click listener, built with both this
    // binding and the target.
    playerView.setOnTouchListener(new PlayerTouchListener(this, target));
    View commentInput = Utils.findRequiredView(source, R.id.etWriteComment, "field 'etWriteComment', method 'onEtCommentClick', and method 'onEtCommentTextChanged'");
    target.etWriteComment = Utils.findRequiredViewAsType(commentInput, R.id.etWriteComment, "field 'etWriteComment'", KeyboardEditText.class);
    commentInputRef = commentInput;
    commentInput.setOnClickListener(new CommentClickListener(this, target));
    // The watcher is kept in a field because removeTextChangedListener in unbind needs the same
    // instance that was added.
    commentTextWatcher = new CommentTextWatcher(this, target);
    ((TextView) commentInput).addTextChangedListener(commentTextWatcher);
    // Time labels, time bar, sound icon and close button are optional, so they stay null if the
    // layout lacks them.
    target.currentTime = Utils.findOptionalViewAsType(source, R.id.currentTime, "field 'currentTime'", TextView.class);
    target.videoTime = Utils.findOptionalViewAsType(source, R.id.videoTime, "field 'videoTime'", TextView.class);
    target.playerTimeBar = Utils.findOptionalViewAsType(source, R.id.playerTimeBar, "field 'playerTimeBar'", DefaultTimeBar.class);
    View playButton = Utils.findRequiredView(source, R.id.playerPlay, "field 'playerPlay' and method 'onPlayPlayer'");
    target.playerPlay = Utils.findRequiredViewAsType(playButton, R.id.playerPlay, "field 'playerPlay'", ImageView.class);
    playButtonRef = playButton;
    playButton.setOnClickListener(new PlayPlayerClickListener(this, target));
    target.playerSound = Utils.findOptionalViewAsType(source, R.id.playerSound, "field 'playerSound'", ImageView.class);
    View openComments = Utils.findRequiredView(source, R.id.openComments, "field 'openComments' and method 'onOpenCommentsClicked'");
    target.openComments = Utils.findRequiredViewAsType(openComments, R.id.openComments, "field 'openComments'", ImageButton.class);
    openCommentsRef = openComments;
    openComments.setOnClickListener(new OpenCommentsClickListener(this, target));
    View postLive = Utils.findRequiredView(source, R.id.btnPostLive, "field 'btnPostLive' and method 'onBtnPostLiveClick'");
    target.btnPostLive = Utils.findRequiredViewAsType(postLive, R.id.btnPostLive, "field 'btnPostLive'", Button.class);
    postLiveRef = postLive;
    postLive.setOnClickListener(new PostLiveClickListener(this, target));
    target.btnCloseBroadcast = Utils.findOptionalViewAsType(source, R.id.btn_close_broadcast, "field 'btnCloseBroadcast'", ImageButton.class);
  }

  @Override
  public void unbind() {
    BroadcastPlayerFragment target = this.target;
    // A second call to unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.controlsContainer = null;
    target.playerView = null;
    target.etWriteComment = null;
    target.currentTime = null;
    target.videoTime = null;
    target.playerTimeBar = null;
    target.playerPlay = null;
    target.playerSound = null;
    target.openComments = null;
    target.btnPostLive = null;
    target.btnCloseBroadcast = null;

    // The listeners are detached through the saved references, since the fragment's fields were
    // nulled above.
    playerViewRef.setOnTouchListener(null);
    playerViewRef = null;
    commentInputRef.setOnClickListener(null);
    ((TextView) commentInputRef).removeTextChangedListener(commentTextWatcher);
    commentTextWatcher = null;
    commentInputRef = null;
    playButtonRef.setOnClickListener(null);
    playButtonRef = null;
    openCommentsRef.setOnClickListener(null);
    openCommentsRef = null;
    postLiveRef.setOnClickListener(null);
    postLiveRef = null;
  }
}

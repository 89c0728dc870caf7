/*
 * Plays one broadcast video with ExoPlayer and lets the viewer post a comment on it over an
 * overlay of controls, while a host-supplied listener is told how far to shift the comment area.
 * The path, broadcastUserGuidId, loop and showControls values come from the newInstance arguments
 * on first creation and from saved state afterwards. Every onResume builds and prepares a fresh
 * SimpleExoPlayer and registers the fragment with the player and the time bar, so state changes
 * refresh the play icon and duration, and scrubbing seeks. View events reach the public handlers
 * through the binding class. Both listeners must be set before onViewCreated, which calls them
 * without a null check.
 */
package com.jalviria.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.jalviria.R;
import com.elrelix.utils.KeyboardEditText;

import java.util.ArrayList;
import java.util.UUID;

import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.gson.JsonObject;
import unnamed.AttachmentDownloader3;
import unnamed.BaseFragment;
import unnamed.ChatApplication;
import unnamed.CommentRequest;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import unnamed.DensityUtils;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.gson.Gson;
import unnamed.HideControlsRunnable;
import com.google.gson.GsonBuilder;
import unnamed.MessengerTokenManager;
import unnamed.NetworkState;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import unnamed.ProfileResponse;
import androidx.core.content.res.ResourcesCompat;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.TimeBar;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import unnamed.UiUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.ServiceFactory;

public class BroadcastPlayerFragment extends BaseFragment implements Player.EventListener, TimeBar.OnScrubListener {

    /**
     * Set by ButterKnife.bind in onViewCreated and used in onDestroyView to clear the view fields
     * and detach their listeners.
     */
    public Unbinder unbinder;
    /**
     * Media URI string given to loadMedia on each resume. It and the next three fields are written
     * by onSaveInstanceState and read back by restoreArguments under the same keys.
     */
    public String path;
    public String broadcastUserGuidId;
    public boolean loop = false;
    public boolean showControls = false;
    /**
     * Replaced on every onResume after the previous instance is released, so a reference to it is
     * only good until the next resume.
     */
    public SimpleExoPlayer player;
    public View root;
    public ConstraintLayout controlsContainer;
    public SimpleExoPlayerView playerView;
    public KeyboardEditText etWriteComment;
    public TextView currentTime;
    public TextView videoTime;
    public DefaultTimeBar playerTimeBar;
    public ImageView playerPlay;
    public ImageView playerSound;
    public ImageButton openComments;
    public Button btnPostLive;
    public ImageButton btnCloseBroadcast;
    /**
     * Receives the vertical offset for the comment area: 0 when collapsed, or the controls height
     * plus 25 dp when expanded.
     */
    public CommentsOffsetListener commentsListener;
    public HeightListener heightListener;
    /**
     * Tracks which of the two offsets was last sent to commentsListener, so the toggle and click
     * handlers know which one to send next.
     */
    public boolean commentsExpanded = false;
    /**
     * Only onDestroy uses this field, to drop pending hideControlsRunnable callbacks.
     * onViewCreated posts through a local Handler of its own.
     */
    public Handler handler = new Handler();
    public Runnable hideControlsRunnable = new HideControlsRunnable(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any view setup, because onResume reads path right after the view exists.
        restoreArguments(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys must match the ones restoreArguments reads, or a recreated fragment gets null
        // path and id.
        outState.putString("path", path);
        outState.putString("broadcastUserGuidId", broadcastUserGuidId);
        outState.putBoolean("loop", loop);
        outState.putBoolean("showControls", showControls);
    }

    private void restoreArguments(Bundle savedInstance) {
        // A null bundle means first creation, so the values come from the arguments that
        // newInstance always sets. Otherwise the saved values take precedence.
        if (savedInstance == null) {
            path = getArguments().getString("path");
            broadcastUserGuidId = getArguments().getString("broadcastUserGuidId");
            loop = getArguments().getBoolean("loop", false);
            showControls = getArguments().getBoolean("showControls", false);
        } else {
            path = savedInstance.getString("path");
            broadcastUserGuidId = savedInstance.getString("broadcastUserGuidId");
            loop = savedInstance.getBoolean("loop", false);
            showControls = savedInstance.getBoolean("showControls", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_broadcast_player, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // Starts with the comment area collapsed, which matches commentsExpanded being false.
        commentsListener.onOffsetChanged(0);
        Handler handler = new Handler();
        // Posted rather than called directly so it runs after the layout pass. Before that pass,
        // controlsContainer.getHeight() would return 0.
        handler.post(() -> heightListener.onHeightMeasured(controlsContainer.getHeight()));
    }

    public static BroadcastPlayerFragment newInstance(String path, String broadcastUserGuidId, boolean loop, boolean showControls) {
        BroadcastPlayerFragment fragment = new BroadcastPlayerFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        args.putString("broadcastUserGuidId", broadcastUserGuidId);
        args.putBoolean("loop", loop);
        args.putBoolean("showControls", showControls);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCommentsListener(CommentsOffsetListener commentsListener) {
        this.commentsListener = commentsListener;
    }

    public void setHeightListener(HeightListener heightListener) {
        this.heightListener = heightListener;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        updatePlayIcon();
        // At the end of playback the player is paused and rewound to 0, so the next play starts
        // from the beginning.
        if (playbackState == Player.STATE_ENDED) {
            player.setPlayWhenReady(false);
            player.seekTo(0);
        }

        // The duration is only known once the player is ready. Earlier, getDuration returns an
        // unset value, so the label and time bar are filled here.
        if (playbackState == Player.STATE_READY) {
            videoTime.setText(formatTime(player.getDuration()));
            playerTimeBar.setDuration(player.getDuration());
        }
    }

    /**
     * Player events other than state changes are ignored.
     */
    @Override public void onTimelineChanged(Timeline timeline, Object manifest) {}

    @Override public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {}

    @Override public void onLoadingChanged(boolean isLoading) {}

    @Override public void onRepeatModeChanged(int repeatMode) {}

    @Override public void onPlayerError(ExoPlaybackException error) {}

    @Override public void onPositionDiscontinuity(int reason) {}

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {}

    @Override public void onSeekProcessed() {}

    @Override public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {}

    /**
     * Only onScrubStop acts, seeking once to the released position in milliseconds. It does this
     * even when canceled is true.
     */
    @Override
    public void onScrubStart(TimeBar timeBar, long position) {}

    @Override
    public void onScrubMove(TimeBar timeBar, long position) {}

    @Override
    public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
        player.seekTo(position);
    }

    @SuppressLint("ResourceAsColor")
    public void sendComment() {
        // Nothing happens without a connection, or when the text is empty or only whitespace.
        if (NetworkState.isConnected(requireContext()) && !etWriteComment.getText().toString().trim().isEmpty()) {
            InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etWriteComment.getWindowToken(), 0);
            ProfileResponse.ProfileResult profileResult = ChatApplication.getInstance().getUserInfo();
            ArrayList inlineTags = new ArrayList<>();
            String text = etWriteComment.getText().toString();

            // Any exception thrown while building the request, such as UUID.fromString failing on
            // a malformed or null broadcastUserGuidId, ends the method with no request sent.
            try {
                GsonBuilder gsonBuilder = new GsonBuilder();
                // Keeps characters such as <, > and & literal in the serialized JSON instead of
                // escaping them as Unicode sequences.
                gsonBuilder.disableHtmlEscaping();
                Gson gson = gsonBuilder.create();
                JsonObject solAnlContent = new JsonObject();
                solAnlContent.addProperty("ParrentObjectId", "");
                solAnlContent.addProperty("ParrentType", Integer.valueOf(0));
                // solAnl carries birth date, gender and job from the cached user profile.
                // getUserInfo must therefore return a profile with both a profile and a business
                // card, or the catch below swallows the failure.
                solAnlContent.addProperty("BirthDate", profileResult.getProfile().getBirthDate());
                solAnlContent.addProperty("Gender", profileResult.getProfile().getGender());
                solAnlContent.addProperty("Index", "0");
                solAnlContent.addProperty("Job", profileResult.getBusinessCard().getJob());
                JsonObject solGeoContent = new JsonObject();
                solGeoContent.addProperty("latitude", "");
                solGeoContent.addProperty("longitude", "");
                solGeoContent.addProperty("city_name", "");
                solGeoContent.addProperty("country_name", "");
                CommentRequest commentRequest = new CommentRequest();
                commentRequest.idObjectGuid = UUID.fromString(broadcastUserGuidId);
                commentRequest.commentContents = text;
                commentRequest.idObjectType = 21;
                commentRequest.lastDateItem = null;
                commentRequest.hashTagsList = "";
                // The tag list is always empty here, so this serializes to "[]".
                commentRequest.inlineTagList = new Gson().toJson(inlineTags);
                commentRequest.ticket = "";
                commentRequest.solAnl = gson.toJson(solAnlContent);
                commentRequest.solGeo = gson.toJson(solGeoContent);
                commentRequest.richMediaJson = "";
                commentRequest.replyToIdComment = "";
                // The token is fetched on the IO scheduler, and postComment is chained after it
                // through flatMap without using the token value. The result is observed on the
                // main thread, where a response is ignored and an error only prints its stack
                // trace.
                MessengerTokenManager.getToken().subscribeOn(Schedulers.io()).flatMap(
                        s -> {
                            return ServiceFactory.getV11Service().postComment(commentRequest);
                        }).observeOn(AndroidSchedulers.mainThread()).subscribe(commentResponse -> {}, Throwable::printStackTrace);
            } catch (Exception ignored) {}
        } else {
            return;
        }

    }

    /**
     * Hides the keyboard before hiding the controls that contain the focused input.
     */
    public void hideControls() {
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etWriteComment.getWindowToken(), 0);
        controlsContainer.setVisibility(View.GONE);
    }

    /**
     * Flips playWhenReady. The player's resulting state-change callback updates the icon, and the
     * runnable is run synchronously rather than posted.
     */
    private void togglePlayback() {
        if (player.getPlayWhenReady()) {
            player.setPlayWhenReady(false);
        } else {
            player.setPlayWhenReady(true);
        }
        hideControlsRunnable.run();
    }

    /**
     * Requires setupPlayer to have run first. The fragment is added as a time bar listener on
     * every call, and loadMedia runs on every resume.
     */
    private void loadMedia(String path) {
        player.prepare(new AttachmentDownloader3(requireContext()).createDownloadSource(Uri.parse(path)));
        playerTimeBar.addListener(this);
    }

    /**
     * Adaptive track selection uses a fresh bandwidth meter. Registering the fragment as listener
     * is what drives onPlayerStateChanged.
     */
    private void setupPlayer() {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        player = ExoPlayerFactory.newSimpleInstance(requireContext(), trackSelector);
        playerView.setPlayer(player);
        player.addListener(this);
    }

    /**
     * Shows the pause drawable while playWhenReady is true and the play drawable otherwise,
     * whether or not the player has buffered yet.
     */
    private void updatePlayIcon() {
        if (player.getPlayWhenReady()) {
            playerPlay.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.exo_controls_pause, null));
        } else {
            playerPlay.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.exo_controls_play, null));
        }
    }

    private void setupCloseButton() {
        // Closes the whole host activity, not just this fragment.
        btnCloseBroadcast.setOnClickListener(v -> requireActivity().finish());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, every bound view field is null, so player callbacks that touch views must
        // not arrive later.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Player setup runs in onResume, so a new player is created and prepared on every resume;
        // the previous one is released first.
        setupCloseButton();
        if (player != null) {
            player.release();
        }
        setupPlayer();
        // loadMedia needs the player that setupPlayer just created.
        loadMedia(path);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the last player created; earlier ones were released by the following resume.
        player.release();
        // Drops any hideControlsRunnable posts still queued on this handler.
        handler.removeCallbacks(hideControlsRunnable);
    }

    // Formats a duration in milliseconds as [h:]m:ss.
    public String formatTime(long time) {
        // Worked example for 3,725,000 ms: hour = 1, the remainder 125,000 gives minutes = 2, and
        // 3,725,000 % 60,000 = 5,000 gives seconds = 5, for "1:2:05". The hour prefix is omitted
        // when it is 0, so 65,000 ms gives "1:05".
        int hour = (int) (time / 1000 / 60 / 60);
        int remainder = (int) (time % (1000 * 60 * 60));
        int minutes = remainder / (1000 * 60);
        long remainder2 = time % 60000;
        int seconds1 = (int) (remainder2 / 1000);
        String minutesLabel = minutes + "";
        String seconds = "";
        String hourLabel = hour > 0 ? hour + ":" : "";
        // Only seconds are zero-padded to two digits. Minutes are never padded, even after an hour
        // prefix.
        if (seconds1 < 10) {
            seconds = "0";
        }
        seconds += seconds1;
        return hourLabel + minutesLabel + ":" + seconds;
    }

    /**
     * Visible controls with the comment area expanded collapse it first and hide 800 ms later.
     * Visible controls without it hide at once, and hidden controls are shown. The method always
     * returns false.
     */
    public boolean onPlayerViewClicked() {
        if (controlsContainer.getVisibility() == View.VISIBLE) {
            if (commentsExpanded) {
                commentsListener.onOffsetChanged(0);
                commentsExpanded = false;
                controlsContainer.postDelayed(this::hideControls, 800);
            } else {
                hideControls();
            }
        } else {
            controlsContainer.setVisibility(View.VISIBLE);
        }
        return false;
    }

    public void onBtnPostLiveClick() {
        // Must come before the text is cleared below, because sendComment reads the input's text.
        sendComment();
        if (commentsListener != null) {
            // The expanded offset is the controls height plus 25 dp converted to pixels. This is
            // the same value onOpenCommentsClicked uses.
            commentsListener.onOffsetChanged(controlsContainer.getHeight() + (int) DensityUtils.dpToPx(25f, requireContext()));
            commentsExpanded = true;
        }
        etWriteComment.getText().clear();
        etWriteComment.clearFocus();
    }

    /**
     * Tapping the input always collapses the comment area.
     */
    public void onEtCommentClick(View view) {
        commentsListener.onOffsetChanged(0);
        commentsExpanded = false;
    }

    public void onPlayPlayer() {
        togglePlayback();
    }

    /**
     * The post button appears only while there is text. The comments button becomes INVISIBLE
     * rather than GONE, so it keeps its space in the layout.
     */
    public void onEtCommentTextChanged(CharSequence text, int i, int c, int b) {
        if (text.length() > 0) {
            btnPostLive.setVisibility(View.VISIBLE);
            openComments.setVisibility(View.INVISIBLE);
        } else {
            btnPostLive.setVisibility(View.GONE);
            openComments.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles between the expanded offset and 0, then hides the keyboard in either case.
     */
    public void onOpenCommentsClicked() {
        if (!commentsExpanded) {
            commentsListener.onOffsetChanged(controlsContainer.getHeight() + (int) DensityUtils.dpToPx(25f, requireContext()));
            commentsExpanded = true;
        } else {
            commentsListener.onOffsetChanged(0);
            commentsExpanded = false;
        }
        UiUtils.hideKeyboard(requireActivity(), controlsContainer);
    }

    /**
     * Implemented by the host to move the comment area by the given pixel offset.
     */
    public interface CommentsOffsetListener {
        void onOffsetChanged(int offset);
    }

    /**
     * Receives the controls container height once, after the first layout pass.
     */
    public interface HeightListener {
        void onHeightMeasured(int height);
    }
}

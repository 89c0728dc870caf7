/*
 * Shows play, rewind and fast-forward buttons, elapsed and total time labels, and a DefaultTimeBar
 * for a SimpleExoPlayer passed in through setPlayer. The view listens to that player. When
 * playWhenReady turns true it starts a 50 ms tick that PlayerTimeUpdater handles on the main
 * thread; when it turns false it stops the tick and abandons audio focus. READY fills in the
 * duration and ENDED rewinds to the start, while dragging the time bar seeks the player. The
 * button listeners, the audio focus listener and the tick handler all receive this view, and every
 * view lookup goes through an id-keyed cache.
 */
package com.jalviria.widgets

import android.content.Context
import android.media.AudioManager
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.ui.TimeBar
import com.jalviria.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.HashMap
import java.util.concurrent.TimeUnit
import unnamed.AudioFocusListener
import unnamed.CallStateListener2
import unnamed.FastForwardClickListener
import unnamed.PlayerControlsClickListener
import unnamed.PlayerTimeUpdater
import unnamed.SeekBackClickListener
import unnamed.ViewIds2

class HelloPlayerControls : ConstraintLayout, Player.EventListener, TimeBar.OnScrubListener {

    private var viewCache: HashMap<Int, View>? = null
    /**
     * Assigned by setPlayer. The READY branch of onPlayerStateChanged uses player!!, so it needs
     * this set.
     */
    internal var player: SimpleExoPlayer? = null
    private var loadingListener: CallStateListener2? = null
    private var audioFocusListener: AudioManager.OnAudioFocusChangeListener? = null
    /**
     * requestAudioFocusAndPlay acts only while this is false.
     */
    var mAudioFocusGranted = false
    private lateinit var audioManager: AudioManager
    private var disposables: CompositeDisposable? = null

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    /**
     * Runs after the superclass constructor, whichever of the three constructors is used.
     * audioManager is set first because onPlayerStateChanged and onDetachedFromWindow use it. The
     * layout is inflated before findViewCached so that the cached views are the inflated ones.
     */
    init {
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        initAudioFocusListener()
        inflate(getContext(), R.layout.hello_player_controls, this)
        findViewCached<View>(ViewIds2.controlPlay).setOnClickListener(PlayerControlsClickListener(this))
        findViewCached<View>(ViewIds2.controlRewind).setOnClickListener(SeekBackClickListener(this))
        findViewCached<View>(ViewIds2.controlFastForward).setOnClickListener(FastForwardClickListener(this))
        disposables = CompositeDisposable()
    }

    private fun initAudioFocusListener() {
        audioFocusListener = AudioFocusListener(this)
    }

    fun pausePlayer() {
        player?.playWhenReady = false
        updatePlayButton()
    }

    /**
     * Flipping playWhenReady makes the player call onPlayerStateChanged, which starts or stops the
     * tick and updates the button.
     */
    internal fun togglePlayback() {
        player?.let {
            it.playWhenReady = !it.playWhenReady
        }
    }

    internal fun requestAudioFocusAndPlay() {
        if (!mAudioFocusGranted) {
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val result = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
            // On grant the player toggles, so playback starts if it was paused. A denied request
            // leaves the player as it was and only logs.
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                togglePlayback()
            } else {
                Log.e("FAILED", ">>>>>>>>>>>>> FAILED TO GET AUDIO FOCUS <<<<<<<<<<<<<<<<<<<<<<<<")
            }
        }
    }

    /**
     * Puts both labels at 00:00 and the bar's position and buffer at 0; the bar's duration is left
     * as it was.
     */
    fun resetProgress() {
        val currentTimeView = findViewCached<View>(ViewIds2.currentTime) as TextView
        currentTimeView.text = formatTime(0L)
        val videoTimeView = findViewCached<View>(ViewIds2.videoTime) as TextView
        videoTimeView.text = formatTime(0L)
        val defaultTimeBar = findViewCached<View>(ViewIds2.defaultTimeBar) as DefaultTimeBar
        defaultTimeBar.setPosition(0L)
        defaultTimeBar.setBufferedPosition(0L)
    }

    private fun startProgressUpdates() {
        // Clearing first keeps at most one tick running when play is reported several times.
        disposables?.clear()
        // interval(0, 50) emits at once and then every 50 ms, or 20 updates a second, off the main
        // thread until observeOn moves them.
        disposables?.add(Observable.interval(0L, 50, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PlayerTimeUpdater(this)))
    }

    private fun stopProgressUpdates() {
        disposables?.clear()
    }

    /**
     * Shows the pause icon while playWhenReady is true and the play icon otherwise; without a
     * player nothing changes.
     */
    private fun updatePlayButton() {
        player?.let {
            val playButton = findViewCached<View>(ViewIds2.controlPlay) as ImageView
            playButton.setImageDrawable(ContextCompat.getDrawable(this.context, if (it.playWhenReady) R.drawable.exo_controls_pause else R.drawable.exo_controls_play))
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val defaultTimeBar = findViewCached<DefaultTimeBar>(ViewIds2.defaultTimeBar)
        // Paired with removeListener in onDetachedFromWindow, so scrubbing only reaches an
        // attached view.
        defaultTimeBar.addListener(this)
    }

    /**
     * Listeners are removed, ticking stopped and audio focus given up so a detached view is not
     * kept updating by the player.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        audioManager.abandonAudioFocus(audioFocusListener)
        player?.removeListener(this)
        val defaultTimeBar = findViewCached<DefaultTimeBar>(ViewIds2.defaultTimeBar)
        defaultTimeBar.removeListener(this)
        stopProgressUpdates()
    }

    fun setLoadingListener(loadListener: CallStateListener2) {
        loadingListener = loadListener
    }

    fun setPlayer(simpleExoPlayer: SimpleExoPlayer) {
        this.player = simpleExoPlayer
        simpleExoPlayer.addListener(this)
        // Calling the listener once by hand brings the button and tick in line with a player that
        // is already playing or paused.
        onPlayerStateChanged(simpleExoPlayer.playWhenReady, simpleExoPlayer.playbackState)
        if (simpleExoPlayer.playbackState == Player.STATE_READY) {
            val videoTimeView = findViewCached<TextView>(ViewIds2.videoTime)
            videoTimeView.text = formatTime(simpleExoPlayer.duration)
            val defaultTimeBar = findViewCached<DefaultTimeBar>(ViewIds2.defaultTimeBar)
            defaultTimeBar.setDuration(simpleExoPlayer.duration)
        }
    }

    override fun onPlayerError(error: ExoPlaybackException?) {
        // The streaming source's own errors (source unavailable, video being converted) come from
        // a data source that no file of the app holds.
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters?) {
    }

    override fun onTracksChanged(trackGroups: TrackGroupArray?, trackSelections: TrackSelectionArray?) {
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        if (playWhenReady) {
            startProgressUpdates()
        } else {
            stopProgressUpdates()
            // Focus is asked for again on the next press of play.
            audioManager.abandonAudioFocus(audioFocusListener)
        }

        when (playbackState) {
            Player.STATE_READY -> {
                val videoTimeView = findViewCached<TextView>(ViewIds2.videoTime)
                // player!! holds here when reached from setPlayer, which assigns player before
                // calling this.
                videoTimeView.text = formatTime(player!!.duration)
                val defaultTimeBar = findViewCached<DefaultTimeBar>(ViewIds2.defaultTimeBar)
                defaultTimeBar.setDuration(player!!.duration)
                loadingListener?.onDisconnected()
            }
            Player.STATE_BUFFERING -> {
                loadingListener?.onConnected()
            }
            Player.STATE_ENDED -> {
                // Turning off playWhenReady and seeking to 0 leaves the player paused at the
                // start, so the next play replays from the beginning.
                player?.playWhenReady = false;
                player?.seekTo(0)
            }
        }

        updatePlayButton()
    }

    override fun onSeekProcessed() {
    }

    override fun onTimelineChanged(timeline: Timeline?, manifest: Any?) {
    }

    override fun onPositionDiscontinuity(reason: Int) {
    }

    override fun onLoadingChanged(isLoading: Boolean) {
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
    }

    override fun onScrubMove(timeBar: TimeBar?, position: Long) {
    }

    override fun onScrubStart(timeBar: TimeBar?, position: Long) {
    }

    override fun onScrubStop(timeBar: TimeBar?, position: Long, canceled: Boolean) {
        // Only the end of a drag seeks, so the player is not asked to seek on every move of the
        // thumb.
        player?.seekTo(position)
    }

    /**
     * Minutes are not wrapped into hours, and the % 3600000 step leaves the seconds unchanged. For
     * example, 3,725,000 ms gives 62 minutes, and 125,000 % 60,000 = 5,000 ms gives 5 seconds, so
     * the result is 62:05.
     */
    fun formatTime(timeMs: Long): String {
        val minutes = (timeMs / 60000).toInt()
        val seconds = (timeMs % 3600000 % 60000 / 1000).toInt()

        return String.format("%02d:%02d", minutes, seconds)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findViewCached(id: Int): T {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        return viewCache!!.getOrPut(id, { findViewById(id) }) as T
    }
}

/*
 * Runs the outgoing security-camera call screen. It inflates its layout, lets the generated
 * binding fill the view fields and click handlers, and shows the remote video full-screen with
 * controls that fade in and out. Remote tracks arrive as EventBus events on the main thread: the
 * video track is routed to the renderer, the audio track is kept for muting, and each arrival
 * shows the controls and restarts a ten-second hide timer. When ICE reaches CONNECTED the waiting
 * dots stop; a screenshot adds a frame listener to the renderer, writes a PNG to external Pictures
 * storage and reports the result on the main looper. Attaching and detaching pair up the
 * close-dialog receiver, and detaching also unregisters from EventBus and disposes the timers.
 */
package com.elrelix.calls_implementation.views;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.webrtc.AudioTrack;
import org.webrtc.EglBase;
import org.webrtc.EglRenderer;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoTrack;

import unnamed.CloseDialogReceiver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import unnamed.DrawableIds;
import org.greenrobot.eventbus.EventBus;
import unnamed.HelloModel2;
import unnamed.HtmlUtils;
import unnamed.IceStateChangedEvent;
import unnamed.LayoutIds;
import unnamed.Logger2;
import unnamed.ParticipantRtpReceiver;
import unnamed.ProxyVideoSink;
import io.reactivex.Single;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtils;
import unnamed.VideoTrackAddedEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ChatApplication;

public class OutgoingSecurityCamView extends RelativeLayout {

    //control view, bound by OutgoingSecurityCamView_ViewBinding
    public RelativeLayout mainLayout;
    public SurfaceViewRenderer remoteRender;

    public PercentFrameLayout remoteRenderLayout;


    public ImageButton screenSecurityMinimize;
    public ImageButton localMicButton;
    public ImageButton remoteMicButton;

    public TextView txtScreenSecurityRoomName;

     public ImageView ivConnectionDots;

     public ImageButton screenCapture;
    public RelativeLayout controlsLayout;
    public RelativeLayout rlscreenSecurity;


    public EglBase eglBase;

    public VideoTrack remoteVideoTrack;
    public AudioTrack  remoteAudioTrack;

    /**
     * Starts true, so the first tap on the local mic flips it to false and shows the unmuted icon.
     * The flag only drives the icon, while the toggle itself goes through the listener.
     */
    public boolean localMicMuted=true;
    /**
     * Tracks whether the remote audio track is disabled; false matches the remote mic button that
     * showRoomInfo marks selected.
     */
    public boolean remoteMicMuted=false;
    /**
     * Holds the current hide timer; it is cleared on each reschedule and disposed on detach.
     */
    public CompositeDisposable compositeDisposable;
    public boolean controlsVisible = false;
   /**
    * The last hide timer, kept on its own so it can be disposed before a new one starts.
    */
   public Disposable disposable;
    public MediaPlayer cameraClickPlayer;
    public AnimationDrawable connectionDotsAnimation;

    /**
     * Registered while attached to a window and unregistered on detach, so the two calls must stay
     * paired, because unregistering a receiver that is not registered throws.
     */
    public BroadcastReceiver closeDialogReceiver = new CloseDialogReceiver(this);

    public ControlsListener listener;

    /**
     * Builds the whole UI at once. The listener may be null, and then local mic and minimize taps
     * do nothing.
     */
    public OutgoingSecurityCamView(Context context,ControlsListener listener) {
        super(context);
        this.listener=listener;
        initView();
    }
    /**
     * Must run after initView because it uses the bound views and the dots animation. HTML
     * entities in the room name are unescaped before display, and the dots keep animating until
     * ICE reports CONNECTED.
     */
    public void showRoomInfo(HelloModel2 roomModel){
        txtScreenSecurityRoomName.setText(HtmlUtils.unescapeHtmlEntities(roomModel.getName()));
        remoteMicButton.setSelected(true);
        connectionDotsAnimation.start();
    }

    /**
     * Order matters: the layout must be inflated before ButterKnife binds fields from it, the dots
     * drawable can only be read after binding, and the renderer must be initialised with the
     * shared EGL context before it is configured or gets frames. The cast assumes the dots image
     * holds an AnimationDrawable, and the EventBus registration pairs with the unregister in
     * onDetachedFromWindow.
     */
    public final void initView() {
        inflate(getContext(), LayoutIds.outgoing_call_security_screen, this);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        connectionDotsAnimation =(AnimationDrawable)ivConnectionDots.getDrawable();
        eglBase = ChatApplication.getInstance().getEglBase();
        remoteRender.init(eglBase.getEglBaseContext(), null);
        configureRemoteRender();
        compositeDisposable = new CompositeDisposable();
    }

    // hides the controls after 10 seconds while the remote video is visible
    public final void scheduleControlsHide() {
        // Disposes the previous timer so repeated showControls calls restart the ten seconds
        // rather than stacking several hides.
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        compositeDisposable.clear();
        // The filter turns the Single into a Maybe, so if the renderer is not VISIBLE when the
        // timer fires, it completes without hiding. The tick is moved to the main thread because
        // it starts view animations.
        disposable = Single.timer(10,TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .filter(tick -> remoteRender.getVisibility() == VISIBLE)
                .subscribe(tick -> hideControls(), Throwable::printStackTrace);

        compositeDisposable.add(disposable);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key code is checked, so both the press and the release of Back run the minimize
        // button's click listener, and the event is still passed on to the superclass.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            screenSecurityMinimize.callOnClick();
        }
        return super.dispatchKeyEvent(event);
    }

    public final void configureRemoteRender() {
        // Bounds of 0, 0, 100, 100 make the renderer fill the whole layout, and aspect fill crops
        // the video instead of letterboxing it.
        remoteRenderLayout.setPercentBounds(0, 0, 100, 100);
        remoteRender.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        remoteRender.setMirror(false);
        remoteRender.requestLayout();
    }

    public void playCameraClick() {
        AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Skips the sound when the notification stream volume is zero. The player is created on
        // first use and reused after that.
        if (audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION)!= 0) {
            if (cameraClickPlayer == null) {
                cameraClickPlayer = MediaPlayer.create(getContext(), Uri.parse("file:///system/media/audio/ui/camera_click.ogg"));
            }
            // MediaPlayer.create returns null when it cannot load the sound, so a failed load just
            // skips the click.
            if (cameraClickPlayer != null) {
                cameraClickPlayer.start();
            }
        }
    }

    public final void showControls(){
        controlsVisible = true;
        // The start action makes the layouts VISIBLE before they fade in, because hideControls
        // leaves them GONE.
        controlsLayout.animate().alpha(1F).setDuration(200L).withStartAction(() -> {
            controlsLayout.setVisibility(VISIBLE);
        });
        rlscreenSecurity.animate().alpha(1F).setDuration(200L).withStartAction(() -> {
            rlscreenSecurity.setVisibility(VISIBLE);
        });
        // Each time the controls are shown, the ten-second auto-hide starts over.
        scheduleControlsHide();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getContext().registerReceiver(closeDialogReceiver,new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        Logger2.log("WebRtc_calls","onAttachedSecView");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(closeDialogReceiver);
        Logger2.log("WebRtc_calls","onDetachedSecView");
        // Pairs with the register in initView. Disposing the composite afterwards cancels any
        // pending hide, so it cannot fire on a detached view.
        EventBus.getDefault().unregister(this);
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VideoTrackAddedEvent event) {
        Logger2.log("WebRtc_calls", "OnAddVideoTrack received event"+event.toString());
            // Only video tracks are attached: a proxy sink is pointed at the renderer and added to
            // the track. The controls are shown even when the track is null or is not video.
            MediaStreamTrack track =event.getRtpReceiver().track();
            if(track !=null && track.kind().equals(MediaStreamTrack.VIDEO_TRACK_KIND)) {
                remoteVideoTrack = (VideoTrack) track;
                ProxyVideoSink ps=new ProxyVideoSink();
                ps.setTarget(remoteRender);
                remoteVideoTrack.addSink(ps);
            }
        showControls();
    }

    public void onLocalMicClicked() {
        if(listener!=null) {

            // The listener is told first and the flag flipped after, so the icon shows the new
            // state: when unmuted the mic icon is selected, and when muted the mic-off icon is
            // unselected.
            listener.onLocalMicToggled();
            localMicMuted=!localMicMuted;
            if (!localMicMuted) {
                localMicButton.setImageResource(DrawableIds.ic_mic_white_24dp);
               localMicButton.setSelected(true);
            } else {
                localMicButton.setImageResource(DrawableIds.ic_mic_off_white_24dp);

               localMicButton.setSelected(false);

            }
        }
    }

    public void onMinimizeScreenClicked() {
        if(listener!=null) {
            listener.onMinimizeRequested();
        }
    }

    public void onRemoteMicClicked() {
        // Does nothing until an audio track has arrived through the ParticipantRtpReceiver event.
        // Disabling the track stops its local playback.
        if(remoteAudioTrack!=null) {
            remoteMicMuted = !remoteMicMuted;
            if (remoteMicMuted) {
                remoteMicButton.setImageResource(DrawableIds.ic_mic_off_white_24dp);
                remoteMicButton.setSelected(false);
            } else {
                remoteMicButton.setImageResource(DrawableIds.ic_mic_white_24dp);
                remoteMicButton.setSelected(true);
            }
            remoteAudioTrack.setEnabled(!remoteMicMuted);
        }
    }

    public void onScreenCapture() {
        // A scale of 1.0 asks for the frame at full size. saveScreenshot removes the listener
        // again once it finishes.
        remoteRender.addFrameListener(screenshotListener, 1.0f);
    }

    /**
     * Called by the renderer with the captured frame, not on the main thread, so the file is
     * written here and only the shrink animation is posted to the UI thread. The file name is
     * "Screenshot_" plus the current time, with an English month abbreviation and a .png suffix.
     */
    public EglRenderer.FrameListener screenshotListener= bitmap -> {
        saveScreenshot(bitmap, "Screenshot_"+new SimpleDateFormat("yyyy-MMM-dd-HH-mm-ss", Locale.ENGLISH)
                .format(Calendar.getInstance().getTime())+".png");
        runOnMainThread(() -> {
            animateShrink(mainLayout);
        });

    };

    public void animateShrink(View view) {
        // Scales both axes from 100% to 92% around the view centre over 300 ms; with fill-after
        // off, the view snaps back to full size, giving a brief pulse.
        ScaleAnimation shrink =
                new ScaleAnimation(1f, 0.92f, 1.0f, 0.92f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shrink.setFillAfter(false);
        shrink.setDuration(300L);
        view.startAnimation(shrink);
    }

    public void onScreenClicked() {
        // Toggles by the flag rather than by the views' visibility, so it stays in step with the
        // show and hide calls made by the timers.
        if (controlsVisible) {
            hideControls();
        } else {
            showControls();
        }
    }

    public final void hideControls() {
        controlsVisible = false;
        // The end action sets GONE only after the fade, so the layouts stop taking touches once
        // they are invisible. A pending hide timer keeps running, and a later tick only fades
        // views that are already hidden.
        controlsLayout.animate().alpha(0F).setDuration(200L).withEndAction(() -> {
            controlsLayout.setVisibility(GONE);
        });
        rlscreenSecurity.animate().alpha(0F).setDuration(200L).withEndAction(() -> {
            rlscreenSecurity.setVisibility(GONE);
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ParticipantRtpReceiver event) {
        Logger2.log("WebRtc_calls", "OnAddAudioTrack received event"+event.toString());
        MediaStreamTrack track =event.getRtpReceiver().track();
        // Only audio tracks are kept, for the remote mic toggle; whether the track is enabled is
        // logged but not used.
        if(track !=null && track.kind().equals(MediaStreamTrack.AUDIO_TRACK_KIND)) {
            remoteAudioTrack = (AudioTrack) track;
            if(remoteAudioTrack.enabled()){
                Logger2.log("WebRtc_calls", "Stream has audioTrack enabled");

            }else{
                Logger2.log("WebRtc_calls", "Stream has audioTrack disabled");
            }
        }
        // As with the video event, showing the controls restarts the hide timer.
        showControls();
    }


    @SuppressLint("WrongThread")
    public void saveScreenshot(Bitmap bmp, String imageName) {
        // Saves into an app folder under the shared Pictures directory on external storage, and
        // mkdirs creates any missing parent folders.
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_PICTURES + "/" + "HELLO Messenger" + "/";
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File imageFile = new File(dirPath, imageName);
        FileOutputStream fOut = null;
        boolean saved = false;
        try {
            fOut = new FileOutputStream(imageFile);
            // PNG is lossless, so the quality value of 100 does not change the output. The file
            // goes to the media scanner only after the stream is closed.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            scanMediaFile(imageFile);
            saved = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even if saving failed, so the listener is always removed; the success toast and
            // click sound play only when the file was written.
            final boolean ok = saved;
            runOnMainThread(() -> {
                if (screenshotListener != null) {
                    remoteRender.removeFrameListener(screenshotListener);
                }
                if (ok) {
                    ToastUtils.show("Screen captured!", Toast.LENGTH_SHORT);
                    playCameraClick();
                } else {
                    ToastUtils.show("Screen capture failed", Toast.LENGTH_SHORT);
                }
            });
        }
    }


    public final void scanMediaFile(File photo) {
        // Broadcasting the scan intent with the file URI lets the gallery index the new image.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(photo);
        mediaScanIntent.setData(contentUri);
        ChatApplication.getInstance().sendBroadcast(mediaScanIntent);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(IceStateChangedEvent event) {
            // Only CONNECTED hides the dots. Other states leave them as they are, and nothing
            // restarts the animation afterwards.
            if (event.getIceConnectionState().equals(PeerConnection.IceConnectionState.CONNECTED)) {
               connectionDotsAnimation.stop();
               ivConnectionDots.setVisibility(GONE);
            }
        }


        public void releaseRemoteRender(){
        // Releases the renderer's EGL resources; nulling the field makes a second call do nothing.
        if (remoteRender != null) {
        remoteRender.release();
        remoteRender=null;
        }
}

        public final void runOnMainThread(Runnable runnable) {
        // Always posts, even from the main thread, so the runnable runs later on the main looper
        // and never inline.
        new Handler(Looper.getMainLooper()).post(runnable);
        }


/**
 * Callbacks to the owner for actions this view does not carry out itself: minimizing the screen
 * and toggling the local microphone.
 */
public interface ControlsListener{
    void onMinimizeRequested();
    void onLocalMicToggled();
}



}

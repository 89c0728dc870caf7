/*
 * Shows a full-screen preview of one chosen image or video, with a send button and a back button.
 * onCreate reads the media type, path and imageOnly flag from the launching intent, or from the
 * bundle that onSaveInstanceState filled under the same keys. It then shows the image in the
 * ImageView or plays the video through the player object. Both buttons get listener objects that
 * are handed this activity, and onDestroy releases the player.
 */
package com.elrelix.gallery.camera

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView

import com.google.android.exoplayer2.ui.SimpleExoPlayerView

import unnamed.AttachmentDownloader3
import com.jalviria.R
import unnamed.BaseActivity
import unnamed.CancelPreviewClickListener
import unnamed.DensityUtils
import unnamed.DrawableIds
import unnamed.MediaPreviewOkListener
import unnamed.SourceWrapper
import unnamed.ViewIds

class MediaPreviewActivity : BaseActivity() {

    /**
     * Static accessors, callable from Java as static methods, that expose the private mediaType
     * and mediaPath of a given activity.
     */
    companion object {
        @JvmStatic
        fun getMediaType(activity: MediaPreviewActivity) = activity.mediaType
        @JvmStatic
        fun getMediaPath(activity: MediaPreviewActivity) = activity.mediaPath
    }

    /**
     * In onCreate, 0 selects the image view and 1 the video player; any other value leaves both
     * views as the layout set them.
     */
    private var mediaType: Int? = 0
    private var mediaPath: String? = null
    private var player: AttachmentDownloader3? = null
    private var imageView: ImageView? = null
    private var sendButton: ImageView? = null
    private var backButton: ImageView? = null
    private var playerView: SimpleExoPlayerView? = null
    /**
     * When true, onCreate gives the send button a different icon with 20 dp of padding on every
     * side.
     */
    private var imageOnly: Boolean = false

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_media_preview)
        player = AttachmentDownloader3(this)

        imageView = findViewById<View>(ViewIds.imageView) as ImageView
        sendButton = findViewById<View>(ViewIds.ibSend) as ImageView
        backButton = findViewById<View>(ViewIds.ibBack) as ImageView
        playerView = findViewById<View>(ViewIds.playerView) as SimpleExoPlayerView

        // A null bundle means a fresh launch, so values come from the intent; after recreation
        // they come from the keys written in onSaveInstanceState.
        if (savedInstanceState == null) {
            mediaType = intent.getIntExtra("mediaType", 0)
            mediaPath = intent.getStringExtra("mediaPath")
            imageOnly = intent.getBooleanExtra("imageOnly", false)
        } else {
            mediaType = savedInstanceState.getInt("mediaType", 0)
            mediaPath = savedInstanceState.getString("mediaPath")
            imageOnly = savedInstanceState.getBoolean("imageOnly", false)
        }

        if (imageOnly) {
            sendButton?.setImageResource(DrawableIds.device_register)
            val padding = DensityUtils.dpToPx(20f, this).toInt()
            sendButton?.setPadding(padding, padding, padding, padding)
        }

        when(mediaType) {
            0 -> {
                imageView?.visibility = View.VISIBLE
                imageView?.setImageURI(Uri.parse(mediaPath))
            }
            1 -> {
                playerView?.visibility = View.VISIBLE
                playerView?.player = player?.player
                // The path is parsed as a Uri, turned into a source by the player object and
                // wrapped before prepare; playWhenReady starts playback as soon as the player is
                // ready.
                val source = player?.createCachedSource(Uri.parse(mediaPath))
                val wrappedSource = SourceWrapper(source)
                player?.player?.prepare(wrappedSource)
                player?.player?.playWhenReady = true
            }

        }

        sendButton?.setOnClickListener(MediaPreviewOkListener(this))
        backButton?.setOnClickListener(CancelPreviewClickListener(this))

    }


    override fun onDestroy() {
        super.onDestroy()
        player?.releasePlayer()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("mediaType", mediaType!!)
        outState.putString("mediaPath", mediaPath)
        outState.putBoolean("imageOnly", imageOnly)
    }

}

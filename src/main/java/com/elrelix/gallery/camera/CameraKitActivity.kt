/*
 * Runs a full-screen CameraKit CameraView for capturing photos and videos. Separate listener
 * objects, each built with this activity, take the clicks, touches, camera events and animation
 * end, and reach its private file state through the companion accessors. A capture opens
 * MediaPreviewActivity with request code 100. An OK result from the preview is passed back to this
 * activity's caller, which then finishes. Registering with EventBus in onCreate and unregistering
 * in onDestroy lets a posted EmptyConfig close the camera in between.
 */
package com.elrelix.gallery.camera

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.jalviria.R
import com.elrelix.gallery.view.Circle
import com.wonderkiln.camerakit.CameraView
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.util.Calendar
import unnamed.BaseActivity
import unnamed.CameraAnimationListener
import unnamed.CameraFlashToggleListener
import unnamed.CameraHost
import unnamed.CameraKitCloseListener
import unnamed.CameraKitListener
import unnamed.CameraStopClickListener
import unnamed.CameraFacingToggleListener
import unnamed.CircleAngleAnimation2
import unnamed.EmptyConfig
import unnamed.Subscribe

class CameraKitActivity : BaseActivity() {

    var cameraSession: Disposable? = null
    /**
     * Cleared by restartCamera; the listeners own the rest of its lifecycle.
     */
    var isCameraBusy = false
    var cacheDirectory: File? = null
    private var outputFile: File? = null
    private var circleAnimation: CircleAngleAnimation2? = null
    private var scaleCircleAnimation: Animation? = null
    private var scaleAnimation: Animation? = null
    /**
     * restartCamera reapplies this value to the CameraView, so a mode chosen before a restart
     * survives it.
     */
    var flashMode = 0
    /**
     * Read from the launching intent and forwarded only to the image preview.
     */
    private var imageOnly = false

    /**
     * Static accessors so the listeners can reach this instance's private files and previews.
     */
    companion object {
        @JvmStatic
        fun setOutputFile(activity: CameraKitActivity, file: File?) { activity.outputFile = file }
        @JvmStatic
        fun getOutputFile(activity: CameraKitActivity) = activity.outputFile
        @JvmStatic
        fun getCacheDirectory(activity: CameraKitActivity) = activity.cacheDirectory
        @JvmStatic
        fun getPicturesDirectoryOf(activity: CameraKitActivity) = activity.picturesDirectory
        @JvmStatic
        fun buildFileName(activity: CameraKitActivity, isVideo: Boolean) = activity.buildFileName(isVideo)
        @JvmStatic
        fun openImagePreviewOf(activity: CameraKitActivity, mediaPath: String) = activity.openImagePreview(mediaPath)
        @JvmStatic
        fun openVideoPreviewOf(activity: CameraKitActivity, mediaPath: String) = activity.openVideoPreview(mediaPath)
    }

    /**
     * Both lookups call findViewById directly on every call.
     */
    fun findCachedViewById(id: Int): View? = findViewById(id)

    fun findCachedView(id: Int): View? = findViewById(id)

    private fun createTimestamp(): String {
        val instance = Calendar.getInstance()
        // Appends the Calendar fields with no padding or separators. MONTH is zero-based, so a
        // month index of 2 and a day of 7 add "27".
        return "" + instance[Calendar.YEAR] + instance[Calendar.MONTH] + instance[Calendar.DATE] + instance[Calendar.HOUR_OF_DAY] + instance[Calendar.MINUTE] + instance[Calendar.SECOND]
    }

    private val picturesDirectory: File
        get() {
            // Sits under the app's external cache directory. mkdirs creates it when it is missing,
            // and the File is returned whatever mkdirs reports.
            val file = File(externalCacheDir?.path + "/" + Environment.DIRECTORY_PICTURES + "/HELLOMessenger/")
            file.mkdirs()
            return file
        }

    private fun buildFileName(isVideo: Boolean): String {
        // Gives the timestamp plus ".mp4" for video or ".jpg" otherwise.
        return createTimestamp() + (if (isVideo) ".mp4" else ".jpg")
    }

    private fun setupCameraCallbacks() {
        findViewById<CameraView>(R.id.cameraView).addCameraKitListener(CameraKitListener(this))
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // 100 is the request code both preview launches use. Any other result, such as a cancel,
        // leaves the camera open for another capture.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    private fun openImagePreview(mediaPath: String) {
        val intent = Intent(this, MediaPreviewActivity::class.java)
        intent.putExtra("mediaType", 0)
        intent.putExtra("mediaPath", mediaPath)
        // Only the image preview receives imageOnly; the video preview leaves it out.
        intent.putExtra("imageOnly", imageOnly)
        startActivityForResult(intent, 100)
    }

    private fun openVideoPreview(mediaPath: String) {
        val intent = Intent(this, MediaPreviewActivity::class.java)
        intent.putExtra("mediaType", 1)
        intent.putExtra("mediaPath", mediaPath)
        startActivityForResult(intent, 100)
    }

    private fun setupClickListeners() {
        // ibStart gets both a click listener and a touch listener, so both handlers see presses on
        // it.
        findViewById<View>(R.id.ibStart).setOnClickListener(CameraStopClickListener(this))
        findViewById<View>(R.id.ibStart).setOnTouchListener(CameraHost(this))
        findViewById<View>(R.id.ibSwitchCamera).setOnClickListener(CameraFacingToggleListener(this))
        findViewById<View>(R.id.ibFlash).setOnClickListener(CameraFlashToggleListener(this))
        findViewById<View>(R.id.ibBack).setOnClickListener(CameraKitCloseListener(this))
    }

    fun showRecordingUi() {
        // The scale animation is started before fillAfter is set. hideRecordingUi later sets
        // fillAfter back to false.
        findViewById<View>(R.id.ibStart).startAnimation(scaleAnimation)
        scaleAnimation?.fillAfter = true
        scaleCircleAnimation?.fillAfter = true
        val circle = findViewById<Circle>(R.id.circle)
        circle.setVisibility(View.VISIBLE)
        // Starts the circle sweep set up in setupAnimations on the now visible circle.
        findViewById<View>(R.id.circle).startAnimation(circleAnimation)
    }

    fun restartCamera() {
        isCameraBusy = false
        // Stops any video recording, then applies the stored flash mode again.
        findViewById<CameraView>(R.id.cameraView).stopVideo()
        findViewById<CameraView>(R.id.cameraView).setFlash(flashMode)
    }

    fun hideRecordingUi() {
        // Reverses showRecordingUi: it cancels the sweep, hides both circle views, shows the start
        // button and turns off fillAfter.
        findViewById<View>(R.id.circle).clearAnimation()
        findViewById<View>(R.id.circle).visibility = View.GONE
        findViewById<View>(R.id.ibAnimationCircle).visibility = View.GONE
        findViewById<View>(R.id.ibStart).visibility = View.VISIBLE
        scaleAnimation?.fillAfter = false
        scaleCircleAnimation?.fillAfter = false
    }

    private fun setupAnimations() {
        // Sweeps 360 over 15000 ms, and CameraAnimationListener receives its callbacks.
        circleAnimation = CircleAngleAnimation2(findViewById<View>(R.id.circle) as Circle, 360)
        circleAnimation?.setDuration(15000)
        scaleCircleAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_circle_animation)
        scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_animation)
        circleAnimation?.setAnimationListener(CameraAnimationListener(this))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Asks the camera view to measure and lay out again after rotation or another
        // configuration change.
        findViewById<View>(R.id.cameraView).requestLayout()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_camera_kit)
        imageOnly = intent.getBooleanExtra("imageOnly", false)
        (findViewById<View>(R.id.cameraView) as CameraView).setMethod(1)
        // Registers for EventBus events before the listeners are attached; onDestroy unregisters.
        EventBus.getDefault().register(this)
        setupClickListeners()
        setupCameraCallbacks()
        setupAnimations()
    }

    public override fun onResume() {
        super.onResume()
        // Starts the camera in onResume and stops it in onPause, so it only runs while the
        // activity is in the foreground.
        findViewById<CameraView>(R.id.cameraView).start()
    }

    public override fun onPause() {
        super.onPause()
        findViewById<CameraView>(R.id.cameraView).stop()
    }

    public override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onCloseCamera(cameraCloser: EmptyConfig) {
        finish()
    }

}

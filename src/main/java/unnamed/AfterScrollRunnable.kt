package unnamed

import com.jalviria.ui.mediaviewer.MediaViewerActivity
import kotlinx.android.synthetic.main.activity_new_media_viewer.*

/**
 * Runs once the viewer has scrolled to the opened attachment: reports it as the one on screen and
 * plays it when it is a video.
 */
class AfterScrollRunnable(private val activity: MediaViewerActivity) : Runnable {
    override fun run() {
        activity.adapter?.playVisibleVideo(activity.mediaRecyclerView)
    }
}

package unnamed

import android.widget.Toast
import io.reactivex.functions.Consumer
import com.jalviria.ui.chat.options.search.files.FilesFilterActivity

/**
 * Consumer catching download errors of the file
 *
 * @property activity the search screen
 */
class DownloadErrorConsumer2(private val activity: FilesFilterActivity) : Consumer<Throwable> {
    /**
     * Used to print the error and inform the user of it.
     *
     * @param t the error that occurred
     */
    override fun accept(t: Throwable) {
        t.printStackTrace()
        // The message is fixed whatever the error, and the details only go to the printed stack
        // trace.
        Toast.makeText(activity, "Download failed please try again!", Toast.LENGTH_SHORT).show()
    }
}

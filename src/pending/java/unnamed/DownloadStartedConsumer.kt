package unnamed

import android.widget.Toast
import com.jalviria.ui.chat.options.search.files.FilesFilterActivity

internal class DownloadStartedConsumer(
    private val activity: FilesFilterActivity
) :
    Consumer<String?> {
    /**
     * The file path is ignored; this only signals that the download began.
     */
    override fun accept(filePath: String?) {
        Toast.makeText(activity, "Download started", Toast.LENGTH_SHORT).show()
    }
}

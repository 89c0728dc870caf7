package unnamed

import android.widget.Toast
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import com.jalviria.ui.chat.options.search.files.FilesFilterActivity

internal class DownloadStartedConsumer(
    private val activity: FilesFilterActivity
) :
    Consumer<Disposable> {
    /**
     * The subscription is ignored; this only signals that the download began.
     */
    override fun accept(disposable: Disposable) {
        Toast.makeText(activity, "Download started", Toast.LENGTH_SHORT).show()
    }
}

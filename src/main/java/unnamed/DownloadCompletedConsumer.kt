package unnamed

import android.content.Intent
import android.net.Uri
import com.jalviria.ui.chat.options.search.files.FilesFilterActivity
import io.reactivex.functions.Consumer

/**
 * The files filter's finished download: the downloaded file opens in the app that views it.
 */
class DownloadCompletedConsumer(val activity: FilesFilterActivity) : Consumer<String> {
    override fun accept(uri: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
    }
}

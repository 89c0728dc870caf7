package unnamed

import android.net.Uri
import android.text.TextUtils
import android.util.Patterns
import io.reactivex.functions.Function

class LinkSanitizer : Function<String, String> {
    companion object {
        val instance = LinkSanitizer()
    }

    override fun apply(it: String): String {
        // Input with no web URL anywhere maps to an empty string, so downstream subscribers
        // receive "" rather than an error.
        return if (Patterns.WEB_URL.matcher(it).find()) {
            val uri = Uri.parse(it)

            val schemedUrl = if (TextUtils.isEmpty(uri.scheme))
                "http://$it"
            else
                it

            val url = LinkUtils.sanitize(schemedUrl)
            LinkUtils.removeTextNear(url)
        } else ""
    }
}

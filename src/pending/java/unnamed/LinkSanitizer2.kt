/*
 * Turns text containing a web URL into a sanitized link, adding http when no scheme parses, or
 * returns an empty string when no URL is found.
 */
package unnamed

import android.net.Uri
import android.text.TextUtils
import android.util.Patterns

object LinkSanitizer2 : RxFunction<String, String> {

    override fun apply(it: String): String {
        return if (Patterns.WEB_URL.matcher(it).find()) {
            val uri = Uri.parse(it)
            LinkUtils.removeTextNear(LinkUtils.sanitizeUrl(if (TextUtils.isEmpty(uri.scheme)) "http://$it" else it))
        }
        else
        {
            ""
        }
    }

}

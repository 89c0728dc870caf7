/*
 * Handles a permission result. When it is granted, it dials the activity's first conference number
 * followed by the host code. When it is refused, it asks the activity to show its call-permission
 * snackbar.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import io.reactivex.functions.Consumer
import com.jalviria.ui.conference.start.StartConferenceActivity

class DialConferenceConsumer(private val activity: StartConferenceActivity) :
            Consumer<Boolean> {
        override fun accept(isGranted: Boolean) {
            if (isGranted) {
                // The dial string is "+", the number, a comma, the host code and "#". For example,
                // number 12345 and host code 678 give +12345,678#. A null part appears as the text
                // null.
                val callIntent = Intent(Intent.ACTION_CALL, Uri.fromParts("tel",
                        "+${activity.details?.numbers?.firstOrNull()?.number},${activity.details?.hostCode}#",
                        null))
                activity.startActivity(callIntent)
            } else {
                activity.callShowCallPermissionSnackbar()
            }
        }
    }

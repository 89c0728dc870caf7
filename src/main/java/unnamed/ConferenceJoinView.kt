/*
 * Callbacks a conference-join screen offers its controller: progress display, messages, toasts,
 * closing, and access to its Context and ContentResolver.
 */
package unnamed

import android.content.ContentResolver
import android.content.Context

interface ConferenceJoinView {
    fun showProgress()

    fun hideProgress()

    fun getContext(): Context?

    fun getContentResolver(): ContentResolver?

    fun showMessage(message: String?)

    fun finishView()

    fun showToast(toastText: String)
}

/*
 * On a successful task, sets the cached title view's text to the automatic-confirmation notice; if
 * the view is missing, nothing is set.
 */
package unnamed

import com.google.android.gms.tasks.OnSuccessListener

import android.widget.TextView

class AutoConfirmNoticeListener<T>(private val owner: PhoneConfirmationFragment) : OnSuccessListener<Void> {
    override fun onSuccess(t: Void?) {
        (owner.findCachedViewById(ViewIds2.title) as TextView?)?.text = "Your code will be confirmed automatically. "
    }
}

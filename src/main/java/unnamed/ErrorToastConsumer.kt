/*
 * Handles a failed profile request by printing the stack trace, showing a long error toast and
 * hiding the view's progress indicator.
 */
package unnamed

import android.widget.Toast.LENGTH_LONG
import com.jalviria.R
import io.reactivex.functions.Consumer

class ErrorToastConsumer(private val fragment: ProfileInfoPresenter) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
        ToastUtils.showToast(fragment.chatApplication.getString(R.string.error_name),LENGTH_LONG)
        fragment.view.hideProgress()
    }
}

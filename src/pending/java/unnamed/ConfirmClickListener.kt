/*
 * On confirming the change dialog, shows the fragment's progress, fetches a messenger token on the
 * io scheduler, maps it through KeyedRequestMapper and handles the result or error on the main
 * thread; the subscription joins the fragment's disposables.
 */
package unnamed

import android.content.DialogInterface
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ConfirmClickListener(private val owner: ChangePhoneNumberFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        ChangePhoneNumberFragment.showProgressFor(owner)
        owner.disposables.add(
            MessengerTokenManager.getToken()
                .subscribeOn(Schedulers.io())
                .flatMap(KeyedRequestMapper(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    ProfileSaveResultConsumer(this),
                    ContinueErrorConsumer(this)
                )
        )
    }
}

/*
 * No-argument action that dismisses the dialog held by the phone number dialog click listener.
 */
package unnamed

class DismissDialogAction(private val host: PhoneNumberDialogClickListener) :
    AbstractLambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        dismissDialog()
    }

    fun dismissDialog() {
        host.dialog.dismiss()
    }
}

/*
 * Error consumer that prints the stack trace and shows a generic try-again toast.
 */
package unnamed

import io.reactivex.functions.Consumer

object GenericErrorHandler: Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        t!!.printStackTrace()
        ToastUtils.show("Something went wrong, please try again later", 0)
    }
}

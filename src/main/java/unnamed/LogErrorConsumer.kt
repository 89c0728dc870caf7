/*
 * Logs an error's localized message at debug level; a null error throws.
 */
package unnamed

import io.reactivex.functions.Consumer

object LogErrorConsumer : Consumer<Throwable> {


    override fun accept(error: Throwable?) {
        Logger.debug("AttachmentFactory", error!!.localizedMessage)
    }

}

package unnamed

/**
 * Only prints the stack trace, and a null value throws.
 */
object LogErrorConsumer2 : qXb<Throwable> {

    override fun accept(t: Throwable?) {
        t!!.printStackTrace()
    }

}

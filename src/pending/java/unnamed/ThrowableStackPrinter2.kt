package unnamed

object ThrowableStackPrinter2 : qXb<Throwable> {

    /**
     * Errors are only printed, so failure is silent to the user.
     */
    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}

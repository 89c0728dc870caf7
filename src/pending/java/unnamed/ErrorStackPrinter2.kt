package unnamed

object ErrorStackPrinter2 : qXb<Throwable> {

    /**
     * Errors are only printed.
     */
    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}

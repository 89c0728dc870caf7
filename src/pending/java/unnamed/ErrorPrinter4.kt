package unnamed

/**
 * Only prints the stack trace; the error is not rethrown or shown.
 */
internal object ErrorPrinter4 : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
    }
}

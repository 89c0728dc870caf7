package unnamed

/**
 * Error handler that drops the throwable deliberately.
 */
object IgnoreErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        //Ignore
    }

}

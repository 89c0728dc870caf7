package unnamed

/**
 * Error consumer that only prints the stack trace.
 */
internal object StackTraceLogger : ValueConsumer<Throwable> {
  override fun accept(it: Throwable) = it.printStackTrace()
}

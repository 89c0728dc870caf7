package unnamed

/** Time stamps for new messages. */
object DateUtils {
    /** The current time in milliseconds since the epoch. */
    @JvmStatic
    fun now(): Long = System.currentTimeMillis()
}

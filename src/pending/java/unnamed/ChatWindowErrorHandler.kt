package unnamed

/**
 * Logs server errors only; nothing is shown to the user.
 */
object ChatWindowErrorHandler : ValueConsumer<Throwable> {

    override fun accept(it: Throwable) {
        Logger.error("ChatWindowRepository", "Error server response ${it.localizedMessage}")
    }
}

package unnamed

/**
 * Logs any error and shows one generic message to the user.
 */
class GenericErrorConsumer : qXb<Throwable> {

    override fun accept(error: Throwable) {
        error.printStackTrace()
        Toast.show("Something went wrong, please try again later", 0)
    }

    companion object {
        /**
         * One shared instance; the consumer holds no state, so it can be reused.
         */
        @JvmStatic
        val instance: GenericErrorConsumer = GenericErrorConsumer()
    }
}

package unnamed

import io.reactivex.functions.Consumer

/**
 * Error side of the location permission request: prints the failure.
 */
object LocationPermissionDeniedHandler : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
    }
}

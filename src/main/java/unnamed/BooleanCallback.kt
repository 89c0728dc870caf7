/*
 * Callback interface that delivers one boolean result through onResult.
 */
package unnamed

interface BooleanCallback {
    fun onResult(hasInternet: Boolean)
}

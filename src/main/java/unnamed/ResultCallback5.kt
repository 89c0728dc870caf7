/*
 * Callback with one method, handed a HelloModeModel when a result is ready.
 */
package unnamed

interface ResultCallback5 {
    fun onResult(result: HelloModeModel)
}

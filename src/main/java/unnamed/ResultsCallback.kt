/*
 * Callback that receives the list of HelloModeModel results.
 */
package unnamed

public interface ResultsCallback {
   public fun onResults(results: List<HelloModeModel>)
}

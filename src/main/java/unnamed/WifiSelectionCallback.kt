/*
 * Receives a location check outcome: when ready it opens connection mode with the stored request
 * code, otherwise it shows a toast.
 */
package unnamed

import com.jalviria.ui.main.hello.register.WifiSelectionActivity

class WifiSelectionCallback(private val presenter: HelloFeaturesFragment, private val requestCode: Int)
    : WifiSelectionActivity.LocationCheckCallback {

    override fun onLocationReady() {
        presenter.openConnectionMode(requestCode)
    }

    override fun onLocationUnavailable() {
        // Only the unavailable path clears this shared pending flag.
        HelloFeaturesFragment.locationCheckPending = false
        ToastUtils.showToast("Location is unavailable. Please enable it in your phone settings.", 1)
    }
}

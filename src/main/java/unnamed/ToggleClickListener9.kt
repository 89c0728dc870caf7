/*
 * On click, asks again for location permission through the consumer's presenter when showDialog is
 * true; otherwise it opens the app settings.
 */
package unnamed

import android.view.View

class ToggleClickListener9(
    private val consumer: StoragePermissionConsumer,
    private val showDialog: Boolean
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (showDialog) {
            consumer.presenter.requestLocationPermission(consumer.requestCode, consumer.view)
        } else {
            consumer.presenter.openAppSettings()
        }
    }
}

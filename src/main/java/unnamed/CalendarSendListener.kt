/*
 * Sends a queue of link strings over a BLE connection one at a time and turns each outcome into a
 * presenter message. Every send removes the head of the shared links list. onDisconnected writes
 * the first link, and each later SUCCESS state change writes the next one until the list is empty.
 * Write-result errors and any non-SUCCESS state are shown as messages; onError and onServicesReady
 * do nothing.
 */
package unnamed

import com.jalviria.ui.calendar.CalendarActivity

class CalendarSendListener(val activity: CalendarActivity, val presenter: CalendarMessageHandler, val links: MutableList<String>)
    : BluetoothConnector.ConnectionListener {

    override fun onError(message: String, status: BluetoothConnector.ConnectionState) {
    }

    override fun onWriteResult(status: BluetoothConnector.ConnectionState) {
        when (status) {
            BluetoothConnector.ConnectionState.ERROR_FIND_CHARACTERISTICS -> presenter.showMessage("Could not find characteristics!")
            BluetoothConnector.ConnectionState.ERROR_ENABLE_CHARACTERISTICS -> presenter.showMessage("Could not enable characteristics!")
            BluetoothConnector.ConnectionState.ERROR_ENABLE_SERVICES -> presenter.showMessage("Could not enable service!")
            else -> {}
        }
    }

    override fun onServicesReady() {

    }

    override fun onDisconnected() {
        presenter.showMessage("Sending link...")

        // removeAt(0) throws on an empty list, so at least one link must be queued before this
        // callback fires.
        val result = activity.bleManager.writeMessage(links.removeAt(0))
        when(result) {
            BluetoothConnector.ConnectionState.ERROR_FIND_CHARACTERISTICS -> {
                presenter.showMessage("Can not find characteristics.")
            }
            BluetoothConnector.ConnectionState.ERROR -> {
                presenter.showMessage("Can not send link.")
            }
            BluetoothConnector.ConnectionState.DISCONNECTED -> {
                presenter.showMessage("Disconnected.")
            }
            else -> {}
        }
    }

    override fun onStateChanged(status: BluetoothConnector.ConnectionState) {
        if (status == BluetoothConnector.ConnectionState.SUCCESS) {
            // Example: with three links, onDisconnected writes link 1, two SUCCESS states write
            // links 2 and 3, and the third SUCCESS finds the list empty and reports success.
            if (links.size > 0)
                activity.bleManager.writeMessage(links.removeAt(0))
            else
                presenter.showMessage("Link sent successfully!")
        } else presenter.showMessage("Could not send link")
    }

    override fun onConnected() {
        presenter.showMessage("Connected")
    }
}

package unnamed

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothProfile
import android.util.Log

/**
 * The callback for the [BluetoothGatt]
 *
 * @property manager the connector that owns the connection
 */
class GattCallbackImpl(private val manager: BluetoothConnector): BluetoothGattCallback() {

    /**
     * Used to report the status of a writing attempt to the [BluetoothDevice]
     *
     * If the write is successful with a 0 status, it sets the connection state to success
     * It reports the state to any listeners
     * If the write fails, it closes the Gatt connection
     *
     * @param gatt the Gatt connection
     * @param characteristic the characteristic that is changed. Not used
     * @param status the status of the write operation
     */
    override fun onCharacteristicWrite(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?, status: Int) {
        super.onCharacteristicWrite(gatt, characteristic, status)

        // Any status other than GATT_SUCCESS counts as an error.
        val connectionState = when (status == BluetoothGatt.GATT_SUCCESS) {
            true -> BluetoothConnector.ConnectionState.SUCCESS
            false -> BluetoothConnector.ConnectionState.ERROR
        }

        manager.connectionListener?.onStateChanged(connectionState)

        // On failure the connection is dropped only after the listener has received ERROR.
        if(status != BluetoothGatt.GATT_SUCCESS) {
            manager.disconnect()
        }
    }

    /**
     * Used to report the status of a read attempt from the [BluetoothDevice]
     *
     * It reports the status of the read and the value read
     *
     * @param gatt the Gatt connection
     * @param characteristic the characteristic that was read
     * @param status the status of the read operation
     */
    override fun onCharacteristicRead(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?, status: Int) {
        super.onCharacteristicRead(gatt, characteristic, status)
        val connectionState = when (status == BluetoothGatt.GATT_SUCCESS) {
            true -> BluetoothConnector.ConnectionState.SUCCESS
            false -> BluetoothConnector.ConnectionState.ERROR
        }

        // The value is decoded with the default charset. A missing characteristic or value gives
        // an empty string.
        val value = String(characteristic?.value ?: ByteArray(0))
        manager.connectionListener?.onError(value, connectionState)
    }

    /**
     * When the [BluetoothDevice] sends a message to the GATT, this is called
     *
     * Only logs the call
     *
     * @param gatt the Gatt connection
     * @param characteristic the characteristic that was sent
     */
    override fun onCharacteristicChanged(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?) {
        super.onCharacteristicChanged(gatt, characteristic)
        Log.d("BLEManager", "onCharacteristicChanged")
    }

    /**
     * Used to report the state of the connection with the [BluetoothDevice]
     *
     * If the state is CONNECTED, the successful connection is reported.
     * After it discovers the [BluetoothGatt] services if the connection is successful
     *
     * If the state is DISCONNECTED, the disconnect is reported and the Bluetooth connection is closed
     *
     * @param gatt the connection
     * @param status the status of change
     * @param state the new status
     */
    override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, state: Int) {
        super.onConnectionStateChange(gatt, status, state)
        // Other states, such as connecting or disconnecting, are ignored.
        if(state == BluetoothProfile.STATE_CONNECTED) {

            manager.connected = true
            manager.connectionListener?.onConnected()
            // Discovery starts only after the connected flag is set and the listener is notified.
            // Its result arrives in onServicesDiscovered.
            gatt?.discoverServices()

        }
        else if(state == BluetoothProfile.STATE_DISCONNECTED){

            // On disconnect, the flag is cleared and the listener notified before the connector's
            // disconnect runs.
            manager.connected = false
            manager.connectionListener?.onServicesReady()
            manager.disconnect()
        }
    }

    /**
     * Used to report on the result of [BluetoothGatt.discoverServices]
     *
     * If the result is successful, the [BluetoothGattCharacteristic] is searched for and assigned
     * If any error occurs, it is reported via a callback
     *
     * @param gatt the connection
     * @param status the success/failure status
     */
    override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
        super.onServicesDiscovered(gatt, status)
        // Every failure path below marks services as not discovered and reports a distinct state
        // before returning.
        if(status == BluetoothGatt.GATT_SUCCESS){
            var characteristic: BluetoothGattCharacteristic?

            if(gatt == null){
                manager.servicesDiscovered = false
                manager.connectionListener?.onWriteResult(BluetoothConnector.ConnectionState.ERROR)
                Log.e("CalendarActivity", "Gatt null. This should not happen")
                return
            }

            characteristic = gatt.getService(BluetoothConnector.serviceUuid)?.getCharacteristic(BluetoothConnector.characteristicUuid)
            if(characteristic == null){
                // This falls back to the first characteristic of the service when the expected one
                // is absent. An empty characteristic list makes get(0) throw.
                characteristic = gatt.getService(BluetoothConnector.serviceUuid)?.characteristics?.get(0)
            }

            if(characteristic == null){
                manager.servicesDiscovered = false
                manager.connectionListener?.onWriteResult(BluetoothConnector.ConnectionState.ERROR_FIND_CHARACTERISTICS)
                Log.e("CalendarActivity", "Could not find characteristics. This should not happen")
                return
            }

            // The default write type asks for a response, so onCharacteristicWrite reports each
            // write's status.
            characteristic.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT

            // This enables notifications on the local side only, and a false return aborts the
            // setup as an error.
            val notifyChar = gatt.setCharacteristicNotification(characteristic, true)
            if(!notifyChar){
                manager.servicesDiscovered = false
                manager.connectionListener?.onWriteResult(BluetoothConnector.ConnectionState.ERROR_ENABLE_CHARACTERISTICS)
                Log.e("CalendarActivity", "Could not enable characteristics. This should not happen")
                return
            }

            // Discovery is marked complete only when a characteristic was found and notifications
            // were enabled.
            manager.servicesDiscovered = true
            manager.connectionListener?.onDisconnected()

        }
        else{

            // Any non-success discovery status ends here without looking at gatt.
            manager.servicesDiscovered = false
            manager.connectionListener?.onWriteResult(BluetoothConnector.ConnectionState.ERROR_ENABLE_SERVICES)
        }
    }
}

package unnamed

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothProfile

/**
 * The GATT callback of a BleManager: reports the link's state to its ConnectionCallback, and
 * writes the next queued message once a write is done.
 */
class BleGattCallback(private val manager: BleManager) : BluetoothGattCallback() {

    override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, state: Int) {
        if (state == BluetoothProfile.STATE_CONNECTED) {
            manager.setConnected(true)
            manager.connectionCallback?.onConnected()
            gatt?.discoverServices()
        } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
            manager.setConnected(false)
            manager.connectionCallback?.onConnectionFailed()
        }
    }

    override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
        val characteristic = gatt?.getService(BleManager.serviceUuid)?.getCharacteristic(BleManager.characteristicUuid)
        if (status != BluetoothGatt.GATT_SUCCESS || characteristic == null) {
            manager.connectionCallback?.onStatusChanged(BleManager.WriteResult.ERROR_FIND_CHARACTERISTICS)
            return
        }
        if (!gatt.setCharacteristicNotification(characteristic, true)) {
            manager.connectionCallback?.onStatusChanged(BleManager.WriteResult.ERROR_ENABLE_CHARACTERISTICS)
            return
        }
        manager.servicesDiscovered = true
        // the callback writes its connect message now
        manager.connectionCallback?.onDisconnected()
    }

    override fun onCharacteristicWrite(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?, status: Int) {
        synchronized(manager) {
            if (manager.pendingData.isEmpty()) {
                manager.setQueueWrites(true)
            } else {
                manager.resumeWrite(manager.pendingData.removeAt(0))
            }
        }
    }

    override fun onCharacteristicChanged(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?) {
        val value = String(characteristic?.value ?: ByteArray(0))
        manager.connectionCallback?.onWriteResult(value, BleManager.WriteResult.SUCCESS)
    }
}

/*
 * Handles BLE connection events for one device on behalf of an ActiveDeviceTracker. It logs setup
 * errors and keeps the tracker's BleManager connected flag current. After a failure it clears the
 * connected flag and the active device id, then schedules a reconnect on the main thread. A reply
 * equal to the CONNECT command code sets the flag and posts a ConnectionEvent on the default
 * EventBus. On disconnect it writes the message given at construction through the same manager.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import org.greenrobot.eventbus.EventBus;

public class BleConnectionCallback implements BleManager.ConnectionCallback {

    public final ActiveDeviceTracker manager;
    public final BleMessage message;
    public final BluetoothDevice device;

    public BleConnectionCallback(ActiveDeviceTracker activeDeviceTracker,
                                 BleMessage messageToSend,
                                 final BluetoothDevice device) {
        this.manager = activeDeviceTracker;
        this.message = messageToSend;
        this.device = device;
    }

    @Override
    public void onStatusChanged(BleManager.WriteResult status) {
        // Only these three error statuses are logged; any other status passes through the switch
        // with no effect.
        switch (status) {
            case ERROR_ENABLE_SERVICES:
                Log.d("Bluetooth_LE", "Could not enable service!");
                break;

            case ERROR_ENABLE_CHARACTERISTICS:
                Log.d("Bluetooth_LE", "Could not enable characteristics!");
                break;

            case ERROR_FIND_CHARACTERISTICS:
                Log.d("Bluetooth_LE", "Could not find characteristics!");
                break;
        }
    }

    @Override
    public void onConnectionFailed() {
        Log.d("Bluetooth_LE", "Disconnected");
        ActiveDeviceTracker.getBleManager(manager).setConnected(false);
        // The active id is reset to -1 as soon as the link drops, before any reconnect is
        // attempted.
        ActiveDeviceTracker.setActiveDeviceId(-1);
        // try to reconnect shortly unless a connection came back in the meantime
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // The flag is read again inside the task because onWriteResult may set it during the
            // 500 ms wait, and then no second connect is started.
            if (!ActiveDeviceTracker.getBleManager(manager).isConnected()) {
                // The reconnect sends a fresh CONNECT message with an empty payload, not the
                // message stored in this callback.
                ActiveDeviceTracker.connectDevice(manager, device, new BleMessage(BleCommand.CONNECT, ""));
            }
        }, 500);
    }

    @Override
    public void onConnected() {
        Log.d("Bluetooth_LE", "Connected");
        ActiveDeviceTracker.handleConnected(manager);
    }

    @Override
    public void onWriteResult(String received, BleManager.WriteResult result) {
        Log.d("Bluetooth_LE", "BLE received message $message");
        // received must be non-null or equals throws; only a reply matching the CONNECT code sets
        // the flag, and the result argument is not checked.
        if (received.equals(BleCommand.CONNECT.getCode())) {
            ActiveDeviceTracker.getBleManager(manager).setConnected(true);
            EventBus.getDefault().post(new ConnectionEvent(1));
        }
    }

    @Override
    public void onDisconnected() {
        // The stored message is written when this callback is told of a disconnect, not when it
        // connects.
        ActiveDeviceTracker.getBleManager(manager).writeData(message);
        Log.d("Bluetooth_LE", "Sent BLE message:$message");
    }

}

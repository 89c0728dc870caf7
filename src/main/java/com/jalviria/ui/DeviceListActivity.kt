package com.jalviria.ui

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.IntentFilter
import android.os.Bundle
import android.view.Window
import android.widget.ArrayAdapter
import android.widget.ListView
import com.jalviria.R
import unnamed.DeviceDiscoveryReceiver
import unnamed.DeviceListClickListener
import unnamed.ViewIds2

/**
 * A classic Bluetooth device list, written from its first-commit callers: the paired devices, and
 * the others that a scan (DeviceListClickListener on the scan button) finds, listed by
 * DeviceDiscoveryReceiver as "name\naddress". Nothing in the app starts it and no file reads a
 * device picked in it.
 */
class DeviceListActivity : Activity() {

    /** The devices the scan finds (DeviceDiscoveryReceiver adds them). */
    var adapter: ArrayAdapter<String>? = null
    private val receiver = DeviceDiscoveryReceiver(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS)
        setContentView(R.layout.device_list)

        val paired = ArrayAdapter<String>(this, android.R.layout.simple_list_item_1)
        BluetoothAdapter.getDefaultAdapter()?.bondedDevices?.forEach { paired.add(it.name + "\n" + it.address) }
        findViewById<ListView>(ViewIds2.paired_devices).adapter = paired
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1)
        findViewById<ListView>(ViewIds2.new_devices).adapter = adapter
        findViewById<android.view.View>(ViewIds2.button_scan).setOnClickListener(DeviceListClickListener(this))

        val filter = IntentFilter(BluetoothDevice.ACTION_FOUND)
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
        registerReceiver(receiver, filter)
    }

    override fun onDestroy() {
        super.onDestroy()
        BluetoothAdapter.getDefaultAdapter()?.cancelDiscovery()
        unregisterReceiver(receiver)
    }

    companion object {
        /** The scan button: lists what discovery finds from now on. */
        fun onActionButtonClick(activity: DeviceListActivity) {
            activity.setProgressBarIndeterminateVisibility(true)
            activity.setTitle("scanning")
            val bluetooth = BluetoothAdapter.getDefaultAdapter()
            if (bluetooth.isDiscovering) bluetooth.cancelDiscovery()
            bluetooth.startDiscovery()
        }
    }
}

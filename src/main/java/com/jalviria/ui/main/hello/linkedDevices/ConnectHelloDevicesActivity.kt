package com.jalviria.ui.main.hello.linkedDevices

import unnamed.SessionPreferences
import unnamed.HelloDeviceScreen

/**
 * HELLOs linked with one HELLO, started with its id in "hello_id_key".
 */
class ConnectHelloDevicesActivity : HelloDeviceScreen("Linked HELLOs", { SessionPreferences.getHelloDevice(intent.getIntExtra("hello_id_key", 0)) })

package com.jalviria.ui.main.hello.otherOptions

import unnamed.SessionPreferences
import unnamed.HelloDeviceScreen

/**
 * Activity log of one HELLO, started with its id in "deviceId".
 */
class DeviceLogsActivity : HelloDeviceScreen("Activity Log", { SessionPreferences.getHelloDevice(intent.getIntExtra("deviceId", 0)) })

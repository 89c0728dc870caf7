package com.jalviria.ui.main.hello.otherOptions

import unnamed.SessionPreferences
import unnamed.HelloDeviceScreen

/**
 * More settings of one HELLO, started with its id in "helloId".
 */
class MoreHelloSettingsActivity : HelloDeviceScreen("Settings", { SessionPreferences.getHelloDevice(intent.getIntExtra("helloId", 0)) })

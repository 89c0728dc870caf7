package com.jalviria.ui.main.hello.otherOptions

import android.os.Bundle
import unnamed.HelloDeviceScreen
import unnamed.SessionPreferences

/**
 * Settings of one HELLO, started with its id in "arg_hello_id"; "isSharedWith" opens its admins.
 */
class EditHelloActivity : HelloDeviceScreen("HELLO Settings", { SessionPreferences.getHelloDevice(intent.getIntExtra("arg_hello_id", 0)) }) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // "isSharedWith" opens the admins part of the settings.
        if (intent.getBooleanExtra("isSharedWith", false)) {
            supportActionBar?.title = "Admins"
        }
    }
}

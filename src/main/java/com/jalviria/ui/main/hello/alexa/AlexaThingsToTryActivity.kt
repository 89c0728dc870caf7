package com.jalviria.ui.main.hello.alexa

import com.google.gson.Gson
import unnamed.HelloModel2
import unnamed.HelloDeviceScreen

/**
 * Alexa commands to try on a HELLO already set up; the model comes as Gson JSON in "hellomodel".
 */
class AlexaThingsToTryActivity : HelloDeviceScreen("Things to try", { Gson().fromJson(intent.getStringExtra("hellomodel"), HelloModel2::class.java) })

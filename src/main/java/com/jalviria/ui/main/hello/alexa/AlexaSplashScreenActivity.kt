package com.jalviria.ui.main.hello.alexa

import com.google.gson.Gson
import unnamed.HelloModel2
import unnamed.HelloDeviceScreen

/**
 * Start of the Alexa setup for a HELLO whose model comes as Gson JSON in "hellomodel"; "alexaSetup" is false here.
 */
class AlexaSplashScreenActivity : HelloDeviceScreen("Amazon Alexa", { Gson().fromJson(intent.getStringExtra("hellomodel"), HelloModel2::class.java) })

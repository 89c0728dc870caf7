/*
 * Shows the name of a HELLO decoded from the Gson JSON extra and offers one action. The logout
 * view posts the HELLO's id on the default EventBus, wrapped in GetConferenceRequest and
 * HelloDeviceIdHolder, clears that id's Alexa set-up flag in SessionPreferences, and then closes
 * the screen.
 */
package com.jalviria.ui.main.hello.alexa

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.gson.Gson
import com.jalviria.R
import org.greenrobot.eventbus.EventBus
import unnamed.BaseActivity
import unnamed.GetConferenceRequest
import unnamed.HelloDeviceIdHolder
import unnamed.HelloModel2
import unnamed.SessionPreferences

/**
 * Alexa on a HELLO that has it set up (model as Gson JSON in "hellomodel"): what to ask it, and
 * signing the HELLO out of Alexa (helloDevice.logOutFromAlexa).
 */
class AlexaThingsToTryActivity : BaseActivity() {

    lateinit var helloModel: HelloModel2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alexa_things_to_try)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Things to try"
        // The "hellomodel" extra must hold the JSON, because both the name and the id used by the
        // logout come from this model.
        helloModel = Gson().fromJson(intent.getStringExtra("hellomodel"), HelloModel2::class.java)
        findViewById<TextView>(R.id.helloDeviceName).text = helloModel.name
        findViewById<View>(R.id.logoutFromAlexa).setOnClickListener {
            EventBus.getDefault().post(HelloDeviceIdHolder(GetConferenceRequest(helloModel.id)))
            // The flag is stored per HELLO id, so only this HELLO is marked as no longer set up
            // with Alexa.
            SessionPreferences.setAlexaSetupHello(helloModel.id, false)
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}

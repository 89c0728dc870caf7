/*
 * Shows the feature settings screen for one HELLO device and turns users picked on another screen
 * into per-user feature permissions. onCreate reads the device id from the intent, puts a
 * HelloFeaturesFragment for that id into fragmentHolder and loads the matching HelloModel2 from
 * SessionPreferences. A result with request code 1701 carries the picked users as JSON.
 * addChosenUsers expands them into DeviceFeature entries and posts a UsersAddedEvent on the
 * default EventBus. That event needs helloDevice, which is lateinit, so onCreate must finish
 * before any result is handled.
 */
package com.jalviria.ui.main.hello.otherOptions

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.jalviria.R
import com.jalviria.application.JalviRiaApplication
import unnamed.BaseActivity
import unnamed.ConversationListResult
import unnamed.DeviceFeature
import org.greenrobot.eventbus.EventBus
import com.google.gson.Gson
import unnamed.HelloAdmin
import unnamed.HelloDeviceModel
import unnamed.HelloFeaturesFragment
import unnamed.HelloModel2
import unnamed.Logger2
import unnamed.SessionPreferences
import unnamed.UsersAddedEvent
import unnamed.ViewIds2
import java.util.ArrayList

class MoreHelloOptionsActivity : BaseActivity() {

    /**
     * Stays 0 when the intent has no "helloDeviceId" extra, and that 0 is then passed to both the
     * fragment and the SessionPreferences lookup.
     */
    private var helloDeviceId: Int = 0
    private lateinit var helloDevice: HelloModel2
    private lateinit var application: JalviRiaApplication
    private lateinit var helloFeaturesAndModesFragment: HelloFeaturesFragment
    /**
     * Only ever appended to in this class, so it holds every user added since the activity was
     * created.
     */
    private val newChosenUsers: ArrayList<HelloAdmin> = ArrayList()

    /**
     * Appends the new users, then rebuilds the feature list from the whole accumulated list, so
     * each event also carries users from earlier calls.
     */
    fun addChosenUsers(list: List<HelloAdmin>) {
        newChosenUsers.addAll(list)
        if (newChosenUsers.size > 0) {
            var featureModelValues = ArrayList<DeviceFeature>()
            // Two users with three and one permission values give four DeviceFeature entries, in
            // user order.
            for (i in newChosenUsers.indices) {
                var admin = newChosenUsers[i]
                for (feature in admin.permissionModelValues) {
                    // Each entry is (user id, feature id, enabled), where enabled is the inverse
                    // of isBlocked; a null user id throws NullPointerException instead of adding
                    // an entry.
                    featureModelValues.add(
                        DeviceFeature(
                            newChosenUsers[i]?.id ?: throw NullPointerException(),
                            feature.id,
                            !feature.isBlocked
                        )
                    )
                }
            }
            // Ties the feature list to the device loaded in onCreate.
            var helloDeviceModel = HelloDeviceModel(featureModelValues, helloDevice.id)
            EventBus.getDefault().post(UsersAddedEvent(newChosenUsers, helloDevice, helloDeviceModel))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that are not RESULT_OK with request code 1701 are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 1701) {
            var selectedUsers = data?.getStringExtra("selected_users_key")
            // The JSON string is parsed with the list type supplied by ConversationListResult.
            var list: List<HelloAdmin>? = Gson().fromJson(selectedUsers, ConversationListResult().getType())
            // A null or empty parse result posts no event.
            if (list != null && list.isNotEmpty()) {
                addChosenUsers(list)
            }
            // The raw JSON is logged even when no users were added.
            Logger2.log(MoreHelloOptionsActivity::class.java.name, selectedUsers)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hello2_features)
        setSupportActionBar(findViewById<Toolbar>(ViewIds2.toolbar))
        getSupportActionBar()?.setDisplayShowTitleEnabled(false)
        var toolbar = findViewById<Toolbar>(ViewIds2.toolbar)
        toolbar.setTitle("HELLO Devices")
        helloDeviceId = intent.getIntExtra("helloDeviceId", 0)
        getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)
        application = getApplication() as JalviRiaApplication
        helloFeaturesAndModesFragment = HelloFeaturesFragment.newInstance(2, helloDeviceId)
        getSupportFragmentManager()
            .beginTransaction().replace(R.id.fragmentHolder, helloFeaturesAndModesFragment).commit()
        // Fills the lateinit helloDevice that addChosenUsers reads.
        helloDevice = SessionPreferences.getHelloDevice(helloDeviceId)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow acts like Back, and the item is still passed to the superclass.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {

    }
}

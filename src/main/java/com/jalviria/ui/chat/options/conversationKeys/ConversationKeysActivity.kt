/*
 * Shows the registered devices for one participant in a dark-themed list, taking the participant
 * id from the launching intent. The activity hands itself to a DeviceFingerprintPresenter as its
 * DeviceCallback and asks it for that participant's devices. Results come back through
 * onDevicesLoaded, which fills the adapter, or through onError, which shows a snackbar.
 * createIntent writes the extra that readParticipantId reads.
 */
package com.jalviria.ui.chat.options.conversationKeys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.android.material.snackbar.Snackbar
import com.jalviria.R
import com.elrelix.chat_implementation.models.e2ee.response.RegisteredDevice
import kotlinx.android.synthetic.main.activity_conversation_keys.*
import unnamed.BaseActivity
import unnamed.ConversationKeysBackClickListener
import unnamed.DeviceCallback
import unnamed.DeviceFingerprintPresenter
import unnamed.NoOpClickListener
import unnamed.RegisteredDevicesAdapter
import unnamed.SelectionListener

class ConversationKeysActivity : BaseActivity(), DeviceCallback {

    lateinit var adapter: RegisteredDevicesAdapter
    lateinit var presenter: SelectionListener

    private var participantId: Int = 0

    private fun readParticipantId() {
        // Falls back to -1 when the extra is missing, and that value is still passed on to the
        // presenter.
        participantId = intent.getIntExtra(EXTRA_PARTICIPANT_ID, -1)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate and setContentView so the layout is inflated with
        // the dark style.
        setTheme(R.style.AppTheme_Dark)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_conversation_keys)
        readParticipantId()
        setupToolbar()
        // The adapter must exist before onSelect runs, because onDevicesLoaded writes into it and
        // reading the lateinit field earlier would throw.
        setupRecyclerView()
        presenter = DeviceFingerprintPresenter(this)
        presenter.onSelect(participantId)
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        toolbar.setNavigationOnClickListener(ConversationKeysBackClickListener(this))
    }

    private fun setupRecyclerView() {
        adapter = RegisteredDevicesAdapter()
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter
    }

    override fun onError(errorMessage: String) {
        val snackbar = Snackbar.make(rootLayout, errorMessage, Snackbar.LENGTH_SHORT)
        snackbar.setAction("OK", NoOpClickListener)
        snackbar.show()
    }

    override fun onDevicesLoaded(registeredDevices: List<RegisteredDevice>) {
        adapter.setDevices(registeredDevices)
    }

    companion object {
        const val EXTRA_PARTICIPANT_ID = "participantId"

        fun createIntent(context: Context, participantId: Int): Intent {
            val intent = Intent(context, ConversationKeysActivity::class.java)
            intent.putExtra(EXTRA_PARTICIPANT_ID, participantId)
            return intent
        }
    }

}

package com.jalviria.ui

import android.view.Menu
import android.view.MenuItem
import com.jalviria.R
import unnamed.BaseActivity

/**
 * The invite screens' bar (InviteOrConnectActivity, SMSInviteActivity): the send item of
 * menu_invite_or_connect, enabled while something is selected, sends the selection; up finishes.
 */
abstract class SendSelectedActivity : BaseActivity() {

    protected var sendEnabled = false
        set(value) {
            field = value
            invalidateOptionsMenu()
        }

    /** Sends the selected contacts. */
    protected abstract fun sendSelected()

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_invite_or_connect, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        menu.findItem(R.id.sendSelected)?.isEnabled = sendEnabled
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.sendSelected) {
            sendSelected()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}

/*
 * Shows InviteNetworkFragment in a container below a toolbar whose up arrow closes the activity,
 * and lets the fragment retitle that toolbar.
 */
package com.jalviria.ui

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.jalviria.R
import com.jalviria.fragments.InviteNetworkFragment
import unnamed.BaseActivity

/**
 * Hosts the "invite your network" screen (InviteNetworkFragment, which sets the title through
 * setToolbarTitle).
 */
class InviteNetworkActivity : BaseActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_invite_network)

    val toolbar = findViewById<Toolbar>(R.id.toolbar)
    setSupportActionBar(toolbar)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    toolbar.setNavigationOnClickListener { finish() }

    // On recreation the fragment manager restores the fragment by itself, so adding it again would
    // stack a second copy on top.
    if (savedInstanceState == null) {
      supportFragmentManager.beginTransaction()
          .replace(R.id.inviteNetworkContainer, InviteNetworkFragment.newInstance(false))
          .commit()
    }
  }

  fun setToolbarTitle(title: String) {
    supportActionBar?.title = title
  }
}

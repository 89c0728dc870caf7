package com.jalviria.ui

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.jalviria.R
import unnamed.BaseActivity

/**
 * Shows the terms of services; opened from the sign-up, login and About screens.
 */
class TermsAndServicesActivity : BaseActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_terms_and_services)

    val toolbar = findViewById<Toolbar>(R.id.toolbar)
    setSupportActionBar(toolbar)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    supportActionBar?.title = getString(R.string.m2_terms_of_services)
    toolbar.setNavigationOnClickListener { finish() }
  }
}

/*
 * Shows the phone-number sign-up screen by adding a PhoneNumberSignupFragment to the content view,
 * but only on first creation. A saved flag stops recreation from stacking a second fragment over
 * the one the fragment manager restores.
 */
package com.jalviria.ui.login.phonenumber

import android.os.Bundle
import unnamed.BaseActivity
import unnamed.PhoneNumberSignupFragment

class PhoneNumberSignUpActivity : BaseActivity() {
    companion object

    private var isFirstRun = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fresh start has no bundle, so the flag is true; any recreation reads back the false
        // written in onSaveInstanceState.
        isFirstRun = if (savedInstanceState != null) savedInstanceState.getBoolean("firstRun") else true

        if (isFirstRun) {
            val phoneNumberSignupLoginFragment = PhoneNumberSignupFragment.newInstance()
            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            transaction.add(android.R.id.content, phoneNumberSignupLoginFragment)
            transaction.commit()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState?.putBoolean("firstRun", false)
    }
}

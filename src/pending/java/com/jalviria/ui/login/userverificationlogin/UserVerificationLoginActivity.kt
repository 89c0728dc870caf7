/*
 * Hosts UserContinuationFragment for the LoggedInUser passed under the "email" extra or restored
 * from the saved bundle. The fragment is added only on first creation, and a saved flag keeps
 * recreation from adding it twice.
 */
package com.jalviria.ui.login.userverificationlogin

import android.os.Bundle
import unnamed.BaseActivity
import unnamed.LoggedInUser
import unnamed.UserContinuationFragment

class UserVerificationLoginActivity : BaseActivity() {
    companion object

    private var isFirstRun = true
    private var email: LoggedInUser? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            isFirstRun = savedInstanceState.getBoolean("firstRun")
        } else {
            isFirstRun = true
        }
        // A fresh start reads the user from the launching intent, while a recreation looks in the
        // saved bundle under the same key.
        email = if (savedInstanceState == null) {
            intent.getSerializableExtra("email") as LoggedInUser?
        } else {
            savedInstanceState.getSerializable("email") as LoggedInUser?
        }

        // With no user there is nothing to show, so the activity closes without adding any
        // fragment.
        if (email == null) {
            finish()
        } else if (isFirstRun) {
            val fragmentLoginStart = UserContinuationFragment.newInstance(email!!)
            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            transaction.add(android.R.id.content, fragmentLoginStart)
            transaction.commit()
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        outState?.putBoolean("firstRun", false)
    }
}

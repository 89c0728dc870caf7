/*
 * Sets up the phone settings screen and, on first creation only, adds one fragment over the
 * content root. When launched with sendConfirmationAutomatically, it takes the number from the
 * extras, fires a confirmation request and shows the confirmation fragment. Otherwise it takes the
 * number from the profile and shows either a CountryCodeHelper fragment or the change-number
 * fragment. On recreation nothing is added or re-requested, since the fragment manager restores
 * its fragments.
 */
package com.jalviria.ui.phonesettings

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.jalviria.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import unnamed.BaseActivity
import unnamed.ChangePhoneNumberFragment
import unnamed.ChatApplication
import unnamed.ConcatenatingMapper
import unnamed.ConfirmPhoneNumberFragment
import unnamed.CountryCodeHelper
import unnamed.EmptyResponseConsumer
import unnamed.MessengerTokenManager
import unnamed.PrintErrorConsumer

class PhoneSettingsActivity : BaseActivity() {
    /**
     * Holds the confirmation request's subscription.
     */
    private val disposables = CompositeDisposable()
    private var countryCode = ""
    private var phoneNumber = ""

    private var sendConfirmationAutomatically: Boolean = false

    // Requests a confirmation code for the given number
    private fun requestConfirmation(countryCode: String, phoneNumber: String) {
        // The token is fetched on an IO thread and flat-mapped with the code and number. Results
        // and errors are delivered on the main thread to the two consumers.
        disposables.add(MessengerTokenManager.getToken()
                .subscribeOn(Schedulers.io())
                .flatMap(ConcatenatingMapper(countryCode, phoneNumber))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(EmptyResponseConsumer, PrintErrorConsumer))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_settings)

        // Light status bar icons need API 23, so older versions keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.statusBarColor = Color.WHITE
        }

        sendConfirmationAutomatically = intent.getBooleanExtra("sendConfirmationAutomatically", false)

        if (sendConfirmationAutomatically) {
            countryCode = intent.getStringExtra("countryCode")
            phoneNumber = intent.getStringExtra("phoneNumber")
        } else {
            countryCode = ChatApplication.getInstance().userInfo.profile.phoneNumberCountryCode
            phoneNumber = ChatApplication.getInstance().userInfo.profile.phoneNumber
        }

        // This guard stops recreation from sending a second confirmation request or adding a
        // duplicate fragment.
        if (savedInstanceState == null) {
            if (sendConfirmationAutomatically) {
                requestConfirmation(countryCode, phoneNumber)

                val fm: FragmentManager = supportFragmentManager
                val ft: FragmentTransaction = fm.beginTransaction()
                ft.add(
                    android.R.id.content,
                    ConfirmPhoneNumberFragment.newInstance(countryCode, phoneNumber)
                )
                ft.commit()

            } else {
                // The CountryCodeHelper fragment appears only when both values are empty. Country
                // code "" with number "123" still opens the change-number fragment.
                if (phoneNumber == "" && countryCode == "") {
                    val fm: FragmentManager = supportFragmentManager
                    val ft: FragmentTransaction = fm.beginTransaction()
                    ft.add(android.R.id.content, CountryCodeHelper())
                    ft.commit()
                } else {
                    val fm: FragmentManager = supportFragmentManager
                    val ft: FragmentTransaction = fm.beginTransaction()
                    ft.add(
                        android.R.id.content,
                        ChangePhoneNumberFragment.newInstance(countryCode, phoneNumber)
                    )
                    ft.commit()
                }
            }
        }
    }
}

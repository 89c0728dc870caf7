/*
 * Lets a user who forgot the password request a recovery code by e-mail, then passes the address
 * and code on to the account screen. onCreate wires the send and continue buttons. sendCode
 * validates the address, authenticates the client, fetches a token and then asks the server to
 * send the code, revealing the code field only on success. openPasswordReset forwards both values
 * and closes this screen.
 */
package com.jalviria.ui

import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import com.jalviria.R
import com.jalviria.ui.profile.account.AccountActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import unnamed.AuthRequests
import unnamed.BaseActivity
import unnamed.MessengerTokenManager
import unnamed.ServiceFactory
import unnamed.ToastUtils

/**
 * "Forgot password" (LoginActivity, LoginFragment): asks for the account's e-mail address, has the
 * server mail a recovery code to it, and hands address and code to the account screen's
 * forgot-password mode (AccountActivity extras forgotPassword, email, code), which sets the new
 * password.
 */
class PasswordRecoveryActivity : BaseActivity() {

    /**
     * Holds the recovery request's subscription so onDestroy can drop it, and a late response
     * never touches this screen's views.
     */
    private val disposables = CompositeDisposable()
    private lateinit var email: EditText
    private lateinit var code: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_password_recovery)
        email = findViewById(R.id.idRecoverEmail)
        code = findViewById(R.id.recoveryCode)
        findViewById<Button>(R.id.sendRecoveryCode).setOnClickListener { sendCode() }
        findViewById<Button>(R.id.recoveryContinue).setOnClickListener { openPasswordReset() }
    }

    /** The request is made as the app's client (client credentials), as the password reset is. */
    fun sendCode() {
        val address = email.text.toString().trim()
        if (!Patterns.EMAIL_ADDRESS.matcher(address).matches()) {
            email.error = "Please enter a valid e-mail address"
            return
        }
        AuthRequests.authenticateClient(object : AuthRequests.AuthCallback {
            override fun onSuccess(token: String?) {
                // The token is fetched on an io thread, the recovery request is chained after it,
                // and the result is handled on the main thread. Any non-2xx response flags the
                // address field, while a network or other error only shows a toast.
                disposables.add(MessengerTokenManager.getToken()
                        .subscribeOn(Schedulers.io())
                        .flatMap { ServiceFactory.getV20Service().requestPasswordRecovery(address) }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response ->
                            if (response.isSuccessful) showCodeInput()
                            else email.error = "There is no account with this e-mail address"
                        }, { ToastUtils.showToast("Error occurred. Please try again!", Toast.LENGTH_LONG) }))
            }

            override fun onFailure(message: String?) {
                ToastUtils.showToast(message, Toast.LENGTH_LONG)
            }
        })
    }

    private fun showCodeInput() {
        ToastUtils.showToast("Check your e-mail for the recovery code.", Toast.LENGTH_LONG)
        code.visibility = View.VISIBLE
        findViewById<Button>(R.id.recoveryContinue).visibility = View.VISIBLE
    }

    fun openPasswordReset() {
        // Whitespace alone counts as no code.
        if (code.text.trim().isEmpty()) {
            code.error = "Please type the code from the e-mail"
            return
        }
        val intent = Intent(this, AccountActivity::class.java)
        intent.putExtra("forgotPassword", true)
        intent.putExtra("email", email.text.toString().trim())
        intent.putExtra("code", code.text.toString().trim())
        startActivity(intent)
        // Finishing removes this screen, so going back from the account screen does not return
        // here.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }
}

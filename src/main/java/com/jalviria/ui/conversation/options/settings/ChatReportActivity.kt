/*
 * A tap on "Report" builds the report from the launch extras, disables the button and runs one Rx
 * chain: it fetches the messenger token, then calls reportSpam with the report, and handles the
 * answer on the main thread. A successful response toasts and closes the screen. A response that
 * is not successful, or an error, goes to failed(), which turns the button back on so the user can
 * try again. The subscription lives in a CompositeDisposable that onDestroy disposes.
 */
package com.jalviria.ui.conversation.options.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.jalviria.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import unnamed.MessengerTokenManager
import unnamed.ServiceFactory

/**
 * Reports the other member of a one-to-one conversation as spam. Opened from the conversation
 * options ("Report as spam", ChatReportClickListener) with the user's id and guid and whether the
 * conversation is secret; "Report" sends them to the server and closes the screen once it took them.
 */
class ChatReportActivity : AppCompatActivity() {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_report)
        findViewById<View>(R.id.report).setOnClickListener { report() }
    }

    private fun report() {
        // A missing id extra is put as null, and a missing "isSecure" is sent as false.
        val report = hashMapOf<String, Any?>("userId" to intent.getStringExtra("userId"),
                "userGuid" to intent.getStringExtra("userGuid"), "isSecure" to intent.getBooleanExtra("isSecure", false))
        // The button stays off while the request is in flight, so a second tap cannot send a
        // second report; failed() is the only place that turns it back on.
        findViewById<View>(R.id.report).isEnabled = false
        // reportSpam runs only once the token has been emitted. subscribeOn moves the subscription
        // onto the io scheduler, and observeOn brings the answer back to the main thread, where
        // the toasts and views are touched.
        disposables.add(MessengerTokenManager.getToken().toObservable().subscribeOn(Schedulers.io())
                .flatMap { ServiceFactory.getApiService().reportSpam(report) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.isSuccessful) {
                        // Only a successful HTTP status counts; any other status is handled the
                        // same way as a thrown error.
                        Toast.makeText(this, "Reported as spam", Toast.LENGTH_SHORT).show()
                        finish()
                    } else {
                        failed()
                    }
                }, { failed() }))
    }

    private fun failed() {
        findViewById<View>(R.id.report).isEnabled = true
        Toast.makeText(this, "Something went wrong, please try again later!", Toast.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        // Disposing drops a request that is still running, so its callbacks do not reach a
        // destroyed activity.
        disposables.dispose()
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun start(context: Context, userId: String, userGuid: String, isSecure: Boolean): Intent =
                Intent(context, ChatReportActivity::class.java).putExtra("userId", userId)
                        .putExtra("userGuid", userGuid).putExtra("isSecure", isSecure)
    }
}

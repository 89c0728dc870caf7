/*
 * Handles one incoming call whose microphone or camera permission is missing. onCreate reads the
 * call from the "call_model" JSON extra, lets the window show over the lock screen and wake the
 * screen, and asks for both permissions in one request. The answer arrives in
 * onRequestPermissionsResult. That callback rings the call through CallManager only if every
 * requested permission was granted; otherwise it reports the denial and declines the call.
 * callModel is set in onCreate and read again in that callback.
 */
package com.elrelix.calls_implementation.activities

import android.Manifest
import android.app.KeyguardManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.google.gson.Gson
import unnamed.CallManager
import unnamed.CallModel
import unnamed.KeyguardDismissHandler
import unnamed.PermissionHelper

/**
 * Shown for an incoming call when the microphone or camera permission is missing: asks for both
 * (over the lock screen), then rings the call if they were granted and declines it otherwise.
 */
class RequestCallPermissionActivity : AppCompatActivity() {

    private val permissions = arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
    private lateinit var callModel: CallModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        callModel = Gson().fromJson(intent.getStringExtra("call_model"), CallModel::class.java)
        // From API 27 the activity's own show-when-locked and turn-screen-on calls are used, along
        // with a keyguard dismiss request. Older releases get the matching window flags instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
            (getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager)
                .requestDismissKeyguard(this, KeyguardDismissHandler(this))
        } else {
            window.addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            )
        }
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != REQUEST_CODE) return
        // An interrupted request hands back an empty grantResults, which falls to the decline
        // branch. With both permissions granted, e.g. results [0, 0], the call is shown.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            CallManager.getInstance().showIncomingCall(callModel)
        } else {
            // The activity's own permission array is passed here, not the callback parameter of
            // the same name.
            PermissionHelper.onPermissionsDenied(this.permissions, this)
            CallManager.getInstance().declineIncomingCall(callModel)
        }
        // Finishing happens only for this request code; any other code returns above and leaves
        // the activity open.
        finish()
    }

    companion object {
        private const val REQUEST_CODE = 41
    }
}

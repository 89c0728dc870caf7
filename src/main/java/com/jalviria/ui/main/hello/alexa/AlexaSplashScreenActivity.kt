/*
 * onCreate parses the model and registers an authorize listener on a RequestContext tied to this
 * activity, and only then wires the sign-in button. Each signIn draws a new verifier into
 * codeVerifier and sends its SHA-256 challenge with the authorize request. On success, the
 * listener passes the result to exchangeCode, which sends the code together with that same
 * verifier. When tokens arrive, the screen posts an EventBus event, records the setup in
 * SessionPreferences, opens the things-to-try screen and finishes. Every failure only shows a
 * toast and leaves the screen open for another try.
 */
package com.jalviria.ui.main.hello.alexa

import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.amazon.identity.auth.device.api.authorization.AuthCancellation
import com.amazon.identity.auth.device.api.authorization.AuthError
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager
import com.amazon.identity.auth.device.api.authorization.AuthorizeListener
import com.amazon.identity.auth.device.api.authorization.AuthorizeRequest
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult
import com.amazon.identity.auth.device.api.authorization.ScopeFactory
import com.amazon.identity.auth.device.api.workflow.RequestContext
import com.google.gson.Gson
import com.jalviria.R
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.AmazonTokenExchanger
import unnamed.BaseActivity
import unnamed.HelloModel2
import unnamed.SessionPreferences
import unnamed.SetupAlexaEvent
import unnamed.SetupAlexaRequest
import java.security.MessageDigest
import java.security.SecureRandom

/**
 * Start of the Alexa setup for a HELLO whose model comes as Gson JSON in "hellomodel": sign in with
 * Amazon for an authorization code (with a PKCE proof key), exchange it for tokens, hand the HELLO
 * its refresh token (helloDevice.setupAlexa), then show the things to try.
 */
class AlexaSplashScreenActivity : BaseActivity() {

    /**
     * Set from the "hellomodel" extra in onCreate and passed on as JSON when the screen moves on.
     */
    lateinit var helloModel: HelloModel2
    private lateinit var requestContext: RequestContext
    /**
     * Empty until the first signIn. Each signIn overwrites it, so exchangeCode uses the verifier
     * of the latest request.
     */
    private var codeVerifier = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alexa_splash)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Amazon Alexa"
        helloModel = Gson().fromJson(intent.getStringExtra("hellomodel"), HelloModel2::class.java)
        findViewById<TextView>(R.id.helloDeviceName).text = helloModel.name
        // The context is created with this activity and resumed with it in onResume.
        requestContext = RequestContext.create(this)
        requestContext.registerListener(object : AuthorizeListener() {
            override fun onSuccess(result: AuthorizeResult) {
                exchangeCode(result)
            }

            override fun onError(error: AuthError) {
                // The error and cancel callbacks show their toasts through runOnUiThread.
                runOnUiThread { Toast.makeText(this@AlexaSplashScreenActivity, "Could not sign in with Amazon", Toast.LENGTH_SHORT).show() }
            }

            override fun onCancel(cancellation: AuthCancellation) {
                runOnUiThread { Toast.makeText(this@AlexaSplashScreenActivity, "Sign in with Amazon cancelled", Toast.LENGTH_SHORT).show() }
            }
        })
        findViewById<View>(R.id.loginWithAmazon).setOnClickListener { signIn() }
    }

    override fun onResume() {
        super.onResume()
        requestContext.onResume()
    }

    private fun signIn() {
        // 32 random bytes encode to 43 base64url characters without padding: 256 bits fill 43
        // six-bit characters.
        val verifierBytes = ByteArray(32)
        SecureRandom().nextBytes(verifierBytes)
        codeVerifier = base64Url(verifierBytes)
        // The challenge is the base64url of the verifier's 32-byte SHA-256 digest, also 43
        // characters; "S256" names that method in the request.
        val challenge = base64Url(MessageDigest.getInstance("SHA-256").digest(codeVerifier.toByteArray(Charsets.US_ASCII)))
        // The scope data links the sign-in to product "HELLO" and to this device, with its uid as
        // the serial number.
        val scopeData = JSONObject()
                .put("productID", "HELLO")
                .put("productInstanceAttributes", JSONObject().put("deviceSerialNumber", helloModel.uid))
        AuthorizationManager.authorize(AuthorizeRequest.Builder(requestContext)
                .addScope(ScopeFactory.scopeNamed("alexa:all", scopeData))
                .forGrantType(AuthorizeRequest.GrantType.AUTHORIZATION_CODE)
                .withProofKeyParameters(challenge, "S256")
                .build())
    }

    private fun exchangeCode(result: AuthorizeResult) {
        // The verifier travels with the code so the token exchange can be checked against the
        // challenge sent at sign-in.
        AmazonTokenExchanger.exchangeAuthorizationCode(result.authorizationCode, result.redirectURI, result.clientId, codeVerifier,
                object : AmazonTokenExchanger.TokenCallback {
                    override fun onSuccess(response: AmazonTokenExchanger.TokenResponse) {
                        // Posted on the default EventBus with the HELLO's id and the refresh
                        // token.
                        EventBus.getDefault().post(SetupAlexaEvent(SetupAlexaRequest(helloModel.id, response.refreshToken)))
                        // The setup is recorded per HELLO id.
                        SessionPreferences.setAlexaSetupHello(helloModel.id, true)
                        startActivity(Intent(this@AlexaSplashScreenActivity, AlexaThingsToTryActivity::class.java)
                                .putExtra("hellomodel", Gson().toJson(helloModel))
                                .putExtra("alexaSetup", true))
                        // Finishing removes this screen, so Back from the next one does not return
                        // here.
                        finish()
                    }

                    override fun onError(e: Exception) {
                        // The screen stays open; the next signIn draws a new verifier.
                        Toast.makeText(this@AlexaSplashScreenActivity, "Could not link Alexa to your HELLO", Toast.LENGTH_SHORT).show()
                    }
                })
    }

    private fun base64Url(bytes: ByteArray): String =
            Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar's up arrow acts like Back.
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}

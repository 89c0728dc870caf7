/*
 * Base activity that keeps a conversation id and a secure flag across recreation. They are read
 * from saved state when present, otherwise from the launching intent, and written back on save.
 */
package unnamed

import android.os.Bundle

open class ConversationBaseActivity : BaseActivity() {

    var conversationId: String = ""
        private set
    var secure: Boolean = false
        private set

    fun readArguments(data: Bundle) {
        // Missing keys fall back to an empty id and false.
        conversationId = data.getString("conversationId", "")
        secure = data.getBoolean("isSecure", false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Throws if the activity is launched without extras and there is no saved state.
        val arguments: Bundle = if (savedInstanceState != null) savedInstanceState else intent.extras!!
        readArguments(arguments)
        // The arguments are read before super.onCreate, so both fields already hold their values
        // during that call.
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("conversationId", conversationId)
        outState.putBoolean("isSecure", secure)
    }

    companion object
}

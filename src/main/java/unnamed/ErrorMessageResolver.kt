/*
 * Turns a failed Retrofit call into a message for the user. HTTP 400 bodies are parsed with Gson,
 * and the description is preferred over the error code. An invalid_grant code also expires the
 * session and tears down the chat module. Other I/O failures and all remaining errors map to fixed
 * texts.
 */
package unnamed

import com.google.gson.Gson
import retrofit2.HttpException
import java.io.IOException

object ErrorMessageResolver {

    fun getErrorMessage(throwable: Throwable): String {
        // Stays empty for HTTP codes other than 400, a missing response, or a body that fails to
        // read, so callers may get "".
        var errorMsg = ""
        return when {
            throwable is HttpException -> {
                val response = throwable.response()
                if (response != null && response.code() == 400) {
                    try {
                        val jsonObject = Gson().fromJson(
                            response.errorBody()!!.string(),
                            ErrorBody::class.java
                        )
                        errorMsg = if (!jsonObject.description.isNullOrEmpty()) {
                            jsonObject.description
                        } else {
                            if (jsonObject.error == "invalid_grant") {
                                // The session is no longer valid: mark it expired and tear down the chat module once
                                synchronized(this) {
                                    if (ChatApplication.getInstance().getChatModule() != null) {
                                        SessionPreferences.setSessionExpired(true)
                                        ChatApplication.getInstance().teardownChatModule()
                                    }
                                }
                            }
                            jsonObject.error
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
                errorMsg
            }
            // HttpException is handled above, so this branch covers other I/O failures, such as a
            // broken connection.
            throwable is IOException -> "Network error. Please check your internet connection and try again!"
            else -> "UnExcepted error happened. If your problem persists, please contact our support team!"
        }
    }
}

/*
 * Contract a login screen implements to supply credentials and its activity, and to show token,
 * loading and keyboard changes.
 */
package unnamed

import android.app.Activity

interface LoginView {
    val username: String
    val password: String
    val activity: Activity
    fun setToken(token: String)
    fun setLoading(isVisible: Boolean)
    fun hideKeyboard()
}

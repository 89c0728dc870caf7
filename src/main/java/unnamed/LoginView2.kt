/*
 * View contract for a login screen: it reads the entered fields, toggles loading and shows errors.
 */
package unnamed

import android.app.Activity

interface LoginView2 {
    fun getActivity(): Activity

    fun getFirstName(): String

    fun getLastName(): String

    fun getEmail(): String

    fun getPassword(): String

    fun getCountryCode(): String

    fun getPhoneNumber(): String

    fun setLoading(isLoading: Boolean)

    fun showError(error: String)
}

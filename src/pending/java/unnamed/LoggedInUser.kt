/*
 * Serializable snapshot of the signed-in user's profile fields and access token, copied once in
 * init from the profile result and SharedPreferencesUtils.
 */
package unnamed

import java.io.Serializable

/**
 * The constructor argument is not kept as a property, so only the copied fields are serialized.
 */
internal class LoggedInUser(userLoggedInfo: ProfileResponse.ProfileResult) : Serializable {
    fun fullName(): String {
        // Joins the names with one space, so an empty lastName leaves a trailing space: "Ann" and
        // "" give "Ann ".
        return "$firstName $lastName"
    }

    var firstName: String = ""
    var lastName: String = ""
    var email: String = ""
    var profilePicture: String = ""
    var phoneNumber: String = ""
    var countryCode: String = ""
    var token: String = ""

    init {
        firstName = userLoggedInfo.profile.firstName
        lastName = userLoggedInfo.profile.lastName
        email = userLoggedInfo.profile.email
        profilePicture = userLoggedInfo.profile.profilePicture
        phoneNumber = userLoggedInfo.profile.phoneNumber
        countryCode = userLoggedInfo.profile.phoneNumberCountryCode
        // The token is read at construction, so later token changes are not reflected here.
        token = SharedPreferencesUtils.getAccessToken()
    }
}

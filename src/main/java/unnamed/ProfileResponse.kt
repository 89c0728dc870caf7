/*
 * Declares the JSON shape of a profile reply: a success flag and a result that nests personal
 * info, a business card, and lists of education, work experience and skills. Every field starts
 * with a non-null default such as an empty string, zero, false or a new empty list. The nested
 * classes are inner, so each instance keeps a reference to its enclosing object.
 */
package unnamed

import java.util.ArrayList

class ProfileResponse {
    @JsonName("HasSucceed")
    var hasSucceded = false

    @JsonName("Result")
    var result = ProfileResult()

    inner class ProfileResult {
        @JsonName("profile")
        var profile = PersonalInfo()

        @JsonName("businessCard")
        var businessCard = BusinessCard()

        @JsonName("education")
        var education = ArrayList<Any>()

        @JsonName("workExperience")
        var workExperience = ArrayList<Any>()

        @JsonName("skills")
        var skills = ArrayList<Any>()
        // These two fields carry no @JsonName annotation, unlike the others in this class.
        var isNonSolaborateUser = false
        var link = ""

        inner class PersonalInfo {
            @JsonName("gender")
            var gender = 0

            @JsonName("userId")
            var userId = 0

            @JsonName("userGuid")
            var userGuid = ""

            /**
             * Defaults to a file name, not an empty string.
             */
            @JsonName("profilePicture")
            var profilePicture = "duser.jpg"

            @JsonName("firstName")
            var firstName = ""

            @JsonName("middleName")
            var middleName = ""

            @JsonName("lastName")
            var lastName = ""

            @JsonName("friendlyUrl")
            var friendlyUrl = ""

            @JsonName("email")
            var email = ""

            /**
             * From birthdate through zip the fields are nullable, so they can hold null as well as
             * their empty or zero defaults.
             */
            @JsonName("birthdate")
            var birthDate: String? = ""

            @JsonName("countryId")
            var countryId: Int? = 0

            @JsonName("country")
            var country: String? = ""

            @JsonName("address")
            var address: String? = ""

            @JsonName("city")
            var city: String? = ""

            @JsonName("zip")
            var zip: String? = ""

            @JsonName("phoneNumberCountryCode")
            var phoneNumberCountryCode = ""

            @JsonName("phoneNumber")
            var phoneNumber = ""

            /**
             * Joins the first and last name with one space and leaves out middleName: "Ann" and
             * "Lee" give "Ann Lee", and two empty names give a single space.
             */
            fun fullName(): String {
                return "$firstName $lastName"
            }
        }

        inner class BusinessCard {
            @JsonName("bcCompany")
            var company = ""

            @JsonName("bcJob")
            var job = ""

            @JsonName("bcStartDate")
            var startDate = ""

            @JsonName("bcToDate")
            var toDate = ""

            /**
             * Builds an Experience from the company and job only; startDate and toDate are not
             * copied.
             */
            fun toExperience(): Experience {
                val experience = Experience()
                experience.CompanyName = company
                experience.JobTitle = job
                return experience
            }
        }
    }
}

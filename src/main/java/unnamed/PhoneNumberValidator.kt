/*
 * Reports whether the whole string matches Android's PHONE pattern; a partial match fails.
 */
package unnamed

import android.util.Patterns

object PhoneNumberValidator {

    fun isValidPhone(phone: String): Boolean {
        return Patterns.PHONE.matcher(phone).matches()
    }
}

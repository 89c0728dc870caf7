/*
 * Mutable holder for a nullable full name, with a debug string form.
 */
package unnamed

class FullNameHolder {

    var fullName: String? = null

    override fun toString(): String {

        return "ClassPojo [fullName = $fullName]"
    }
}

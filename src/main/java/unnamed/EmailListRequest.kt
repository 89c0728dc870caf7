/*
 * Carries a mutable list of email address strings.
 */
package unnamed

class EmailListRequest(
    val emails: ArrayList<String>
)

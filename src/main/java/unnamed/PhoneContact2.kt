package unnamed

/**
 * A user found by phone number: who it is, the picture, and whether they are already a
 * connection.
 */
class PhoneContact2(
    val userId: Int,
    private val fullName: String?,
    private val profilePicture: String?,
    private val connection: Boolean
) {
    fun getFullName(): String? = fullName

    fun getProfilePicture(): String? = profilePicture

    fun isConnection(): Boolean = connection

    companion object {
        @JvmStatic
        fun createFromContact(contact: SearchResult?): PhoneContact2 {
            val fullName = listOfNotNull(contact?.firstName, contact?.lastName)
                .filter { it.isNotEmpty() }.joinToString(" ")
            return PhoneContact2(contact?.userId ?: 0, fullName, contact?.profilePicture,
                contact?.isConnection ?: false)
        }
    }
}

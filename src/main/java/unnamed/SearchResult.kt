/*
 * Models one row of a search results list. Gson fills it from server JSON, or the companion
 * factories build it from contacts, phone contacts, conversations, conversation models and user
 * results. Boolean flags mark the row as a header, footer, message or search-on-Solaborate row
 * instead of a data row. The name and profilePicture getters fall back to other fields when the
 * stored value is empty. equals and hashCode compare person results (typeId 0) by userId and all
 * other results by id.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.elrelix.chat_implementation.models.ContactModel
import com.elrelix.chat_implementation.models.PhoneContact
import com.elrelix.chat_implementation.models.conversation.Conversation
import java.util.UUID

open class SearchResult {
    @SerializedName("id")
    var id: String = ""
    @SerializedName("typeId")
    var typeId: Int = 0
    @SerializedName("name")
    var name: String = ""
        get() = if (field.isEmpty()) firstName + " " + lastName else field
    @SerializedName("picture")
    var picture: String = ""
    @SerializedName("userId")
    var userId: Int = 0
    @SerializedName("firstName")
    var firstName: String = ""
    @SerializedName("lastName")
    var lastName: String = ""
    @SerializedName("email")
    var email: String? = ""
    @SerializedName("profilePicture")
    var profilePicture: String = ""
        get() = if (field.isEmpty()) picture else field
    @SerializedName("users")
    var users: List<SearchUser> = mutableListOf()
    var headerTitle = ""
    /**
     * createFooter overwrites this; rows that are not footers keep the default footer id.
     */
    var footerType = FooterType.DEFAULT_FOOTER.getId()
    var footerDescription = ""
    /**
     * Holds the message-count text set by createFromMessage.
     */
    var content = ""
    @SerializedName("isConnection")
    var isConnection: Boolean = false
    var isHeader: Boolean = false
    var isContact: Boolean = false
    var isPhoneContact: Boolean = false
    var isSolaborateUser: Boolean = false
    var searchOnSolaborate: Boolean = false
    var isMessage: Boolean = false
    var isFooter: Boolean = false
    var isSecret: Boolean = false
    @SerializedName("owner")
    var searchOwner: ClassPojo? = null
    /**
     * searchResultType and nextCursor are filled by createFooter for the footer row.
     */
    var searchResultType = 0
    var nextCursor: String = ""
    var phoneNumber: String? = null
    var phoneContactId: String? = null
    var state: Int = 0
    var total: Int = 0

    /**
     * No-arg constructor, used by every factory in the companion.
     */
    constructor() {}

    /**
     * Builds a header row directly from a flag and a title, without the UUID id that createHeader
     * assigns.
     */
    constructor(isHeader: Boolean, headerTitle: String) {
        this.isHeader = isHeader
        this.headerTitle = headerTitle
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // other must be exactly SearchResult, so a subclass instance passed as other never
        // compares equal.
        if (SearchResult::class.java != other?.javaClass) return false

        other as SearchResult

        // The branch depends on other's typeId. Example: two rows with typeId 0 and userId 7 are
        // equal even with different ids, while two rows with typeId 2 are equal only when their
        // ids match.
        if (other.typeId == 0) {
            return if (userId != other.userId) false else true
        }

        return id == other.id
    }

    override fun hashCode(): Int {
        // Person results (typeId 0) hash by userId, the field equals compares for them; others
        // hash by id.
        return if (typeId == 0) userId else id.hashCode()
    }

    override fun toString(): String {
        return "SearchResult(id='$id', typeId=$typeId, name='$name', picture='$picture', userId=$userId, firstName='$firstName', lastName='$lastName', email='$email', profilePicture='$profilePicture', isConnection=$isConnection, isHeader=$isHeader, isSecret=$isSecret)"
    }

    // Users that are not connections get their own view type (6)
    fun helperType(): Int {
        // Example: typeId 0 with isConnection false gives 6, typeId 0 with isConnection true gives
        // 0, and typeId 2 gives 2.
        return if (typeId == 0 && !isConnection)
            6
        else
            typeId
    }

    /**
     * Inner class, so each instance holds a reference to its enclosing SearchResult.
     */
    inner class SearchUser {
        var fullName: String = ""
    }

    companion object {
        /**
         * content is pluralized only when count is above 1. Example: 1 gives "1 message" and 3
         * gives "3 messages".
         */
        fun createFromMessage(conversation: Conversation, count: Int): SearchResult {
            return SearchResult().apply {
                this.id = conversation.id
                this.isMessage = true
                this.profilePicture = conversation.picture
                this.name = conversation.name
                this.isSecret = conversation.isSecret
                this.content = "$count message${if (count > 1) "s" else ""}"
            }
        }

        /**
         * Each header gets a fresh random UUID as its id.
         */
        fun createHeader(headerDescription: String): SearchResult {
            return SearchResult().apply {
                this.isHeader = true
                this.id = UUID.randomUUID().toString()
                this.headerTitle = headerDescription
            }
        }

        fun createFooter(mFooterDescription: String, searchResultType: Int, nextCursor: String, footerType: Int): SearchResult {
            return SearchResult().apply {
                this.isFooter = true
                this.footerType = footerType
                this.footerDescription = mFooterDescription
                this.searchResultType = searchResultType
                this.nextCursor = nextCursor
            }
        }

        fun createSearchOnSolaborate(): SearchResult {
            return SearchResult().apply {
                this.searchOnSolaborate = true
            }
        }

        /**
         * Splits fullName on single spaces. Example: "Ann Marie Lee" gives firstName "Ann" and
         * lastName "Marie", and a single word leaves lastName empty.
         */
        private fun createFromContact(model: ContactModel): SearchResult {
            return SearchResult().apply {
                this.userId = model.userId
                this.typeId = 0
                this.name = model.fullName
                this.firstName = model.fullName.split(" ")[0]
                this.lastName = model.fullName.split(" ").getOrElse(1) { "" }
                this.profilePicture = model.profilePicture
                this.isConnection = false
                // Contact rows are typed as persons (typeId 0), so equals matches them by userId.
                this.isContact = true
            }
        }

        private fun createFromPhoneContact(contact: PhoneContact): SearchResult {
            return SearchResult().apply {
                this.userId = contact.userId
                this.phoneContactId = contact.phoneContactId
                this.name = "${contact.name}"
                this.profilePicture = UiUtils.buildImageUrl(1, contact.image, 1)
                this.isConnection = contact.connected
                this.isPhoneContact = true
                this.email = contact.email
                this.phoneNumber = contact.phoneNumber
                this.isSolaborateUser = contact.solaborateUser
                this.state = contact.state
            }
        }

        private fun createFromConversation(conversation: Conversation): SearchResult {
            return SearchResult().apply {
                this.id = conversation.id
                this.name = conversation.name
                this.profilePicture = conversation.picture
                this.typeId = conversation.typeId
                // A conversation without a contact gets userId 0.
                this.userId = conversation.contact?.objectId ?: 0
                this.isSecret = conversation.isSecret
            }
        }

        private fun createFromConversationType(mb: ConversationModel): SearchResult {
            return SearchResult().apply {
                this.id = mb.id
                this.name = mb.name
                this.profilePicture = mb.picture
                this.typeId = mb.typeId
            }
        }

        private fun createFromUserResult(mb: SearchResultItem): SearchResult {
            return SearchResult().apply {
                this.id = mb.id
                this.userId = mb.userId
                this.profilePicture = mb.profilePicture
                this.firstName = mb.firstName
                this.lastName = mb.lastName
                this.isConnection = mb.isConnection
                // User results are set to typeId 0, so helperType gives 6 for those that are not
                // connections.
                this.typeId = 0
                this.isSolaborateUser = true
            }
        }

        /**
         * Picks the factory by runtime type, checking the types in the order listed. An object of
         * any other type yields an empty SearchResult.
         */
        fun <T> createFromObj(o: T): SearchResult {
            return when (o) {
                is ContactModel -> createFromContact(o)
                is PhoneContact -> createFromPhoneContact(o)
                is Conversation -> createFromConversation(o)
                is SearchResultItem -> createFromUserResult(o)
                is ConversationModel -> createFromConversationType(o)
                else -> SearchResult()
            }
        }
    }
}

package unnamed

import com.elrelix.chat_implementation.models.PhoneContact

/**
 * All callbacks default to no-ops, so implementers override only what they need.
 */
interface SearchSelectionListener{
        fun onContactSelected(phoneContact: PhoneContact) {}
        // Row button on a phone contact: add is true for Add, false for Invite.
        fun onContactAction(phoneContact: PhoneContact, add: Boolean) {}
        fun onSearchResultSelected(searchResult: SearchResult) {}
        fun onResultCountChanged(count: Int) {}
    }

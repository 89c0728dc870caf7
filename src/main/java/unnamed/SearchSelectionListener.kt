package unnamed

import com.elrelix.chat_implementation.models.PhoneContact

/**
 * All callbacks default to no-ops, so implementers override only what they need.
 */
interface SearchSelectionListener{
        fun onContactSelected(phoneContact: PhoneContact) {}
        fun onSearchResultSelected(searchResult: SearchResult) {}
        fun onResultCountChanged(count: Int) {}
    }

/*
 * Shows a flat list of SearchResult items in a RecyclerView, and each item's flags choose one of
 * six row layouts and the matching view holder. Callers fill the list with setResults,
 * replaceResults or appendResults. Every row tap and button tap is forwarded to the
 * ContactPickerView listener. When a connect or invite request progresses, the state update
 * methods change item.state on the matching items, write the new state through ChatRealmRepository
 * for phone contacts, and notify those rows so bind redraws buttons, spinners and sent indicators.
 * The holders read from the items through getItem, so the list the holders see is always this
 * adapter's current list.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.rockerhieu.emojicon.EmojiconTextView
import com.jalviria.R

/**
 * searchResultClickListener receives every callback from the holders: cursor changes from footers
 * and the search-on row, opening a result, connect requests and invite requests.
 */
class SearchResultAdapter2(context: Context, private val searchResultClickListener: ContactPickerView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * One AvatarLoader is shared by all holders, both to load avatars and to pick the initial's
     * background colour for phone contacts.
     */
    private val imageLoader: AvatarLoader = AvatarLoader(context)
    /**
     * Replaced whole by setResults and replaceResults, and changed in place by appendResults,
     * removeLoadMoreFooter and the state methods; the SearchResult objects themselves are mutated
     * when state changes.
     */
    private var items: MutableList<SearchResult> = ArrayList()

    /**
     * Returns the layout resource id as the view type, so onCreateViewHolder can inflate it
     * directly. The checks run in order and the first true flag wins, so an item flagged both
     * isFooter and isMessage gets the footer layout; items with no flag fall back to
     * row_search_result.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            this.getItem(position).isHeader -> R.layout.listitem_nonconnected_user
            this.getItem(position).isFooter -> R.layout.search_result_footer_section
            this.getItem(position).searchOnSolaborate -> R.layout.search_on_solaborate_item

            this.getItem(position).isMessage -> R.layout.row_search_message
            this.getItem(position).isPhoneContact -> R.layout.item_synced_contact
            else -> R.layout.row_search_result
        }
    }

    /**
     * Removes only the last item, and only when it is a footer whose footerType equals the
     * SEARCH_MORE_FOOTER id; on an empty list footerIndex is -1 and nothing happens.
     */
    fun removeLoadMoreFooter() {
        val footerIndex = items.size - 1
        if (footerIndex >= 0 && items[footerIndex].isFooter && items[footerIndex].footerType == FooterType.SEARCH_MORE_FOOTER.getId()) {
            items.removeAt(footerIndex)
            notifyItemRemoved(footerIndex)
        }
    }

    // Item state: 0 = nothing sent, 1 = request in progress, 2 = request sent
    fun markRequestSent(userId: Int) {
        // Every item with this userId is updated, not only the first; phone contacts also have
        // state 1 written through ChatRealmRepository so it is kept outside the adapter.
        items.forEachIndexed { index, item ->
            if (item.userId == userId && item.isPhoneContact) {
                ChatRealmRepository.updatePhoneContactState(item.phoneContactId, 1)
                item.state = 1
                notifyItemChanged(index)
            } else if (item.userId == userId) {
                item.state = 1
                notifyItemChanged(index)

            }
        }
    }

    /**
     * Indexes items directly, because validatePosition returns the position unchanged; a position
     * outside 0 until items.size throws IndexOutOfBoundsException.
     */
    fun getItem(position: Int): SearchResult {
        return items[validatePosition(position)]
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun validatePosition(position: Int): Int {
        return position
    }

    /**
     * itemLayoutId is the view type from getItemViewType, so it is already a layout id;
     * listitem_nonconnected_user, having no case of its own, falls to the else branch and gets a
     * HeaderViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, itemLayoutId: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val itemView = layoutInflater.inflate(itemLayoutId, parent, false)

        return when (itemLayoutId) {
            R.layout.item_synced_contact -> PhoneContactViewHolder(itemView)
            R.layout.row_search_result -> SearchResultViewHolder(itemView)
            R.layout.search_result_footer_section -> FooterViewHolder(itemView)
            R.layout.row_search_message -> MessageViewHolder(itemView)
            R.layout.search_on_solaborate_item->SearchOnSolaborateViewHolder(itemView)
            else -> HeaderViewHolder(itemView)
        }
    }

    /**
     * Copies the caller's list before inserting, so the list passed in is not changed, though its
     * SearchResult objects are shared.
     */
    fun setResults(searchResults: List<SearchResult>, isShowAll: Boolean) {
        var resultsWithMoreButton:MutableList<SearchResult> = searchResults.toMutableList()
        if(isShowAll){
            // Scans from the end and inserts one "More" item right after the last connection or
            // typeId 1 item, then stops. For example [A connection, B typeId 1, C other] becomes
            // [A, B, More, C]; with no such item nothing is inserted.
            for(i in resultsWithMoreButton.size-1 downTo   0) {
                if (resultsWithMoreButton[i].isConnection || resultsWithMoreButton[i].typeId == 1) {
                    resultsWithMoreButton.add(i + 1, SearchResult(true, "More"))
                    break
                }
            }
        }
        items = resultsWithMoreButton
        notifyDataSetChanged()
    }



    /**
     * Same as setResults without any "More" insertion.
     */
    fun replaceResults(searchResult: List<SearchResult>) {
        items = searchResult.toMutableList()
        notifyDataSetChanged()
    }

    fun appendResults(searchResult: List<SearchResult>) {
        // The old load-more footer is dropped first, so positionStart is the size after removal.
        // Example: 10 items ending in that footer become 9, and appending 5 notifies an insert of
        // 5 at position 9.
        removeLoadMoreFooter()
        val positionStart = items.size
        items.addAll(searchResult)
        notifyItemRangeInserted(positionStart, searchResult.size)
    }

    /**
     * Search-on rows have no case here; their holder only needs its click listener.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderViewHolder -> holder.bindHeader(getItem(position).headerTitle)
            is SearchResultViewHolder -> holder.bindSearchResult(getItem(position))
            is FooterViewHolder -> holder.bindFooter(getItem(position))
            is MessageViewHolder -> holder.bindMessage(getItem(position))
            is PhoneContactViewHolder -> holder.bindPhoneContact(getItem(position))
        }
    }

    private inner class HeaderViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal fun bindHeader(mHeaderTitle: String) {
            val titleView = itemView.findViewById<TextView>(R.id.headerTitle)
            titleView.text = mHeaderTitle
        }
    }

    /**
     * Tapping this row asks the listener for a cursor change with result type 0 and an empty
     * cursor.
     */
    private inner class SearchOnSolaborateViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        override fun onClick(view: View?) {
            searchResultClickListener.onCursorChanged(0,"")
        }

        init {
            itemView.rootView.setOnClickListener(this)
        }
    }

    /**
     * bindFooter copies resultType, footerType and nextCursor from the item, so a click uses the
     * values of the item the holder is currently bound to.
     */
    private inner class FooterViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private var resultType: Int = 0
        private var footerType: Int = 0
        private var nextCursor: String = ""
        internal fun bindFooter(searchResult: SearchResult) {
            val descriptionView = itemView.findViewById<TextView>(R.id.footerDescription)
            descriptionView.text = searchResult.footerDescription
            resultType = searchResult.searchResultType
            footerType = searchResult.footerType
            nextCursor = searchResult.nextCursor

            // Footer type 2 loads more results in place and shows a progress bar instead of the arrow
            val moreImageView = itemView.findViewById<ImageView>(R.id.moreImage)
            moreImageView.visibility = if (footerType == 2) View.GONE else View.VISIBLE
            itemView.setOnClickListener(this)
            val progressBar = itemView.findViewById<ProgressBar>(R.id.loading_more)
            // Bind always resets the spinner to hidden and the description to shown, so a recycled
            // footer does not keep the loading look set by a previous click.
            progressBar.visibility = View.GONE

            val descriptionText = itemView.findViewById<TextView>(R.id.footerDescription)
            descriptionText.visibility = View.VISIBLE
        }

        /**
         * The listener is called before the loading look is shown; only footer type 2 swaps the
         * description for the progress bar, and other types keep the row as it is.
         */
        override fun onClick(view: View?) {
            searchResultClickListener.onCursorChanged(resultType, nextCursor)
            if (footerType == 2) {
                val progressBar = itemView.findViewById<ProgressBar>(R.id.loading_more)
                progressBar.visibility = View.VISIBLE

                val descriptionTxtView = itemView.findViewById<TextView>(R.id.footerDescription)
                descriptionTxtView.visibility = View.GONE
            }

        }

        init {
            itemView.setOnClickListener(this)
        }
    }

    /**
     * Message rows load the avatar into userProfile, show the name with HTML entities unescaped,
     * and show the content as given.
     */
    inner class MessageViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        internal fun bindMessage(searchResult: SearchResult) {
            imageLoader.load(searchResult.name,searchResult.profilePicture,itemView.findViewById(R.id.userProfile))

            val userNameTxtView = itemView.findViewById<TextView>(R.id.userName)
            userNameTxtView.text = HtmlUtils.unescapeHtmlEntities(searchResult.name)

            val contentTxtView = itemView.findViewById<EmojiconTextView>(R.id.lastActivityContent)
            contentTxtView.text = searchResult.content
            val secureIcon = itemView.findViewById<ImageView>(R.id.isMessageConversationSecure)
            secureIcon.visibility = if (searchResult.isSecret) View.VISIBLE else View.GONE
        }

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View?) {
            // adapterPosition is NO_POSITION when the holder's item is no longer in the adapter,
            // and getItem would fail on it.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            searchResultClickListener.onSearchResultSelected2(getItem(adapterPosition))
        }
    }

    /**
     * The root layout and the connect button share one listener; onClick tells them apart by view
     * id.
     */
    inner class SearchResultViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        init {
            val rootView = itemView.findViewById<ConstraintLayout>(R.id.searchResultrootLayout)
            rootView.setOnClickListener(this)
            val connectUser = itemView.findViewById<Button>(R.id.connectSolaborateUser)
            connectUser.setOnClickListener(this)
        }

        internal fun bindSearchResult(searchResult: SearchResult) {
            // The connect button is first shown only for an item that is not a connection, has
            // isSolaborateUser set and has typeId 0; the state checks below can then hide it
            // again.
            if (!searchResult.isConnection && searchResult.isSolaborateUser && searchResult.typeId == 0)
                itemView.findViewById<Button>(R.id.connectSolaborateUser).visibility = View.VISIBLE
            else
                itemView.findViewById<Button>(R.id.connectSolaborateUser).visibility = View.GONE
            // For state 0 the progress holder and sent indicator are hidden, so a recycled row
            // does not keep them from its previous item.
            if (searchResult.state == 1) {
                // State 1 hides the button and shows the progress holder; state 2 shows the sent
                // indicator instead; state 0 leaves the button as the first check set it. Other
                // state values leave the progress holder and indicator as the recycled row had
                // them.
                itemView.findViewById<Button>(R.id.connectSolaborateUser).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.progressBarHolder).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.connectionSentIndicator).visibility = View.GONE
            } else if (searchResult.state == 2) {
                itemView.findViewById<Button>(R.id.connectSolaborateUser).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.progressBarHolder).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.connectionSentIndicator).visibility = View.VISIBLE
            } else if (searchResult.state == 0) {
                itemView.findViewById<LinearLayout>(R.id.progressBarHolder).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.connectionSentIndicator).visibility = View.GONE
            }

            imageLoader.load(searchResult.name,searchResult.profilePicture,itemView.findViewById(R.id.groupProfile))

            val groupNameTxtView = itemView.findViewById<TextView>(R.id.groupName)
            groupNameTxtView.text = HtmlUtils.unescapeHtmlEntities(searchResult.name)

            val secureIcon = itemView.findViewById<ImageView>(R.id.isConversationSecure)
            secureIcon.visibility = if (searchResult.isSecret) View.VISIBLE else View.GONE

            // Members are listed only for typeId 1 with at least one user, joined by fullName with
            // ", ", for example "X, Y"; otherwise the view is hidden so a recycled row shows no
            // stale list.
            if (searchResult.typeId == 1 && !searchResult.users.isEmpty()) {
                itemView.findViewById<TextView>(R.id.groupMembers).visibility = View.VISIBLE
                val groupMembersTxtView = itemView.findViewById<TextView>(R.id.groupMembers)
                groupMembersTxtView.text = searchResult.users.joinToString(", ", transform = { it.fullName })
            } else {
                itemView.findViewById<TextView>(R.id.groupMembers).visibility = View.GONE
            }
        }

        override fun onClick(view: View) {
            if (adapterPosition == RecyclerView.NO_POSITION) return
            // A click on the connect button sends only the userId; any other click opens the whole
            // result.
            if (view.id == itemView.findViewById<Button>(R.id.connectSolaborateUser).id) {
                searchResultClickListener.onConnectRequested(getItem(adapterPosition).userId)
            } else
                searchResultClickListener.onSearchResultSelected2(getItem(adapterPosition))
        }
    }

    /**
     * The whole row, the add button and the invite button share one listener; onClick tells them
     * apart by view id.
     */
    inner class PhoneContactViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        init {
            itemView.setOnClickListener(this)
            val addButton = itemView.findViewById<Button>(R.id.add)
            addButton.setOnClickListener(this)

            val inviteButton = itemView.findViewById<Button>(R.id.invite)
            inviteButton.setOnClickListener(this)
        }

        internal fun bindPhoneContact(searchResult: SearchResult) {

            imageLoader.load(searchResult.name,searchResult.profilePicture,itemView.findViewById(R.id.picture))
            // Uses the first character of the name, or "?" when the name is empty, so name[0]
            // below always has a character.
            val name = if (searchResult.name.isNotEmpty()) searchResult.name.substring(0, 1) else "?"
            // Sets the spinner caption for a later state 1: "Adding" for items with
            // isSolaborateUser set, "Sending" for invited contacts.
            itemView.findViewById<TextView>(R.id.progressText).text = if (searchResult.isSolaborateUser) "Adding" else "Sending"
            // In state 0 the flag picks add or invite. States 1 and 2 hide both buttons, invite as
            // INVISIBLE so it keeps its space and add as GONE. State values outside 0 to 2 leave
            // the views as the recycled row had them.
            if (searchResult.isSolaborateUser && searchResult.state == 0) {
                itemView.findViewById<Button>(R.id.invite).visibility = View.INVISIBLE
                itemView.findViewById<Button>(R.id.add).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.progressBar).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.sentIndicator).visibility = View.GONE
            } else if (!searchResult.isSolaborateUser && searchResult.state == 0) {
                itemView.findViewById<Button>(R.id.invite).visibility = View.VISIBLE
                itemView.findViewById<Button>(R.id.add).visibility = View.INVISIBLE
                itemView.findViewById<LinearLayout>(R.id.progressBar).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.sentIndicator).visibility = View.GONE
            } else if (searchResult.state == 1) {
                itemView.findViewById<Button>(R.id.invite).visibility = View.INVISIBLE
                itemView.findViewById<Button>(R.id.add).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.progressBar).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.sentIndicator).visibility = View.GONE
            } else if (searchResult.state == 2) {
                itemView.findViewById<Button>(R.id.invite).visibility = View.INVISIBLE
                itemView.findViewById<Button>(R.id.add).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.progressBar).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.sentIndicator).visibility = View.VISIBLE
            }
            itemView.findViewById<TextView>(R.id.phoneContactUserInitial).text = name
            (itemView.findViewById<CardView>(R.id.pictureCardView)).setCardBackgroundColor(imageLoader.colorFor(name[0]))

            itemView.findViewById<TextView>(R.id.contactName).text = HtmlUtils.unescapeHtmlEntities(searchResult.name)
        }


        /**
         * Add sends the userId and invite sends the whole SearchResult. A tap elsewhere, or a null
         * view, opens the result only when isSolaborateUser is set, so taps on other contacts do
         * nothing.
         */
        override fun onClick(v: View?) {
            if (adapterPosition == RecyclerView.NO_POSITION) return
            val searchResult = getItem(adapterPosition)

            when (v?.id) {
                itemView.findViewById<Button>(R.id.add).id -> searchResultClickListener.onConnectRequested(searchResult.userId)
                itemView.findViewById<Button>(R.id.invite).id -> searchResultClickListener.onInviteRequested(searchResult)
                else -> if (searchResult.isSolaborateUser) searchResultClickListener.onSearchResultSelected2(searchResult)
            }
        }
    }

    /**
     * Sets state 2 when connected and 0 when not, on every item with this userId; for phone
     * contacts the same value is also written through ChatRealmRepository.
     */
    fun updateConnectionState(userId: Int, connected: Boolean) {
        items.forEachIndexed { index, item ->
            if (item.userId == userId && item.isPhoneContact) {
                if (connected) {
                    ChatRealmRepository.updatePhoneContactState(item.phoneContactId, 2)
                    item.state = 2
                } else {
                    ChatRealmRepository.updatePhoneContactState(item.phoneContactId, 0)
                    item.state = 0
                }

                notifyItemChanged(index)
            } else if (item.userId == userId) {
                if (connected) {
                    item.state = 2
                } else {
                    item.state = 0
                }

                notifyItemChanged(index)
            }
        }

    }

    /**
     * Only phone contacts are matched, by ==, so a null argument matches only items whose
     * phoneNumber is null. Each match gets state 1, both in memory and through
     * ChatRealmRepository.
     */
    fun setStateByPhone(phoneNumber: String?){
        items.forEachIndexed { index, item ->
            if (item.phoneNumber == phoneNumber && item.isPhoneContact) {
                item.state = 1
                ChatRealmRepository.updatePhoneContactState(item.phoneContactId, 1)
                notifyItemChanged(index)
            }
        }
    }
    /**
     * Same as setStateByPhone but matches phone contacts by email.
     */
    fun setStateByEmail(email: String?){
        items.forEachIndexed { index, item ->
            if (item.email == email && item.isPhoneContact) {
                ChatRealmRepository.updatePhoneContactState(item.phoneContactId, 1)
                item.state = 1
                notifyItemChanged(index)
            }
        }
    }
    /**
     * Like updateConnectionState but matches phone contacts by email; other items are never
     * touched.
     */
    fun updateStateByEmail(email: String?, connected: Boolean){
        items.forEachIndexed { index, item ->
            if (item.email == email && item.isPhoneContact) {
                if (connected) {
                    ChatRealmRepository.updatePhoneContactState(item.phoneContactId, 2)
                    item.state = 2
                } else {
                    ChatRealmRepository.updatePhoneContactState(item.phoneContactId, 0)
                    item.state = 0
                }
                notifyItemChanged(index)
            }
        }
    }

}

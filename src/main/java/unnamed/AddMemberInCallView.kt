/*
 * A picker view for adding people to a call. It loads contacts from the local repository once and
 * runs each debounced edit of the search field through a remote search. Every result set is merged
 * with the local contacts whose names contain the query, then sorted, flagged for selection and
 * handed to the adapter. Chosen people appear as text chips in a flow layout, indexed by contact
 * id in viewsById. The secondary constructor must fill preSelectedUsers before setupRecyclerView
 * draws their chips. The search subscription lives in disposables until the view is detached.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.text.TextUtils
import android.util.SparseArray
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.elrelix.calls_implementation.adapters.NewAddMemberInCallAdapter
import com.elrelix.custom_views.FlowLayout
import com.elrelix.widgets.ClearableEditText
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import java.util.concurrent.TimeUnit

class AddMemberInCallView : RelativeLayout {
    /**
     * Maps a contact id to its chip so removeChip can find the view again; putting an id that is
     * already present replaces the stored view.
     */
    val viewsById: SparseArray<View?> = SparseArray()
    val disposables = CompositeDisposable()
    /**
     * A LinkedHashSet keeps chips in the order people were picked and rejects equal items.
     * selectUser and deselectUser act only when add or remove reports a change.
     */
    val selectedUsers = LinkedHashSet<SearchItem>()
    /**
     * These members get dimmed, non-clickable chips and are flagged both selected and preselected
     * in every result list.
     */
    val preSelectedUsers: MutableList<SearchItem> = ArrayList()
    var allUsers: ArrayList<SearchItem> = ArrayList()
    var adapter: NewAddMemberInCallAdapter? = null

    /**
     * This constructor neither inflates the layout nor wires the views, so the findViewById calls
     * in the other methods only work after the three-argument constructor.
     */
    constructor(context: Context) : super(context)

    constructor(
        context: Context,
        membersInCall: ArrayList<SearchItem>,
        callback: AddMemberCallback
    ) : this(context) {
        preSelectedUsers.addAll(membersInCall)
        // Inflation has to come first, because every later step looks up views in this layout.
        inflate(context, LayoutIds.add_new_member_group_call, this)

        // allUsers is loaded before the search is subscribed, so the local filter in
        // updateSearchResults always has a list, and the adapter exists before any results are
        // submitted.
        getChatUserViewModelListFromRealm()
        setupRecyclerView()
        observeSearch()

        val progressBar: ProgressBar = findViewById(ViewIds.progressBarView)
        // SRC_IN recolours the spinner with the primary colour while keeping the drawable's own
        // alpha shape.
        progressBar.indeterminateDrawable.setColorFilter(
            ResourcesCompat.getColor(context.resources, ColorRes.primary, null),
            PorterDuff.Mode.SRC_IN
        )
        findViewById<ImageButton>(ViewIds.btnBack).setOnClickListener { view: View? ->
            callback.onCancel()
        }
        findViewById<Button>(ViewIds.btnDoneAdding).setOnClickListener(
            DoneAddingClickListener(this, callback)
        )
    }

    private fun getChatUserViewModelListFromRealm() {
        allUsers = ChatRealmRepository.getContactSearchModels()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only ACTION_UP is consumed, and it goes through the back button's listener, so
        // callback.onCancel fires once per press. Every other key event, including the matching
        // ACTION_DOWN, goes to super.
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            findViewById<ImageButton>(ViewIds.btnBack).performClick()

            return true
        }
        return super.dispatchKeyEvent(event)
    }

    fun showProgress() {
        val viewGroup = findViewById<FrameLayout>(ViewIds.progressBar)
        // INVISIBLE rather than GONE keeps the overlay's space in the layout, so showing and
        // hiding it never shifts other views.
        viewGroup.visibility = VISIBLE
    }

    fun hideProgress() {
        val viewGroup = findViewById<FrameLayout>(ViewIds.progressBar)
        viewGroup.visibility = INVISIBLE
    }

    fun observeSearch() {
        val searchField = findViewById<ClearableEditText>(ViewIds.searchUsersET)

        // Debouncing on the main thread passes text on only after 400 ms without a change. Each
        // switchMap drops the previous inner stream when newer text arrives, so stale searches
        // cannot overwrite newer ones. doOnError sits before retryWhen, so it sees each error
        // before resubscription is decided.
        val search = RxTextView
            .textChanges(searchField)
            .debounce(400, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .switchMap(SearchTextHandler(this))
            .filter(NonEmptyTextPredicate)
            .map(CharSequenceToString2)
            .switchMap(ConversationSearchMapper(this))
            .observeOn(AndroidSchedulers.mainThread())
            .map(ContactsMapper(this))
            .doOnError(ErrorConsumer5(this))
            .retryWhen(RetryDelayFunction)
            .subscribe(ConversationsListConsumer(this), ErrorConsumer(this))

        // Registered here so that onDetachedFromWindow ends the search stream with the view.
        disposables.add(search)
    }

    fun updateSearchResults(results: List<SearchItem>) {
        hideProgress()
        // Case is folded with the default locale on both sides. Blank search text would match
        // every contact, because contains("") is true.
        val localList = allUsers.filter {
            it.fullName.lowercase(Locale.getDefault()).contains(
                findViewById<ClearableEditText>(ViewIds.searchUsersET)
                .text.toString().trim().lowercase(Locale.getDefault())
            )
        }
        // Remote results are passed as the left list, so when a remote and a local item are equal,
        // the remote instance is the one kept.
        val mergedResults = mergeLists(results, localList)
        if (mergedResults.size > 1) {
            mergedResults.sortWith(FullNameComparator())
        }
        // sortWith is stable, so the second sort keeps the first sort's name order among items
        // that compare equal by connection status.
        if (mergedResults.size > 1) {
            mergedResults.sortWith(ConnectionStatusComparator())
        }

        // markSelected sets the selection flags in place on mergedResults
        mergedResults.map { markSelected(mergedResults) }

        submitList(mergedResults)
    }

    /**
     * Mutates the list it receives. A single header is inserted in front of the first item whose
     * connectionStatus is not 4; for statuses [4, 4, 2, 1] it goes at index 2. If every item has
     * status 4, no header is added. The break right after the insert keeps the loop from running
     * over the shifted indices.
     */
    fun submitList(items: MutableList<SearchItem>) {
        for (i in items.indices) {
            val item = items[i]

            if (item.connectionStatus == 4){
                continue
            }

            val header = SearchItem().apply { isHeader = true }

            items.add(i, header)

            break
        }

        // A list that had no items gets one empty-message row, so the adapter never receives an
        // empty list.
        if (items.isEmpty()) {
            val emptyViewModel = SearchItem()

            emptyViewModel.isEmptyMessage = true
            items.add(emptyViewModel)
        }

        adapter?.setItems(items)
    }

    /**
     * Makes the selection set match the contact's own isSelected flag, adding the contact when it
     * is flagged and removing it otherwise.
     */
    fun selectAll(contact: SearchItem) {
        if (contact.isSelected) {
            selectUser(contact)
        } else {
            deselectUser(contact)
        }
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.dispose()
    }

    fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(context)
        val recyclerView: RecyclerView = findViewById(ViewIds.recyclerView)
        recyclerView.setLayoutManager(layoutManager)
        adapter = NewAddMemberInCallAdapter(context)
        adapter!!.setListener(MemberClickListener(this))
        // Preselected members get chips with isSelectable false, so they stay dimmed and clicking
        // them does nothing.
        val recyclerView1: RecyclerView = findViewById(ViewIds.recyclerView)
        recyclerView1.setAdapter(adapter)

        for (preSelectedUser in preSelectedUsers) {
            addChip(preSelectedUser, false)
        }
    }

    fun deselectUser(contact: SearchItem) {
        // Removing a contact that is not selected changes nothing, so a repeated call does not
        // touch the chips or the adapter.
        if (selectedUsers.remove(contact)) {
            removeChip(contact)
            removeFromAdapter(contact)
        }
    }

    fun removeFromAdapter(chatContact: SearchItem) {
            // The non-null assertion relies on setupRecyclerView having already run.
            adapter!!.deselectMember(chatContact)
    }

    fun selectUser(contact: SearchItem) {
        if (selectedUsers.add(contact)) {
            addChip(contact, isSelectable = true)
        }
    }

    fun addChip(contact: SearchItem, isSelectable: Boolean) {
        val textView = TextView(context)

        TextViewCompat.setTextAppearance(textView, android.R.style.TextAppearance_Small)
        textView.setTextColor(Color.WHITE)
        textView.isSingleLine = true
        textView.ellipsize = TextUtils.TruncateAt.END
        // The stored name may hold HTML entities, so it is unescaped before display. Long names
        // are kept to one line and end in an ellipsis.
        textView.setText(HtmlUtils.unescapeHtmlEntities(contact.fullName))
        textView.setBackgroundResource(DrawableIds.tags_blue)

        if (isSelectable) {
            textView.setOnClickListener(ActionClickListener8(this, contact))
        } else {
            textView.alpha = 0.7f
        }
        viewsById.put(contact.id, textView)
        findViewById<FlowLayout>(ViewIds.chosenContactsFlowLayout).addView(textView)
        scrollToEnd()
    }

    fun removeChip(contact: SearchItem) {
        val viewsForId = viewsById[contact.id]
        val viewGroup = findViewById<FlowLayout>(ViewIds.chosenContactsFlowLayout)
        viewGroup.removeView(viewsForId)
        scrollToEnd()
        viewsById.remove(contact.id)
    }

    fun scrollToEnd() {
        val flowLayout = findViewById<FlowLayout>(ViewIds.chosenContactsFlowLayout)
        // Posting runs the resize after the next layout pass, when the new or removed chip is
        // already reflected in the flow layout's size.
        flowLayout.post(ChosenContactsResizer(this))
    }

    /**
     * Flags are only ever set to true, never cleared. Each lookup uses equals and stops at the
     * first match, so when results hold several equal items, only the first is flagged.
     * Preselected members receive both flags.
     */
    fun markSelected(results: List<SearchItem>): List<SearchItem> {
        for (user in selectedUsers) {
            for (result in results) {
                if (user == result) {
                    result.isSelected = true
                    break
                }
            }
        }
        for (user in preSelectedUsers) {
            for (result in results) {
                if (user == result) {
                    result.isSelected = true
                    result.isPreSelected = true
                    break
                }
            }
        }
        return results
    }

    fun showError(throwable: Throwable) {
        ToastUtils.show(throwable.message, Toast.LENGTH_SHORT)
        throwable.printStackTrace()
    }

    fun toSearchModels(results: List<SearchResult>): MutableList<SearchItem> {
        val models: MutableList<SearchItem> = ArrayList()

        for (result in results) {
            // Output keeps the order of the input.
            models.add(SearchItem.mapToSearchModel(result))
        }

        return models
    }

    fun mergeLists(
        left: List<SearchItem>,
        right: List<SearchItem>
    ): MutableList<SearchItem> {
        val merged: MutableList<SearchItem> = ArrayList()

        merged.addAll(left)
        merged.addAll(right)

        // HashSet drops equal items by equals and hashCode and keeps the first one added, which is
        // the left list's instance. The merged order is not preserved, which is why
        // updateSearchResults sorts afterwards.
        val set = HashSet(merged)

        merged.clear()
        merged.addAll(set)

        return merged
    }

    interface AddMemberCallback {
        fun onCancel()

        fun onMembersSelected(chosen: Set<SearchItem?>?)
    }

    fun searchUsers(text: String): Observable<List<SearchResult>> {
        // The token request runs on the io scheduler, and the query text is applied only after a
        // token arrives.
        return TokenManager.getToken()
            .subscribeOn(Schedulers.io())
            .flatMap(IdFetchMapper(text))
            .toObservable()
            .map(UsersResultMapper)
    }
}

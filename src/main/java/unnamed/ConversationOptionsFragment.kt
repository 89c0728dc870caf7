/*
 * Shows the options screen for one conversation and serves as the ConversationView that
 * ConversationPresenter calls back into. The conversation id, the secure flag and the
 * profile-opened flag come from saved state or arguments in onCreate, and onSaveInstanceState
 * writes them back. onViewCreated creates the presenter, gives it the id and wires the option rows
 * to listener objects that each hold this fragment. The presenter's callbacks then set row
 * visibility, labels, icons and disabled state from ConversationDetails, or move on to a chat
 * window, the main screen or a profile. Views are looked up through a per-fragment cache, which
 * onDestroyView clears together with the presenter.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog as CompatAlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat.getColor

import com.google.android.material.snackbar.Snackbar
import com.jalviria.R
import com.jalviria.application.JalviRiaApplication
import com.jalviria.ui.conversation.ChatWindowActivity
import com.jalviria.ui.main.MainActivity
import com.elrelix.chat_implementation.models.conversation.ConversationDetails

import kotlin.jvm.internal.Ref

class ConversationOptionsFragment : BaseFragment(), ConversationView {

    /**
     * Set only in onCreate. It stays null when neither the saved state nor the arguments hold the
     * key.
     */
    var conversationId: String? = null
        private set
    /**
     * Chooses the layout, the icon colours, the handler for the goToRegularConversation row, and
     * whether setRemoveConnectionVisible has any effect.
     */
    var isSecure: Boolean = false
    /**
     * Created in onViewCreated. onActivityResult, onDestroyView and the click paths that reach it
     * need that to have happened first.
     */
    lateinit var presenter: ConversationPresenter
        private set
    /**
     * Assigned in showConversationDetails. showData and updateVisibilityByType read it, so it must
     * be set before they run.
     */
    lateinit var conversation: ConversationDetails
    lateinit var userProfileModel: ProfileResponse.ProfileResult.PersonalInfo
    /**
     * Restored from saved state and defaults to false on first creation. This file only saves and
     * restores it.
     */
    var profileOpened: Boolean = false
    /**
     * Created lazily by findViewById. It maps a view id to the view found for it, and that view
     * can be null.
     */
    private var viewCache: HashMap<Int, View?>? = null

    companion object {

        /**
         * Stores both values under the same keys that onCreate and onSaveInstanceState use.
         */
        fun newInstance(conversationId: String?, isSecure: Boolean) =
                ConversationOptionsFragment()
                        .apply {
                            arguments = Bundle().apply {
                                putString("conversationId", conversationId)
                                putBoolean("isSecure", isSecure)
                            }
                        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state wins over the arguments, so the id survives recreation even if the arguments
        // change.
        conversationId = savedInstanceState?.getString("conversationId")
                ?: arguments?.getString("conversationId")
        // When saved state exists, getBoolean returns a non-null value, so the arguments are never
        // consulted. A missing key reads as false. With neither bundle present, null is cast to
        // Boolean and the cast throws.
        isSecure = (savedInstanceState?.getBoolean("isSecure")
                ?: arguments?.getBoolean("isSecure")) as Boolean
        profileOpened = savedInstanceState?.getBoolean("profileOpened") ?: false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.apply {
            putString("conversationId", conversationId)
            putBoolean("isSecure", isSecure)
            putBoolean("profileOpened", profileOpened)
        }
    }

    /**
     * Both layouts are searched for the same ids in bindClickListeners, so each layout must
     * contain every one of those rows.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
            : View? =
            inflater.inflate(if (isSecure) R.layout.fragment_secret_settings_options else
                R.layout.fragment_settings_options, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = ConversationPresenter(this)
        // Assigned first: the stored details may arrive at once and the view reads the presenter.
        presenter.setConversationId(conversationId)
        // The listeners are fields created together with the fragment, so they already exist here
        // and only need attaching to the freshly inflated rows.
        bindClickListeners()
    }

    /**
     * Each listener receives this fragment and calls back into it. The goToRegularConversation row
     * gets FlagClickListener when isSecure is true and FeaturesClickListener otherwise.
     */
    private fun bindClickListeners() {
        findViewById<TextView>(ViewIds2.viewProfile).setOnClickListener(viewProfileListener)
        findViewById<TextView>(ViewIds2.conversationSearch)
                .setOnClickListener(conversationSearchListener)
        findViewById<TextView>(ViewIds2.addPeople).setOnClickListener(addPeopleListener)
        findViewById<TextView>(ViewIds2.createGroup).setOnClickListener(createGroupListener)
        findViewById<TextView>(ViewIds2.sharedMedia).setOnClickListener(sharedMediaListener)
        findViewById<TextView>(ViewIds2.viewMembers).setOnClickListener(viewMembersListener)
        findViewById<TextView>(ViewIds2.editGroup).setOnClickListener(editGroupListener)
        findViewById<TextView>(ViewIds2.muteConversation)
                .setOnClickListener(muteConversationListener)
        findViewById<TextView>(ViewIds2.leaveConversation)
                .setOnClickListener(leaveConversationListener)
        findViewById<TextView>(ViewIds2.deleteConversation)
                .setOnClickListener(deleteConversationListener)
        findViewById<TextView>(ViewIds2.blockMessages).setOnClickListener(blockMessagesListener)
        findViewById<TextView>(ViewIds2.removeConnection).setOnClickListener(removeConnectionListener)
        findViewById<TextView>(ViewIds2.reportAsSpam).setOnClickListener(reportAsSpamListener)
        findViewById<TextView>(ViewIds2.conversationKeys)
                .setOnClickListener(conversationKeysListener)
        if (isSecure) {
            findViewById<TextView>(ViewIds2.goToRegularConversation)
                    .setOnClickListener(
                            goToRegularConversationListener)
        } else {
            findViewById<TextView>(ViewIds2.goToRegularConversation)
                    .setOnClickListener(
                            goToSecretConversationListener)
        }
    }

    /**
     * One Ref.IntRef is given to both MuteOptionSelectListener and MuteConfirmListener, so the
     * confirm listener holds the same object the option listener was given. The dialog opens with
     * index 0, the first item ("for an hour"), checked.
     */
    fun showMuteDialog() {
        val builder = AlertDialog.Builder(context)
        // Used both as the pre-checked item and as the starting value of the shared holder. This
        // keeps the two in step when the user confirms without tapping an option.
        val checkedItem = 0
        val selected = Ref.IntRef()
        selected.element = checkedItem
        builder.setTitle(getString(R.string.mute_conversation))
        builder.setSingleChoiceItems(
                arrayOf(
                        getString(R.string.for_an_hour),
                        getString(R.string._12_hours),
                        getString(R.string._24_hours),
                        getString(R.string.forever)
                ), checkedItem,
                MuteOptionSelectListener(selected))
        builder.setPositiveButton("Mute", MuteConfirmListener(selected, this))
        builder.setNegativeButton("Cancel", MuteCancelListener)
        builder.show()
    }

    /**
     * The cast throws if the application instance is not a JalviRiaApplication.
     */
    val chatApplication: JalviRiaApplication
        get() = ChatApplication.getInstance() as JalviRiaApplication

    /**
     * The report-as-spam row is shown only when the already stored conversation has typeId 0.
     * Calling this before showConversationDetails throws, because conversation is still unset.
     */
    override fun showData(userModel: ProfileResponse.ProfileResult.PersonalInfo) {
        userProfileModel = userModel
        findViewById<TextView>(ViewIds2.reportAsSpam).visibility = if (conversation.typeId == 0) View.VISIBLE else View.GONE
    }

    /**
     * A null argument throws at once. The order of steps matters: visibility by type first, then
     * bindConversationDetails, which can override the remove-connection row for non-secure
     * screens.
     */
    override fun showConversationDetails(conversation: ConversationDetails?) {
        this.conversation = conversation!!
        updateVisibilityByType(conversation.typeId)
        bindConversationDetails(conversation)
        setCreateGroupLabel(conversation.name)

        if (conversation.isPrivateConversation) {
            // For private conversations, both the contact and its objectId must be non-null, or
            // this line throws.
            presenter.fetchMessages(conversation.contact?.objectId!!)
        }
    }

    /**
     * Hides the keyboard and, only while attached to an activity, shows the end-to-end encryption
     * dialog. "Update Them" opens the regular conversation with goToSecretChat false, and "Cancel"
     * only dismisses the dialog.
     */
    override fun setUnreadCount(count: Int) {
        KeyboardUtils.hideKeyboard(activity)
        activity?.let {
            CompatAlertDialog.Builder(it)
                    .apply {
                        setTitle("End-to-End Encryption")
                        setMessage("Contact hasn't enabled end-to-end encryption yet.")
                        setPositiveButton("Update Them") { _, _ -> openRegularConversation(false) }
                        setNegativeButton("Cancel") { _, _ ->
                            // No op...
                        }
                        show()
                    }
        }
    }

    /**
     * The text is shown in a short Snackbar on the root layout. Its OK action only dismisses it.
     */
    override fun showTitle(reportText: String) {
        Snackbar.make(findViewById<ConstraintLayout>(ViewIds2.rootLayout), reportText, Snackbar.LENGTH_SHORT)
                .setAction("OK") { /* No op */ }
                .show()
    }

    /**
     * Opens ChatWindowActivity for the given conversation. With NEW_TASK and CLEAR_TOP, an
     * existing chat window in the task is brought forward and the activities above it are dropped.
     * The host activity is finished afterwards, so back does not return to these options.
     */
    override fun showStatus(
            conversationId: String,
            isSecret: Boolean,
            creatingSecretConversation: Boolean) {
        KeyboardUtils.hideKeyboard(activity)
        val intent = ChatWindowActivity.newIntent(activity, false, conversationId, isSecret,
                creatingSecretConversation)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        activity?.finish()
    }

    /**
     * Returns to MainActivity with CLEAR_TOP, which drops the activities above it if it is already
     * in the task. This fragment's activity is not finished here.
     */
    override fun hideProgress() {
        val intent = Intent(context, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    /**
     * Only request code 100 with RESULT_OK is handled. The update carries only what changed. For
     * example, with a current name "Team" and a returned "Team", name stays unset, while a
     * returned "Team 2" sets it. The picture is set only when changeGroupPicture is true; with
     * null data that value is null, so no picture is set.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            val updateBody = ConversationUpdate()
            val groupName = data?.getStringExtra("groupName")
            val changeGroupPicture = data?.getBooleanExtra("changeGroupPicture", false)
            val conversation = presenter.getConversation()

            if (conversation?.name != groupName) updateBody.name = groupName
            if (changeGroupPicture == true)
                updateBody.picture = data?.getStringExtra("newGroupPicture")
            presenter.updateConversationInfo(updateBody)
        }
    }

    /**
     * The presenter is cleared and the cached views are dropped, so no callback or lookup keeps
     * using views from the destroyed hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.clear()
        clearFindViewByIdCache()
    }

    /**
     * Uses the first space-separated word of the name. For example, "Anna Lee" gives "Anna", and
     * "" gives "". A null name throws.
     */
    private fun setCreateGroupLabel(name: String?) {
        val title = name?.split(" ")!!
        findViewById<TextView>(ViewIds2.createGroup)
                .text = getString(R.string.create_group_with_placeholder, title[0])
    }

    /**
     * muteEndDate is compared in milliseconds with the current time. For example, a value of now
     * plus 3,600,000 counts as muted, so the row shows the volume-on icon with the un-mute label.
     * A null muteEndDate throws.
     */
    private fun bindConversationDetails(conversation: ConversationDetails) {
        if (conversation.muteEndDate!! > System.currentTimeMillis()) {
            findViewById<TextView>(ViewIds2.muteConversation)
                    .setCompoundDrawablesWithIntrinsicBounds(if (isSecure)
                        R.drawable.ic_volume_on_black_24dp
                    else R.drawable.ic_volume_on_blue_24dp, 0, 0, 0)
            findViewById<TextView>(ViewIds2.muteConversation).setText(
                    R.string.un_mute_conversation)
        } else {
            findViewById<TextView>(ViewIds2.muteConversation)
                    .setCompoundDrawablesWithIntrinsicBounds(if (isSecure)
                        R.drawable.ic_volume_off_black_24dp
                    else R.drawable.ic_volume_off_blue_24dp, 0, 0, 0)
            findViewById<TextView>(ViewIds2.muteConversation).setText(R.string.mute_conversation)
        }

        when {
            // When a contact exists, its contactBlocked flag must be non-null. A blocked contact
            // gets the blue unlock icon whatever isSecure is; otherwise the block icon's colour
            // follows isSecure.
            conversation.contact != null -> conversation.contact?.let {
                when {
                    it.contactBlocked!! -> {
                        findViewById<TextView>(ViewIds2.blockMessages)
                                .setCompoundDrawablesWithIntrinsicBounds(R
                                        .drawable.ic_lock_open_blue_24dp, 0, 0, 0)
                        findViewById<TextView>(ViewIds2.blockMessages).setText(R.string.unblock_messages)
                    }
                    else -> {
                        findViewById<TextView>(ViewIds2.blockMessages)
                                .setCompoundDrawablesWithIntrinsicBounds(if (isSecure)
                                    R.drawable.ic_block_black_24dp
                                else R.drawable.ic_block_blue_24dp, 0, 0, 0)
                        findViewById<TextView>(ViewIds2.blockMessages).setText(R.string.block_messages)
                    }
                }
            }
            else -> {
                findViewById<TextView>(ViewIds2.blockMessages).setCompoundDrawablesWithIntrinsicBounds(
                        if (isSecure) R.drawable.ic_block_black_24dp
                        else R.drawable.ic_block_blue_24dp, 0, 0, 0)
                findViewById<TextView>(ViewIds2.blockMessages).setText(R.string.block_messages)
            }
        }

        // Inactive conversations keep these six rows visible but greyed out and not clickable.
        if (!conversation.isActive)
            disableViews(findViewById(ViewIds2.addPeople),
                    findViewById(ViewIds2.viewMembers),
                    findViewById(ViewIds2.editGroup),
                    findViewById(ViewIds2.muteConversation),
                    findViewById(ViewIds2.leaveConversation),
                    findViewById(ViewIds2.blockMessages))

        // A non-null support field disables four group rows, independently of the isActive check
        // above; both checks can apply to the same conversation.
        if (conversation.support != null) {
            disableViews(findViewById(ViewIds2.addPeople),
                    findViewById(ViewIds2.viewMembers),
                    findViewById(ViewIds2.editGroup),
                    findViewById(ViewIds2.leaveConversation))
        }

        // Shown only when the contact's status equals 4. With no contact, the status is null, so
        // the row is hidden. This call runs after updateVisibilityByType and decides the row's
        // final visibility on non-secure screens.
        setRemoveConnectionVisible(conversation.contact?.status == 4, )
    }

    /**
     * Built during fragment construction, each holding this fragment, and reused across view
     * recreations by bindClickListeners.
     */
    private val viewProfileListener = ViewProfileClickListener(this)
    private val conversationSearchListener = ConversationSearchClickListener(this)
    private val addPeopleListener = AddMembersClickListener(this)
    private val createGroupListener = CreateGroupClickListener(this)
    private val sharedMediaListener = SharedMediaClickListener(this)
    private val viewMembersListener = GroupProfileMembersListener(this)
    private val editGroupListener = GroupProfileClickListener(this)
    private val muteConversationListener = MuteToggleClickListener(this)
    private val leaveConversationListener = LeaveConversationClickListener(this)
    private val deleteConversationListener = DeleteConversationClickListener(this)
    private val blockMessagesListener = BlockContactClick(this)
    private val removeConnectionListener = RemoveConnectionClickListener(this)
    private val goToRegularConversationListener = FlagClickListener(this)
    private val goToSecretConversationListener = FeaturesClickListener(this)
    private val reportAsSpamListener = ChatReportClickListener(this)
    private val conversationKeysListener = ConversationKeysClickListener(this)

    /**
     * typeId 0 shows the one-to-one rows and any other value, null included, shows the group rows.
     * When conversation.isSecret is false, createGroup and removeConnection follow the type;
     * otherwise conversationKeys does. Rows outside the chosen branch keep their layout
     * visibility.
     */
    private fun updateVisibilityByType(typeId: Int?) {
        if (!conversation.isSecret) {
            findViewById<TextView>(ViewIds2.createGroup).visibility = if ((typeId == 0)) View.VISIBLE else View.GONE
            findViewById<TextView>(ViewIds2.removeConnection).visibility = if ((typeId == 0)) View.VISIBLE else View.GONE
        } else findViewById<TextView>(ViewIds2.conversationKeys).visibility = if ((typeId == 0)) View.VISIBLE else View.GONE
        findViewById<TextView>(ViewIds2.goToRegularConversation).visibility = if ((typeId == 0)) View.VISIBLE else View.GONE
        findViewById<TextView>(ViewIds2.viewProfile).visibility = if ((typeId == 0)) View.VISIBLE else View.GONE
        findViewById<TextView>(ViewIds2.blockMessages).visibility = if ((typeId == 0)) View.VISIBLE else View.GONE

        findViewById<TextView>(ViewIds2.addPeople).visibility = if ((typeId != 0)) View.VISIBLE else View.GONE
        findViewById<TextView>(ViewIds2.viewMembers).visibility = if ((typeId != 0)) View.VISIBLE else View.GONE
        findViewById<TextView>(ViewIds2.editGroup).visibility = if ((typeId != 0)) View.VISIBLE else View.GONE
        findViewById<TextView>(ViewIds2.leaveConversation).visibility = if ((typeId != 0)) View.VISIBLE else View.GONE

        // For typeId 3, the group rows first become visible and then add-people and leave are
        // hidden, leaving only view members and edit group.
        if (typeId == 3) {
            findViewById<TextView>(ViewIds2.addPeople).visibility = if (false) View.VISIBLE else View.GONE
            findViewById<TextView>(ViewIds2.leaveConversation).visibility = if (false) View.VISIBLE else View.GONE
        }
    }

    /**
     * Greys out the text and disables each row. This requires an attached context, since context!!
     * throws otherwise.
     */
    private fun disableViews(vararg views: TextView) {
        views.forEach {
            it.setTextColor(getColor(context!!, R.color.grey))
            it.isEnabled = false
        }
    }

    /**
     * Needs the presenter's conversation and its contact to be non-null. A match is opened through
     * showStatus with its own id and isSecret, which the query makes false, and goToSecretChat
     * passed through as creatingSecretConversation. With no match, a toast is shown and nothing is
     * opened.
     */
    fun openRegularConversation(goToSecretChat: Boolean) {
        val realm = ChatRealmRepository.getRealm()
        // The query matches the non-secret conversation with the same contact, and findFirst
        // takes the first match.
        val findFirst = realm.where(ConversationDetails::class.java)
                .equalTo("contact.objectId", presenter.getConversation()!!.contact!!.objectId)
                .and()
                .equalTo("isSecret", false)
                .findFirst()
        if (findFirst != null) {
            showStatus(findFirst.id, findFirst.isSecret, goToSecretChat)
        } else {
            Toast.makeText(activity, "Regular conversation doesn't exist. Create one first!",
                    Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Replaces the content container with the contact's ProfileOptionFragment and adds the
     * transaction to the back stack, so back returns here. Without a fragment manager nothing
     * happens; a null contact id throws.
     */
    fun showContactProfile() {
        fragmentManager?.beginTransaction()
                ?.addToBackStack(null)
                ?.remove(this)
                ?.replace(R.id.content, ProfileOptionFragment
                        .newInstance(presenter.getConversation()?.contact?.objectId!!))
                ?.commit()
    }

    /**
     * Has no effect on secure screens, which leaves that layout's remove-connection row as the
     * layout and updateVisibilityByType set it.
     */
    override fun setRemoveConnectionVisible(isVisible: Boolean) {
        if (!isSecure) findViewById<TextView>(ViewIds2.removeConnection)
                .visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Must run whenever the view hierarchy is destroyed. Otherwise later lookups would return
     * views from the old hierarchy.
     */
    fun clearFindViewByIdCache() {
        viewCache?.clear()
    }

    // Looks a view up in the fragment's layout and caches it until the cache is cleared.
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewById(id: Int): T {
        // The cache is created on first use and discarded only when cleared, never replaced.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // An id that was cached with a null view also reads as null here, so it is searched for
        // again on every call.
        var view = viewCache!![id]
        if (view == null) {
            // Before the fragment's view exists or after it is gone, no search happens and nothing
            // is cached.
            val root = this.view ?: return null as T
            view = root.findViewById(id)
            // The result is cached even when it is null, which the null check above then treats as
            // a miss.
            viewCache!![id] = view
        }
        return view as T
    }
}

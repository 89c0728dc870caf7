/*
 * Shows the search filter choices for one conversation and opens the activity for the chosen
 * filter. The conversation id and the group and secure flags arrive as newInstance arguments, or
 * as saved state after recreation, and are read in onCreate. onSaveInstanceState writes them back
 * under the same keys. onViewCreated hides the group members option for non-group chats and the
 * URLs option for secure ones, then attaches a listener to each option row.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.jalviria.R
import com.jalviria.ui.chat.options.search.date.DateFilterActivity
import com.jalviria.ui.chat.options.search.files.FilesFilterActivity
import com.jalviria.ui.chat.options.search.groupmembers.GroupMembersFilterActivity
import com.jalviria.ui.chat.options.search.urls.UrlsFilterActivity
import com.jalviria.ui.sharedmedia.SharedMediaActivity

class FilterChoiceFragment : BaseFragment() {
    /**
     * Defaults stay in force when neither bundle supplies a key; onCreate fills these before
     * onViewCreated reads them.
     */
    private var isGroup = false
    private var conversationId = ""
    private var isSecure : Boolean = false

    internal fun launchDateFilter() {
        startFilterActivity(DateFilterActivity::class.java)
    }

    internal fun launchFilesFilter() {
        startFilterActivity(FilesFilterActivity::class.java)
    }

    internal fun launchGroupMembersFilter() {
        startFilterActivity(GroupMembersFilterActivity::class.java)
    }

    /**
     * Builds the same two extras and transition as startFilterActivity, but opens the shared media
     * screen directly rather than through that helper.
     */
    internal fun launchSharedMedia() {
        val intent = Intent(context, SharedMediaActivity::class.java).apply {
            putExtra("conversationId", conversationId)
            putExtra("isSecure", isSecure)
        }
        startActivity(intent)
        activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    internal fun launchUrlsFilter() {
        startFilterActivity(UrlsFilterActivity::class.java)
    }

    /**
     * Accepts only ConversationBaseActivity subclasses; the transition override is skipped when
     * the fragment has no activity.
     */
    private fun startFilterActivity(activityClass: Class<out ConversationBaseActivity>) {
        val intent = Intent(context, activityClass).apply {
            putExtra("conversationId", conversationId)
            putExtra("isSecure", isSecure)
        }
        startActivity(intent)
        activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    /**
     * requireView throws IllegalStateException when no view exists, so the view helpers are only
     * valid from onViewCreated until the view is destroyed.
     */
    private fun hideGroupMembersFilter() {
        requireView().findViewById<TextView>(ViewIds2.groupMembersFilter).visibility = View.GONE
    }

    private fun hideUrlsAndHighlightFiles() {
        requireView().findViewById<TextView>(ViewIds2.urlsFilter).visibility = View.GONE
        requireView().findViewById<TextView>(ViewIds2.filesFilter).setBackgroundColor(ResourcesCompat.getColor(resources, R.color.white, null))
    }

    private fun setFilterClickListeners() {
        requireView().findViewById<TextView>(ViewIds2.groupMembersFilter).setOnClickListener(PresenterClickListener(this))
        requireView().findViewById<TextView>(ViewIds2.dateFilter).setOnClickListener(FilterChoiceClickListener(this))
        requireView().findViewById<TextView>(ViewIds2.photosAndVideosFilter).setOnClickListener(OwnerClickListener2(this))

        requireView().findViewById<TextView>(ViewIds2.filesFilter).setOnClickListener(ClickListener(this))

        requireView().findViewById<TextView>(ViewIds2.urlsFilter).setOnClickListener(OwnerClickListener3(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_filter_choice, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (savedInstanceState ?: arguments)?.let {
            restoreArguments(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if(!isGroup){
            hideGroupMembersFilter()
        }

        if(isSecure){
          hideUrlsAndHighlightFiles()
        }

        setFilterClickListeners()
        activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)

    }

    companion object {
        /**
         * Arguments set here are retained by the framework across recreation, which is why
         * onCreate can fall back to them.
         */
        fun newInstance(isGroup: Boolean, conversationId: String, isSecure: Boolean) =
            FilterChoiceFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("isGroup", isGroup)
                    putString("conversationId", conversationId)
                    putBoolean("isSecure", isSecure)
                }
            }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("isGroup", isGroup)
        outState.putString("conversationId", conversationId)
        outState.putBoolean("isSecure", isSecure)
    }

    private fun restoreArguments(bundle: Bundle) {
        isGroup = bundle.getBoolean("isGroup", false)
        // The default is returned when the key is missing or maps to null, so conversationId is
        // never null.
        conversationId = bundle.getString("conversationId", "")
        isSecure = bundle.getBoolean("isSecure", false)
    }
}

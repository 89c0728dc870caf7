/*
 * Fragment that lists the members of one conversation and filters them by display name. The
 * conversation id comes from the newInstance arguments and is written to saved state. Once the
 * view exists, setupRecyclerView attaches a vertical list and runs filterMembers with an empty
 * query, so every member shows. Each filter call reads the members from the repository, turns each
 * into a chat user, and then either fills the adapter and shows the list or clears it and shows
 * the not-found message.
 */
package unnamed

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalviria.R
import com.elrelix.chat_implementation.models.conversation.Member
import com.elrelix.chat_implementation.models.messages.ChatUser
import kotlinx.android.synthetic.main.fragment_group_members_filter.*

class ChatMembersFilterFragment : Fragment() {
    // Set from the arguments on first creation and written out in onSaveInstanceState.
    var conversationId: String = ""
    private var adapter: GroupMembersAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_group_members_filter, container, false)
    }

    companion object {
        fun newInstance(conversationId: String): ChatMembersFilterFragment {
            val fragment = ChatMembersFilterFragment()
            val args = Bundle()
            args.putString("conversationId", conversationId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read only on a first creation, when no saved state is passed in.
        if (savedInstanceState == null) {
            arguments?.let { readArguments(it) }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("conversationId", conversationId)
    }

    private fun readArguments(args: Bundle) {
        conversationId = args.getString("conversationId").toString()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
    }

    @SuppressLint("WrongConstant")
    fun setupRecyclerView() {
        // With no context the adapter stays null, so later filter results reach no list.
        adapter = context?.let { GroupMembersAdapter(it) }
        recyclerView.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = adapter

        filterMembers("")
    }

    // Matching is a case-insensitive substring test on displayName. For example, the query "an"
    // keeps "Anna" and "Diana" but drops "Bob".
    fun filterMembers(query: String){
        val groupList : MutableList<ChatUser> = ArrayList()
        //get group members
        val groupMembers: List<Member> = ChatRealmRepository.getGroupMembers(conversationId).toList()

        for (item in groupMembers){
            // The !! assertion throws if any member's objectId has no stored chat user.
            groupList.add(ChatRealmRepository.getChatUserById(item.objectId)!!)
        }


        var list: MutableList<ChatUser> = ArrayList()
            for (item in groupList) {

                if (
                    item.displayName.toLowerCase().contains(
                        query.toLowerCase()
                    )
                ) {
                    list.add(item)
                }
            }


            // An empty result swaps the visibility of the list and the message, and gives the
            // adapter an empty list so old rows do not stay.
            if (list.isNotEmpty()) {
                showResults()
                adapter?.members = list

            } else {
                showNoResults()
                val list: MutableList<ChatUser> = ArrayList()
                adapter?.members = list
            }
        }



    fun showNoResults() {
        recyclerView.visibility = View.INVISIBLE
        resultsNotFoundMessage.visibility = View.VISIBLE
    }

    fun showResults() {
        recyclerView.visibility = View.VISIBLE
        resultsNotFoundMessage.visibility = View.INVISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

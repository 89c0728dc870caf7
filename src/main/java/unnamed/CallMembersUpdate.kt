package unnamed

import com.google.gson.annotations.SerializedName

/** The current members of the call with their states. */
class CallMembersUpdate {
    @SerializedName("members")
    var members: List<UserModel> = ArrayList()

    override fun toString(): String = "CallMembersUpdate(members=${members.size})"
}

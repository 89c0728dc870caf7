package unnamed

import com.google.gson.reflect.TypeToken

/** Gson type of the join-room answer. */
class GroupJoinTypeToken(val owner: Any?) : TypeToken<GroupJoinStatus>()

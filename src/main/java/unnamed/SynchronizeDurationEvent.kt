package unnamed

import com.google.gson.annotations.SerializedName

/** How long the call has run, from the server. */
class SynchronizeDurationEvent(@SerializedName("callDurationInMillis") val callDurationInMillis: Long = 0L)

package unnamed

import com.google.gson.annotations.SerializedName

/** Asks for the e-mail addresses of the user's contacts that start with [query]. */
class ImportRequest(@SerializedName("query") val query: String)

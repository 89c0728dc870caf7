/*
 * Gives Gson's SerializedName annotation a second name, JsonName.
 */
package unnamed

typealias JsonName = com.google.gson.annotations.SerializedName

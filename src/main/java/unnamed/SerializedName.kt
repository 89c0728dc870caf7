/*
 * Lets Kotlin code here use Gson's SerializedName annotation under a local name.
 */
package unnamed

typealias SerializedName = com.google.gson.annotations.SerializedName

/*
 * Single process-wide instance whose three fields serialize as message, stack and code.
 */
package unnamed

object ErrorReport {
    @SerializedName("message") var errorMessage: String = ""
    @SerializedName("stack") var stackTrace: String = ""
    @SerializedName("code") var errorCode: Int = -1
}

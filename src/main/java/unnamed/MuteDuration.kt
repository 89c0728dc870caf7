/*
 * Serialized mute setting holding a number of hours or a forever flag.
 */
package unnamed

open class MuteDuration {

    @SerializedName("hours")
    var hours: Int = 0

    @SerializedName("forever")
    var forever: Boolean = false

}

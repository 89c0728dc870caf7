package unnamed

/**
 * Mute setting, where forever presumably overrides hours. The shown code does not enforce this.
 */
open class MuteDuration {

    @Qwa("hours")
    var hours: Int = 0

    @Qwa("forever")
    var forever: Boolean = false

}

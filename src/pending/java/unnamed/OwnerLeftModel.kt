package unnamed

/**
 * Both fields map to JSON keys of the same names.
 */
data class OwnerLeftModel(@Qwa("conferenceId") var conferenceId: String, @Qwa("remainingMinutes") var remainingMinutes: Long)

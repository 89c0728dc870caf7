package unnamed

object ErrorReport {
    /**
     * Holds one shared report; each write replaces the previous value.
     */
    @Qwa("message") var errorMessage: String = ""
    @Qwa("stack") var stackTrace: String = ""
    @Qwa("code") var errorCode: Int = -1
}

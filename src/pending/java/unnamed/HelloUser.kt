package unnamed

internal class HelloUser {
    /**
     * Reading helloName before it is assigned throws; the other fields default to false and 0.
     */
    @Qwa("Name") lateinit var helloName: String
    @Qwa("IsOnline") var isOnline: Boolean = false
    @Qwa("Id") var helloId: Int = 0
}

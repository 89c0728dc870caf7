package unnamed

/** What the join screen asks of its presenter. */
interface ConferenceJoinContract {
    fun requestPermissionsAndJoin(friendlyUrl: String)
    fun dispose()
}

/*
 * Callbacks reporting playback lifecycle, state changes carrying a profile result, errors and two
 * UI requests.
 */
package unnamed

interface PlaybackCallbacks {

    fun onPlaybackStarted()
    fun onPlaybackStopped()
    fun onPlaybackCompleted()
    fun onPlaybackStateChanged(title: ProfileResponse.ProfileResult?)
    fun onPlaybackError(message: String)
    fun showProgress()
    fun disableContinueButton()

}

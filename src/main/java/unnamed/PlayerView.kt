/*
 * Player control surface covering playback, seeking, release and profile-result state.
 */
package unnamed

interface PlayerView {

    fun play()

    fun pause()

    fun showState(state: ProfileResponse.ProfileResult?)

    fun getState(): ProfileResponse.ProfileResult?

    fun release()

    fun seekTo(time: Int)

}

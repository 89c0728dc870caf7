/*
 * No-argument function that, when invoked, only hides the fragment's invite dialog.
 */
package unnamed

class TiltAndZoomAction(private val fragment: HelloFeaturesFragment) : () -> Unit {

    override fun invoke() {
        invokeTiltAndZoom()
    }

    private fun invokeTiltAndZoom() {
        fragment.hideInviteDialog()
    }
}

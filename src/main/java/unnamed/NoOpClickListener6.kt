package unnamed

import android.view.View

// no op in case we don't need a click.
internal object NoOpClickListener6 : View.OnClickListener {
    /**
     * Shared singleton for views that must be clickable but take no action.
     */
    override fun onClick(view: View?) {
        // Ignore clicks.
    }
}

package unnamed

import android.view.View

// Swallows clicks without doing anything.
object NoOpClickListener2 : View.OnClickListener {
    /**
     * Intentionally empty so the view consumes the click.
     */
    override fun onClick(v: View?) { }
}

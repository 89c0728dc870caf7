/*
 * Runnable that ends the sending state in a CalendarMessageHandler's view. It hides the progress
 * bar, shows the close button and the text view, and appends the message on a new line after the
 * text already there, so each run adds one more line.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.jalviria.R

internal class SendingProgressUpdater(private val holder: CalendarMessageHandler, private val message: String) :
    Runnable {

    override fun run() {
        val progress = holder.view.findViewById<ProgressBar>(R.id.sendingProgress)
        progress.visibility = View.GONE

        // enable close button
        val btnClose = holder.view.findViewById<Button>(R.id.btnClose)
        btnClose.visibility = View.VISIBLE

        val textView = holder.view.findViewById<TextView>(R.id.textView)
        textView.visibility = View.VISIBLE
        textView.text = textView.text.toString() + "\n" + message
    }

}

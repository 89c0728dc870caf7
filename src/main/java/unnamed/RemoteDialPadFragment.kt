/*
 * Fragment for the digital remote pad. When its view is created, it inflates the pad layout, gives
 * remoteListener to the buttons view and wires the play/pause, answer, decline and power buttons
 * to click listeners built from this fragment.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import com.jalviria.R
import com.jalviria.ui.main.hello.remoteControl.RemoteButtonsView

class RemoteDialPadFragment : Fragment() {
    /**
     * Read only in onCreateView, so it must be set before the view is created; a later assignment
     * does not reach the buttons view that already exists.
     */
    var remoteListener: UpdateListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.view_digital_pad, container, false)
        val remoteButtons = view.findViewById<RemoteButtonsView>(ViewIds2.remoteButtons)
        remoteButtons.setListener(remoteListener)
        view.findViewById<ImageButton>(ViewIds2.play_pause).setOnClickListener(PlayPauseClickListener(this))
        view.findViewById<ImageButton>(ViewIds2.btnAnswerCall).setOnClickListener(AnswerClickListener(this))
        view.findViewById<ImageButton>(ViewIds2.btnDeclineCall).setOnClickListener(DeclineClickListener(this))
        view.findViewById<ImageButton>(ViewIds2.btnPower).setOnClickListener(PowerButtonClickListener(this))
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}

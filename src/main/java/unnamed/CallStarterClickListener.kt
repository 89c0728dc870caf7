/*
 * Click handler for a call dialog: starts a group call in the settings screen's conversation with
 * the participants chosen in MemberListAdapter and the given CallType, then closes the dialog.
 */
package unnamed

import android.app.Dialog
import android.view.View
import android.widget.Toast
import com.jalviria.ui.chat.options.SettingsActivity

class CallStarterClickListener(private val settingsActivity: SettingsActivity, private val selection: MemberListAdapter, private val callOptions: CallType, private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (selection.getSelectedParticipants().size > 0) {
            CallLauncher.startGroupCallWithParticipants(settingsActivity.presenter.conversation, selection.getSelectedParticipants() , callOptions);
            dialog.dismiss()
        } else {
            // With nobody selected the dialog stays open and only a long toast appears.
            ToastUtils.show("Please select at least 2 people to start the call.", Toast.LENGTH_LONG);
        }
    }
}

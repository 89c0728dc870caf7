package unnamed;

import android.view.View;
import android.widget.TextView;

import com.elrelix.calls_implementation.views.InviteViaEmailView;
import com.elrelix.calls_implementation.views.OutgoingRemoveMemberFromCallView;

/**
 * Answers the remove confirmation of an e-mail tag in the invite view: confirm drops the tag and
 * its address, both buttons close the confirmation.
 */
public class EmailTagRemoveListener implements OutgoingRemoveMemberFromCallView.RemoveMemberListener {
    public final InviteViaEmailView inviteView;
    public final View tagView;

    public EmailTagRemoveListener(InviteViaEmailView inviteView, View tagView) {
        this.inviteView = inviteView;
        this.tagView = tagView;
    }

    @Override
    public void onCancel() {
        ViewUtils.removeView(InviteViaEmailView.getPopup(inviteView));
    }

    @Override
    public void onConfirm() {
        inviteView.emailTags.remove(((TextView) tagView).getText().toString());
        inviteView.flow.removeView(tagView);
        inviteView.adjustScrollHeight(false);
        ViewUtils.removeView(InviteViaEmailView.getPopup(inviteView));
    }
}

/*
 * Forwards backspace clicks, with the clicked view, to the backspace listener held by
 * EmojiPanelHelper; when no listener is set, the click is ignored.
 */
package unnamed;

import android.view.View;

public class BackspaceClickListener implements View.OnClickListener {
    public final EmojiPanelHelper owner;

    public BackspaceClickListener(EmojiPanelHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (EmojiPanelHelper.getBackspaceListener(this.owner) != null) {
            EmojiPanelHelper.getBackspaceListener(this.owner).onEmojiconBackspaceClicked(v);
        }
    }
}

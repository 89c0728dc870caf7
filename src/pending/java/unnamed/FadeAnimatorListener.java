/*
 * Handles two superclass callbacks: c makes owner.owner.q visible, and b resets q's alpha to 1,
 * calls a(null) on owner.owner.t and then clears t.
 */
package unnamed;

import android.view.View;

public class FadeAnimatorListener extends Jg {
    public final PopupShowRunnable owner;

    public FadeAnimatorListener(PopupShowRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void b(View view) {
        owner.owner.q.setAlpha(1f);
        owner.owner.t.a(null);
        owner.owner.t = null;
    }

    @Override
    public void c(View view) {
        owner.owner.q.setVisibility(View.VISIBLE);
    }
}

/*
 * Click handler for a SlidingUpPanelLayout. It acts only when the panel is enabled and
 * panelLayout.b() is true. An EXPANDED or ANCHORED panel is collapsed. From any other state, the
 * panel moves to ANCHORED when SlidingUpPanelLayout.d(panelLayout) is below 1.0, and to EXPANDED
 * otherwise.
 */
package unnamed;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class PanelClickListener implements View.OnClickListener {

    public final SlidingUpPanelLayout panelLayout;

    public PanelClickListener(SlidingUpPanelLayout panelLayout) {
        this.panelLayout = panelLayout;
    }

    @Override
    public void onClick(View v) {
        if (panelLayout.isEnabled() && panelLayout.b()) {
            if (SlidingUpPanelLayout.a(panelLayout) != SlidingUpPanelLayout.PanelState.EXPANDED && SlidingUpPanelLayout.a(panelLayout) != SlidingUpPanelLayout.PanelState.ANCHORED) {
                // For example, a value of 0.7 anchors the panel, while exactly 1.0 expands it.
                if (SlidingUpPanelLayout.d(panelLayout) < 1.0F) {
                    panelLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
                } else {
                    panelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
            } else {
                panelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        }
    }
}

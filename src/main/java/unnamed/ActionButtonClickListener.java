/*
 * Forwards clicks that pass ButterKnife's debounce to MainActivity.actionButtonClicked; the base
 * class calls doClick, and clicks arriving before its shared flag is re-enabled never reach it.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.jalviria.ui.main.MainActivity;
import com.jalviria.ui.main.MainActivity_ViewBinding;

/**
 * The FAB's click, as MainActivity_ViewBinding wires it: debounced, then MainActivity's
 * actionButtonClicked.
 */
public class ActionButtonClickListener extends DebouncingOnClickListener {
    private final MainActivity target;

    /**
     * The binding argument is not stored; only the activity is kept.
     */
    public ActionButtonClickListener(MainActivity_ViewBinding binding, MainActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.actionButtonClicked();
    }
}

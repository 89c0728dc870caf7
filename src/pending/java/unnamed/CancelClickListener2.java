/*
 * Forwards every click to the leaving-call activity's onCancelClicked, regardless of which view
 * was clicked.
 */
package unnamed;

import android.view.View;

import com.jalviria.ui.LeavingCallActivity;
import com.jalviria.ui.LeavingCallActivity_ViewBinding;

public class CancelClickListener2 extends BaseClickListener {
    public final LeavingCallActivity_ViewBinding binding;
    public final LeavingCallActivity activity;

    public CancelClickListener2(LeavingCallActivity_ViewBinding binding,
            LeavingCallActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onCancelClicked();
    }
}

/*
 * Sends clicks on a bound view to EditHelloActivity.clearButton(). ButterKnife's
 * DebouncingOnClickListener filters out rapid repeat clicks before doClick runs. The view binding
 * passed in is stored alongside the activity.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.jalviria.ui.main.hello.otherOptions.EditHelloActivity;
import com.jalviria.ui.main.hello.otherOptions.EditHelloActivity_ViewBinding;

public class ClearButtonClickListener extends DebouncingOnClickListener {
    public final EditHelloActivity activity;
    public final EditHelloActivity_ViewBinding binding;

    public ClearButtonClickListener(EditHelloActivity_ViewBinding editHelloActivity_ViewBinding, EditHelloActivity editHelloActivity) {
        this.binding = editHelloActivity_ViewBinding;
        this.activity = editHelloActivity;
    }

    @Override
    public void doClick(View view) {
        this.activity.clearButton();
    }
}

/*
 * Passes a debounced click on the Done button of the add-HELLO-to-call list to
 * AddHelloInCallView.onDoneClicked. The binding is kept, but only the view is called.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.elrelix.calls_implementation.views.AddHelloInCallView;
import com.elrelix.calls_implementation.views.AddHelloInCallView_ViewBinding;

/**
 * Done button of the add-HELLO-to-call list: calls the view's onDoneClicked.
 */
public class DoneClickListener extends DebouncingOnClickListener {
    public final AddHelloInCallView_ViewBinding binding;
    public final AddHelloInCallView view;

    public DoneClickListener(AddHelloInCallView_ViewBinding binding, AddHelloInCallView view) {
        this.binding = binding;
        this.view = view;
    }

    @Override
    public void doClick(View p) {
        // Clicks that ButterKnife's debounce drops before the next frame do not reach
        // onDoneClicked.
        this.view.onDoneClicked();
    }
}

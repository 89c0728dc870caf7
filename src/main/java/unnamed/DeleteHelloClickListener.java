/*
 * Passes a debounced click on the HELLO settings delete card to EditHelloActivity.deleteHello.
 * Only the activity is called; the binding is stored beside it.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.jalviria.ui.main.hello.otherOptions.EditHelloActivity;
import com.jalviria.ui.main.hello.otherOptions.EditHelloActivity_ViewBinding;

/**
 * HELLO settings: the delete card: calls the activity's deleteHello.
 */
public class DeleteHelloClickListener extends DebouncingOnClickListener {
    public final EditHelloActivity_ViewBinding binding;
    public final EditHelloActivity activity;

    public DeleteHelloClickListener(EditHelloActivity_ViewBinding binding, EditHelloActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View p) {
        // ButterKnife calls doClick only for clicks that its debounce lets through, so repeated
        // taps before the next frame do not reach deleteHello.
        this.activity.deleteHello();
    }
}

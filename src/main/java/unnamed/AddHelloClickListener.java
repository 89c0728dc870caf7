/*
 * Relays a tap on a bound view to the call-options view's add-hello handler. Butter Knife's
 * debouncing base filters rapid repeat taps before doClick runs.
 */
package unnamed;

import android.view.View;

import com.elrelix.calls_implementation.views.CallOptionsLayoutView;
import com.elrelix.calls_implementation.views.CallOptionsLayoutView_ViewBinding;
import butterknife.internal.DebouncingOnClickListener;

public class AddHelloClickListener extends DebouncingOnClickListener {

    public final CallOptionsLayoutView_ViewBinding binding;
    public final CallOptionsLayoutView view;

    public AddHelloClickListener(CallOptionsLayoutView_ViewBinding binding, CallOptionsLayoutView view) {
        this.binding = binding;
        this.view = view;
    }

    @Override
    public void doClick(View clicked) {
        // The clicked view argument is ignored, so the same handler runs whichever bound view was
        // tapped.
        this.view.onTxtAddHelloInCallClicked();
    }
}

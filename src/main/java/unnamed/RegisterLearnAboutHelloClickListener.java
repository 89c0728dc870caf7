/*
 * Debounced click handler for the "Learn about HELLO" link on RegisterTVDeviceFragment; each click
 * the butterknife base class accepts runs the fragment's handler.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.jalviria.ui.main.hello.register.RegisterTVDeviceFragment;
import com.jalviria.ui.main.hello.register.RegisterTVDeviceFragment_ViewBinding;

/**
 * "Learn about HELLO" link on the register screen: calls the fragment's onPurchaseClick.
 */
public class RegisterLearnAboutHelloClickListener extends DebouncingOnClickListener {
    public final RegisterTVDeviceFragment_ViewBinding binding;
    public final RegisterTVDeviceFragment fragment;

    public RegisterLearnAboutHelloClickListener(RegisterTVDeviceFragment_ViewBinding binding, RegisterTVDeviceFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View p) {
        // The handler called for this link is onPurchaseClick; the clicked view p is not passed
        // on.
        this.fragment.onPurchaseClick();
    }
}

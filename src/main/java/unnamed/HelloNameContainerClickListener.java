/*
 * Routes a click on the bound HELLO name card to RegisterTVDeviceFragment.onSetHelloName.
 * DebouncingOnClickListener runs doClick only for a click not following too closely on another.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.jalviria.ui.main.hello.register.RegisterTVDeviceFragment;
import com.jalviria.ui.main.hello.register.RegisterTVDeviceFragment_ViewBinding;

/**
 * HELLO name card: calls the fragment's onSetHelloName.
 */
public class HelloNameContainerClickListener extends DebouncingOnClickListener {
    public final RegisterTVDeviceFragment_ViewBinding binding;
    public final RegisterTVDeviceFragment fragment;

    public HelloNameContainerClickListener(RegisterTVDeviceFragment_ViewBinding binding, RegisterTVDeviceFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View p) {
        // The clicked view itself is not consulted.
        this.fragment.onSetHelloName();
    }
}

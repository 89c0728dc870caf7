/*
 * Passes a debounced click on the RegisterTVDeviceFragment device name row to onSetHelloName,
 * shared with the name field and edit icon listeners.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.jalviria.ui.main.hello.register.RegisterTVDeviceFragment;
import com.jalviria.ui.main.hello.register.RegisterTVDeviceFragment_ViewBinding;

/**
 * Device name row: calls the fragment's onSetHelloName.
 */
public class DeviceNameRowClickListener extends DebouncingOnClickListener {
    public final RegisterTVDeviceFragment_ViewBinding binding;
    public final RegisterTVDeviceFragment fragment;

    public DeviceNameRowClickListener(RegisterTVDeviceFragment_ViewBinding binding, RegisterTVDeviceFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View p) {
        // The clicked view is not passed on, so the row and the other two name views behave the
        // same.
        this.fragment.onSetHelloName();
    }
}

/*
 * A plain OnCheckedChangeListener, not debounced: every checked change, whether from a tap or from
 * code setting the state, reaches onAdvancedConfigCheckedChange with the button and its new state.
 */
package unnamed;

import android.widget.CompoundButton;

import com.jalviria.ui.main.hello.register.RegisterTVDeviceFragment;
import com.jalviria.ui.main.hello.register.RegisterTVDeviceFragment_ViewBinding;

/**
 * Advanced configuration radio button: passes each checked change to the fragment's onAdvancedConfigCheckedChange.
 */
public class AdvancedConfigCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final RegisterTVDeviceFragment_ViewBinding binding;
    public final RegisterTVDeviceFragment fragment;

    public AdvancedConfigCheckedListener(RegisterTVDeviceFragment_ViewBinding binding, RegisterTVDeviceFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Both true and false are forwarded, so the fragment also sees the button being unchecked.
        this.fragment.onAdvancedConfigCheckedChange(button, isChecked);
    }
}

/*
 * Passes each checked change of the Ethernet radio button, with the button and its new state, to
 * RegisterTVDeviceFragment.onEthernetRadioBtnCheckedChanged. Unlike the click listeners, this one
 * has no debounce.
 */
package unnamed;

import android.widget.CompoundButton;

import com.jalviria.ui.main.hello.register.RegisterTVDeviceFragment;
import com.jalviria.ui.main.hello.register.RegisterTVDeviceFragment_ViewBinding;

/**
 * Ethernet radio button: passes each checked change to the fragment's onEthernetRadioBtnCheckedChanged.
 */
public class EthernetRadioCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final RegisterTVDeviceFragment_ViewBinding binding;
    public final RegisterTVDeviceFragment fragment;

    public EthernetRadioCheckedListener(RegisterTVDeviceFragment_ViewBinding binding, RegisterTVDeviceFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Android calls this for both checking and unchecking, including changes made through
        // setChecked in code, so the handler must accept either state.
        this.fragment.onEthernetRadioBtnCheckedChanged(button, isChecked);
    }
}

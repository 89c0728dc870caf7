/*
 * Forwards clicks to the fragment's onEndDateClick. Butter Knife's DebouncingOnClickListener calls
 * doClick only for clicks it does not suppress as rapid repeats, so a burst of taps yields one
 * call.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.jalviria.fragments.AddEducationFragment;
import com.jalviria.fragments.AddEducationFragment_ViewBinding;

public class EndDateClickListener2 extends DebouncingOnClickListener {

    public final AddEducationFragment_ViewBinding binding;
    public final AddEducationFragment fragment;

    public EndDateClickListener2(AddEducationFragment_ViewBinding binding, AddEducationFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onEndDateClick();
    }
}

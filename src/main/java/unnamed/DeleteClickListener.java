/*
 * A debounced click listener that forwards a click to the fragment's onDeleteClick; the view and
 * the stored binding are not read.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.jalviria.fragments.AddEducationFragment;
import com.jalviria.fragments.AddEducationFragment_ViewBinding;

public class DeleteClickListener extends DebouncingOnClickListener {
    public final AddEducationFragment_ViewBinding binding;
    public final AddEducationFragment fragment;

    public DeleteClickListener(AddEducationFragment_ViewBinding binding, AddEducationFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        // Runs only for clicks that pass the base class's debounce, so a rapid double tap triggers
        // one delete.
        fragment.onDeleteClick();
    }
}

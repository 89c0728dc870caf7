package unnamed;

import android.view.View;

import com.jalviria.fragments.AddEducationFragment;
import com.jalviria.fragments.AddEducationFragment_ViewBinding;

public class DeleteClickListener extends BaseClickListener {
    public final AddEducationFragment_ViewBinding binding;
    public final AddEducationFragment fragment;

    public DeleteClickListener(AddEducationFragment_ViewBinding binding, AddEducationFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void onDebouncedClick(View view) {
        fragment.onDeleteClick();
    }
}

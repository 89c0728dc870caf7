/*
 * Passes a debounced click on a work experience row's edit icon to that row's
 * ViewHolder.onEditClick, together with the clicked view.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.jalviria.adapters.WorkExperienceListAdapter;
import com.jalviria.adapters.WorkExperienceListAdapter$ViewHolder_ViewBinding;

/**
 * The edit icon of a work experience row: the holder's onEditClick.
 */
public class EditClickListener extends DebouncingOnClickListener {
    public final WorkExperienceListAdapter$ViewHolder_ViewBinding binding;
    public final WorkExperienceListAdapter.ViewHolder holder;

    public EditClickListener(WorkExperienceListAdapter$ViewHolder_ViewBinding binding, WorkExperienceListAdapter.ViewHolder holder) {
        this.binding = binding;
        this.holder = holder;
    }

    @Override
    public void doClick(View v) {
        // Unlike the other listeners here, this one passes the clicked view on, so the holder can
        // tell which view was tapped.
        holder.onEditClick(v);
    }
}

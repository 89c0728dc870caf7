/*
 * Routes a click on an education list row to that row's holder, with the butterknife base class
 * filtering out rapid repeated clicks before doClick runs.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.jalviria.adapters.EducationListAdapter;
import com.jalviria.adapters.EducationListAdapter$ViewHolder_ViewBinding;

public class EducationEditClickListener extends DebouncingOnClickListener {

    public final EducationListAdapter$ViewHolder_ViewBinding binding;
    public final EducationListAdapter.ViewHolder holder;

    /**
     * Both references are kept for the listener's lifetime, so the holder stays reachable while
     * the listener is registered.
     */
    public EducationEditClickListener(EducationListAdapter$ViewHolder_ViewBinding binding, EducationListAdapter.ViewHolder holder) {
        this.binding = binding;
        this.holder = holder;
    }

    @Override
    public void doClick(View v) {
        holder.onEditClick(v);
    }
}

/*
 * Forwards a debounced tap on a skill row's icon to that row's ViewHolder.onEditClick, passing the
 * tapped View through unchanged.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.jalviria.adapters.SkillsListAdapter;
import com.jalviria.adapters.SkillsListAdapter$ViewHolder_ViewBinding;

/**
 * The delete icon of a skill row: the holder's onEditClick.
 */
public class SkillEditClickListener extends DebouncingOnClickListener {
    /**
     * Held but not read; doClick uses only the holder.
     */
    public final SkillsListAdapter$ViewHolder_ViewBinding binding;
    public final SkillsListAdapter.ViewHolder holder;

    public SkillEditClickListener(SkillsListAdapter$ViewHolder_ViewBinding binding, SkillsListAdapter.ViewHolder holder) {
        this.binding = binding;
        this.holder = holder;
    }

    @Override
    public void doClick(View v) {
        holder.onEditClick(v);
    }
}

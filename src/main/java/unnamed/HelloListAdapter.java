/*
 * Shows the given hellos as checkable rows and records ticked ones in selected, which each row's
 * click listener toggles. The caller's list is kept, not copied, so add appends to that same list
 * and notifies only the new last row.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's Hello devices with a check mark each; getSelectedHellos gives the checked ones in list
 * order.
 */
public class HelloListAdapter extends RecyclerView.Adapter<HelloListAdapter.HelloViewHolder> {
    public final List<HelloModel2> hellos;
    /**
     * Keeps tap order; contains and remove go by HelloModel2.equals, so two equal models share one
     * check state.
     */
    public final List<HelloModel2> selected = new ArrayList<>();
    public final Context context;

    public HelloListAdapter(List<HelloModel2> hellos, Context context) {
        this.hellos = hellos;
        this.context = context;
    }

    public void add(HelloModel2 hello) {
        hellos.add(hello);
        // The size after adding, minus one, is the new position: a list of 3 becomes 4, and
        // position 3 is announced.
        notifyItemInserted(hellos.size() - 1);
    }

    public List<HelloModel2> getSelectedHellos() {
        List<HelloModel2> result = new ArrayList<>();
        // Walking hellos rather than selected is what puts the result in list order, and a
        // selected model no longer in hellos is left out.
        for (HelloModel2 hello : hellos) {
            if (selected.contains(hello)) {
                result.add(hello);
            }
        }
        return result;
    }

    @Override
    public HelloViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
        return new HelloViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HelloViewHolder holder, int position) {
        HelloModel2 hello = hellos.get(position);
        holder.name.setText(hello.getName());
        holder.name.setChecked(selected.contains(hello));
        // The listener captures this row's hello, then resets the check mark from selected, so the
        // row updates without a rebind.
        holder.name.setOnClickListener(v -> {
            if (selected.contains(hello)) {
                selected.remove(hello);
            } else {
                selected.add(hello);
            }
            holder.name.setChecked(selected.contains(hello));
        });
    }

    @Override
    public int getItemCount() {
        return hellos.size();
    }

    public static class HelloViewHolder extends RecyclerView.ViewHolder {
        public final CheckedTextView name;

        public HelloViewHolder(View itemView) {
            super(itemView);
            // The root of simple_list_item_multiple_choice is itself a CheckedTextView, which this
            // cast relies on.
            name = (CheckedTextView) itemView;
        }
    }
}

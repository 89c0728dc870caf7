/*
 * Lists FeatureItem permissions as rows, each with a tinted icon, a name and a switch that shows
 * the item's blocked flag. Flipping a switch writes its state straight into the shared item list
 * and tells the hosting HelloPermissionsActivity to enable its save action. The activity reads the
 * edits back through getItems. The list is the one passed in, not a copy.
 */
package com.jalviria.ui.main.hello.admins;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.jalviria.R;

import java.util.ArrayList;

import unnamed.FeatureItem;

public class HelloPermissionOptionsAdapter extends RecyclerView.Adapter<HelloPermissionOptionsAdapter.MainViewHolder> {
    public ArrayList<FeatureItem> items = new ArrayList<>();
    public Activity activity;
    public int selectedColor;

    public HelloPermissionOptionsAdapter(Activity activity, ArrayList<FeatureItem> items) {
        this.activity = activity;
        this.items = items;
        // Every icon shares this one tint, parsed once here.
        selectedColor = Color.parseColor("#0095da");
    }

    public ArrayList<FeatureItem> getItems() {
        return items;
    }


    @Override
    public void onBindViewHolder(HelloPermissionOptionsAdapter.MainViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public HelloPermissionOptionsAdapter.MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_hello_permission_options, parent, false);

        return new MainViewHolder(itemView);
    }


    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder made for one position is never rebound
        // to another.
        return position;
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public TextView name;

        public Switch ibSwitch;

        public RelativeLayout mainItem;

        public MainViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(int position) {

            name.setText(items.get(position).getName());
            image.setImageResource(items.get(position).getImage());
            image.setColorFilter(selectedColor);

            // The checked state is set on every bind because the item's flag is the source of
            // truth for a reused switch.
            if (items.get(position).isBlocked()) {
                ibSwitch.setChecked(true);
            } else {
                ibSwitch.setChecked(false);
            }

            ibSwitch.setOnClickListener(v -> {
                // The position is read at click time so that the right item is updated. The
                // activity must be a HelloPermissionsActivity, or the cast below throws.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                items.get(getAdapterPosition()).setBlocked(ibSwitch.isChecked());
                ((HelloPermissionsActivity) activity).enableSave();
            });
        }
    }
}

/*
 * Shows SearchItem users in a RecyclerView, each row with an avatar, the unescaped name and a
 * selected mark. The activity replaces the whole list with setItems, appends pages with addItems
 * and clears a selection with deselectUser. A row click flips that item's own selection, reports
 * it through the ChooseUsersView listener and redraws the row. The list held here is the caller's
 * own list, not a copy, so later appends change it too.
 */
package com.jalviria.ui.main.hello.admins;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.jalviria.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AvatarLoader;
import unnamed.ChooseUsersView;
import unnamed.MediaUrlBuilder;
import unnamed.HtmlUtils;
import unnamed.SearchItem;

public class ChooseUsersAdapter extends RecyclerView.Adapter<ChooseUsersAdapter.ViewHolder> {

    public List<SearchItem> items = new ArrayList<>();
    public ChooseUsersView listener;
    public AvatarLoader avatarLoader;

    public ChooseUsersAdapter(ChooseUsersView listener, Context context) {
        this.listener = listener;
        avatarLoader = new AvatarLoader(context);
    }

    public void setItems(List<SearchItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void addItems(List<SearchItem> newItems) {
        int previousSize = items.size();
        items.addAll(newItems);
        // New rows are announced as inserted at the old end. For example, 20 loaded plus 10 new
        // notifies positions 20 to 29 without rebinding the first 20.
        notifyItemRangeInserted(previousSize, newItems.size());
    }

    public void deselectUser(SearchItem user) {
        // The user is located with indexOf, so this relies on SearchItem equality; a user not in
        // the list is ignored.
        int userPosition = items.indexOf(user);
        if (userPosition != -1) {
            items.get(userPosition).setSelected(false);
            notifyItemChanged(userPosition);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SearchItem item = items.get(position);
        holder.txtUserName.setText(HtmlUtils.unescapeHtmlEntities(item.getFullName()));

        MediaUrlBuilder.Builder urlBuilder = MediaUrlBuilder.Builder.Companion.create(0);
        urlBuilder.setPath(item.getPicture());
        urlBuilder.setSizeTier(1);
        String imageUrl = urlBuilder.build();

        avatarLoader.load(item.getFullName(), imageUrl, holder.userPhoto);

        // Visibility is set both ways because holders are reused and could still show the previous
        // row's mark.
        holder.selectedIcon.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.choose_users_list_item, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView userPhoto;

        public TextView txtUserName;

        public ImageView selectedIcon;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(v -> {
                // The position is read at click time rather than bind time, and NO_POSITION during
                // pending changes is skipped. Pre-selected users cannot be toggled at all.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    SearchItem searchItem = items.get(position);
                    if (!searchItem.isPreSelected()) {
                        searchItem.toggleSelection();
                        listener.onUserClicked(searchItem);
                        notifyItemChanged(position);
                    }

                }

            });
        }
    }
}

/*
 * Shows chat users who can be mentioned, with name and avatar, and reports a tapped user through
 * OnUserSelectedListener. The users list comes from the caller and is read both when binding and
 * when a click arrives. The user passed on is the one at the clicked holder's current adapter
 * position.
 */
package com.jalviria.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.jalviria.R;
import com.elrelix.chat_implementation.models.messages.ChatUser;

import java.util.ArrayList;
import java.util.List;

import unnamed.AvatarLoader;
import unnamed.HtmlUtils;

public class MentionUsersAdapter extends RecyclerView.Adapter<MentionUsersAdapter.ViewHolder>
{
    public interface OnUserSelectedListener
    {
        void onUserSelected(ChatUser user);

    }

    /**
     * It is replaced with a new loader from the parent's context on every onCreateViewHolder call.
     * It stays null until the first holder is created, and since RecyclerView creates a holder
     * before binding it, onBindViewHolder finds it set.
     */
    public AvatarLoader imageLoader;
    public List<ChatUser> users = new ArrayList<>();
    public OnUserSelectedListener listener;

    /**
     * The list reference is kept, so the caller must notify the adapter after changing it.
     */
    public MentionUsersAdapter(List<ChatUser> users, OnUserSelectedListener listener)
    {
        this.users = users;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        imageLoader = new AvatarLoader(parent.getContext());

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View contactView = inflater.inflate(R.layout.listitem_mention, parent, false);
        return new ViewHolder(contactView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ChatUser user = users.get(position);

        // Display names are unescaped so that HTML entities show as their characters.
        holder.txtUserName.setText(HtmlUtils.unescapeHtmlEntities(user.getDisplayName()));

        imageLoader.loadAvatar(user.getShortName(), user.getPictureThumbnail(), holder.userPhoto);
        
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView userPhoto;
        public TextView txtUserName;
        public TextView userInitials;
        public CardView cardUserProfile;

        public ViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(view -> {
                int position = getAdapterPosition();

                // A click on a holder that has left the list, or a click made while no listener is
                // set, is ignored.
                if (position != RecyclerView.NO_POSITION && listener != null) {
                    listener.onUserSelected(users.get(position));
                }
            });
        }


    }
}

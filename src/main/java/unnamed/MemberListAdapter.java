/*
 * List adapter that shows users as checkable rows and keeps the users picked for a group call, at
 * most four. getView binds each row through a ViewHolder, ticks the checkbox from
 * selectedParticipants, and wires both the row and the checkbox to toggleParticipant.
 * toggleParticipant decides from the checkbox state after the click has flipped it, updates the
 * list and reports the new count to the optional SelectionListener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import java.util.ArrayList;
import java.util.List;

public class MemberListAdapter extends ArrayAdapter<UserModel> {
    public AvatarLoader imageLoader;
    public SelectionListener listener;
    /**
     * Picked users in click order. Only toggleParticipant adds to it, and getSelectedParticipants
     * returns this same list object.
     */
    public List<UserModel> selectedParticipants = new ArrayList<>();

    public interface SelectionListener {
        void onSelectionCountChanged(int count);
    }

    /**
     * The layout id given to the superclass is the same one getView inflates.
     */
    public MemberListAdapter(Context context) {
        super(context, LayoutIds.listitem_chat_viewpeople);
        this.imageLoader = new AvatarLoader(context);
    }

    @Override
    @SuppressLint({"NewApi"})
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its child views are looked up once, then stored as the view's
        // tag; recycled rows reuse that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(LayoutIds.listitem_chat_viewpeople, parent, false);
            holder = new ViewHolder();
            holder.rowLayout = (RelativeLayout) convertView.findViewById(ViewIds.viewPeopleChatlist);
            holder.avatarView = (ImageView) convertView.findViewById(ViewIds.viewPeopleChatImage);
            holder.nameView = (TextView) convertView.findViewById(ViewIds.viewPeopleChatName);
            holder.statusView = (TextView) convertView.findViewById(ViewIds.userStatus);
            holder.checkBoxView = (AppCompatCheckBox) convertView.findViewById(ViewIds.checkBox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserModel item = getItem(position);
        AvatarLoader avatarImageLoader = this.imageLoader;
        String name = item.getName();
        String profilePicture = item.getProfilePicture();
        avatarImageLoader.loadAvatar(name, profilePicture, holder.avatarView);
        if (item.getName() != null) {
            holder.nameView.setText(HtmlUtils.unescapeHtmlEntities(item.getName()));
        } else {
            holder.nameView.setText("");
        }
        if (!TextUtils.isEmpty(item.getJobTitle())) {
            holder.statusView.setText(item.getJobTitle());
        }
        holder.checkBoxView.setVisibility(View.VISIBLE);
        // Because rows are recycled, the tick is set again for every bind, and only when the list
        // contains this item by equals.
        holder.checkBoxView.setChecked(this.selectedParticipants.contains(item));
        final ViewHolder finalHolder = holder;
        final UserModel finalItem = item;
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // A row click flips the checkbox itself first, because toggleParticipant acts on
                // the checkbox's current state.
                finalHolder.checkBoxView.setChecked(!finalHolder.checkBoxView.isChecked());

                toggleParticipant(finalHolder, finalItem);
            }
        });
        // A click on the checkbox has already flipped it, so toggleParticipant is called directly.
        holder.checkBoxView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                toggleParticipant(finalHolder, finalItem);
            }
        });
        return convertView;
    }

    public final void toggleParticipant(ViewHolder viewHolder, UserModel userModel) {
        // An unticked box removes the user; removing a user who is not in the list changes
        // nothing.
        if (!viewHolder.checkBoxView.isChecked()) {
            this.selectedParticipants.remove(userModel);
        } else if (this.selectedParticipants.size() < 4) {
            this.selectedParticipants.add(userModel);
        } else {
            ToastUtils.showToast("You can have a group call with max 4 other people.", 1);
            viewHolder.checkBoxView.setChecked(false);
        }
        // The listener is told the count after every toggle, refused ticks included; with no
        // listener set, nothing is reported.
        SelectionListener listener = this.listener;
        if (listener != null) {
            listener.onSelectionCountChanged(this.selectedParticipants.size());
        }
    }

    public List<UserModel> getSelectedParticipants() {
        return this.selectedParticipants;
    }

    public void setListener(SelectionListener selectionListener) {
        this.listener = selectionListener;
    }

    private class ViewHolder {
        public ImageView avatarView;
        public AppCompatCheckBox checkBoxView;
        public TextView nameView;
        public RelativeLayout rowLayout;
        public TextView statusView;

        public ViewHolder() {
        }
    }
}

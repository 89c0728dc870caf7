/*
 * Backs a RecyclerView of waiting participants with a list that the caller passes in and the
 * adapter then edits in place. addItem appends an entry and announces just that new last row.
 * removeByObjectId drops the matching entries and redraws everything. Each row is the platform's
 * one-line list item showing the participant's name.
 */
package com.elrelix.calls_implementation.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Iterator;
import java.util.List;

import unnamed.UserModel;

/**
 * The participants waiting to be let into a locked room, by name.
 */
public class WaitingToJoinInRoomAdapter extends RecyclerView.Adapter<WaitingToJoinInRoomAdapter.WaitingViewHolder> {
    /**
     * Shared with whoever built the adapter: edits made here change the caller's list, and direct
     * edits to that list need a notify call before they show.
     */
    public final List<UserModel> waitingParticipants;

    public WaitingToJoinInRoomAdapter(List<UserModel> waitingParticipants) {
        this.waitingParticipants = waitingParticipants;
    }

    public void addItem(UserModel participant) {
        waitingParticipants.add(participant);
        // With three entries before the add, the new one sits at index 3, which is size 4 minus 1.
        notifyItemInserted(waitingParticipants.size() - 1);
    }

    /** Removes every waiting entry of this object id. */
    public void removeByObjectId(int objectId) {
        Iterator<UserModel> iterator = waitingParticipants.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getObjectId() == objectId) {
                iterator.remove();
            }
        }
        // The whole list is redrawn because any number of rows, including none, may have gone.
        notifyDataSetChanged();
    }

    @Override
    public WaitingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new WaitingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WaitingViewHolder holder, int position) {
        holder.name.setText(waitingParticipants.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return waitingParticipants.size();
    }

    public static class WaitingViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;

        public WaitingViewHolder(View itemView) {
            super(itemView);
            // simple_list_item_1 is itself a TextView, so the root view is the name field.
            name = (TextView) itemView;
        }
    }
}

/*
 * Lists skills as text rows, with a delete icon shown only when the adapter is editable. The
 * skills list, the flag and the OnItemClickListener are fixed at construction. onEditClick passes
 * the tapped view and the current adapter position on to that listener.
 */
package com.jalviria.adapters;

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

import unnamed.HtmlUtils;
import unnamed.OnItemClickListener;
import unnamed.Skill;

public class SkillsListAdapter extends RecyclerView.Adapter<SkillsListAdapter.ViewHolder> {

    public List<Skill> skills = new ArrayList<>();
    public boolean editable =false;
    public OnItemClickListener listener;

    /**
     * The passed list replaces the empty default and is kept by reference, so the caller updates
     * it and then notifies the adapter.
     */
    public SkillsListAdapter(List<Skill> skills, boolean editable, OnItemClickListener listener){
        this.skills = skills;
        this.editable = editable;
        this.listener = listener;

    }
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvSkill;
        public ImageView ivDeleteSkill;


        public ViewHolder(final View itemView) {
            super(itemView);


            ButterKnife.bind(this,itemView);

        }


        /**
         * Despite its name, this handles taps on the delete icon; getAdapterPosition() is the current adapter
         * position.
         */
        public void onEditClick(View view) {
            // Taps on a holder detached from the list give NO_POSITION and are dropped.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            listener.onItemClick(view, getAdapterPosition());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View contactView = inflater.inflate(R.layout.listitem_skills, parent, false);

        return new ViewHolder(contactView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        Skill modal = skills.get(position);

        // Skill text is unescaped so that HTML entities display as characters.
        viewHolder.tvSkill.setText(HtmlUtils.unescapeHtmlEntities(modal.skill));

        // Both branches set visibility because recycled holders keep the last row's state, and
        // GONE also frees the icon's space.
        if (editable){
            viewHolder.ivDeleteSkill.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.ivDeleteSkill.setVisibility(View.GONE);
        }


    }



    @Override
    public int getItemCount() {
        return skills.size();
    }
}

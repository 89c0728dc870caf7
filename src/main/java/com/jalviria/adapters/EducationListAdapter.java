/*
 * Lists education entries, each showing field of study and institution, the degree, and a year
 * range, with an optional edit icon. The list, the edit flag and the OnItemClickListener are fixed
 * at construction. The holder's onEditClick forwards the tapped view and the current adapter
 * position to that shared listener.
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

import java.util.List;

import unnamed.Education;
import unnamed.HtmlUtils;
import unnamed.OnItemClickListener;

public class EducationListAdapter extends RecyclerView.Adapter<EducationListAdapter.ViewHolder> {

    public List<Education> items;
    public boolean editable;
    public OnItemClickListener listener;

    /**
     * The list is kept by reference, so changes made through the caller's list show once the
     * adapter is notified.
     */
    public EducationListAdapter(List<Education> items, boolean editable, OnItemClickListener listener){
        this.items=items;
        this.editable=editable;
        this.listener=listener;
    }
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView idWorkExp;
        public TextView idWorkCompany;
        public TextView idWorkDuration;
        public ImageView ivEdit;

        public ViewHolder(final View itemView) {
            super(itemView);


            ButterKnife.bind(this,itemView);
        }
        /**
         * getAdapterPosition() gives the adapter position at click time, which stays current after items above are
         * removed.
         */
        public void onEditClick(View view) {
            // A holder no longer tied to a row reports NO_POSITION, so such taps are dropped
            // before they reach the listener.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            listener.onItemClick(view, getAdapterPosition());
        }

    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View contactView = inflater.inflate(R.layout.listitem_education, parent, false);

        return new ViewHolder(contactView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        Education modal = items.get(position);

        // Visibility is set in both branches because recycled holders keep the state of the row
        // they last showed.
        if (editable){
            viewHolder.ivEdit.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.ivEdit.setVisibility(View.GONE);
        }
        viewHolder.idWorkExp.setText(HtmlUtils.unescapeHtmlEntities(modal.fieldStudy+" at "+modal.institution));
        viewHolder.idWorkCompany.setText(HtmlUtils.unescapeHtmlEntities(modal.degree));
        // A null or empty finish year means the study is ongoing, so a start year X with an empty
        // finYear shows as "X - Present".
        String fin_year = modal.finYear == null || modal.finYear.isEmpty() ? "Present" : modal.finYear;
        viewHolder.idWorkDuration.setText(String.format("%s - %s",modal.startYear,fin_year));



    }



    @Override
    public int getItemCount() {
        return items.size();
    }
}

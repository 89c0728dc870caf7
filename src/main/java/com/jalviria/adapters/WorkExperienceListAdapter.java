/*
 * Shows work experiences in a RecyclerView, each row with job title, company and a "from - to"
 * date line, plus an edit icon only when the adapter is editable. onCreateViewHolder inflates a
 * row, and the holder binds its views through ButterKnife. onBindViewHolder fills the row from
 * items. A tap on the edit icon reaches clickListener with the row's position.
 */
package com.jalviria.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.jalviria.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.HtmlUtils;
import unnamed.OnItemClickListener;
import unnamed.WorkExperience;

public class WorkExperienceListAdapter extends RecyclerView.Adapter<WorkExperienceListAdapter.ViewHolder> {
    public List<WorkExperience> items = new ArrayList<>();

    public boolean editable = false;
    public OnItemClickListener clickListener;

    public WorkExperienceListAdapter(List<WorkExperience> list, boolean editable, OnItemClickListener listener) {
        // The given list is held, not copied, so the caller's later changes show once the adapter
        // is notified.
        items = list;
        this.editable = editable;
        clickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_education, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WorkExperience item = items.get(position);
        // Both branches set visibility because recycled holders may carry the other state from an
        // earlier row.
        if (editable)
            holder.ivEdit.setVisibility(View.VISIBLE);
        else
            holder.ivEdit.setVisibility(View.GONE);

        holder.idWorkExp.setText(HtmlUtils.unescapeHtmlEntities(item.jobTitle));
        holder.idWorkCompany.setText(HtmlUtils.unescapeHtmlEntities(item.company));
        String date2 = "";
        // An end date in year 0001 means the position is still held
        if (item.toDate.contains("0001")) {
            date2 = "Present";
        } else {
            try {
                String[] split2 = item.toDate.split("T");
                date2 = convertDate(split2[0]);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        try {
            String[] split1 = item.fromDate.split("T");
            String date1 = convertDate(split1[0]);
            holder.idWorkDuration.setText(String.format("%s - %s", date1, date2));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Turns "yyyy-MM-dd" into "dd/MM/yyyy", e.g. "2020-03-15" becomes "15/03/2020". The parser is
     * lenient, so "2020-13-01" rolls over to "01/01/2021", while text that does not match the
     * pattern throws ParseException.
     */
    public static String convertDate(String inputDateStr) throws ParseException {
        SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date inputDate = inputDateFormat.parse(inputDateStr);

        SimpleDateFormat outputDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        String outputDateStr = outputDateFormat.format(inputDate);

        return outputDateStr;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView idWorkExp;

        public TextView idWorkCompany;

        public TextView idWorkDuration;

        public ImageView ivEdit;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void onEditClick(View view) {
            // The position is NO_POSITION when the row was removed or the data changed before
            // layout caught up, so such taps are dropped.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            clickListener.onItemClick(view, getAdapterPosition());
        }
    }
}

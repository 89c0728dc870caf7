/*
 * Shows a paged list of device log entries in a RecyclerView, with a trailing row that stands for
 * loading more. The items list holds DeviceLogItem rows, and a null entry marks the load-more row.
 * getItemViewType maps null to loadMoreViewType and anything else to userViewType, and
 * onCreateViewHolder uses that code to pick the layout. Callers append pages with addItems, which
 * first drops a trailing null, then call addLoadMore to show the row again. Each user row builds a
 * profile image URL and loads it circle-cropped, unescapes the name and action text, and reformats
 * the creation date.
 */
package com.jalviria.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.jalviria.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.DeviceLogItem;
import unnamed.HtmlUtils;
import unnamed.MediaUrlBuilder;

public class DeviceLogsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public List<DeviceLogItem> items = new ArrayList<>();
    public Activity activity;
    /**
     * The two view type codes only need to differ, since getItemViewType and onCreateViewHolder
     * compare against these fields rather than literals.
     */
    public int loadMoreViewType = 1;
    public int userViewType = 2;

    public DeviceLogsAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == userViewType) {
            View contactView = inflater.inflate(R.layout.listitem_device_logs, parent, false);
            return new UserViewHolder(contactView);
        } else if (viewType == loadMoreViewType) {
            return new LoadMoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_loadmore, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The load-more holder has nothing to bind, so only user rows are filled.
        if(holder instanceof UserViewHolder){
            ((UserViewHolder) holder).bind(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is drawn as the load-more row wherever it sits in the list.
        return items.get(position) == null ? loadMoreViewType : userViewType;
    }

    public void addLoadMore() {
        items.add(null);
        notifyItemInserted(items.size());
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public boolean hasLoadMore() {
        // Only the last entry is checked, and an empty list has no load-more row.
        if (this.items.size() > 0) {
            return this.items.get(this.items.size() - 1) == null;
        } else return false;
    }

    public final void removeLoadMore() {
        if (items.size() > 0) {
            int loadMorePosition = items.size() - 1;
            // Be careful model could be list of null (for infinite scroll)
            if (items.get(loadMorePosition) == null) {
                items.remove(loadMorePosition);
                notifyItemRemoved(loadMorePosition);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItems(List<DeviceLogItem> items) {
        // Removing the trailing null first keeps it from sitting between pages. For example, with
        // 10 items plus the null and a page of 5, the null at index 10 goes, currentItemCount is
        // 10, and positions 10 to 14 are announced as inserted.
        removeLoadMore();
        int currentItemCount = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(currentItemCount, items.size());
    }

    private class LoadMoreViewHolder extends RecyclerView.ViewHolder {


        LoadMoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    public Date parseDate(String datestring) {
        // The input is read as UTC with millisecond precision and no zone suffix. A string that
        // fails to parse yields the current time instead of an error, so such an entry shows as
        // now.
        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());
        utcFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        try {
            return utcFormat.parse(datestring);
        } catch (ParseException e) {
            return new Date();
        }
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgUser;
        public TextView tvUserName;
        public TextView tvLogText;
        public TextView tvLogDate;

        public UserViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }


        public void bind(int position) {

            DeviceLogItem item = items.get(position);
            MediaUrlBuilder.Builder builder = MediaUrlBuilder.Builder.Companion.create(0);
            builder.setSizeTier(1);
            builder.setPath(item.userProfilePicture);
            String url = builder.build();
            loadImage(imgUser, R.mipmap.noimageuser, url);
            tvUserName.setText(HtmlUtils.unescapeHtmlEntities(item.userFullName));
            tvLogText.setText(HtmlUtils.unescapeHtmlEntities(item.actionType));

            Date date = parseDate(item.dateCreated);
            // sdf has no zone set, so the instant prints in the device's default time zone. A
            // stored 10:00:00 UTC shows as 11:00:00 on a device at UTC+1.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd / HH:mm:ss", Locale.getDefault());
            String dateformat = sdf.format(date);

            tvLogDate.setText(dateformat);
        }
    }

    public final void loadImage(ImageView imageView, int placeholder, String url) {
        // The placeholder shows while loading or when there is no image, circleCrop makes the
        // avatar round, and AUTOMATIC lets Glide choose what to keep in its disk cache.
        RequestOptions requestOption = new RequestOptions()
                .placeholder(placeholder)
                .circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

        RequestBuilder<Drawable> imageRequestBuilder = Glide
                .with(imageView.getContext())
                .load(url);

        imageRequestBuilder
                .apply(requestOption);

        imageRequestBuilder.into(imageView);
    }
}

/*
 * An ArrayAdapter that starts with an empty list and renders each DeviceItem as a row showing its
 * name and an online or offline icon. getView inflates a row only when no recycled view is offered
 * and caches the row's TextView and ImageView in a holder kept in the view's tag. Every field is
 * set on each call, so recycled rows never keep a previous device's state.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter for screens that displays a list of available devices.
 */
public class DeviceListAdapter extends ArrayAdapter<DeviceItem> {
    public DeviceListAdapter(Context context) {
        // The same layout id is inflated in getView; the backing list starts empty, so rows appear
        // only after items are added through ArrayAdapter methods such as add or addAll.
        super(context, LayoutIds.listtvsitem_taging, new ArrayList<DeviceItem>());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    LayoutIds.listtvsitem_taging, parent, false);
            viewHolder = new DeviceViewHolder();
            viewHolder.deviceNameView = (TextView) convertView.findViewById(ViewIds.tvDeviceName);
            viewHolder.statusView = (ImageView) convertView.findViewById(ViewIds.tvStatus);
            convertView.setTag(viewHolder);
        } else {
            // Recycled rows always carry the holder set when they were first inflated.
            viewHolder = (DeviceViewHolder) convertView.getTag();
        }
        DeviceItem mDevice = getItem(position);
        viewHolder.deviceNameView.setText(mDevice.DeviceName);
        if(mDevice.isOnline) {
            // The icon is set even when it will be hidden, so a row later reused with showStatus
            // true shows the right one.
            viewHolder.statusView.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.online));
        } else {
            viewHolder.statusView.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.offline));
        }
        // Both branches set visibility explicitly, because a recycled row may still be GONE or
        // VISIBLE from the device it showed before.
        if(mDevice.showStatus){
            viewHolder.statusView.setVisibility(View.VISIBLE);
        } else{
            viewHolder.statusView.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class DeviceViewHolder {
        public TextView deviceNameView;
        public ImageView statusView;
    }
}

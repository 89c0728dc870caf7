/*
 * Turns scan results into list rows showing the SSID, a signal icon that depends on security, and
 * a connected label. Rows are recycled through a ViewHolder stored in each view's tag.
 */
package com.jalviria.ui.main.hello.register;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalviria.R;

import java.util.ArrayList;

import unnamed.WifiUtils;

public class WifiSsidListAdapter extends ArrayAdapter<ScanResult> {

  public WifiManager wifiManager;

  public WifiSsidListAdapter(Context context) {
    // Starts with its own empty list; the activity fills and replaces the contents through addAll
    // and clear.
    super(context, R.layout.listitem_wifi, new ArrayList<ScanResult>());
    wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ScanResult item = getItem(position);
    // Asking for five levels gives 0 to 4; it is applied after the image resource below, because
    // setImageLevel acts on whichever drawable is set at that moment.
    int signalLevel = WifiManager.calculateSignalLevel(item.level, 5);

    ViewHolder viewHolder;
    if (convertView == null) {
      convertView = LayoutInflater.from(getContext())
          .inflate(R.layout.listitem_wifi, parent, false);
      viewHolder = new ViewHolder(convertView);
      convertView.setTag(viewHolder);
    } else {
      // Every view this method returns carries a ViewHolder tag set at inflation, so a recycled
      // row can be cast safely.
      viewHolder = (ViewHolder) convertView.getTag();
    }

    viewHolder.textView.setText(item.SSID);
    if (WifiUtils.isOpenNetwork(item)) {
      viewHolder.signalStrength.setImageResource(R.drawable.wifi_signal_strength_no_security);
    } else {
      viewHolder.signalStrength.setImageResource(R.drawable.wifi_signal_strength_with_security);
    }

    // Visibility is set in both branches, so a recycled row never keeps a stale label.
    if (WifiUtils.isConnectedNetwork(wifiManager, item)) {
      viewHolder.connectedLabel.setVisibility(View.VISIBLE);
    } else {
      viewHolder.connectedLabel.setVisibility(View.GONE);
    }
    viewHolder.signalStrength.setImageLevel(signalLevel);
    return convertView;
  }

  public class ViewHolder {
    public TextView textView;

    public ImageView signalStrength;

    public TextView connectedLabel;

    public ViewHolder(View view) {
      ButterKnife.bind(this, view);
    }
  }
}

/*
 * Lists connection options as rows with title, description and a tinted icon, and saves the tapped
 * row's position as the connection mode. Options are appended through addConnections. A tap writes
 * the position to the default shared preferences under connectionMode and then notifies
 * OnConnectionSelectedListener. Row position also picks the icon: the first row gets the wifi icon
 * and every other row the bluetooth icon, so option order must match.
 */
package com.jalviria.adapters;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.preference.PreferenceManager;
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

import unnamed.ConnectionOption;

public class RemoteConnectionsAdapter extends RecyclerView.Adapter<RemoteConnectionsAdapter.HelloVH> {


    public List<ConnectionOption> connections = new ArrayList<>();
    public Activity activity;

    public OnConnectionSelectedListener listener;

    public interface OnConnectionSelectedListener {
        void onConnectionSelected(int position);
    }

    public RemoteConnectionsAdapter(Activity activity, OnConnectionSelectedListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public HelloVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.remote_chose_connection, parent, false);
        return new HelloVH(view);
    }

    @Override
    public int getItemCount() {
        return connections.size();
    }

    /**
     * Options are appended rather than replaced, so calling this twice with the same list shows
     * each option twice. The whole list is then redrawn.
     */
    public void addConnections(List<ConnectionOption> connections) {
        this.connections.addAll(connections);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(HelloVH holder, int position) {
        holder.bind(position);
    }

    public class HelloVH extends RecyclerView.ViewHolder {

        public int primaryColorRes = R.color.primary;


        public TextView connectionTitle;
        public TextView ConnectionDescription;
        public ImageView connectionIcon;


        public HelloVH(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);


            itemView.setOnClickListener(view -> {
                int position = getAdapterPosition();

                if (position != RecyclerView.NO_POSITION) {
                    // commit writes synchronously, so the saved position is stored before the
                    // listener runs and the listener can read it back.
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
                    sharedPreferences.edit().putInt("connectionMode", position).commit();

                    if (listener != null) {
                        listener.onConnectionSelected(getAdapterPosition());
                    }
                }
            });
        }


        public void bind(int position) {
            ConnectionOption connectionOption = connections.get(position);
            connectionTitle.setText(connectionOption.getTitle());
            ConnectionDescription.setText(connectionOption.getDescription());


            // Only index 0 gets the wifi icon, so with three options, rows 1 and 2 both show the
            // bluetooth icon. SRC_IN keeps the drawable's shape and paints it entirely in the
            // given color.
            if (position == 0) {
                connectionIcon.setImageResource(R.drawable.ic_wifi_black_24dp);
                connectionIcon.setColorFilter(Color.parseColor("#FFA500"), PorterDuff.Mode.SRC_IN);


            } else {
                connectionIcon.setImageResource(R.drawable.ic_bluetooth);
                connectionIcon.setColorFilter(Color.parseColor("#4da6ff"), PorterDuff.Mode.SRC_IN);
            }

        }

    }


}

/*
 * Keeps its own list of hello devices and shows one row per device, with name, online state and a
 * device image. The fragment fills the list with replaceDevices, then merges single updates with
 * addOrUpdateDevice and renames through updateDevice. A long press on a row posts a delete request
 * unless the device is streaming or detecting motion, and a tap opens the more-options activity
 * only when the list holds more than one device.
 */
package com.jalviria.ui.main.hello;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;

import com.jalviria.R;
import com.jalviria.ui.main.hello.otherOptions.MoreHelloOptionsActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.HelloDeleteRequestEvent;
import unnamed.HelloModel2;
import unnamed.HtmlUtils;
import unnamed.ToastUtils;

public class HelloRecyclerAdapter extends RecyclerView.Adapter<HelloRecyclerAdapter.HelloVH> {

    /**
     * The adapter owns this list; replaceDevices copies the given elements into it rather than
     * keeping the caller's list.
     */
    public List<HelloModel2> devices = new ArrayList<>();
    public Activity activity;

    public HelloRecyclerAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override public void onBindViewHolder(HelloVH holder, int position) {
        holder.bindDevice(position);
    }

    @Override public int getItemCount() {
        return devices.size();
    }

    /**
     * For example, passing three models clears the old rows, stores those three and redraws
     * everything.
     */
    public void replaceDevices(List<HelloModel2> helloModels) {
        devices.clear();
        devices.addAll(helloModels);
        notifyDataSetChanged();
    }

    @Override
    public HelloVH onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hello_device_item, parent, false);

        return new HelloVH(v);
    }

    /**
     * Not static, so each holder can read the adapter's devices and activity.
     */
    public class HelloVH extends RecyclerView.ViewHolder {

        public TextView tvdeviceName;

        public ImageView connectionStatus;

        public TextView tvConnectionStatus;

        public ImageView helloDeviceImage;

        public HelloVH(View view) {
            super(view);
            ButterKnife.bind(this, view);

            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    int position = getAdapterPosition();
                    // Skips clicks on a row that is being removed or rebound, where no position is
                    // available.
                    if (position != RecyclerView.NO_POSITION) {
                        final HelloModel2 model = devices.get(position);

                        if(model.getIsLiveStreaming() || model.getIsMotionDetectionOn()) {
                            ToastUtils.show("You have an activity ongoing. Please stop it then try to delete the device.", Toast.LENGTH_LONG);
                        } else {
                            EventBus.getDefault().post(new HelloDeleteRequestEvent(model));
                        }
                    }
                    // Returning true consumes the long press, so the normal click does not also
                    // fire.
                    return true;
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        // With zero or one device in the list, a tap does nothing.
                        if(devices.size() > 1) {

                            Intent intent = new Intent(activity, MoreHelloOptionsActivity.class);
                            intent.putExtra("helloDeviceId", devices.get(position).getId());
                            activity.startActivity(intent);
                            activity.overridePendingTransition(R.anim.right_to_left, R.anim.left_to_right);

                        }
                    }

                }
            });
        }

        public void bindDevice(int position) {
            final HelloModel2 device = devices.get(position);
            tvdeviceName.setText(HtmlUtils.unescapeHtmlEntities(device.getName()));
            connectionStatus.setEnabled(device.isOnline());
            tvConnectionStatus.setText(device.isOnline() ? "Online" : "Offline");
            // Version id 2 picks the second-generation icon; every other value falls back to the
            // first.
            helloDeviceImage.setImageResource(device.getVersionId() == 2 ? R.drawable.ic_hello_2 : R.drawable.ic_hello_one);
        }
    }

    public void addOrUpdateDevice(HelloModel2 model) {
        // indexOf matches using HelloModel2.equals, so that method decides whether an update
        // replaces a row or adds a new one.
        int index = devices.indexOf(model);
        if (index == -1) {
            devices.add(model);
            // An unmatched model is appended to the end of the list.
            notifyDataSetChanged();
        } else {
            devices.set(index, model);
            notifyItemChanged(index);
        }
    }

    public void renameDevice(int helloDeviceId, final String updatedHelloName) {
        updateDevice(helloDeviceId, new DeviceAction() {
            @Override
            public void apply(HelloModel2 device) {
                device.setName(updatedHelloName);
            }
        });
    }

    private interface DeviceAction {
        void apply(HelloModel2 device);
    }

    // applies the action to the first device with the given id and refreshes its row
    public final void updateDevice(int helloDeviceId, DeviceAction action) {
        // A manual counter tracks the row index alongside the for-each loop, so notifyItemChanged
        // refreshes only the matched row.
        int index = 0;
        for (HelloModel2 model : devices) {
            if (model.getId() == helloDeviceId) {
                action.apply(model);
                notifyItemChanged(index);
                break;
            }
            index++;
        }
    }

}

/*
 * Adapter for a grid of feature tiles tied to one HELLO device model. setDevices supplies the
 * FeatureItem list, and bindItem colours each tile from the item's blocked flag and the model's
 * call, stream and motion state. A tap dispatches on the item's id to start a call, post an
 * EventBus request or open another screen. The model in hello is shared by binding and click
 * handling and is replaced only through setHello when the ids match. The remote tile runs
 * ensureLocationPermission, then chooseConnection, then openRemoteControl.
 */
package com.jalviria.ui.main.hello.otherOptions;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalviria.R;
import com.jalviria.adapters.RemoteConnectionsAdapter;
import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.InviteNetworkActivity;
import com.jalviria.ui.main.hello.alexa.AlexaSplashScreenActivity;
import com.jalviria.ui.main.hello.alexa.AlexaThingsToTryActivity;
import com.jalviria.ui.main.hello.linkedDevices.ConnectHelloDevicesActivity;
import com.jalviria.ui.main.hello.remoteControl.RemoteActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.BrowserLauncher;
import unnamed.CallLauncher;
import unnamed.CallType;
import unnamed.ActiveDeviceTracker;
import unnamed.ChatApplication;
import unnamed.ConnectionOption;
import unnamed.DividerItemDecoration;
import org.greenrobot.eventbus.EventBus;
import unnamed.FeatureItem;
import unnamed.HelloAdmin;
import unnamed.HelloFeature2;
import unnamed.HelloModel2;
import com.google.gson.Gson;
import unnamed.LiveChat;
import unnamed.StopMotionDetectionEvent;
import unnamed.StartMotionDetectionEvent;
import unnamed.NsdDiscovery;
import unnamed.ScreencastLauncher;
import unnamed.SessionPreferences;
import unnamed.StartLiveStreamRequest;
import unnamed.StopLiveStreamRequest;

public class HelloGridRecycleAdapter extends RecyclerView.Adapter {
    /**
     * Used as the context for dialogs, intents and permission requests; its application must be a
     * JalviRiaApplication for the holder's cast to succeed.
     */
    public Activity activity;
    public HelloModel2 hello;
    public List<HelloAdmin> items = new ArrayList<>();
    /**
     * Its minimum width is set to a third of the grid's width each time a holder is created.
     */
    public View container;
    /**
     * Tiles shown by the grid; null until setDevices is called, and getItemCount reports 0 in that
     * case.
     */
    public ArrayList<FeatureItem> devices;
    public int primaryColor;
    public int mutedColor;
    public int  lightColor;

    public HelloGridRecycleAdapter(Activity activity, View container, HelloModel2 HelloModel2) {
        this.activity = activity;
        this.container=container;
        this.hello = HelloModel2;
        // Tints are resolved once: primary marks an active state, muted an enabled tile and light
        // a disabled one.
        primaryColor = ContextCompat.getColor(ChatApplication.getInstance(), R.color.primary);
        mutedColor=Color.parseColor("#8e8e8e");
        lightColor=Color.parseColor("#dddddd");
    }


    /**
     * Opens the remote at once when this device is the one NSD discovery is connected to, or is
     * the tracked active device. Otherwise it shows a dialog listing a Wi-Fi and a Bluetooth
     * option; picking either calls openRemoteControl with the mode passed in here and dismisses
     * the dialog.
     */
    public final void chooseConnection(final int connectionMode) {
        if ((NsdDiscovery.getInstance().isConnected() && NsdDiscovery.getInstance().getHelloId() == hello.getId())||ActiveDeviceTracker.getActiveDeviceId()==hello.getId()) {
            openRemoteControl(connectionMode);
        } else {

            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.connection_mode_layout);

            RecyclerView connectionModeList = (RecyclerView) dialog.findViewById(R.id.connection_modes_recycler);

            RemoteConnectionsAdapter listAdapter = new RemoteConnectionsAdapter(activity, connection -> {
                openRemoteControl(connectionMode);
                dialog.dismiss();
            });

            List<ConnectionOption> connections = new ArrayList<>();

            connections.add(new ConnectionOption("Connect via Wi Fi", "NOTE: You need to be connected to the same network on both phone and HELLO"));
            connections.add(new ConnectionOption("Connect via Bluetooth", "Make sure you are standing within 10 meters distance from the HELLO device"));

            listAdapter.addConnections(connections);
            connectionModeList.setAdapter(listAdapter);
            connectionModeList.setLayoutManager(new LinearLayoutManager(activity));
            // The width is applied once the dialog shows, at 95% of the screen width; for example,
            // 1080 px gives (int) 1026.0 = 1026 px, with the height wrapping the list.
            dialog.setOnShowListener(dialog12 -> {
                DisplayMetrics displaymetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                int screenWidth = displaymetrics.widthPixels;
                dialog.getWindow().setLayout((int) (screenWidth * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
            });
            Drawable devider = ContextCompat.getDrawable(activity, R.drawable.horizontal_divider);
            connectionModeList.addItemDecoration(new DividerItemDecoration(devider));
            connectionModeList.setNestedScrollingEnabled(false);
            dialog.show();
        }
    }

    /**
     * Only mode 0 launches RemoteActivity, passing the whole model serialized with Gson under
     * "hellomodel"; any other mode does nothing.
     */
    public final void openRemoteControl(int connectionMode) {
        if (connectionMode == 0) {
            Intent intent = new Intent(activity, RemoteActivity.class);

            intent.putExtra("hellomodel", new Gson().toJson(hello));
            activity.startActivity(intent);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_more_hello_settings, parent, false);
        // A third of the parent's measured width, for example 900 px giving 300 px by integer
        // division, is applied to container, not to the inflated tile; before the parent is
        // measured this is 0.
        int gridwidth = parent.getMeasuredWidth() / 3;
        container.setMinimumWidth(gridwidth);
        MainViewHolder viewHolder = new MainViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MainViewHolder productViewHolder = (MainViewHolder) holder;
        productViewHolder.bindItem(position);
    }

    /**
     * Returns true only when fine location is already granted. Otherwise it requests the
     * permission with request code 99, first through an explanatory dialog when the system says a
     * rationale should be shown, and returns false. The answer arrives through the activity's
     * permission callback, so the caller's action does not run on this tap.
     */
    public final boolean ensureLocationPermission() {
        if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                AlertDialog.Builder dialogCompatBuilder = new AlertDialog.Builder(activity);
                dialogCompatBuilder.setTitle("Location Permission");
                dialogCompatBuilder.setMessage("Do you wanat to enable location permission");
                dialogCompatBuilder.setPositiveButton("OK", (dialog, which) -> ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 99));

                AlertDialog alertDialog = dialogCompatBuilder.create();
                alertDialog.show();
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 99);
            }
            return false;
        }
        return true;
    }

    @Override
    public int getItemCount() {
        return devices != null ? devices.size() : 0;
    }

    /**
     * Keeps the given list itself rather than a copy and reports all its items as inserted from
     * position 0; a null list throws on size().
     */
    public void setDevices(ArrayList<FeatureItem> devices) {
        this.devices = devices;
        notifyItemRangeInserted(0,devices.size());
    }

    /**
     * Accepts a model only for the same device id (compared with ==) and rebinds every tile so
     * tints and labels follow the new state; a model for another device is ignored.
     */
    public void setHello(HelloModel2 hello){
        if(this.hello.getId()==hello.getId()){
            this.hello=hello;
            notifyDataSetChanged();
        }
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {
        public JalviRiaApplication application;
        @BindView(R.id.image)
        public ImageView image;

        @BindView(R.id.name)
        public TextView name;

        @BindView(R.id.mainItem)
        public RelativeLayout mainItem;

        public MainViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Throws ClassCastException if the activity's application is some other class.
            application = (JalviRiaApplication) activity.getApplication();
        }

        /**
         * An active state wins over a disabled one. Playing gives the primary tint; otherwise
         * disabled gives the light tint to both the icon and the label; otherwise the icon gets
         * the muted tint. Only the disabled case changes the label colour.
         */
        public final void tintImage(ImageView image, boolean isPlaying, boolean isDisabled) {
            if(isPlaying){
                image.setColorFilter(primaryColor);
            }else if(isDisabled){
                MainViewHolder.this.image.setColorFilter(lightColor);
                name.setTextColor(lightColor);
            }else{
                image.setColorFilter(mutedColor);
            }
        }

        /**
         * Steps run in order, and later ones override earlier tints: first the item's own enabled
         * state, then the call label at position 0, then the stream or motion state at positions 6
         * and 4. These checks use the adapter position while taps dispatch on the item id, so they
         * depend on the list order given to setDevices.
         */
        public void bindItem(int position) {
            //4 - motion detection, 6-live
            name.setText(devices.get(position).getName());
            image.setImageResource(devices.get(position).getImage());
            image.setColorFilter(mutedColor);
            // The tile is enabled exactly when the item's isBlocked() returns true; a disabled
            // view does not fire clicks from touch.
            mainItem.setEnabled(devices.get(position).isBlocked());

            if(mainItem.isEnabled()){
                image.setColorFilter(mutedColor);
                name.setTextColor(mutedColor);
            }else{
                image.setColorFilter(lightColor);
                name.setTextColor(lightColor);
            }

            // When enabled, position 0 becomes the call tile. If the session says this device is
            // in a conference, it shows "return to call" in the primary tint; otherwise it shows
            // "start new call" in the muted tint.
            if(position==0&&mainItem.isEnabled()){
                if(SessionPreferences.isHelloInConference(hello.getId())){
                    image.setColorFilter(primaryColor);
                    name.setText(R.string.action_return_to_call);
                }else{
                    image.setColorFilter(mutedColor);
                    name.setText(R.string.action_start_new_call);
                }
            }

            // For example, at position 6 with live streaming on, the icon turns primary even if
            // LiveBroadcast is among the blocked features. With streaming off and the feature
            // blocked, both icon and label turn light.
            if (position == 6) {
                tintImage(image, hello.getIsLiveStreaming(), hello.getBlockedFeatures().contains(HelloFeature2.LiveBroadcast.canonicalForm()));
            }
            if (position == 4) {
                tintImage(image, hello.getIsMotionDetectionOn(), hello.getBlockedFeatures().contains(HelloFeature2.MotionDetection.canonicalForm()));
            }
        }

        /**
         * Dispatches on the tapped item's id, not its position. Each handled case logs an
         * analytics event through the application, except when case 2 returns early for a busy
         * device and when case 22 finds the permission missing.
         */
        @OnClick(R.id.mainItem)
        public void onItemViewClicked() {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // Unknown ids fall to default and do nothing. getAdapterPosition can be NO_POSITION
            // during layout changes, which would make the get throw, so such a tap does nothing.
            switch (devices.get(getAdapterPosition()).getId()) {
                // Toggles live streaming by posting a stop or start request, carrying the device
                // id and the profile user id, on the default EventBus. Nothing here changes the
                // model's streaming flag, which decides the next toggle. A device already in a
                // conference is refused before logging.
                case 2: {
                    //golive
                    if (hello.isOnline()) {
                        if (SessionPreferences.isHelloInConference(hello.getId())) {
                            Toast.makeText(ChatApplication.getInstance(), "Device seems to be busy at the moment.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (hello.getIsLiveStreaming()) {
                            EventBus.getDefault().post(new StopLiveStreamRequest(hello.getId(), application.getProfileUserId()));
                        } else {
                            EventBus.getDefault().post(new StartLiveStreamRequest(hello.getId(), application.getProfileUserId()));
                        }
                    } else {
                        // An offline device only gets a toast, but the event is still logged
                        // below.
                        Toast.makeText(ChatApplication.getInstance(), R.string.cannot_use_offline_device, Toast.LENGTH_SHORT).show();
                    }
                    application.logEvent("hello_golive");
                    break;
                }
                case 3: {
                    CallLauncher.startCallOnDevice(hello, CallType.SecurityCam, activity);
                    application.logEvent("hello_camerafeed");
                    break;
                }
                // Uses the same toggle pattern for motion detection, without the conference check.
                case 4: {
                    if (hello.isOnline()) {
                        if (hello.getIsMotionDetectionOn()) {
                            EventBus.getDefault().post(new StopMotionDetectionEvent(hello.getId()));
                        } else {
                            EventBus.getDefault().post(new StartMotionDetectionEvent(hello.getId()));
                        }
                    } else {
                        Toast.makeText(ChatApplication.getInstance(), R.string.cannot_use_offline_device, Toast.LENGTH_SHORT).show();
                    }
                    application.logEvent("hello_motiondetection");
                    break;
                }
                case 5: {
                    CallLauncher.startCallOnDevice(hello, CallType.Audio, activity);
                    application.logEvent("hello_directhelloaudio");
                    break;
                }
                case 6: {
                    CallLauncher.startCallOnDevice(hello, CallType.Video, activity);
                    application.logEvent("hello_directhellovideo");
                    break;
                }
                case 7: {
                    Intent intent = new Intent(activity, DeviceLogsActivity.class);
                    intent.putExtra("deviceId", hello.getId());
                    activity.startActivity(intent);
                    application.logEvent("hello_activitylog");
                    break;
                }
                case 8: {
                    // Which Alexa screen opens depends on whether setup was recorded for this
                    // device; the alexaSetup extra mirrors that choice.
                    if (!SessionPreferences.containsAlexaSetupHello(hello.getId())) {
                        Intent intent = new Intent(activity, AlexaSplashScreenActivity.class);
                        intent.putExtra("hellomodel", new Gson().toJson(hello));
                        intent.putExtra("alexaSetup", false);
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, AlexaThingsToTryActivity.class);
                        intent.putExtra("hellomodel", new Gson().toJson(hello));
                        intent.putExtra("alexaSetup", true);
                        activity.startActivity(intent);
                    }
                    application.logEvent("hello_amazonalexa");
                    break;
                }
                case 13: {
                    LiveChat.open(activity);
                    application.logEvent("hello_livesupport");
                    break;
                }
                case 14: {
                    Intent intent = new Intent(activity, EditHelloActivity.class);
                    intent.putExtra("arg_hello_id", hello.getId());
                    activity.startActivity(intent);
                    application.logEvent("hello_settings");
                    break;
                }
                case 15: {
                    Intent intent = new Intent(activity, InviteNetworkActivity.class);
                    activity.startActivity(intent);
                    application.logEvent("hello_invitepeople");
                    break;
                }
                case 16: {
                    Intent intent = new Intent(activity, MoreHelloSettingsActivity.class);
                    intent.putExtra("helloId", hello.getId());
                    activity.startActivity(intent);
                    application.logEvent("hellotab_selecthello");
                    break;
                }
                // Opens the same screen as case 14, with isSharedWith set.
                case 17: {
                    Intent intent = new Intent(activity, EditHelloActivity.class);
                    intent.putExtra("arg_hello_id", hello.getId());
                    intent.putExtra("isSharedWith", true);
                    activity.startActivity(intent);
                    application.logEvent("hello_admins");
                    break;
                }
                case 18: {
                    ScreencastLauncher.launch(activity);
                    application.logEvent("hello_screencasting");
                    break;
                }
                case 19: {
                    // Joining requires the device to be online; an offline tap shows a toast and
                    // is still logged.
                    if (hello.isOnline()) {
                        CallLauncher.joinConferenceOnDevice(activity, hello);
                    } else {
                        Toast.makeText(ChatApplication.getInstance(), R.string.cannot_use_offline_device, Toast.LENGTH_SHORT).show();
                    }
                    application.logEvent("hello_starthellocall");
                    break;
                }
                case 20: {
                    BrowserLauncher.openUrl(activity, "https://help.example/");
                    application.logEvent("hello_helpcenter");
                    break;
                }
                case 21: {
                    Intent intent = new Intent(activity, ConnectHelloDevicesActivity.class);
                    intent.putExtra("hello_id_key", hello.getId());
                    activity.startActivity(intent);
                    application.logEvent("hello_linkedhellos");
                    break;
                }
                case 22: {
                    // Location permission gates the remote. When it is missing, the request is
                    // made and the tap ends without opening anything or logging, so the user must
                    // tap again after granting; mode 0 then leads to RemoteActivity.
                    if(ensureLocationPermission()) {
                        chooseConnection(0);
                        application.logEvent("hello_remote");
                    }
                    break;
                }
                default: {
                    break;
                }
            }

        }
    }
}

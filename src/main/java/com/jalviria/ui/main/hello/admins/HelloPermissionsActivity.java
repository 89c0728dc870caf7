/*
 * Shows and edits which device features a single user may use on one device. onCreate loads the
 * device from SessionPreferences by the id in the intent. It finds the user on that device, or
 * builds one from a JSON extra with three features preset as blocked, then builds a fixed list of
 * nine FeatureItems for the switch list. Save stays disabled until a switch is flipped. Saving
 * posts a PermissionsChangedEvent through EventBus, writes the user's new feature list into the
 * stored device and returns the user to the caller as JSON.
 */
package com.jalviria.ui.main.hello.admins;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.jalviria.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AvatarLoader;
import unnamed.BaseActivity;
import unnamed.SessionPreferences;
import unnamed.DeviceFeature;
import org.greenrobot.eventbus.EventBus;
import unnamed.FeatureItem;
import unnamed.HelloAdmin;
import com.google.gson.reflect.TypeToken;
import unnamed.HelloModel2;
import unnamed.HelloDeviceModel;
import unnamed.HelloFeature2;
import com.google.gson.Gson;
import unnamed.MediaUrlBuilder;
import unnamed.HtmlUtils;
import unnamed.PermissionsChangedEvent;

public class HelloPermissionsActivity extends BaseActivity {
    public RecyclerView recyclerView;

    public TextView tvUserName;

    public ImageView userPicture;

    public Toolbar toolbar;

    public HelloPermissionOptionsAdapter permissionAdapter;
    public LinearLayoutManager layoutManager;
    public AvatarLoader avatarLoader;
    public MenuItem saveMenuItem;
    /**
     * Loaded in onCreate; this is the object that applyUserPermissions upserts.
     */
    public HelloModel2 device;
    public HelloAdmin user;
    public ArrayList<FeatureItem> permissions;
    public int deviceId;

    public final void buildPermissionList() {
        // The order of the adds is the row order on screen. Each item's blocked flag, the fourth
        // argument, is true when the user's blocked features do not contain that feature's
        // canonical form; with SecurityCam in that list, Camera Feed gets false. The first
        // argument is the id that applyUserPermissions sends and stores, and the finished list is
        // kept on the user and shared with the adapter.
        permissions = new ArrayList<>();
        FeatureItem feature = new FeatureItem(13, R.drawable.ic_video_call_grey_24dp, "Start Call",
                !user.getBlockedFeatures().contains(HelloFeature2.StartCall.canonicalForm()));
        permissions.add(feature);

        feature = new FeatureItem(2, R.drawable.live_broadcasting_tv_device, "Go Live",
                !user.getBlockedFeatures().contains(HelloFeature2.LiveBroadcast.canonicalForm()));
        permissions.add(feature);

        feature = new FeatureItem(3, R.drawable.security_camera, "Camera Feed",
                !user.getBlockedFeatures().contains(HelloFeature2.SecurityCam.canonicalForm()));

        permissions.add(feature);

        feature = new FeatureItem(4, R.drawable.motion_detection_icon, "Motion Detection",
                !user.getBlockedFeatures().contains(HelloFeature2.MotionDetection.canonicalForm()));
        permissions.add(feature);

        feature = new FeatureItem(8, R.drawable.alexa, "Setup Alexa",
                !user.getBlockedFeatures().contains(HelloFeature2.Alexa.canonicalForm()));
        permissions.add(feature);

        feature = new FeatureItem(1, R.drawable.ic_transfer, "Transfer Call",
                !user.getBlockedFeatures().contains(HelloFeature2.TransferCall.canonicalForm()));
        permissions.add(feature);

        feature = new FeatureItem(9, R.drawable.ic_edit_name, "Edit Name",
                !user.getBlockedFeatures().contains(HelloFeature2.EditName.canonicalForm()));
        permissions.add(feature);

        feature = new FeatureItem(10, R.drawable.tv_device_wifi_strength, "Change Wifi",
                !user.getBlockedFeatures().contains(HelloFeature2.ChangeWifi.canonicalForm()));
        permissions.add(feature);


        feature = new FeatureItem(7, R.drawable.ic_format_list_bulleted_black_24dp, "Activity log",
                !user.getBlockedFeatures().contains(HelloFeature2.ActivityLogs.canonicalForm()));
        permissions.add(feature);

        user.setPermissionModelValues(permissions);
    }

    public final void setupPermissionList() {
        // Needs user to be set already, since the list is built from its blocked features.
        buildPermissionList();
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        permissionAdapter = new HelloPermissionOptionsAdapter(this, user.getPermissionModelValues());
        recyclerView.setAdapter(permissionAdapter);
    }

    public void enableSave() {
        // Called by the adapter when a switch flips; saveMenuItem is only set once the options
        // menu has been created.
        saveMenuItem.setEnabled(true);
    }

    public void applyUserPermissions(HelloAdmin selectedUser) {
        // Sends one DeviceFeature per item, carrying the user id, the item id and the flag. It
        // also collects the ids of items whose flag is false: flags true for id 13 and false for
        // id 3 give a list holding 3. That list becomes the blocked features of both the passed
        // user and the stored device entry.
        List<DeviceFeature> features = new ArrayList<>();
        List<Integer> blocklist = new ArrayList<>();
        for (FeatureItem item : selectedUser.getPermissionModelValues()) {
            DeviceFeature dF = new DeviceFeature(selectedUser.getId(), item.getId(), item.isBlocked());
            features.add(dF);
            if (!item.isBlocked()) {
                blocklist.add(item.getId());
            }
        }
        HelloDeviceModel helloDeviceModel = new HelloDeviceModel(features, deviceId);

        EventBus.getDefault().post(new PermissionsChangedEvent(helloDeviceModel));
        // The user list comes from a fresh load of the device and is then attached to the device
        // held since onCreate, which is what gets upserted.
        HelloModel2 updatedDevice = SessionPreferences.getHelloDevice(deviceId);
        List<HelloAdmin> users = updatedDevice.getUsers();
        boolean found = false;
        // The matching entry is removed and re-added at the end with the new list. The break
        // matters because the list changed during the loop, and carrying on would make the
        // iterator fail.
        for (HelloAdmin usr : users) {
            if (usr.getId().equals(selectedUser.getId())) {
                users.remove(usr);
                usr.setBlockedFeatures(blocklist);
                selectedUser.setBlockedFeatures(blocklist);
                users.add(usr);
                found = true;
                break;
            }
        }
        // A user who is not yet on the device is appended, so saving also adds them to it.
        if (!found) {
            selectedUser.setBlockedFeatures(blocklist);
            users.add(selectedUser);
        }
        device.setUsers(users);
        SessionPreferences.upsertHelloDevice(device);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hello_permissions);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        avatarLoader = new AvatarLoader(this);

        // Without extras nothing is loaded, and device and user stay null.
        if (getIntent().getExtras() != null) {
            deviceId = getIntent().getExtras().getInt("helloDeviceId");
            device = SessionPreferences.getHelloDevice(deviceId);
            // userId falls back to 0 when the extra is absent. The loop has no break, so if ids
            // repeat, the last match wins.
            int userId = getIntent().getIntExtra("helloUserId", 0);
            for (HelloAdmin admin : device.getUsers()) {
                if (admin.getId().equals(userId)) {
                    user = admin;
                }
            }
            // A user not on the device comes from the helloUser JSON extra and starts with
            // SecurityCam, MotionDetection and EditName blocked, whatever that JSON held.
            if (user == null) {
                String payload = getIntent().getExtras().getString("helloUser");
                user = new Gson().fromJson(payload, new TypeToken<HelloAdmin>() {}.getType());
                ArrayList<Integer> blockedFeatures = new ArrayList<>();
                blockedFeatures.add(HelloFeature2.SecurityCam.canonicalForm());
                blockedFeatures.add(HelloFeature2.MotionDetection.canonicalForm());
                blockedFeatures.add(HelloFeature2.EditName.canonicalForm());
                user.setBlockedFeatures(blockedFeatures);
            }

            tvUserName.setText(HtmlUtils.unescapeHtmlEntities(user.getFullName() + "'s permissions"));
            avatarLoader.load(user.getFullName(), MediaUrlBuilder.Builder.Companion.create(1).setPath(
                    user.getProfilePicture()).setSizeTier(1).build(), userPicture);
            // The list is built only after user is set, because buildPermissionList reads its
            // blocked features.
            setupPermissionList();

            toolbar.setTitle(HtmlUtils.unescapeHtmlEntities(device.getName()));
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_done, menu);
        // The first item of menu_done is taken as the save item and starts disabled until
        // enableSave runs.
        MenuItem doneMenuItem = menu.getItem(0);
        doneMenuItem.setEnabled(false);
        saveMenuItem = doneMenuItem;
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_done) {

            // The adapter's list is stored back on the user before applyUserPermissions reads it.
            // The result carries isPermission and the user JSON, whose blocked features were just
            // replaced.
            Intent i = new Intent();
            user.setPermissionModelValues(permissionAdapter.getItems());
            applyUserPermissions(user);

            i.putExtra("isPermission", true);
            String userPayload = new Gson().toJson(user);
            i.putExtra("edit_user_with_permission_key", userPayload);
            setResult(RESULT_OK, i);
            Toast.makeText(this, "Permissions successfully set", Toast.LENGTH_SHORT).show();
            finish();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            // Home triggers back and then still falls through to the base handler.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

}

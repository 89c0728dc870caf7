/*
 * Loads one HELLO from SessionPreferences by id, fills the screen's views and builds one
 * HelloSharedUserView row per user, keyed by user id in sharedUserViews. This screen does not
 * apply changes itself. Renaming, a new Wi-Fi, deletion and new admins are posted on the default
 * EventBus as events for their handlers. The screen itself listens only for WifiQrCodeEvent, and
 * only between onStart and onStop. The owner flag decides which editing controls are visible and
 * is passed to every row. The static getters give code that holds only the activity access to its
 * state.
 */
package com.jalviria.ui.main.hello.otherOptions;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalviria.R;
import com.jalviria.ui.main.hello.admins.ChooseUsersActivity;
import com.jalviria.ui.main.hello.admins.HelloSharedUserView;
import com.jalviria.ui.main.hello.register.WifiSelectionActivity;
import com.jalviria.ui.qr.EditHelloQrCodeActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.BaseActivity;
import unnamed.DeviceFeature;
import unnamed.HelloAdmin;
import unnamed.HelloDeleteEvent;
import unnamed.HelloDeviceModel;
import unnamed.HelloFeature2;
import unnamed.HelloModel2;
import unnamed.HelloNameChangedEvent2;
import unnamed.RemoveUserListener;
import unnamed.SearchItem;
import unnamed.SessionPreferences;
import unnamed.UsersAddedEvent;
import unnamed.WifiChangedEvent;
import unnamed.WifiQrCodeEvent;

/**
 * Settings of one HELLO, started with its id in "arg_hello_id": its name (the owner renames it),
 * owner, Wi-Fi, device and network, the admins it is shared with (add, remove, permissions) and
 * delete. "isSharedWith" opens it on the admins. A Wi-Fi that can't reach the HELLO over the
 * network (WifiQrCodeEvent) is shown as a QR code for the HELLO to read.
 */
public class EditHelloActivity extends BaseActivity {

    public EditText ownerET;
    public TextView ownerTitle;
    public Toolbar toolbar;
    public EditText deviceNameET;
    public TextView wifiName;
    public ImageView chooseButton;
    public Button clearButton;
    public LinearLayout sharedWithUserContainer;
    public CardView rlDelete;
    public CardView wifiContainer;
    public CardView ownerContainer;
    public CardView deviceNameContainer;
    public ImageButton addHelloUsersBtn;
    public TextView admins;
    public CardView rlAdminsContainer;
    public LinearLayout permissionHeader;
    public TextView deviceInfo;
    public TextView networkInfo;
    public ImageView editDeviceName;
    public RelativeLayout rlAddAdmins;
    public TextView deviceNameTitle;
    public TextView wifiLabel;

    /** The admin rows shown, by user id. */
    public Map<Integer, HelloSharedUserView> sharedUserViews = new LinkedHashMap<>();
    /**
     * onActivityResult adds new admins to this model's users list, and the delete and users-added
     * events carry this same model.
     */
    public HelloModel2 hello;
    public int helloId;
    public boolean owner;
    /** The users added on this screen. */
    public List<HelloAdmin> chosenUsers = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_hello);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getBooleanExtra("isSharedWith", false) ? "Admins" : "HELLO Settings");
        helloId = getIntent().getIntExtra("arg_hello_id", 0);
        hello = SessionPreferences.getHelloDevice(helloId);
        // A HELLO with no owner makes every viewer a non-owner, so the editing controls stay
        // hidden.
        owner = hello.getOwner() != null && hello.getOwner().getId() == SessionPreferences.getLoggedUserId();
        deviceNameET.setText(hello.getName());
        ownerET.setText(hello.getOwner() == null ? "" : hello.getOwner().getFullName());
        // The version number is formatted in the default locale, so version 3 shows "HELLO 3".
        deviceInfo.setText(String.format(Locale.getDefault(), "HELLO %d", hello.getVersionId()));
        networkInfo.setText(hello.isOnline() ? "Online" : "Offline");
        rlAddAdmins.setVisibility(owner ? View.VISIBLE : View.GONE);
        addHelloUsersBtn.setVisibility(owner ? View.VISIBLE : View.GONE);
        editDeviceName.setVisibility(owner ? View.VISIBLE : View.GONE);
        for (HelloAdmin user : hello.getUsers()) {
            addUserRow(user);
        }
        updateAdminsCount();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while the screen is started, so a WifiQrCodeEvent posted while it is
        // stopped is not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WifiQrCodeEvent event) {
        // Events for other HELLOs are ignored. A matching event opens the QR screen with the
        // event's content and this HELLO's id.
        if (event.getHelloDeviceId() == helloId) {
            Intent intent = new Intent(this, EditHelloQrCodeActivity.class);
            intent.putExtra("qrcode_model", event.getQrCodeContent());
            intent.putExtra("arg_hello_id", helloId);
            startActivity(intent);
        }
    }

    public void addUserRow(HelloAdmin user) {
        HelloSharedUserView row = new HelloSharedUserView(this, user, owner);
        row.setCallback(new RemoveUserListener(this, user, row));
        // A repeated user id keeps a single map entry, so the count includes it once, but a second
        // row is still added to the container.
        sharedUserViews.put(user.getId(), row);
        sharedWithUserContainer.addView(row);
    }

    public void updateAdminsCount() {
        // The admins card is hidden when there are no rows. Otherwise "%s" prints the map size, so
        // three rows show "Admins 3".
        if (sharedUserViews.size() > 0) {
            rlAdminsContainer.setVisibility(View.VISIBLE);
            admins.setText(String.format(Locale.getDefault(), "Admins %s", sharedUserViews.size()));
        } else {
            rlAdminsContainer.setVisibility(View.GONE);
            admins.setText("Admins");
        }
    }

    public void onDeviceNameContainerClicked() {
        onEditDeviceName();
    }

    /** The owner renames the HELLO. */
    public void onEditDeviceName() {
        // Non-owners get a toast and no dialog. This check applies to both the name card and the
        // edit icon, because both come through here.
        if (!owner) {
            Toast.makeText(this, "Only the owner of HELLO can change its name!", Toast.LENGTH_SHORT).show();
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_edit_hello_fields, null);
        EditText input = view.findViewById(R.id.input);
        input.setText(deviceNameET.getText());
        new AlertDialog.Builder(this).setTitle("HELLO name").setView(view)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String name = input.getText().toString().trim();
                    // A blank or all-space name is dropped and no event is posted. Otherwise the
                    // trimmed text is shown and posted, so "  Hall " becomes "Hall".
                    if (!name.isEmpty()) {
                        deviceNameET.setText(name);
                        EventBus.getDefault().post(new HelloNameChangedEvent2(helloId, name));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public void clearButton() {
        deviceNameET.getText().clear();
    }

    public void onChooseWifiCard() {
        onChooseWifiButton();
    }

    /** A Wi-Fi picked in WifiSelectionActivity is sent to the HELLO. */
    public void onChooseWifiButton() {
        // The callback is stored on WifiSelectionActivity before that screen starts. When it runs,
        // the SSID is shown and WifiChangedEvent carries the chosen config with this HELLO's id.
        WifiSelectionActivity.setCallback(config -> {
            wifiName.setText(config.getSSID());
            EventBus.getDefault().post(new WifiChangedEvent(config, helloId));
        });
        startActivity(new Intent(this, WifiSelectionActivity.class));
    }

    public void deleteHello() {
        onDeleteHelloClicked();
    }

    public void onDeleteHelloClicked() {
        new AlertDialog.Builder(this).setMessage("Delete " + hello.getName() + "?")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Deletion is left to the event's handler. This screen closes as soon as the
                    // event is posted.
                    EventBus.getDefault().post(new HelloDeleteEvent(hello));
                    finish();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public void onAddHelloUserClicked() {
        onAddAdmins();
    }

    /** Opens the user picker with the owner and the admins already there. */
    public void onAddAdmins() {
        // The ids already present are the row ids plus the owner's id, sent as a JSON array. For
        // example, rows 4 and 9 with owner 2 give "[4,9,2]".
        List<Integer> present = new ArrayList<>(sharedUserViews.keySet());
        if (hello.getOwner() != null) {
            present.add(hello.getOwner().getId());
        }
        Intent intent = new Intent(this, ChooseUsersActivity.class);
        intent.putExtra("preselected_user_ids", new Gson().toJson(present));
        // onActivityResult checks for this same request code before it reads the result.
        startActivityForResult(intent, 1701);
    }

    /**
     * Users chosen in ChooseUsersActivity become admins: camera feed, motion detection and edit
     * name start blocked for them, as HelloPermissionsActivity does for a new user.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a null data intent changes nothing.
        if (requestCode == 1701 && resultCode == RESULT_OK && data != null) {
            // The result must carry the chosen users as a JSON list under "selected_users_key".
            List<SearchItem> items = new Gson().fromJson(data.getStringExtra("selected_users_key"), new TypeToken<List<SearchItem>>() {}.getType());
            List<HelloAdmin> added = new ArrayList<>();
            for (SearchItem item : items) {
                HelloAdmin admin = new HelloAdmin();
                admin.setId(item.getId());
                admin.setFullName(item.getFullName());
                admin.setProfileId(item.getProfileId());
                admin.setProfilePicture(item.getPicture());
                // Each admin gets its own new list of three canonicalForm values.
                List<Integer> blocked = new ArrayList<>();
                blocked.add(HelloFeature2.SecurityCam.canonicalForm());
                blocked.add(HelloFeature2.MotionDetection.canonicalForm());
                blocked.add(HelloFeature2.EditName.canonicalForm());
                admin.setBlockedFeatures(blocked);
                added.add(admin);
                addUserRow(admin);
            }
            // The same admins go into the model's users list, chosenUsers, the rows and one
            // UsersAddedEvent. The event's HelloDeviceModel carries an empty feature list and this
            // HELLO's id.
            hello.getUsers().addAll(added);
            chosenUsers.addAll(added);
            updateAdminsCount();
            EventBus.getDefault().post(new UsersAddedEvent(added, hello, new HelloDeviceModel(new ArrayList<DeviceFeature>(), helloId)));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only shows the confirmation. What removal does is left to onRemove, which runs on OK.
     */
    public static void showRemoveAdminDialog(EditHelloActivity activity, HelloAdmin user, DialogInterface.OnClickListener onRemove) {
        new AlertDialog.Builder(activity).setMessage("Remove " + user.getFullName() + " from the admins?")
                .setPositiveButton(android.R.string.ok, onRemove)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * These static methods read the given instance's fields directly and change nothing.
     */
    public static HelloModel2 getHello(EditHelloActivity activity) {
        return activity.hello;
    }

    public static List<HelloAdmin> getChosenUsers(EditHelloActivity activity) {
        return activity.chosenUsers;
    }

    public static boolean isOwner(EditHelloActivity activity) {
        return activity.owner;
    }

    public static int getHelloId(EditHelloActivity activity) {
        return activity.helloId;
    }
}

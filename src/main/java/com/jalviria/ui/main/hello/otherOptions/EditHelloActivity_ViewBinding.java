/*
 * Looks up every widget the edit screen needs inside a root view, stores it on the matching
 * EditHelloActivity field and attaches click listeners, then reverses all of it on request. The
 * constructor does the binding in one pass through the Butterknife Utils helpers, which fail on a
 * missing id or a view of the wrong type. Views that receive a listener are also kept in this
 * object's own fields so unbind can detach those listeners later. Binding and unbinding share the
 * activity reference, and unbind works only once after construction.
 */
package com.jalviria.ui.main.hello.otherOptions;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.jalviria.R;

import unnamed.AddAdminsClickListener;
import unnamed.AddHelloUserClickListener;
import unnamed.ChooseWifiClickListener;
import unnamed.ClearButtonClickListener;
import unnamed.DeleteBtnClickListener;
import unnamed.DeleteHelloClickListener;
import unnamed.DeviceNameContainerClickListener;
import unnamed.EditHelloNameClickListener;
import unnamed.EditDeviceNameRowClickListener;
import butterknife.internal.Utils;
import unnamed.WifiContainerClickListener;

/**
 * Returned as a Butterknife Unbinder, so the owner holds it after binding and calls unbind when
 * the views go away.
 */
public class EditHelloActivity_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind, and unbind uses null here to detect a second call.
     */
    public EditHelloActivity activity;
    /**
     * Each View field below holds a view that got a click listener, which lets unbind remove
     * exactly those listeners; widgets bound without a listener have no field here.
     */
    public View viewDeviceNameET;
    public View viewChooseWifiButton;
    public View viewClearButton;
    public View viewRlDelete;
    public View viewWifiContainer;
    public View viewDeviceNameContainer;
    public View viewAddHelloUsersBtn;
    public View viewEditDeviceName;
    public View viewRlAddAdmins;
    public View viewDeleteBtn;
    public View viewRlEditDeviceName;

    /**
     * Assigns 22 activity fields and sets 11 click listeners, each listener built with this
     * binding and the activity. A missing or mistyped view stops construction partway with an
     * exception, leaving some fields set. The quoted description strings feed only those error
     * messages.
     */
    public EditHelloActivity_ViewBinding(EditHelloActivity activity, View source) {
        View view;
        this.activity = activity;
        activity.ownerET = Utils.findRequiredViewAsType(source, R.id.ownerET, "field 'ownerET'", EditText.class);
        activity.ownerTitle = Utils.findRequiredViewAsType(source, R.id.ownerTitle, "field 'ownerTitle'", TextView.class);
        activity.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // Uses findRequiredView and then castView, rather than findRequiredViewAsType, because the
        // untyped view is also needed for the listener field and the listener.
        view = Utils.findRequiredView(source, R.id.deviceNameET, "field 'deviceNameET' and method 'onDeviceNameContainerClicked'");
        activity.deviceNameET = Utils.castView(view, R.id.deviceNameET, "field 'deviceNameET'", EditText.class);
        viewDeviceNameET = view;
        view.setOnClickListener(new DeviceNameContainerClickListener(this, activity));
        activity.wifiName = Utils.findRequiredViewAsType(source, R.id.wifiName, "field 'wifiName'", TextView.class);
        // The layout id is chooseWifiButton but the activity field is chooseButton, so the id and
        // the field name must be changed together with the layout.
        view = Utils.findRequiredView(source, R.id.chooseWifiButton, "field 'chooseButton' and method 'onChooseWifiButton'");
        activity.chooseButton = Utils.castView(view, R.id.chooseWifiButton, "field 'chooseButton'", ImageView.class);
        viewChooseWifiButton = view;
        view.setOnClickListener(new ChooseWifiClickListener(this, activity));
        view = Utils.findRequiredView(source, R.id.clearButton, "field 'clearButton' and method 'clearButton'");
        activity.clearButton = Utils.castView(view, R.id.clearButton, "field 'clearButton'", Button.class);
        viewClearButton = view;
        view.setOnClickListener(new ClearButtonClickListener(this, activity));
        activity.sharedWithUserContainer = Utils.findRequiredViewAsType(source, R.id.sharedWithUserContainer, "field 'sharedWithUserContainer'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.rlDelete, "field 'rlDelete' and method 'deleteHello'");
        activity.rlDelete = Utils.castView(view, R.id.rlDelete, "field 'rlDelete'", CardView.class);
        viewRlDelete = view;
        view.setOnClickListener(new DeleteHelloClickListener(this, activity));
        view = Utils.findRequiredView(source, R.id.wifiContainer, "field 'wifiContainer' and method 'onChooseWifiCard'");
        activity.wifiContainer = Utils.castView(view, R.id.wifiContainer, "field 'wifiContainer'", CardView.class);
        viewWifiContainer = view;
        view.setOnClickListener(new WifiContainerClickListener(this, activity));
        activity.ownerContainer = Utils.findRequiredViewAsType(source, R.id.ownerContainer, "field 'ownerContainer'", CardView.class);
        view = Utils.findRequiredView(source, R.id.deviceNameContainer, "field 'deviceNameContainer' and method 'onDeviceNameContainerClicked'");
        activity.deviceNameContainer = Utils.castView(view, R.id.deviceNameContainer, "field 'deviceNameContainer'", CardView.class);
        viewDeviceNameContainer = view;
        view.setOnClickListener(new DeviceNameContainerClickListener(this, activity));
        view = Utils.findRequiredView(source, R.id.addHelloUsersBtn, "field 'addHelloUsersBtn' and method 'onAddHelloUserClicked'");
        activity.addHelloUsersBtn = Utils.castView(view, R.id.addHelloUsersBtn, "field 'addHelloUsersBtn'", ImageButton.class);
        viewAddHelloUsersBtn = view;
        view.setOnClickListener(new AddHelloUserClickListener(this, activity));
        activity.admins = Utils.findRequiredViewAsType(source, R.id.admins, "field 'admins'", TextView.class);
        activity.rlAdminsContainer = Utils.findRequiredViewAsType(source, R.id.rlAdminsContainer, "field 'rlAdminsContainer'", CardView.class);
        activity.permissionHeader = Utils.findRequiredViewAsType(source, R.id.permissionHeader, "field 'permissionHeader'", LinearLayout.class);
        activity.deviceInfo = Utils.findRequiredViewAsType(source, R.id.deviceInfo, "field 'deviceInfo'", TextView.class);
        activity.networkInfo = Utils.findRequiredViewAsType(source, R.id.networkInfo, "field 'networkInfo'", TextView.class);
        view = Utils.findRequiredView(source, R.id.editDeviceName, "field 'editDeviceName' and method 'onEditDeviceName'");
        activity.editDeviceName = Utils.castView(view, R.id.editDeviceName, "field 'editDeviceName'", ImageView.class);
        viewEditDeviceName = view;
        view.setOnClickListener(new EditHelloNameClickListener(this, activity));
        view = Utils.findRequiredView(source, R.id.rlAddAdmins, "field 'rlAddAdmins' and method 'onAddAdmins'");
        activity.rlAddAdmins = Utils.castView(view, R.id.rlAddAdmins, "field 'rlAddAdmins'", RelativeLayout.class);
        viewRlAddAdmins = view;
        view.setOnClickListener(new AddAdminsClickListener(this, activity));
        activity.deviceNameTitle = Utils.findRequiredViewAsType(source, R.id.deviceNameTitle, "field 'deviceNameTitle'", TextView.class);
        activity.wifiLabel = Utils.findRequiredViewAsType(source, R.id.wifiLabel, "field 'wifiLabel'", TextView.class);
        // The delete button and the edit-name row are bound only for their listeners: no activity
        // field receives them, and only this binding's fields keep them reachable for unbind.
        viewDeleteBtn = Utils.findRequiredView(source, R.id.deleteBtn, "method 'onDeleteHelloClicked'");
        viewDeleteBtn.setOnClickListener(new DeleteBtnClickListener(this, activity));
        // The description names onDeviceNameContainerClicked, but the listener attached is
        // EditDeviceNameRowClickListener, unlike the DeviceNameContainerClickListener used on the
        // other two device name views.
        viewRlEditDeviceName = Utils.findRequiredView(source, R.id.rlEditDeviceName, "method 'onDeviceNameContainerClicked'");
        viewRlEditDeviceName.setOnClickListener(new EditDeviceNameRowClickListener(this, activity));
    }

    @Override
    public void unbind() {
        EditHelloActivity activity = this.activity;
        if (activity == null) {
            // Calling unbind a second time reaches this throw, because the first call set the
            // activity reference to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the reference before the remaining work means a later call fails fast here,
        // even if clearing below stopped partway.
        this.activity = null;
        // All 22 fields set in the constructor are nulled, so the activity no longer holds views
        // from the released layout.
        activity.ownerET = null;
        activity.ownerTitle = null;
        activity.toolbar = null;
        activity.deviceNameET = null;
        activity.wifiName = null;
        activity.chooseButton = null;
        activity.clearButton = null;
        activity.sharedWithUserContainer = null;
        activity.rlDelete = null;
        activity.wifiContainer = null;
        activity.ownerContainer = null;
        activity.deviceNameContainer = null;
        activity.addHelloUsersBtn = null;
        activity.admins = null;
        activity.rlAdminsContainer = null;
        activity.permissionHeader = null;
        activity.deviceInfo = null;
        activity.networkInfo = null;
        activity.editDeviceName = null;
        activity.rlAddAdmins = null;
        activity.deviceNameTitle = null;
        activity.wifiLabel = null;
        // Each of the 11 listeners is removed before its field is cleared, breaking the view's
        // link back to the listener built with this binding and the activity. These calls rely on
        // the constructor having finished, since every field here is dereferenced without a null
        // check.
        viewDeviceNameET.setOnClickListener(null);
        viewDeviceNameET = null;
        viewChooseWifiButton.setOnClickListener(null);
        viewChooseWifiButton = null;
        viewClearButton.setOnClickListener(null);
        viewClearButton = null;
        viewRlDelete.setOnClickListener(null);
        viewRlDelete = null;
        viewWifiContainer.setOnClickListener(null);
        viewWifiContainer = null;
        viewDeviceNameContainer.setOnClickListener(null);
        viewDeviceNameContainer = null;
        viewAddHelloUsersBtn.setOnClickListener(null);
        viewAddHelloUsersBtn = null;
        viewEditDeviceName.setOnClickListener(null);
        viewEditDeviceName = null;
        viewRlAddAdmins.setOnClickListener(null);
        viewRlAddAdmins = null;
        viewDeleteBtn.setOnClickListener(null);
        viewDeleteBtn = null;
        viewRlEditDeviceName.setOnClickListener(null);
        viewRlEditDeviceName = null;
    }
}

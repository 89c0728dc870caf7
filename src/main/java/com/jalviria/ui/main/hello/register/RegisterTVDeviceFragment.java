/*
 * Collects a device name and a network choice (Wi-Fi, ethernet or advanced configuration), packs
 * them with the profile user id and a timestamp into a payload, and hands it as JSON either to a
 * QR-code screen or to an advanced-configuration screen. The three buttons in networkRadioButtons
 * are kept mutually exclusive by hand through uncheckOtherRadios. The Wi-Fi manager is fetched in
 * onCreate before onViewCreated starts a scan. The scan receiver registered there is unregistered
 * in onDestroyView. Choosing Wi-Fi asks for location permission before opening Wi-Fi selection,
 * and request 1000 coming back OK repeats that selection.
 */
package com.jalviria.ui.main.hello.register;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalviria.R;
import com.jalviria.ui.qr.AdvancedConfigurationActivity;
import com.jalviria.ui.qr.RegisterHelloQrCodeActivity;
import com.jalviria.application.JalviRiaApplication;

import java.util.Calendar;
import java.util.List;

import unnamed.BaseFragment;
import unnamed.BrowserLauncher;
import unnamed.ChatApplication;
import androidx.appcompat.app.AlertDialog;
import unnamed.HelloWifiPayload;
import com.google.gson.Gson;
import unnamed.KeyboardUtils;
import unnamed.LocationCheckCallbackImpl;
import com.tbruyelle.rxpermissions2.RxPermissions;
import unnamed.ScanResultReceiver;
import unnamed.ToastUtils;
import unnamed.WifiConfig;

public class RegisterTVDeviceFragment extends BaseFragment {

    public Unbinder unbinder;
    public ScrollView scrollView;
    public EditText deviceNameET;
    public Button chooseBtn;
    public TextView wifiName;
    public CardView helloNameContainer;
    public TextView tvExampleName;

    public TextView ownerTitle;

    /**
     * Filled by the binding in the order Wi-Fi, ethernet, advanced, so indexes 0, 1 and 2 below
     * mean those three choices.
     */
    public List<RadioButton> networkRadioButtons;


    public List<ScanResult> scanResults;

    /**
     * Set in onCreate; onViewCreated relies on it already being set.
     */
    public WifiManager wifiManager;

    /**
     * Stays null until a network is stored through setWifiConfig; validateInput rejects a Wi-Fi
     * choice while it is null.
     */
    public WifiConfig wifiConfig;

    public BroadcastReceiver scanResultReceiver;

    public RegisterTVDeviceFragment() {
        // Created once per instance; because newInstance retains the fragment, the same receiver
        // object is registered and unregistered with each view lifecycle.
        this.scanResultReceiver = new ScanResultReceiver(this);
    }

    /**
     * Creates a new instance of this fragment
     *
     * @return the newly created instance
     */
    public static RegisterTVDeviceFragment newInstance() {
        final RegisterTVDeviceFragment fragment = new RegisterTVDeviceFragment();
        // Retained so the host activity can find this same instance again by container id after
        // recreation instead of building a new one.
        fragment.setRetainInstance(true);
        return fragment;
    }

    /**
     * Static accessor that lets code outside the instance read its Wi-Fi manager.
     */
    public static WifiManager getWifiManager(RegisterTVDeviceFragment fragment) {
        return fragment.wifiManager;
    }

    /**
     * Static setter for the chosen network; it returns the value it stored so a caller can use it
     * in one expression.
     */
    public static WifiConfig setWifiConfig(RegisterTVDeviceFragment fragment, WifiConfig wifiConfig) {
        fragment.wifiConfig = wifiConfig;
        return wifiConfig;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_tvdevice, container, false);
        // The returned Unbinder is kept for onDestroyView, which must release these bindings.
        unbinder = ButterKnife.bind(this, view);
        // Without this, onCreateOptionsMenu is not called and the Next action never appears.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // startScan only requests a scan; results arrive later as a SCAN_RESULTS_AVAILABLE_ACTION
        // broadcast to the receiver registered next.
        wifiManager.startScan();
        getContext().registerReceiver(scanResultReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
    }

    /**
     * Serializes the same payload submitDevice builds, but passes it under the key qrCodeModel and
     * skips validateInput, so no network choice is checked here.
     */
    public void startAdvancedConfiguration() {
        Intent intent = new Intent(getActivity(), AdvancedConfigurationActivity.class);
        HelloWifiPayload helloDeviceModel = buildDeviceModel();
        Gson jsonParser = new Gson();
        String tvDeviceStr = jsonParser.toJson(helloDeviceModel);
        intent.putExtra("qrCodeModel", tvDeviceStr);
        startActivity(intent);
    }

    /**
     * SSID and password are copied only when the Wi-Fi button (index 0) is checked; for ethernet
     * or advanced they stay unset. Callers must ensure wifiConfig is set whenever index 0 is
     * checked.
     */
    public final HelloWifiPayload buildDeviceModel() {
        HelloWifiPayload helloDeviceModel = new HelloWifiPayload();
        helloDeviceModel.name = deviceNameET.getText().toString();

        helloDeviceModel.id = ChatApplication.getInstance().getProfileUserId();

        if (networkRadioButtons.get(0).isChecked()) {
            helloDeviceModel.ssid = wifiConfig.getSSID();
            helloDeviceModel.password = wifiConfig.getPassword();
        }

        // Current epoch time in milliseconds plus 20 seconds, e.g. a clock reading of 1,000,000 ms
        // gives 1,020,000.
        long timestampTwentySecondsFromNow = Calendar.getInstance().getTime().getTime() + 20000;

        helloDeviceModel.unixTimestampInMillis = timestampTwentySecondsFromNow;
        return helloDeviceModel;
    }

    /**
     * On invalid input only the keyboard is hidden, since validateInput has already shown the
     * reason.
     */
    public void submitDevice() {
        if (validateInput()) {
            HelloWifiPayload helloDeviceModel = buildDeviceModel();

            Gson jsonParser = new Gson();
            String tvDeviceStr = jsonParser.toJson(helloDeviceModel);
            launchQrCodeActivity(tvDeviceStr);

        }
        KeyboardUtils.hideKeyboard(getActivity());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_next) {
            // The limit is inclusive: a 24-character name is submitted, a 25-character name only
            // shows the toast; the Next action counts as handled either way.
            if (deviceNameET.getText().length() <= 24) {
                submitDevice();
            } else {
                Toast.makeText(getContext(), "The maximum length of the name you can add is 24 characters", Toast.LENGTH_SHORT).show();
            }
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            KeyboardUtils.hideKeyboard(getActivity());
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on both check and uncheck. With a non-empty name of at most 24 characters it clears the
     * other two buttons and, only on check, opens advanced configuration; otherwise it forces the
     * advanced button (index 2) back off. Unlike validateInput, this emptiness test does not trim,
     * so a name of only spaces passes.
     */
    public void onAdvancedConfigCheckedChange(CompoundButton button, boolean isChecked) {
        if (!TextUtils.isEmpty(deviceNameET.getText().toString()) && deviceNameET.getText().toString().length() <= 24) {
            uncheckOtherRadios(networkRadioButtons, button, isChecked);
            if (isChecked) {
                startAdvancedConfiguration();
            }
        } else {
            networkRadioButtons.get(2).setChecked(false);
            ToastUtils.show("You must write the hello name first", Toast.LENGTH_SHORT);
        }
    }

    /**
     * The dialog is seeded with the current name and writes its result back into deviceNameET.
     */
    public void onSetHelloName() {
        showEditNameDialog(deviceNameET, deviceNameET.getText().toString());
        KeyboardUtils.hideKeyboard(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken from the application context, which outlives the hosting activity.
        wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);


    }

    public final void launchQrCodeActivity(String qrCodeModel) {
        Intent intent = new Intent(getContext(), RegisterHelloQrCodeActivity.class);
        intent.putExtra("qrcode_model", qrCodeModel);
        startActivity(intent);
    }

    /**
     * The name check runs first: a name that is blank after trimming fails. Then the network
     * check: Wi-Fi without a stored wifiConfig fails, and so does any state where neither Wi-Fi
     * nor ethernet is checked, which includes advanced alone.
     */
    public final boolean validateInput() {
        if (TextUtils.isEmpty(deviceNameET.getText().toString().trim())) {
            ToastUtils.show("Hello name field is mandatory", Toast.LENGTH_SHORT);
            // Posted to the main looper so the scroll and focus run on a later message rather than
            // inside the current callback.
            new Handler().post(() -> {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
                deviceNameET.requestFocus();
            });
            return false;
        }


        if ((networkRadioButtons.get(0).isChecked() && wifiConfig == null)
                || (!networkRadioButtons.get(0).isChecked() && !networkRadioButtons.get(1).isChecked())) {
            Toast.makeText(getContext(), "Add a wifi network, or alternatively choose ethernet", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Mirrors onViewCreated: the bindings are released and the receiver registered there is
        // unregistered; unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        unbinder.unbind();
        getContext().unregisterReceiver(scanResultReceiver);
    }

    public void onWifiLabelsClicked() {
        // Only checks the button; its checked-change listener does the rest.
        networkRadioButtons.get(0).setChecked(true);
    }

    public void onAdvancedLabelClicked() {
        // Uses the same name rule as onAdvancedConfigCheckedChange, but here the button is
        // switched on rather than off.
        if (!TextUtils.isEmpty(deviceNameET.getText().toString()) && deviceNameET.getText().toString().length() <= 24) {
            networkRadioButtons.get(2).setChecked(true);
            startAdvancedConfiguration();
        } else {
            ToastUtils.show("You must write the hello name first", Toast.LENGTH_SHORT);
        }
    }

    public void onEthernetLabelClicked() {
        // Only checks the button; its checked-change listener hides the choose button.
        networkRadioButtons.get(1).setChecked(true);
    }

    public void onWifiRadioBtnCheckedChanged(CompoundButton button, boolean isChecked) {
        // On check, it shows and enables the choose button and at once starts the permission and
        // Wi-Fi selection flow, so picking Wi-Fi needs no second tap.
        uncheckOtherRadios(networkRadioButtons, button, isChecked);
        if (isChecked) {
            chooseBtn.setVisibility(View.VISIBLE);
            chooseBtn.setEnabled(isChecked);
            onChooseBtnClicked();
        }

    }

    public void onEthernetRadioBtnCheckedChanged(CompoundButton button, boolean isChecked) {
        uncheckOtherRadios(networkRadioButtons, button, isChecked);
        if (isChecked) {
            // Ethernet needs no network details, so the choose button is hidden; it is not shown
            // again here when ethernet is unchecked.
            chooseBtn.setVisibility(View.GONE);
        }
    }

    public void onPurchaseClick() {
        BrowserLauncher.openUrl(getActivity(), "https://store.example/");
        ((JalviRiaApplication) getActivity().getApplication()).logEvent("hellotab_purchase");
    }

    public void onChooseBtnClicked() {
        // Moves focus off the name field before asking for fine location, which Android requires
        // for Wi-Fi scan results; selection opens only if permission is granted.
        deviceNameET.clearFocus();
        chooseBtn.requestFocus();
        RxPermissions rxPermissions = new RxPermissions((Activity) getContext());
        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(granted -> {
                    if (granted) {
                        openWifiSelection();
                    } else {
                        Toast.makeText(getContext(), "Location permission is needed to query nearby Wifi", Toast.LENGTH_LONG).show();
                    }
                });
    }

    public final void openWifiSelection() {
        // Location services must also be enabled; this fragment is passed to the callback so the
        // flow can continue from it.
        WifiSelectionActivity.checkLocationEnabled(getActivity(), new LocationCheckCallbackImpl(this));
    }

    /**
     * OK accepts any non-blank text as typed (untrimmed), hides the example name and shows the
     * owner title. Blank input clears the name and brings the example back. Cancel leaves tvName
     * unchanged.
     */
    public final void showEditNameDialog(TextView tvName, String name) {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_edit_hello_fields, null);
        final EditText edtTxt = view.findViewById(R.id.input);
        edtTxt.setText(name.equals("") ? "" : name);
        edtTxt.setTextColor(getResources().getColor(R.color.light_black));
        dialogBuilder.setView(view);

        dialogBuilder.setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {
            if (!edtTxt.getText().toString().trim().isEmpty()) {
                tvName.setText(edtTxt.getText().toString());
                tvExampleName.setVisibility(View.GONE);
                ownerTitle.setVisibility(View.VISIBLE);
                tvName.setText(edtTxt.getText().toString());
            } else {
                tvName.setText("");
                tvExampleName.setVisibility(View.VISIBLE);
                ownerTitle.setVisibility(View.GONE);
            }
            dialogInterface.dismiss();
        });

        dialogBuilder.setNegativeButton(android.R.string.cancel, (di, which) -> {
            di.cancel();
        });

        final AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        //noinspection ConstantConditions
        edtTxt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                dialog.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // retry the Wi-Fi selection once request 1000 comes back OK
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            openWifiSelection();
        }
    }

    /**
     * Emulates a radio group: when source becomes checked, every other button with a different
     * view id is unchecked; an uncheck event changes nothing.
     */
    public final void uncheckOtherRadios(List<RadioButton> radioButtons, CompoundButton source, boolean isChecked) {
        if (isChecked) {
            for (RadioButton button : radioButtons) {
                if (button.getId() != source.getId()) {
                    button.setChecked(false);
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_next, menu);
    }

}

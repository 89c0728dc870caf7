/*
 * Connects the fragment's fields to views in its layout and routes clicks and checked changes to
 * fragment handlers, then undoes all of it in unbind. The constructor looks up each view by id,
 * casts it where a field needs a specific type, keeps the raw views it attaches listeners to, and
 * gives each listener both this binding and the fragment. Several views share one handler: the
 * name field, its container, the name row and the edit icon are all described as targets of
 * onSetHelloName. The fragment keeps this object as its Unbinder and calls unbind from
 * onDestroyView.
 */
package com.jalviria.ui.main.hello.register;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.jalviria.R;

import unnamed.AdvancedConfigCheckedListener;
import unnamed.AdvancedConfigDescClickListener;
import unnamed.AdvancedConfigTitleClickListener;
import unnamed.ChooseButtonClickListener;
import unnamed.DeviceNameClickListener;
import unnamed.DeviceNameRowClickListener;
import unnamed.EditDeviceNameClickListener;
import unnamed.EthernetLabelClickListener;
import unnamed.EthernetRadioCheckedListener;
import unnamed.HelloNameContainerClickListener;
import unnamed.RegisterLearnAboutHelloClickListener;
import butterknife.internal.Utils;
import unnamed.WifiLabelClickListener;
import unnamed.WifiNameClickListener;
import unnamed.WifiRadioCheckedListener;

public class RegisterTVDeviceFragment_ViewBinding implements Unbinder {
    /**
     * Cleared on the first unbind, so a second call sees null and throws.
     */
    public RegisterTVDeviceFragment fragment;

    /**
     * These view references are kept only so unbind can detach the listeners set on them.
     */
    public View deviceNameView;
    public View chooseBtnView;
    public View wifiNameView;
    public View helloNameContainerView;
    public View wifiRadioBtn;
    public View advancedConfigBtn;
    public View ethernetRadioBtn;
    public View wifiLabelView;
    public View advancedConfigTitleView;
    public View advancedConfigDescView;
    public View ethernetLabelView;
    public View learnAboutHelloView;
    public View rlDeviceNameView;
    public View editDeviceNameView;

    public RegisterTVDeviceFragment_ViewBinding(RegisterTVDeviceFragment fragment, View source) {
        this.fragment = fragment;
        // Required views
        fragment.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        // findRequiredView throws if the id is missing from the layout; the description string
        // only goes into that error message.
        View view = Utils.findRequiredView(source, R.id.deviceNameET, "field 'deviceNameET' and method 'onSetHelloName'");
        // castView checks the view's type, so if the layout switches to a different widget type,
        // binding fails here rather than later.
        fragment.deviceNameET = Utils.castView(view, R.id.deviceNameET, "field 'deviceNameET'", EditText.class);
        deviceNameView = view;
        view.setOnClickListener(new DeviceNameClickListener(this, fragment));
        View viewSource = Utils.findRequiredView(source, R.id.chooseBtn, "field 'chooseBtn' and method 'onChooseBtnClicked'");
        fragment.chooseBtn = Utils.castView(viewSource, R.id.chooseBtn, "field 'chooseBtn'", Button.class);
        chooseBtnView = viewSource;
        viewSource.setOnClickListener(new ChooseButtonClickListener(this, fragment));
        View viewSource1 = Utils.findRequiredView(source, R.id.wifiName, "field 'wifiName' and method 'onWifiLabelsClicked'");
        fragment.wifiName = Utils.castView(viewSource1, R.id.wifiName, "field 'wifiName'", TextView.class);
        wifiNameView = viewSource1;
        viewSource1.setOnClickListener(new WifiNameClickListener(this, fragment));
        View viewSource2 = Utils.findRequiredView(source, R.id.helloNameContainer, "field 'helloNameContainer' and method 'onSetHelloName'");
        fragment.helloNameContainer = Utils.castView(viewSource2, R.id.helloNameContainer, "field 'helloNameContainer'", CardView.class);
        helloNameContainerView = viewSource2;
        viewSource2.setOnClickListener(new HelloNameContainerClickListener(this, fragment));
        fragment.tvExampleName = Utils.findRequiredViewAsType(source, R.id.tvExampleName, "field 'tvExampleName'", TextView.class);
        fragment.ownerTitle = Utils.findRequiredViewAsType(source, R.id.ownerTitle, "field 'ownerTitle'", TextView.class);
        // Held as a plain View and cast to CompoundButton to attach a checked-change listener;
        // typed RadioButton references come from the list built at the end.
        View viewSource3 = Utils.findRequiredView(source, R.id.wifiRadioBtn, "method 'onWifiRadioBtnCheckedChanged'");
        wifiRadioBtn = viewSource3;
        ((CompoundButton) viewSource3).setOnCheckedChangeListener(new WifiRadioCheckedListener(this, fragment));
        View viewSource4 = Utils.findRequiredView(source, R.id.advancedConfigBtn, "method 'onAdvancedConfigCheckedChange'");
        advancedConfigBtn = viewSource4;
        ((CompoundButton) viewSource4).setOnCheckedChangeListener(new AdvancedConfigCheckedListener(this, fragment));
        View viewSource5 = Utils.findRequiredView(source, R.id.ethernetRadioBtn, "method 'onEthernetRadioBtnCheckedChanged'");
        ethernetRadioBtn = viewSource5;
        ((CompoundButton) viewSource5).setOnCheckedChangeListener(new EthernetRadioCheckedListener(this, fragment));
        View viewSource6 = Utils.findRequiredView(source, R.id.wifiLabel, "method 'onWifiLabelsClicked'");
        wifiLabelView = viewSource6;
        viewSource6.setOnClickListener(new WifiLabelClickListener(this, fragment));
        View viewSource7 = Utils.findRequiredView(source, R.id.AdvancedConfigTitle, "method 'onAdvancedLabelClicked'");
        advancedConfigTitleView = viewSource7;
        viewSource7.setOnClickListener(new AdvancedConfigTitleClickListener(this, fragment));
        View viewSource8 = Utils.findRequiredView(source, R.id.AdvancedConfigDesc, "method 'onAdvancedLabelClicked'");
        advancedConfigDescView = viewSource8;
        viewSource8.setOnClickListener(new AdvancedConfigDescClickListener(this, fragment));
        View viewSource9 = Utils.findRequiredView(source, R.id.ethernetLabel, "method 'onEthernetLabelClicked'");
        ethernetLabelView = viewSource9;
        viewSource9.setOnClickListener(new EthernetLabelClickListener(this, fragment));
        // The description names onPurchaseClick, which opens the store page in a browser and logs
        // an analytics event.
        View viewSource10 = Utils.findRequiredView(source, R.id.idLearnAboutHELLO, "method 'onPurchaseClick'");
        learnAboutHelloView = viewSource10;
        viewSource10.setOnClickListener(new RegisterLearnAboutHelloClickListener(this, fragment));
        View viewSource11 = Utils.findRequiredView(source, R.id.rlDeviceName, "method 'onSetHelloName'");
        rlDeviceNameView = viewSource11;
        viewSource11.setOnClickListener(new DeviceNameRowClickListener(this, fragment));
        View viewSource12 = Utils.findRequiredView(source, R.id.editDeviceName, "method 'onSetHelloName'");
        editDeviceNameView = viewSource12;
        viewSource12.setOnClickListener(new EditDeviceNameClickListener(this, fragment));
        // The same three views are looked up again as RadioButton; the argument order sets the
        // fragment's indexes: 0 Wi-Fi, 1 ethernet, 2 advanced.
        fragment.networkRadioButtons = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.wifiRadioBtn, "field 'networkRadioButtons'", RadioButton.class), Utils.findRequiredViewAsType(source, R.id.ethernetRadioBtn, "field 'networkRadioButtons'", RadioButton.class), Utils.findRequiredViewAsType(source, R.id.advancedConfigBtn, "field 'networkRadioButtons'", RadioButton.class));
    }

    @Override
    public void unbind() {
        RegisterTVDeviceFragment regFragment = this.fragment;
        if (regFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the reference first makes any repeated unbind fail fast with
        // IllegalStateException.
        this.fragment = null;
        // Fragment fields are nulled so it no longer refers to views of a destroyed layout.
        regFragment.scrollView = null;
        regFragment.deviceNameET = null;
        regFragment.chooseBtn = null;
        regFragment.wifiName = null;
        regFragment.helloNameContainer = null;
        regFragment.tvExampleName = null;
        regFragment.ownerTitle = null;
        regFragment.networkRadioButtons = null;

        // Listeners are removed before the references are dropped; each listener was given the
        // fragment, so leaving them attached would keep the fragment reachable from these views.
        deviceNameView.setOnClickListener(null);
        deviceNameView = null;
        chooseBtnView.setOnClickListener(null);
        chooseBtnView = null;
        wifiNameView.setOnClickListener(null);
        wifiNameView = null;
        helloNameContainerView.setOnClickListener(null);
        helloNameContainerView = null;
        ((CompoundButton) wifiRadioBtn).setOnCheckedChangeListener(null);
        wifiRadioBtn = null;
        ((CompoundButton) advancedConfigBtn).setOnCheckedChangeListener(null);
        advancedConfigBtn = null;
        ((CompoundButton) ethernetRadioBtn).setOnCheckedChangeListener(null);
        ethernetRadioBtn = null;
        wifiLabelView.setOnClickListener(null);
        wifiLabelView = null;
        advancedConfigTitleView.setOnClickListener(null);
        advancedConfigTitleView = null;
        advancedConfigDescView.setOnClickListener(null);
        advancedConfigDescView = null;
        ethernetLabelView.setOnClickListener(null);
        ethernetLabelView = null;
        learnAboutHelloView.setOnClickListener(null);
        learnAboutHelloView = null;
        rlDeviceNameView.setOnClickListener(null);
        rlDeviceNameView = null;
        editDeviceNameView.setOnClickListener(null);
        editDeviceNameView = null;
    }
}

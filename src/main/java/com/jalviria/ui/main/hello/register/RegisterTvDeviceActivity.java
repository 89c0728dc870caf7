/*
 * Hosts the registration fragment under a toolbar with Up navigation, and closes once an event
 * reports the device was added for the first time. The fragment is created only on a fresh start.
 * After recreation the retained instance is found again in the container, so the field points at
 * the fragment on screen. Results for request 1000 are passed on to it explicitly. EventBus
 * registration in onCreate is paired with unregistration in onDestroy.
 */
package com.jalviria.ui.main.hello.register;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.jalviria.R;

import unnamed.BaseActivity;
import org.greenrobot.eventbus.EventBus;
import androidx.fragment.app.FragmentTransaction;
import unnamed.HelloUpdatedEvent;
import org.greenrobot.eventbus.Subscribe;

public class RegisterTvDeviceActivity extends BaseActivity {


    public Toolbar toolbar;
    public RegisterTVDeviceFragment fragment;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // request 1000 is handled by the fragment
        if (requestCode == 1000) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_register_tv_device);


        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        // Shows the Up arrow, which the fragment handles as Back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setTitle("Setup HELLO");


        if (savedInstanceState == null) {
            fragment = RegisterTVDeviceFragment.newInstance();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.container, fragment);
            fragmentTransaction.commit();
        } else {
            // Assumes the container holds this fragment type; any other fragment there makes the
            // cast throw.
            fragment = (RegisterTVDeviceFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }

        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(HelloUpdatedEvent helloUpdatedEvent) {
        // Updates that are not a first-time addition leave the screen open.
        if (helloUpdatedEvent.wasAddedForTheFirstTime()) {
            finish();
        }
    }

}

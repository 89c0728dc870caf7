package com.jalviria.ui.main.hello.register;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.jalviria.R;

import unnamed.BaseActivity;
import unnamed.EventBus;
import unnamed.FragmentTransaction;
import unnamed.HelloUpdatedEvent;
import unnamed.Subscribe;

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
        getSupportActionBar().d(true);
        getSupportActionBar().g(false);

        toolbar.setTitle("Setup HELLO");


        if (savedInstanceState == null) {
            fragment = RegisterTVDeviceFragment.newInstance();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().a();
            fragmentTransaction.a(R.id.container, fragment);
            fragmentTransaction.a();
        }

        EventBus.b().c(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.b().d(this);
    }

    @Subscribe
    public void onEvent(HelloUpdatedEvent helloUpdatedEvent) {
        if (helloUpdatedEvent.wasAddedForTheFirstTime()) {
            finish();
        }
    }

}

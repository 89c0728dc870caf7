package com.jalviria.ui.main.hello.register;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalviria.R;

import unnamed.BaseFragment;

/** Last page of the advanced configuration wizard: Next shows the registration code. */
public class AdvancedConfigurationThirdStepFragment extends BaseFragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_advanced_third_step, container, false);
  }
}

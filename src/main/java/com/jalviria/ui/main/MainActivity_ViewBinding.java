/*
 * Looks up each required view of the MainActivity layout inside the given source view, casts it to
 * the expected widget type and stores it on the activity's fields, then attaches a click listener
 * to the floating action button. unbind reverses this: it nulls the activity's fields, detaches
 * the listener and drops its own references, and it can succeed only once per binding.
 */
package com.jalviria.ui.main;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.jalviria.R;

import unnamed.ActionButtonClickListener;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  public View viewActionButton;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field description when the id is missing or the
    // view has another type, so a layout mismatch shows up at bind time rather than later.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.txtNoInternet = Utils.findRequiredViewAsType(source, R.id.txtNoInternet, "field 'txtNoInternet'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", TextView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.FAB, "field 'actionButton' and method 'actionButtonClicked'");
    target.actionButton = Utils.castView(view, R.id.FAB, "field 'actionButton'", FloatingActionButton.class);
    // The raw view is kept here so unbind can still detach the listener after target.actionButton
    // has been nulled.
    viewActionButton = view;
    view.setOnClickListener(new ActionButtonClickListener(this, target));
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind call throws here, because the first one set target to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.toolbar = null;
    target.txtNoInternet = null;
    target.etSearch = null;
    target.rootLayout = null;
    target.actionButton = null;

    viewActionButton.setOnClickListener(null);
    viewActionButton = null;
  }
}

/*
 * Binds AdvancedConfigurationActivity's toolbar, pager, three indicators and instruction text from
 * the inflated layout. It routes clicks on the instruction text to onMoreInstructionClicked.
 * unbind clears all six fields and the click listener, and it may run only once.
 */
package com.jalviria.ui.qr;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.jalviria.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AdvancedConfigurationActivity_ViewBinding implements Unbinder {
  public AdvancedConfigurationActivity target;

  public View moreInstructionSource;

  public AdvancedConfigurationActivity_ViewBinding(
      AdvancedConfigurationActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Each lookup throws if the layout lacks the id or the view has another type, so the layout
    // must provide every one of these views.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'",ViewPager.class);
    target.indicator1 = Utils.findRequiredViewAsType(source, R.id.indicator1, "field 'indicator1'", ImageView.class);
    target.indicator2 = Utils.findRequiredViewAsType(source, R.id.indicator2, "field 'indicator2'", ImageView.class);
    target.indicator3 = Utils.findRequiredViewAsType(source, R.id.indicator3, "field 'indicator3'", ImageView.class);
    // Found as a plain View first, so it can be cast into the field and also kept in
    // moreInstructionSource for removing the listener in unbind.
    view = Utils.findRequiredView(source, R.id.moreInstruction, "field 'moreInstruction' and method 'onMoreInstructionClicked'");
    target.moreInstruction = Utils.castView(view, R.id.moreInstruction, "field 'moreInstruction'", TextView.class);
    moreInstructionSource = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs the re-enable it
    // posts after a click, so a quick double tap opens live chat once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreInstructionClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AdvancedConfigurationActivity target = this.target;
    // A second call throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.viewPager = null;
    target.indicator1 = null;
    target.indicator2 = null;
    target.indicator3 = null;
    target.moreInstruction = null;

    moreInstructionSource.setOnClickListener(null);
    moreInstructionSource = null;
  }
}

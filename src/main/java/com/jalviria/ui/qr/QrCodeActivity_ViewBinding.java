/*
 * Binds QrCodeActivity's toolbar, pager, two indicators and swipe instruction from the inflated
 * layout and clears them on unbind; no listeners are attached, so nothing else needs undoing.
 */
package com.jalviria.ui.qr;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.jalviria.R;

import butterknife.internal.Utils;

public class QrCodeActivity_ViewBinding implements Unbinder {
  public QrCodeActivity target;

  public QrCodeActivity_ViewBinding(QrCodeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view has another type, so the layout
    // must provide all five views.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.viewPager =  Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.indicator1 = Utils.findRequiredViewAsType(source, R.id.indicator1, "field 'indicator1'", ImageView.class);
    target.indicator2 = Utils.findRequiredViewAsType(source, R.id.indicator2, "field 'indicator2'", ImageView.class);
    target.swipeInstruction = Utils.findRequiredViewAsType(source, R.id.swipeInstruction, "field 'swipeInstruction'", TextView.class);
  }

  @Override
  public void unbind() {
    QrCodeActivity target = this.target;
    // A second call throws, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.viewPager = null;
    target.indicator1 = null;
    target.indicator2 = null;
    target.swipeInstruction = null;
  }
}

/*
 * Connects a MainViewHolder to its item layout: the constructor looks up image, name and mainItem
 * in the source view, stores them in the holder and attaches a GridItemClickListener to mainItem,
 * and unbind clears all of them again.
 */
package com.jalviria.ui.main.hello.otherOptions;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.jalviria.R;

import butterknife.internal.Utils;

import unnamed.GridItemClickListener;

public class HelloGridRecycleAdapter$MainViewHolder_ViewBinding implements Unbinder {
    public HelloGridRecycleAdapter.MainViewHolder target;

    public View sourceView;

    public HelloGridRecycleAdapter$MainViewHolder_ViewBinding(final HelloGridRecycleAdapter.MainViewHolder target, View source) {
        this.target = target;

        // Each required lookup throws if the id is absent from the layout or the view has a
        // different type.
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.mainItem, "field 'mainItem' and method 'onItemViewClicked'");
        target.mainItem = Utils.castView(view, R.id.mainItem, "field 'mainItem'", RelativeLayout.class);
        // Kept so unbind can still detach the listener after the holder's mainItem field is
        // cleared.
        sourceView = view;
        view.setOnClickListener(new GridItemClickListener(this, target));
    }

    @Override
    public void unbind() {
        HelloGridRecycleAdapter.MainViewHolder target = this.target;
        // A binding can be cleared only once; a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image = null;
        target.name = null;
        target.mainItem = null;

        sourceView.setOnClickListener(null);
        sourceView = null;
    }
}

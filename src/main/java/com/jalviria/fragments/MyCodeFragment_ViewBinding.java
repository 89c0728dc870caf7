/*
 * Assigns MyCodeFragment's qrCodeImageView from the layout, throwing if the id is missing or is
 * not an ImageView, and sets it back to null in unbind, which may run only once.
 */
package com.jalviria.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.jalviria.R;

import butterknife.internal.Utils;

public class MyCodeFragment_ViewBinding implements Unbinder {
    public MyCodeFragment target;

    public MyCodeFragment_ViewBinding(MyCodeFragment target, View source) {
        this.target = target;

        target.qrCodeImageView = Utils.findRequiredViewAsType(source, R.id.qrCodeImageView, "field 'qrCodeImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        MyCodeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.qrCodeImageView = null;
    }
}

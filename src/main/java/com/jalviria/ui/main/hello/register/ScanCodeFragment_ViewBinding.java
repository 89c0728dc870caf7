/*
 * Binds the fragment's barcodeView field to the scanner view in its layout and clears it on
 * unbind. The lookup throws if that view is missing or is not a BarcodeView, and a second unbind
 * throws IllegalStateException because the first one clears the fragment reference.
 */
package com.jalviria.ui.main.hello.register;

import android.view.View;

import butterknife.Unbinder;

import com.journeyapps.barcodescanner.BarcodeView;
import com.jalviria.R;

import butterknife.internal.Utils;

public class ScanCodeFragment_ViewBinding implements Unbinder {
    public ScanCodeFragment fragment;

    public ScanCodeFragment_ViewBinding(ScanCodeFragment scanCodeFrag, View view) {
        this.fragment = scanCodeFrag;
        // Required views
        scanCodeFrag.barcodeView = Utils.findRequiredViewAsType(view, R.id.qrdecoderview, "field 'barcodeView'", BarcodeView.class);
    }

    @Override
    public void unbind() {
        ScanCodeFragment scanFrag = this.fragment;
        if (scanFrag == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.fragment = null;
        scanFrag.barcodeView = null;
    }
}

/*
 * Binds the education row's three text views and edit icon to an EducationListAdapter.ViewHolder
 * and attaches an EducationEditClickListener to the icon. The icon is also kept in ivEditView so
 * that unbind can detach that listener after clearing the holder's fields.
 */
package com.jalviria.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.jalviria.R;

import unnamed.EducationEditClickListener;
import butterknife.internal.Utils;

public class EducationListAdapter$ViewHolder_ViewBinding implements Unbinder {
    public EducationListAdapter.ViewHolder target;

    public View ivEditView;

    public EducationListAdapter$ViewHolder_ViewBinding(final EducationListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.idWorkExp = Utils.findRequiredViewAsType(source, R.id.idWorkExp, "field 'idWorkExp'", TextView.class);
        target.idWorkCompany = Utils.findRequiredViewAsType(source, R.id.idWorkCompany, "field 'idWorkCompany'", TextView.class);
        target.idWorkDuration = Utils.findRequiredViewAsType(source, R.id.idWorkDuration, "field 'idWorkDuration'", TextView.class);
        View view;
        // The icon is first fetched as a plain View so the same object can fill the holder field,
        // be kept for unbind, and receive the listener. A missing id raises an exception whose
        // message names the field and the method.
        view = Utils.findRequiredView(source, R.id.ivEdit, "field 'ivEdit' and method 'onEditClick'");
        target.ivEdit = Utils.castView(view, R.id.ivEdit, "field 'ivEdit'", ImageView.class);
        ivEditView = view;
        view.setOnClickListener(new EducationEditClickListener(this, target));
    }

    @Override
    public void unbind() {
        EducationListAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.idWorkExp = null;
        target.idWorkCompany = null;
        target.idWorkDuration = null;
        target.ivEdit = null;

        // Clearing the listener drops its references to this binding and the holder.
        ivEditView.setOnClickListener(null);
        ivEditView = null;
    }
}

/*
 * Binds a work-experience row to its holder. The constructor finds the three text views and the
 * edit image by id and stores them on the holder, then gives the edit image a click listener built
 * from this binding and the holder. unbind clears those fields and detaches the listener. A
 * missing view fails binding at once, and unbind may run only once.
 */
package com.jalviria.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jalviria.R;

import unnamed.EditClickListener;
import butterknife.internal.Utils;

public class WorkExperienceListAdapter$ViewHolder_ViewBinding implements Unbinder {
  public WorkExperienceListAdapter.ViewHolder target;

  public View ivEditView;

  @UiThread
  public WorkExperienceListAdapter$ViewHolder_ViewBinding(
      final WorkExperienceListAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.idWorkExp = Utils.findRequiredViewAsType(source, R.id.idWorkExp, "field 'idWorkExp'", TextView.class);
    target.idWorkCompany = Utils.findRequiredViewAsType(source, R.id.idWorkCompany, "field 'idWorkCompany'", TextView.class);
    target.idWorkDuration = Utils.findRequiredViewAsType(source, R.id.idWorkDuration, "field 'idWorkDuration'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivEdit, "field 'ivEdit' and method 'onEditClick'");
    target.ivEdit = Utils.castView(view, R.id.ivEdit, "field 'ivEdit'", ImageView.class);
    // Kept separately so unbind can still detach the listener after the holder's field is nulled.
    ivEditView = view;
    view.setOnClickListener(new EditClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkExperienceListAdapter.ViewHolder target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idWorkExp = null;
    target.idWorkCompany = null;
    target.idWorkDuration = null;
    target.ivEdit = null;

    ivEditView.setOnClickListener(null);
    ivEditView = null;
  }
}

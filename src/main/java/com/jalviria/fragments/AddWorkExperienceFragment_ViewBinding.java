/*
 * Connects AddWorkExperienceFragment's view fields and click handlers to the inflated layout, and
 * undoes this in unbind. The constructor looks up each view by id and stores it on the fragment.
 * For the five clickable views it also keeps its own reference and installs a listener object that
 * receives this binding and the fragment. unbind sets the fragment's fields to null, removes the
 * five listeners, and throws if called a second time.
 */
package com.jalviria.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import com.jalviria.R;
import com.elrelix.widgets.ClearableAutoCompleteTextView;
import com.elrelix.widgets.ClearableEditText;

import unnamed.BusinessCardClickListener;
import unnamed.DeleteClickListener2;
import unnamed.EndDateClickListener;
import unnamed.PresentSwitchClickListener;
import unnamed.StartDateClickListener;
import butterknife.internal.Utils;

public class AddWorkExperienceFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by the first unbind, and that null is the sign that the bindings are already
   * cleared.
   */
  public AddWorkExperienceFragment target;

  /**
   * These five view references exist only so unbind can remove their click listeners.
   */
  public View endDateView;

  public View startDateView;

  public View presentSwitchView;

  public View deleteWorkView;

  public View businessCardView;

  public AddWorkExperienceFragment_ViewBinding(final AddWorkExperienceFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the id is missing or the
    // view has a different type.
    target.etCompanyName = Utils.findRequiredViewAsType(source, R.id.etCompanyName, "field 'etCompanyName'", ClearableAutoCompleteTextView.class);
    target.etJobTitle = Utils.findRequiredViewAsType(source, R.id.etJobTitle, "field 'etJobTitle'", ClearableEditText.class);
    target.etJobDescription = Utils.findRequiredViewAsType(source, R.id.etJobDescription, "field 'etJobDescription'", ClearableEditText.class);
    // Clickable views are looked up once as a plain View, cast for the fragment field, kept here,
    // and given their listener.
    view = Utils.findRequiredView(source, R.id.etStartDate, "field 'etStartDate' and method 'onStartDateClick'");
    target.etStartDate = Utils.castView(view, R.id.etStartDate, "field 'etStartDate'", EditText.class);
    startDateView = view;
    view.setOnClickListener(new StartDateClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.etEndDate, "field 'etEndDate' and method 'onEndDateClick'");
    target.etEndDate = Utils.castView(view, R.id.etEndDate, "field 'etEndDate'", EditText.class);
    endDateView = view;
    view.setOnClickListener(new EndDateClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.btnPresent, "field 'btnPresent' and method 'onPresentSwitchClick'");
    target.btnPresent = Utils.castView(view, R.id.btnPresent, "field 'btnPresent'", SwitchCompat.class);
    presentSwitchView = view;
    view.setOnClickListener(new PresentSwitchClickListener(this, target));
    // The scroll view is bound as a field only, with no click handler.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.tvDeleteWork, "field 'tvDeleteWork' and method 'onDeleteClick'");
    target.tvDeleteWork = Utils.castView(view, R.id.tvDeleteWork, "field 'tvDeleteWork'", TextView.class);
    deleteWorkView = view;
    view.setOnClickListener(new DeleteClickListener2(this, target));
    view = Utils.findRequiredView(source, R.id.btnBusinessCard, "field 'btnBusinessCard' and method 'onbtnBusinessCardClick'");
    target.btnBusinessCard = Utils.castView(view, R.id.btnBusinessCard, "field 'btnBusinessCard'", SwitchCompat.class);
    businessCardView = view;
    view.setOnClickListener(new BusinessCardClickListener(this, target));
  }

  @Override
  public void unbind() {
    AddWorkExperienceFragment target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCompanyName = null;
    target.etJobTitle = null;
    target.etJobDescription = null;
    target.etStartDate = null;
    target.etEndDate = null;
    target.btnPresent = null;
    target.scrollView = null;
    target.tvDeleteWork = null;
    target.btnBusinessCard = null;

    // Removing the listeners drops the views' references to the listener objects, which hold this
    // binding and the fragment.
    startDateView.setOnClickListener(null);
    startDateView = null;
    endDateView.setOnClickListener(null);
    endDateView = null;
    presentSwitchView.setOnClickListener(null);
    presentSwitchView = null;
    deleteWorkView.setOnClickListener(null);
    deleteWorkView = null;
    businessCardView.setOnClickListener(null);
    businessCardView = null;
  }
}

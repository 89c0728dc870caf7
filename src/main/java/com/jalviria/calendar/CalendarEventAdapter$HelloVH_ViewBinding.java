/*
 * Finds the five views of one calendar event row by resource id, stores them in the holder's
 * fields, and sets those fields back to null on unbind. Each lookup fails if the view is missing
 * or has another type, and the description string names the field in that error.
 */
package com.jalviria.calendar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.jalviria.R;

import butterknife.internal.Utils;

public class CalendarEventAdapter$HelloVH_ViewBinding implements Unbinder {
  public CalendarEventAdapter.HelloVH target;

  public CalendarEventAdapter$HelloVH_ViewBinding(CalendarEventAdapter.HelloVH target, View source) {
    this.target = target;

    target.eventName = Utils.findRequiredViewAsType(source, R.id.event_name, "field 'eventName'", TextView.class);
    target.eventUser = Utils.findRequiredViewAsType(source, R.id.event_user, "field 'eventUser'", TextView.class);
    target.eventTime = Utils.findRequiredViewAsType(source, R.id.event_time, "field 'eventTime'", TextView.class);
    target.eventDate = Utils.findRequiredViewAsType(source, R.id.event_date, "field 'eventDate'", TextView.class);
    target.meetingLogo = Utils.findRequiredViewAsType(source, R.id.meeting_logo, "field 'meetingLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    CalendarEventAdapter.HelloVH target = this.target;
    // Unbind may run only once. A second call finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.eventName = null;
    target.eventUser = null;
    target.eventTime = null;
    target.eventDate = null;
    target.meetingLogo = null;
  }
}

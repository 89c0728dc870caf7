/*
 * Assigns BackgroundView's two view fields from the inflated layout, throwing if either id is
 * missing. unbind clears them again and throws if called twice.
 */
package com.elrelix.calls_implementation.views;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import unnamed.ViewIds;

public class BackgroundView_ViewBinding implements Unbinder {
  public BackgroundView target;

  public BackgroundView_ViewBinding(BackgroundView target, View source) {
    this.target = target;

    // backgroundView is looked up without a type check, as a plain View.
    target.backgroundView = Utils.findRequiredView(source, ViewIds.backgroundView, "field 'backgroundView'");
    target.ivBackProfilePicture = Utils.findRequiredViewAsType(source, ViewIds.ivBackProfilePicture, "field 'ivBackProfilePicture'", ImageView.class);
  }

  @Override
  public void unbind() {
    BackgroundView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backgroundView = null;
    target.ivBackProfilePicture = null;
  }
}

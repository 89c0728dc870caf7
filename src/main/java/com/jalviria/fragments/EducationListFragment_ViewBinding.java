/*
 * Binds EducationListFragment's RecyclerView and add menu by id. Both lookups are optional, so a
 * missing view leaves its field null. unbind nulls both fields and throws if it is called a second
 * time.
 */
package com.jalviria.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.github.clans.fab.FloatingActionMenu;
import com.jalviria.R;

import butterknife.internal.Utils;

public class EducationListFragment_ViewBinding implements Unbinder {
  public EducationListFragment target;

  public EducationListFragment_ViewBinding(EducationListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findOptionalViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.btnAddOptions = Utils.findOptionalViewAsType(source, R.id.btnAddOptions, "field 'btnAddOptions'", FloatingActionMenu.class);
  }

  @Override
  public void unbind() {
    EducationListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.btnAddOptions = null;
  }
}

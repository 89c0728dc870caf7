/*
 * Binds the hello fragment's layout to its fields: each required view is looked up by id, cast and
 * stored, and two views get click listeners built from this binding and the fragment. The
 * learn-more view is used only for its listener and is not stored on the fragment. unbind nulls
 * the fragment's fields and detaches both listeners, and it can succeed only once.
 */
package com.jalviria.ui.main.hello;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalviria.R;
import com.elrelix.utils.RecyclerViewWithEmptyView;

import unnamed.HelloStoreClickListener;
import unnamed.LearnAboutHelloClickListener;

public class HelloMessengerFragment_ViewBinding implements Unbinder {
  public HelloMessengerFragment target;

  public View viewBtnHelloStore;

  public View viewLearnAboutHello;

  public HelloMessengerFragment_ViewBinding(final HelloMessengerFragment target, View source) {
    this.target = target;

    View view;
    target.fragmentHolder = Utils.findRequiredViewAsType(source, R.id.fragmentHolder, "field 'fragmentHolder'", FrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerViewWithEmptyView.class);
    // Stored as a plain View, with no cast, since the fragment only toggles its visibility and
    // background.
    target.emptyContainer = Utils.findRequiredView(source, R.id.emptyContainer, "field 'emptyContainer'");
    target.rootView = Utils.findRequiredViewAsType(source, R.id.container, "field 'rootView'", RelativeLayout.class);
    target.helloText1 = Utils.findRequiredViewAsType(source, R.id.helloText1, "field 'helloText1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnHelloStore, "field 'btnHelloStore' and method 'onGetStartedClick'");
    target.btnHelloStore = Utils.castView(view, R.id.btnHelloStore, "field 'btnHelloStore'", ImageButton.class);
    // The raw view is kept so unbind can detach its listener after the fragment's field has been
    // nulled.
    viewBtnHelloStore = view;
    view.setOnClickListener(new HelloStoreClickListener(this, target));
    target.imageView4 = Utils.findRequiredViewAsType(source, R.id.imageView4, "field 'imageView4'", ImageView.class);
    target.txtWelcome = Utils.findRequiredViewAsType(source, R.id.txtWelcome, "field 'txtWelcome'", TextView.class);
    // No fragment field receives this view; only this binding keeps it, so that its listener can
    // be removed later.
    view = Utils.findRequiredView(source, R.id.idLearnAboutHELLO, "method 'onPurchaseClick'");
    viewLearnAboutHello = view;
    view.setOnClickListener(new LearnAboutHelloClickListener(this, target));
  }

  @Override
  public void unbind() {
    HelloMessengerFragment target = this.target;
    // A second unbind call throws here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentHolder = null;
    target.recyclerView = null;
    target.emptyContainer = null;
    target.rootView = null;
    target.helloText1 = null;
    target.btnHelloStore = null;
    target.imageView4 = null;
    target.txtWelcome = null;

    viewBtnHelloStore.setOnClickListener(null);
    viewBtnHelloStore = null;
    viewLearnAboutHello.setOnClickListener(null);
    viewLearnAboutHello = null;
  }
}

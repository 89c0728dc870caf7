/*
 * Binds the views of a HelloConferenceControlView's layout to its fields and wires their click
 * listeners, then undoes both in unbind. The constructor looks up each required view in source,
 * casts it where a field needs it, and attaches a listener built from this binding and the target.
 * Every clickable view is also kept in a field here, so unbind can detach its listener later.
 * unbind may run only once, because a second call finds target already null and throws.
 */
package com.elrelix.calls_implementation.views;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;

import com.elrelix.custom_views.SquareTextView;

import unnamed.CameraClickListener;
import unnamed.ConferenceEndCallClickListener;
import unnamed.MicrophoneClickListener;
import unnamed.MinimizeCallClickListener;
import unnamed.OptionLockClickListener;
import unnamed.OptionMoreClickListener;
import unnamed.ViewIds;
import butterknife.internal.Utils;

public class HelloConferenceControlView_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, and that null is how a repeated unbind is detected.
     */
    public HelloConferenceControlView target;

    public View viewToggleMic;

    public View viewToggleCamera;

    public View viewOptionMore;

    public View viewOptionLock;

    public View viewEndCall;

    public View viewMinimizeCall;

    public HelloConferenceControlView_ViewBinding(final HelloConferenceControlView target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from source, and the description string is
        // used in that error message.
        view = Utils.findRequiredView(source, ViewIds.ibToggleMic, "field 'ibToggleMic' and method 'onMicrophoneClicked'");
        target.ibToggleMic = Utils.castView(view, ViewIds.ibToggleMic, "field 'ibToggleMic'", ImageButton.class);
        // The view is kept here before its listener is attached, so unbind can later remove the
        // listener through this field.
        viewToggleMic = view;
        view.setOnClickListener(new MicrophoneClickListener(this, target));
        view = Utils.findRequiredView(source, ViewIds.ibToggleCamera, "field 'ibToggleCamera' and method 'onCameraClicked'");
        target.ibToggleCamera = Utils.castView(view, ViewIds.ibToggleCamera, "field 'ibToggleCamera'", ImageButton.class);
        viewToggleCamera = view;
        view.setOnClickListener(new CameraClickListener(this, target));
        // This view has no click handler, so findRequiredViewAsType does the lookup and cast in
        // one step and the binding keeps no reference to it.
        target.txtHelloConferenceInfo = Utils.findRequiredViewAsType(source, ViewIds.txtHelloConferenceInfo, "field 'txtHelloConferenceInfo'", TextView.class);
        view = Utils.findRequiredView(source, ViewIds.ibOptionMore, "field 'ibOptionMore' and method 'onOptionsClicked'");
        target.ibOptionMore = Utils.castView(view, ViewIds.ibOptionMore, "field 'ibOptionMore'", ImageButton.class);
        viewOptionMore = view;
        view.setOnClickListener(new OptionMoreClickListener(this, target));
        view = Utils.findRequiredView(source, ViewIds.ibOptionLock, "field 'ibOptionLock' and method 'onOptionLockClicked'");
        target.ibOptionLock = Utils.castView(view, ViewIds.ibOptionLock, "field 'ibOptionLock'", ImageButton.class);
        viewOptionLock = view;
        view.setOnClickListener(new OptionLockClickListener(this, target));
        target.txtWaitingNumber = Utils.findRequiredViewAsType(source, ViewIds.txtWaitingNumber, "field 'txtWaitingNumber'", SquareTextView.class);
        // The end-call and minimize views are not assigned to any target field; this binding only
        // keeps them to clear their listeners.
        view = Utils.findRequiredView(source, ViewIds.ibEndCall, "method 'onEndCallClicked'");
        viewEndCall = view;
        view.setOnClickListener(new ConferenceEndCallClickListener(this, target));
        view = Utils.findRequiredView(source, ViewIds.ivMinimizeCall, "method 'onMinimizeCallClicked'");
        viewMinimizeCall = view;
        view.setOnClickListener(new MinimizeCallClickListener(this, target));
    }

    @Override
    public void unbind() {
        // Reads target into a local variable first, because the field is nulled before the
        // target's view fields are cleared through it.
        HelloConferenceControlView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ibToggleMic = null;
        target.ibToggleCamera = null;
        target.txtHelloConferenceInfo = null;
        target.ibOptionMore = null;
        target.ibOptionLock = null;
        target.txtWaitingNumber = null;

        // Each listener was built with target, so removing it drops the view's reference to the
        // target view.
        viewToggleMic.setOnClickListener(null);
        viewToggleMic = null;
        viewToggleCamera.setOnClickListener(null);
        viewToggleCamera = null;
        viewOptionMore.setOnClickListener(null);
        viewOptionMore = null;
        viewOptionLock.setOnClickListener(null);
        viewOptionLock = null;
        viewEndCall.setOnClickListener(null);
        viewEndCall = null;
        viewMinimizeCall.setOnClickListener(null);
        viewMinimizeCall = null;
    }


}

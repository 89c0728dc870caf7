/*
 * When finished, unregisters the resolver's receiver, then dismisses the dialog only if it is
 * still showing, so a dialog that is already closed is left alone.
 */
package unnamed;

import android.app.Dialog;

public final class DismissCallback extends CompletionCallback {

    public final Dialog dialog;
    public final ErrorResolver resolver;

    public DismissCallback(ErrorResolver errorResolver, Dialog dialog) {
        super();
        this.resolver = errorResolver;
        this.dialog = dialog;
    }

    @Override
    public final void onFinished() {
        this.resolver.receiver.unregister();
        if(this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}

/*
 * Wraps an existing Dialog in a dialog fragment. newInstance stores the dialog and an optional
 * cancel listener, and onCreateDialog returns that same dialog. Cancel events arrive at onCancel,
 * which forwards them to the stored listener if one was given.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

public class ExternalDialogFragment extends BaseDialog {
   public Dialog dialog = null;
   public DialogInterface.OnCancelListener cancelListener = null;

   public ExternalDialogFragment() {
   }

   public static ExternalDialogFragment newInstance(Dialog dialog, DialogInterface.OnCancelListener cancelListener) {
      ExternalDialogFragment fragment = new ExternalDialogFragment();
      Dialog checkedDialog = (Dialog)Preconditions.checkNotNull(dialog, "Cannot display null dialog");
      // Any cancel or dismiss listener already on the dialog is removed. A null dialog fails
      // earlier in checkNotNull with the given message.
      checkedDialog.setOnCancelListener(null);
      checkedDialog.setOnDismissListener(null);
      fragment.dialog = checkedDialog;
      if(cancelListener != null) {
         fragment.cancelListener = cancelListener;
      }

      return fragment;
   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      // With no stored dialog, as after the no-argument constructor, showsDialog is switched off
      // and null is returned.
      if(this.dialog == null) {
         this.setShowsDialog(false);
      }

      return this.dialog;
   }

   @Override
   public void onCancel(DialogInterface dialogInterface) {
      if(this.cancelListener != null) {
         this.cancelListener.onCancel(dialogInterface);
      }

   }

   @Override
   public void show(FragmentManagerCompat manager, String tag) {
      super.show(manager, tag);
   }
}

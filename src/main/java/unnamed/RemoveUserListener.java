/*
 * Handles the remove and tap actions of one shared-user row on the edit screen. A remove request
 * shows a confirmation dialog. Confirming it shows a toast and a progress state, then asks the
 * call manager to remove the user. When the response arrives, the row is removed and the
 * activity's view map, admin label, hello user list and chosen-user list are updated on the UI
 * thread. Tapping the row opens the permissions screen, but only for the owner.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;

import com.jalviria.ui.main.hello.admins.HelloPermissionsActivity;
import com.jalviria.ui.main.hello.admins.HelloSharedUserView;
import com.jalviria.ui.main.hello.otherOptions.EditHelloActivity;

import java.util.Locale;

public class RemoveUserListener implements HelloSharedUserView.RemoveUserCallback {

    public final HelloAdmin helloUser;
    public final EditHelloActivity activity;
    public final HelloSharedUserView sharedUserView;

    public RemoveUserListener(EditHelloActivity editHelloActivity, HelloAdmin user, HelloSharedUserView layout) {
        activity = editHelloActivity;
        helloUser = user;
        sharedUserView = layout;
    }

    @Override
    public void onRemoveRequested() {
        Logger2.debug("onRemoveClicked","1");
        // The lambda is the dialog's confirm handler, so nothing below runs unless the user
        // confirms.
        EditHelloActivity.showRemoveAdminDialog(activity, helloUser, (dialog, which) -> {
            Logger2.debug("onRemoveClicked","2");
            ConferenceGateway callManager = ChatApplication.getInstance().getCallManager();
            // The toast and progress view touch UI widgets, so they are posted to the UI thread
            // whatever thread the dialog callback ran on.
            activity.runOnUiThread(() -> {
                Logger2.debug("onRemoveClicked","3");
                ToastUtils.show("Removing user", Toast.LENGTH_SHORT);
                sharedUserView.showProgress();
                // The request pairs the user with the current hello. The response callback can
                // arrive off the UI thread, which is why the view updates are posted again.
                callManager.removeHelloUser(new RemoveUserRequest(helloUser, EditHelloActivity.getHello(activity)), response -> {
                    Logger2.debug("onRemoveClicked","4");
                    activity.runOnUiThread(() -> {
                        activity.sharedWithUserContainer.removeView(sharedUserView);
                        Logger2.debug("onRemoveClicked","5");
                        // The map is keyed by user ID, so its size after this removal is the count
                        // the label shows.
                        activity.sharedUserViews.remove(helloUser.getId());
                        if (activity.sharedUserViews.size() > 0) {
                            // For example, if two rows remain, the label reads "Admins 2".
                            activity.admins.setText(String.format(Locale.getDefault(), "Admins %s", activity.sharedUserViews.size()));
                        } else {
                            activity.rlAdminsContainer.setVisibility(View.GONE);
                            activity.admins.setText("Admins");
                        }
                        // This checks the hello's user list before the removed user is taken out
                        // of it on the next lines.
                        if(EditHelloActivity.getHello(activity).getUsers().size()==0){
                            activity.rlAdminsContainer.setVisibility(View.GONE);
                        }
                        EditHelloActivity.getHello(activity).getUsers().remove(helloUser);
                        EditHelloActivity.getChosenUsers(activity).remove(helloUser);
                    });
                });
            });
        });
    }

    @Override
    public void onLayoutClicked() {
        if (!EditHelloActivity.isOwner(activity)) {
            Toast.makeText(activity, "Only the owner of HELLO can edit the other admins' permissions!", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(activity, HelloPermissionsActivity.class);
            intent.putExtra("helloUserId", helloUser.getId());
            // The whole user goes across as a Gson JSON string extra, alongside its ID and the
            // device ID.
            intent.putExtra("helloUser", new Gson().toJson(helloUser));
            intent.putExtra("helloDeviceId", EditHelloActivity.getHelloId(activity));
            // The result comes back to this activity under request code 1704.
            activity.startActivityForResult(intent, 1704);
        }
    }
}

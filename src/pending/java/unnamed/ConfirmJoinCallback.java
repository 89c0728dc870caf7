/*
 * Handles the response that identifies the user behind a device login and either completes the
 * login or pauses it in DeviceLoginDialog. It reads the id, permissions and name from the JSON and
 * closes the pending request. It then shows a confirmation once when the app's login options
 * require one, or otherwise completes the login with the token and expiry dates given at
 * construction. Errors in the response or in JSON parsing go to the dialog's onError.
 */
package unnamed;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmJoinCallback implements GraphCall.Callback {
    public final String token;
    public final Date tokenExpiry;
    public final Date dataExpiry;
    public final DeviceLoginDialog dialog;

    public ConfirmJoinCallback(DeviceLoginDialog loginDialog, String str, Date date, Date date2) {
        this.dialog = loginDialog;
        this.token = str;
        this.tokenExpiry = date;
        this.dataExpiry = date2;
    }

    @Override
    public void onResult(GraphResult result) {
        // Once the dialog's completed flag is set, later results are ignored, so the login is not
        // finished twice.
        if (DeviceLoginDialog.getCompletedFlag(this.dialog).get()) {
            return;
        }
        if (result.getError() != null) {
            this.dialog.onError(result.getError().getException());
            return;
        }
        try {
            JSONObject json = result.getJsonObject();
            String userId = json.getString("id");
            SdkUtils.PermissionSet permissions = SdkUtils.parsePermissions(json);
            String name = json.getString("name");
            // The request for the dialog's code is closed before the branch, so both the
            // confirmation path and the completion path see it finished.
            LoginRequestHelper.finishRequest(DeviceLoginDialog.getRequestState(this.dialog).getCode());
            // Ask the user to confirm first when the app settings require it.
            if (AppSettingsManager.getSettings(SdkConfig.getApplicationId()).getLoginOptions().contains(LoginOption.RequireConfirm) && !DeviceLoginDialog.isConfirmationShown(this.dialog)) {
                // The flag is set before showing, so a later result for the same dialog skips this
                // branch and completes the login.
                DeviceLoginDialog.setConfirmationShown(this.dialog, true);
                DeviceLoginDialog.showConfirmation(this.dialog, userId, permissions, this.token, name, this.tokenExpiry, this.dataExpiry);
                return;
            }
            DeviceLoginDialog.completeLogin(this.dialog, userId, permissions, this.token, this.tokenExpiry, this.dataExpiry);
        } catch (JSONException e) {
            this.dialog.onError(new SdkException(e));
        }
    }
}

package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.jalviria.ui.main.MainActivity;

/**
 * After a sign-in: stores the signed-in user's profile and opens MainActivity as a new task.
 */
public final class ProfileLauncher {

    private ProfileLauncher() {
    }

    public static void startProfileActivity(Activity activity, ProfileResponse.ProfileResult profileResult) {
        ChatApplication.getInstance().setUserInfo(profileResult);
        ChatApplication.getInstance().setLoggedIn(true);
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}

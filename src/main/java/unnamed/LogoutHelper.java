package unnamed;

import android.content.Intent;

import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.login.socialMedia.SocialMediaActivity;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Ends the signed-in session on this device: the call service, the stored preferences and profile,
 * the token and the local database. Callers navigate afterwards.
 */
public final class LogoutHelper {

    private LogoutHelper() {
    }

    public static void logout(JalviRiaApplication app) {
        if (CallManager.sInstance != null) {
            CallManager.sInstance.destroy();
        }
        app.clearPreferences();
        app.setUserInfo(null);
        app.setAccessToken(null);
        app.setLoggedIn(false);
        ShortcutHelper.disableShortcuts2(app);

        RealmConfiguration configuration = ChatApplication.getRealm().getConfiguration();
        ChatApplication.closeRealm();
        Realm.deleteRealm(configuration);
    }

    /** The server ended the session (a ForceLogout event): sign out and open the entry login screen. */
    public static void forceLogout(JalviRiaApplication app) {
        logout(app);
        Intent intent = new Intent(app, SocialMediaActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        app.startActivity(intent);
    }
}

package unnamed;

import com.jalviria.application.JalviRiaApplication;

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

        RealmConfiguration configuration = ChatApplication.getRealm().getConfiguration();
        ChatApplication.closeRealm();
        Realm.deleteRealm(configuration);
    }
}

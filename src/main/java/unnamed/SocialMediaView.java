package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * What SocialMediaPresenter needs from the entry login screen; as a LoginView2 it also serves the
 * AuthController that runs the social sign-ins.
 */
public interface SocialMediaView extends LoginView2 {
    void showError(String message);

    Context getContext();

    void setLoading(boolean state);

    Activity getActivity();
}

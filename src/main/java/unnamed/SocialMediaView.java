package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * What SocialMediaPresenter needs from the entry login screen.
 */
public interface SocialMediaView {
    void showError(String message);

    Context getContext();

    void setLoading(boolean state);

    Activity getActivity();
}

/*
 * Turns a tap on the terms link into the activity's onTermsClicked. The inherited onClick calls
 * doClick only while ButterKnife's debounce flag is open, and that flag is shared by all of its
 * listeners, so further taps are dropped until the posted re-enable has run.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.jalviria.ui.login.socialMedia.SocialMediaActivity;
import com.jalviria.ui.login.socialMedia.SocialMediaActivity_ViewBinding;

/**
 * Click handler that SocialMediaActivity_ViewBinding sets on its view: calls onTermsClicked on the bound activity.
 */
public class SocialMediaTermsClickListener extends DebouncingOnClickListener {
    public final SocialMediaActivity_ViewBinding binding;
    public final SocialMediaActivity target;

    public SocialMediaTermsClickListener(SocialMediaActivity_ViewBinding binding, SocialMediaActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        // View click callbacks run on the main thread, so the activity may update its views here.
        target.onTermsClicked();
    }
}

/*
 * Butter Knife click listener for the About screen: DebouncingOnClickListener passes a click to
 * doClick only when it is not dropped as a rapid repeat, and doClick calls the activity's
 * onTermsClicked.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.jalviria.ui.about.AboutActivity;
import com.jalviria.ui.about.AboutActivity_ViewBinding;

public class TermsClickListener2 extends DebouncingOnClickListener {
    public final AboutActivity_ViewBinding binding;
    public final AboutActivity aboutActivity;

    public TermsClickListener2(AboutActivity_ViewBinding binding, AboutActivity aboutActivity) {
        this.binding = binding;
        this.aboutActivity = aboutActivity;
    }

    @Override
    public void doClick(View view) {
        // The clicked view is ignored; every click that gets through leads to the same action.
        this.aboutActivity.onTermsClicked();
    }
}

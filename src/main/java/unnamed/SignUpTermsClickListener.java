package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.jalviria.ui.login.signup.SignUpActivity;
import com.jalviria.ui.login.signup.SignUpActivity_ViewBinding;

/**
 * Click handler that SignUpActivity_ViewBinding sets on its view: calls onTermsClicked on the bound activity.
 */
public class SignUpTermsClickListener extends DebouncingOnClickListener {
    public final SignUpActivity_ViewBinding binding;
    public final SignUpActivity target;

    public SignUpTermsClickListener(SignUpActivity_ViewBinding binding, SignUpActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onTermsClicked();
    }
}

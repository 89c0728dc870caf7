package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.jalviria.ui.login.email.LoginActivity;
import com.jalviria.ui.login.email.LoginActivity_ViewBinding;

/**
 * Click handler that LoginActivity_ViewBinding sets on its view: calls onCreateAccountClicked on the bound activity.
 */
public class CreateAccountClickListener extends DebouncingOnClickListener {
    public final LoginActivity_ViewBinding binding;
    public final LoginActivity target;

    public CreateAccountClickListener(LoginActivity_ViewBinding binding, LoginActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onCreateAccountClicked();
    }
}

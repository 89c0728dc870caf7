/*
 * Routes a click on the bound "Learn about HELLO" link to HelloMessengerFragment.onPurchaseClick.
 * DebouncingOnClickListener runs doClick only for a click not following too closely on another.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.jalviria.ui.main.hello.HelloMessengerFragment;
import com.jalviria.ui.main.hello.HelloMessengerFragment_ViewBinding;

/**
 * "Learn about HELLO" link: calls the fragment's onPurchaseClick.
 */
public class LearnAboutHelloClickListener extends DebouncingOnClickListener {
    public final HelloMessengerFragment_ViewBinding binding;
    public final HelloMessengerFragment fragment;

    public LearnAboutHelloClickListener(HelloMessengerFragment_ViewBinding binding, HelloMessengerFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View p) {
        // The clicked view itself is not consulted.
        this.fragment.onPurchaseClick();
    }
}

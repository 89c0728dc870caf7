/*
 * Routes a click on the bound store button to HelloMessengerFragment.onGetStartedClick.
 * DebouncingOnClickListener runs doClick only for a click not following too closely on another.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.jalviria.ui.main.hello.HelloMessengerFragment;
import com.jalviria.ui.main.hello.HelloMessengerFragment_ViewBinding;

/**
 * Store button of the empty Hello tab: calls the fragment's onGetStartedClick.
 */
public class HelloStoreClickListener extends DebouncingOnClickListener {
    public final HelloMessengerFragment_ViewBinding binding;
    public final HelloMessengerFragment fragment;

    public HelloStoreClickListener(HelloMessengerFragment_ViewBinding binding, HelloMessengerFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View p) {
        // The clicked view itself is not consulted.
        this.fragment.onGetStartedClick();
    }
}

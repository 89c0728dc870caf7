package unnamed;

import android.view.View;
import android.view.WindowInsets;

/** Listener wrapper for compatibility library. */
public final class InsetsListener implements View.OnApplyWindowInsetsListener {
  public final OnApplyWindowInsetsListener listener;

  public InsetsListener(OnApplyWindowInsetsListener listener) {
    this.listener = listener;
  }

  /**
   * Wraps the platform insets for the compat listener and unwraps its result, so the window
   * receives whatever insets the listener returns, changed or not.
   */
  @Override
  public WindowInsets onApplyWindowInsets(View view, WindowInsets wrapped) {
    // Manually dispatch the insets to the OnApplyWindowInsetsListener. Once the result is
    // returned, get the modified insets out using the compat library.
    WindowInsetsCompat insets = WindowInsetsCompat.wrap(wrapped);
    WindowInsetsCompat returnedInsets = listener.onApplyWindowInsets(view, insets);
    // Unwrap the raw insets so we can hand them back to the window
    return (WindowInsets) WindowInsetsCompat.unwrap(returnedInsets);
  }
}

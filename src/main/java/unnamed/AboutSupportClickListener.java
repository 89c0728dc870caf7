/*
 * Sends a debounced click to the held activity's support-chat handler; the view binding is stored
 * alongside it but the click never reads it.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.jalviria.ui.about.AboutActivity;
import com.jalviria.ui.about.AboutActivity_ViewBinding;

public class AboutSupportClickListener extends DebouncingOnClickListener {

  public final AboutActivity_ViewBinding binding;

  public final AboutActivity activity;

  public AboutSupportClickListener(
    AboutActivity_ViewBinding binding,
    AboutActivity activity
  )
  {
    this.binding = binding;
    this.activity = activity;
  }

  /**
   * The debouncing base class calls this only for clicks it lets through.
   */
  @Override
  public void doClick(View view) {
    activity.onSupportChatClicked();
  }
}

/*
 * Turns a debounced Butter Knife click into a call to onPlayPlayer on the broadcast player
 * fragment it was built with.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.jalviria.fragments.BroadcastPlayerFragment;
import com.jalviria.fragments.BroadcastPlayerFragment_ViewBinding;

public class PlayPlayerClickListener extends DebouncingOnClickListener {

  public final BroadcastPlayerFragment_ViewBinding binding;
  public final BroadcastPlayerFragment fragment;

  public PlayPlayerClickListener(BroadcastPlayerFragment_ViewBinding binding, BroadcastPlayerFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View v) {
    // The clicked view v is not consulted; the action always goes to the fragment passed to the
    // constructor.
    fragment.onPlayPlayer();
  }
}

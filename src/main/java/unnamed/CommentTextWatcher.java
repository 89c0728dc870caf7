/*
 * A TextWatcher whose only active callback is onTextChanged, which passes all four arguments
 * unchanged to the fragment. By Android's contract, count characters at start have just replaced
 * before old ones.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.jalviria.fragments.BroadcastPlayerFragment;
import com.jalviria.fragments.BroadcastPlayerFragment_ViewBinding;

/** Hands the player's comment box changes to BroadcastPlayerFragment.onEtCommentTextChanged. */
public class CommentTextWatcher implements TextWatcher {
    public final BroadcastPlayerFragment_ViewBinding binding;
    public final BroadcastPlayerFragment fragment;

    public CommentTextWatcher(BroadcastPlayerFragment_ViewBinding binding, BroadcastPlayerFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Android also runs this for programmatic setText, so the fragment sees its own text
        // updates.
        fragment.onEtCommentTextChanged(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {}
}

/*
 * Wraps another animation listener for a chat head. When the animation ends, it runs the wrapper's
 * own end handling first. It then posts an EndAnimationRunnable to the container, so the follow-up
 * work runs later on the UI thread instead of inside the animation callback.
 */
package unnamed;

import android.view.ViewGroup;
import android.view.animation.Animation;

public class PostingAnimationListener extends BubbleFactory.ListenerWrapper{

    public final BubbleFactory bubbleFactory;
    public final ViewGroup container;
    public final ChatHead chatHead;


    public PostingAnimationListener(BubbleFactory bubbleFactory, Animation.AnimationListener wrapped, ViewGroup container, ChatHead chatHead) {
        super(wrapped);
        this.bubbleFactory = bubbleFactory;
        this.container = container;
        this.chatHead = chatHead;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        container.post(new EndAnimationRunnable(this));
    }
}

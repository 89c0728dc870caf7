package unnamed;

import android.view.animation.Animation;
import android.widget.ImageView;

import com.jalviria.ui.main.hello.HelloMessengerFragment;

/**
 * When one fade pass of the empty Hello tab ends, starts the next pass with the following image,
 * wrapping back to the first.
 */
public class HelloImageAnimationListener implements Animation.AnimationListener {
    public final HelloMessengerFragment fragment;
    public final int[] images;
    public final int index;
    public final ImageView imageView;

    public HelloImageAnimationListener(HelloMessengerFragment fragment, int[] images, int index, ImageView imageView) {
        this.fragment = fragment;
        this.images = images;
        this.index = index;
        this.imageView = imageView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A stopped animation (animationSet nulled) or a detached fragment ends the cycle.
        if (fragment.animationSet == animation && fragment.isAdded()) {
            fragment.animateImage(imageView, images, (index + 1) % images.length);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

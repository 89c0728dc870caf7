/*
 * Full-screen call background made of an inflated layout with a plain view and an image view.
 * Callers fill the image view with a solid color, with a blurred image loaded from a URI through
 * Glide, or with a resource image shown unblurred.
 */
package com.elrelix.calls_implementation.views;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import unnamed.BlurTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import unnamed.ColorRes;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import unnamed.LayoutIds;

public class BackgroundView extends FrameLayout {

    public View backgroundView;
    public ImageView ivBackProfilePicture;

    public BackgroundView(Context context) {
        super(context);
        inflate(context, LayoutIds.calls_background_view, this);
        ButterKnife.bind(this, this);
    }

    /**
     * The color is set as the image view's background, so it shows behind any image or in place of
     * one.
     */
    public void setImageColor(int color) {
        ivBackProfilePicture.setBackgroundColor(color);
    }

    /**
     * DiskCacheStrategy.DATA caches the source data rather than the blurred result, so a disk hit
     * still re-runs the blur. The placeholder shows until the image arrives.
     */
    public void setImageView(Uri resURI) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .transform(new BlurTransformation(getContext()))
                .placeholder(ColorRes.call_dark_blue);

        RequestBuilder<Drawable> requestManager = Glide.with(getContext())
                .load(resURI);

        requestManager.apply(options);
        // into starts the load and replaces any earlier Glide request on this image view.
        requestManager.into(ivBackProfilePicture);
    }

    public void setImageView(int resId) {
        // Builds an android.resource URI from the resource id and sets it on the view directly,
        // without the blur loader.
        Uri uri = new Uri.Builder()
                .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(getContext().getPackageName())
                .path(String.valueOf(resId))
                .build();
        ivBackProfilePicture.setImageURI(uri);
    }
}

/*
 * Wraps Glide loading behind a lazily created instance, and every load shows the same placeholder
 * drawable until it finishes. Plain images go straight into the target view, and the navigation
 * logo is resized to 24 by 24 pixels. The home slider adds a listener that, once the image is
 * ready, fills a second view with a blurred copy and reveals an overlay layout before Glide
 * displays the original.
 */
package com.dradevio.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dradevio.R;

public class ImageLoaderUtils {

    private static ImageLoaderUtils imageLoaderUtils = null;

    public static ImageLoaderUtils getInstance() {
        if (imageLoaderUtils == null) {
            imageLoaderUtils = new ImageLoaderUtils();
        }

        return imageLoaderUtils;
    }

    /**
     * Loads imageUrl into imageView. On success it also shows a blurred copy in
     * mirrorBlurImageView and reveals transparentLayout. On failure neither is revealed.
     */
    public void showHomeSliderImage(Context context, final String imageUrl, final ImageView mirrorBlurImageView, ImageView imageView, final LinearLayout transparentLayout) {
        Glide.with(context)
                .load(imageUrl)
                .apply(new RequestOptions().placeholder(R.drawable.bg_placeholder))
                .load(imageUrl)
                .listener(new RequestListener<Drawable>() {
                    // Returning false lets Glide apply its default failure handling to imageView;
                    // nothing else is changed here.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (resource != null) {
                            try {
                                // The cast assumes a BitmapDrawable; any other drawable type
                                // throws ClassCastException, which the catch absorbs, so the blur
                                // is skipped but the overlay below still appears.
                                Bitmap original = ((BitmapDrawable) resource).getBitmap();
                                if (original != null) {
                                    // Glide calls this on the main thread, so the blur runs there
                                    // before the original is drawn.
                                    Bitmap blurredBitmap = Utils.getInstance().getBlurBitmap(original, 0.2f, 2);
                                    if (blurredBitmap != null) {
                                        mirrorBlurImageView.setImageBitmap(blurredBitmap);
                                        mirrorBlurImageView.setVisibility(View.VISIBLE);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Runs whenever a resource arrives, even if it was null or the blur
                        // failed, so the overlay can appear without the blurred mirror image.
                        transparentLayout.setVisibility(View.VISIBLE);
                        // Returning false lets Glide place the resource into imageView itself;
                        // true would leave the view without the image.
                        return false;
                    }

                })
                .into(imageView);
    }

    public void showImage(Context context, String imageUrl, ImageView imageView) {
        Glide.with(context)
                .load(imageUrl)
                .apply(new RequestOptions().placeholder(R.drawable.bg_placeholder))
                .into(imageView);
    }

    public void showNavLogo(Context context, String imageUrl, ImageView imageView) {
        Glide.with(context)
                .load(imageUrl)
                .apply(new RequestOptions().placeholder(R.drawable.bg_placeholder).override(24, 24))
                .into(imageView);
    }
}

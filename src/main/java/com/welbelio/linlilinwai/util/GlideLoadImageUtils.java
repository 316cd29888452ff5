/*
 * display loads a URL as it is. displayCircle loads it as a bitmap, centre-crops it and wraps it
 * in a circular drawable before it reaches the view. Both show the launcher icon while loading and
 * on failure.
 */
package com.welbelio.linlilinwai.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.welbelio.linlilinwai.R;

/** Loads images from URLs into ImageViews through Glide. */
public class GlideLoadImageUtils {

    public static void display(Context context, ImageView imageView, String url) {
        // RESULT keeps the transformed, sized image in the disk cache rather than the source.
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.RESULT)
                .placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(imageView);
    }

    public static void displayCircle(Context context, final ImageView imageView, String url) {
        Glide.with(context).load(url).asBitmap().centerCrop().placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher).into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                // The circle is made here, after Glide delivers the bitmap, instead of letting the
                // target set the bitmap itself.
                RoundedBitmapDrawable circle = RoundedBitmapDrawableFactory.create(imageView.getResources(), resource);
                circle.setCircular(true);
                imageView.setImageDrawable(circle);
            }
        });
    }
}

/*
 * The banner hands each path to displayImage, which loads the path's string form through Glide.
 */
package com.welbelio.linlilinwai.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welbelio.linlilinwai.R;
import com.youth.banner.loader.ImageLoader;

/** Loads the home banner's images (URLs) through Glide. */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The same default image stands in while loading and after a failure.
        Glide.with(context).load(String.valueOf(path)).placeholder(R.mipmap.default_image)
                .error(R.mipmap.default_image).into(imageView);
    }
}

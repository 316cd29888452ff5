/*
 * Stand-in for the lzy NineGridView library's NineGridViewClickAdapter: holds the pictures of a
 * grid; a tap on one opens it full size in a black full-screen preview (a tap closes it).
 */
package com.lzy.ninegrid.preview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;

import java.util.List;

public class NineGridViewClickAdapter {
    private final List<ImageInfo> imageInfo;

    public NineGridViewClickAdapter(Context context, List<ImageInfo> imageInfo) {
        this.imageInfo = imageInfo;
    }

    public List<ImageInfo> getImageInfo() {
        return imageInfo;
    }

    public void onImageItemClick(Context context, int index) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView big = new ImageView(context);
        big.setBackgroundColor(Color.BLACK);
        big.setScaleType(ImageView.ScaleType.FIT_CENTER);
        big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(big);
        if (NineGridView.getImageLoader() != null) {
            NineGridView.getImageLoader().onDisplayImage(context, big, imageInfo.get(index).getBigImageUrl());
        }
        dialog.show();
    }
}

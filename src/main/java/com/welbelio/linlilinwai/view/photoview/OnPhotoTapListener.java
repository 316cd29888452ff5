package com.welbelio.linlilinwai.view.photoview;

import android.widget.ImageView;

/** A tap on the photo itself; x and y are the tap's place in the photo, from 0 to 1. */
public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}

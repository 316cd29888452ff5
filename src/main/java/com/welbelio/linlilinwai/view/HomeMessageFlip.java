package com.welbelio.linlilinwai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/** The home page's flipper of notice lines (a ViewFlipper). */
public class HomeMessageFlip extends ViewFlipper {

    public HomeMessageFlip(Context context) {
        super(context);
    }

    public HomeMessageFlip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Builds a new drawable on each call with 4dp corners; the colours are resource ids resolved
 * through ContextCompat.
 */
package com.welbelio.linlilinwai.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

/** Gives a view a rounded background with the given fill and border colours. */
public class GradientDrawableUtil {

    public static void changeShapeColor(Context context, View view, float strokeWidthDp, int solidColorRes, int strokeColorRes) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DpPxUtils.dip2px(context, 4));
        drawable.setColor(ContextCompat.getColor(context, solidColorRes));
        // The stroke width is given in dp and converted, so 1dp at density 3 draws a 3px border.
        drawable.setStroke(DpPxUtils.dip2px(context, strokeWidthDp), ContextCompat.getColor(context, strokeColorRes));
        view.setBackground(drawable);
    }
}

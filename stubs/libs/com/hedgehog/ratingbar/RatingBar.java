/*
 * Stand-in for the hedgehog RatingBar library, which no registry serves: only the members the
 * app calls. A row of five stars; a tap sets the rating and tells the listener.
 */
package com.hedgehog.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * setStar clamps the rating to 0–5 and repaints every star; each tap calls it before the listener.
 */
public class RatingBar extends LinearLayout {

    private static final int STARS = 5;

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    private OnRatingChangeListener onRatingChangeListener;
    private float star;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STARS; i++) {
            final int count = i + 1;
            TextView starView = new TextView(context);
            starView.setTextSize(20);
            starView.setGravity(Gravity.CENTER);
            starView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setStar(count);
                    if (onRatingChangeListener != null) onRatingChangeListener.onRatingChange(count);
                }
            });
            addView(starView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        setStar(0);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.onRatingChangeListener = listener;
    }

    public void setStar(float starCount) {
        this.star = Math.max(0, Math.min(STARS, starCount));
        for (int i = 0; i < STARS; i++) {
            TextView starView = (TextView) getChildAt(i);
            // Rounding draws 2.5 as three full stars, where the library can show a half star.
            boolean on = i < Math.round(star);
            starView.setText(on ? "★" : "☆");
            starView.setTextColor(on ? 0xFFFFB300 : 0xFFBDBDBD);
        }
    }
}

/*
 * setCountdownTime must come before startCountDownTime, which runs a ValueAnimator from 0 to 1
 * over that many milliseconds; each step stores the progress and redraws. onDraw draws a grey
 * ring, a blue arc growing clockwise from the top, and the whole seconds left. cancelTime raises a
 * flag before cancelling, because a cancelled ValueAnimator still calls onAnimationEnd, and the
 * flag keeps the listener from firing.
 */
package com.welbelio.linlilinwai.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形倒计时：一圈进度和剩余秒数，走完后回调 OnCountdownFinishListener
 */
public class CountDownProgress extends View {

    public interface OnCountdownFinishListener {
        void countdownFinished();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private long countdownTime;
    private float progress;
    private ValueAnimator animator;
    /**
     * Set only by cancelTime and reset at each start.
     */
    private boolean cancelled;

    public CountDownProgress(Context context) {
        this(context, null);
    }

    public CountDownProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountdownTime(long countdownTime) {
        this.countdownTime = countdownTime;
    }

    public void startCountDownTime(final OnCountdownFinishListener listener) {
        cancelled = false;
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(countdownTime);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && listener != null) {
                    listener.countdownFinished();
                }
            }
        });
        animator.start();
    }

    public void cancelTime() {
        cancelled = true;
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twelfth of the width and the oval is inset by it, so at width 240 the
        // ring is 20px thick.
        float stroke = getWidth() / 12f;
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.parseColor("#FFDDDDDD"));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#FF2DA8E8"));
        // -90 degrees is the top; the sweep grows to 360 as progress reaches 1.
        canvas.drawArc(oval, -90, 360 * progress, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#FF333333"));
        paint.setTextSize(getHeight() / 4f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Seconds left round up: 5000ms at progress 0.3 leaves 3500ms, shown as 4s; at progress 1
        // it shows 0s.
        long left = (long) Math.ceil(countdownTime * (1 - progress) / 1000.0);
        // Subtracting half of descent plus ascent centres the text vertically on the middle.
        canvas.drawText(left + "s", getWidth() / 2f, getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
    }
}

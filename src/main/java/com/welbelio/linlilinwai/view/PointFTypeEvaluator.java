package com.welbelio.linlilinwai.view;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/** A quadratic Bezier path from the start to the end point, bent towards the control point. */
public class PointFTypeEvaluator implements TypeEvaluator<PointF> {
    private PointF control;

    public PointFTypeEvaluator(PointF control) {
        this.control = control;
    }

    @Override
    public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
        float u = 1 - fraction;
        return new PointF(u * u * startValue.x + 2 * fraction * u * control.x + fraction * fraction * endValue.x,
                u * u * startValue.y + 2 * fraction * u * control.y + fraction * fraction * endValue.y);
    }
}

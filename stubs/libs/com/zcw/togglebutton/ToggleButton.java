/*
 * Stand-in for the zcw ToggleButton library (com.zcw.togglebutton), which no registry serves: a plain
 * on/off switch view with only the members the app calls. A tap flips it and tells the listener;
 * setToggleOn/setToggleOff set the state from code without telling the listener.
 */
package com.zcw.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ToggleButton extends View {

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean toggleOn;
    private OnToggleChanged listener;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleOn = !toggleOn;
                invalidate();
                if (listener != null) listener.onToggle(toggleOn);
            }
        });
    }

    public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
        listener = onToggleChanged;
    }

    public void setToggleOn(boolean animate) {
        toggleOn = true;
        invalidate();
    }

    public void setToggleOff(boolean animate) {
        toggleOn = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), w = getWidth(), r = h / 2f;
        paint.setColor(toggleOn ? 0xFF0CB96E : 0xFFCCCCCC);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(toggleOn ? w - r : r, r, r - 3, paint);
    }
}

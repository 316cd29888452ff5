package com.welbelio.linlilinwai.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Six boxes that show one dot per typed digit of the pay password. Digits come from a
 * PwdInputMethodView; the sixth digit hands the whole password to the InputCallBack.
 */
public class PayPwdView extends View {

    private static final int LENGTH = 6;

    public interface InputCallBack {
        void onInputFinish(String result);
    }

    private final StringBuilder result = new StringBuilder();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
    private InputCallBack inputCallBack;

    public PayPwdView(Context context) {
        this(context, null);
    }

    public PayPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        border.setStyle(Paint.Style.STROKE);
        border.setColor(0xFF999999);
        border.setStrokeWidth(2);
        dot.setColor(0xFF333333);
    }

    public void setInputCallBack(InputCallBack inputCallBack) {
        this.inputCallBack = inputCallBack;
    }

    public void setInputMethodView(PwdInputMethodView inputMethodView) {
        inputMethodView.setInputReceiver(new PwdInputMethodView.InputReceiver() {
            @Override
            public void receive(String key) {
                if ("删除".equals(key)) {
                    if (result.length() > 0) result.deleteCharAt(result.length() - 1);
                } else if (result.length() < LENGTH) {
                    result.append(key);
                    if (result.length() == LENGTH && inputCallBack != null) {
                        inputCallBack.onInputFinish(result.toString());
                    }
                }
                invalidate();
            }
        });
    }

    public void clearResult() {
        result.setLength(0);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) LENGTH;
        for (int i = 0; i < LENGTH; i++) {
            canvas.drawRect(i * cell + 1, 1, (i + 1) * cell - 1, getHeight() - 1, border);
            if (i < result.length()) {
                canvas.drawCircle(i * cell + cell / 2, getHeight() / 2f, Math.min(cell, getHeight()) / 8, dot);
            }
        }
    }
}

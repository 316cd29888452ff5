package com.welbelio.linlilinwai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The digit keypad (1-9, 0 and delete) that types into a PayPwdView. */
public class PwdInputMethodView extends LinearLayout {

    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};

    public interface InputReceiver {
        void receive(String key);
    }

    private InputReceiver receiver;

    public PwdInputMethodView(Context context) {
        this(context, null);
    }

    public PwdInputMethodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int height = (int) (52 * getResources().getDisplayMetrics().density);
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(HORIZONTAL);
            for (int col = 0; col < 3; col++) {
                final String key = KEYS[row * 3 + col];
                TextView button = new TextView(context);
                button.setText(key);
                button.setTextSize(22);
                button.setTextColor(0xFF333333);
                button.setGravity(Gravity.CENTER);
                button.setBackgroundColor(key.length() == 1 ? 0xFFFFFFFF : 0xFFD1D5DB);
                LayoutParams lp = new LayoutParams(0, height, 1);
                lp.setMargins(1, 1, 1, 1);
                line.addView(button, lp);
                if (key.length() > 0) {
                    button.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (receiver != null) receiver.receive(key);
                        }
                    });
                }
            }
            addView(line);
        }
        setBackgroundColor(0xFFD1D5DB);
    }

    public void setInputReceiver(InputReceiver receiver) {
        this.receiver = receiver;
    }
}

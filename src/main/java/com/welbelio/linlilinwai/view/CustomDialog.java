/*
 * The Builder only stores the title, the message and the two button texts and listeners. create()
 * then builds a new dialog on each call, with the message above a row of buttons aligned to the
 * end. A button appears only when its text was set, and a tap closes the dialog before its
 * listener, if any, is told which button was pressed.
 */
package com.welbelio.linlilinwai.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelio.linlilinwai.util.DpPxUtils;

/** A confirm dialog with a title, a message and two buttons, made through its Builder. */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            dialog.setTitle(title);
            // 16dp of padding around the message and the button row.
            int pad = DpPxUtils.dip2px(context, 16);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            TextView tvMessage = new TextView(context);
            tvMessage.setText(message);
            tvMessage.setTextSize(16);
            root.addView(tvMessage);
            LinearLayout buttons = new LinearLayout(context);
            // Gravity.END keeps the buttons at the trailing edge, which is the right side in
            // left-to-right layouts.
            buttons.setGravity(Gravity.END);
            root.addView(buttons);
            // The negative button is added first, so the positive button ends up last in the row.
            addButton(dialog, buttons, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            addButton(dialog, buttons, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            dialog.setContentView(root);
            return dialog;
        }

        private void addButton(final CustomDialog dialog, LinearLayout parent, String text,
                               final DialogInterface.OnClickListener listener, final int which) {
            // A null text means no button, so a Builder with neither text gives a dialog with no
            // buttons at all.
            if (text == null) return;
            Button button = new Button(context);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed first; then the listener, if any, gets the dialog
                    // and which, DialogInterface.BUTTON_NEGATIVE or BUTTON_POSITIVE.
                    dialog.dismiss();
                    if (listener != null) listener.onClick(dialog, which);
                }
            });
            parent.addView(button);
        }
    }
}

/*
 * builder() must run first, because it creates the dialog and the sheet that setCancelable,
 * setCanceledOnTouchOutside, addSheetItem and show all use. It lays out a rounded sheet for the
 * choices and, below it, a separate rounded cancel button, in a full-width window anchored to the
 * bottom. Each addSheetItem call appends a divider, except before the first choice, and then the
 * choice, numbering it from the sheet's child count.
 */
package com.welbelio.linlilinwai.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelio.linlilinwai.R;

/**
 * A list of choices that slides up from the bottom of the screen, with a cancel button under it.
 * A tap on a choice closes the sheet and tells its listener (choices count from 1).
 */
public class ActionSheetDialog {
    private final Context context;
    private Dialog dialog;
    private LinearLayout sheet;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder(SheetItemColor cancelColor) {
        // 8dp of padding around the sheet and the cancel button, and the same gap between them.
        int pad = DpPxUtils.dip2px(context, 8);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackground(rounded());
        root.addView(sheet);
        TextView cancel = item(context.getString(R.string.cancel), cancelColor);
        // rounded() makes a new drawable on each call, so the sheet and the cancel button do not
        // share one.
        cancel.setBackground(rounded());
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the sheet; no listener is told.
                dialog.dismiss();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = pad;
        root.addView(cancel, lp);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // A transparent window background lets the padding and rounded corners show in place of
        // the default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        // A 1px divider goes before every choice except the first.
        if (sheet.getChildCount() > 0) {
            View line = new View(context);
            line.setBackgroundColor(Color.parseColor("#E0E0E0"));
            sheet.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // Children alternate choice and divider, so half the count plus one is the new choice's
        // number. The first choice sees a count of 0 and gets 1; the third sees choice, divider,
        // choice, divider, a count of 4, and gets 3.
        final int which = sheet.getChildCount() / 2 + 1;
        TextView item = item(text, color);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes before the listener runs.
                dialog.dismiss();
                listener.onClick(which);
            }
        });
        sheet.addView(item);
        return this;
    }

    public void show() {
        dialog.show();
    }

    private TextView item(String text, SheetItemColor color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(18);
        // The enum's hex string is parsed into the text colour.
        view.setTextColor(Color.parseColor(color.getName()));
        view.setGravity(Gravity.CENTER);
        // Each row is at least 48dp tall, whatever its text size.
        view.setMinHeight(DpPxUtils.dip2px(context, 48));
        return view;
    }

    private GradientDrawable rounded() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(DpPxUtils.dip2px(context, 8));
        return drawable;
    }

    /**
     * Colours a choice's text may take, each held as a hex string for Color.parseColor.
     */
    public enum SheetItemColor {
        Blue("#037BFF");

        private final String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }
}

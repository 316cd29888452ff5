package com.welbelio.linlilinwai.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A PopupWindow made with a builder: shows the given view, and may dim the screen behind it
 * while it is open.
 */
public class CustomPopWindow {

    private final Context context;
    private View contentView;
    private boolean backgroundDark;
    private float bgDarkAlpha = 0.7f;
    private PopupWindow.OnDismissListener onDismissListener;
    private PopupWindow popupWindow;

    private CustomPopWindow(Context context) {
        this.context = context;
    }

    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        popupWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    public void dissmiss() {
        popupWindow.dismiss();
    }

    private void setWindowAlpha(float alpha) {
        if (context instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(lp);
        }
    }

    private CustomPopWindow build() {
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));
        if (backgroundDark) {
            setWindowAlpha(bgDarkAlpha);
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (backgroundDark) {
                    setWindowAlpha(1f);
                }
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });
        return this;
    }

    public static class PopupWindowBuilder {
        private final CustomPopWindow window;

        public PopupWindowBuilder(Context context) {
            window = new CustomPopWindow(context);
        }

        public PopupWindowBuilder setView(View view) {
            window.contentView = view;
            return this;
        }

        public PopupWindowBuilder enableBackgroundDark(boolean dark) {
            window.backgroundDark = dark;
            return this;
        }

        public PopupWindowBuilder setBgDarkAlpha(float alpha) {
            window.bgDarkAlpha = alpha;
            return this;
        }

        public PopupWindowBuilder setOnDissmissListener(PopupWindow.OnDismissListener listener) {
            window.onDismissListener = listener;
            return this;
        }

        public CustomPopWindow create() {
            return window.build();
        }
    }
}

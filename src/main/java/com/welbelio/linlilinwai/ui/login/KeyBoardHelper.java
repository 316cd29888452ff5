/*
 * Watches the layout passes of the activity's window and reports keyboard open and close events
 * through one listener. onCreate registers the layout callback and onDestory removes that same
 * instance, so the two must be called in pairs. keyboardHeight holds the last reported height, or
 * 0 while the keyboard is closed.
 */
package com.welbelio.linlilinwai.ui.login;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/** Tells when the soft keyboard opens or closes, from the visible height of the window. */
public class KeyBoardHelper {

    public interface OnKeyBoardStatusChangeListener {
        void OnKeyBoardPop(int keyboardHeight);

        void OnKeyBoardClose(int oldKeyboardHeight);
    }

    private final Activity activity;
    private OnKeyBoardStatusChangeListener listener;
    private int keyboardHeight;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            View decor = activity.getWindow().getDecorView();
            Rect visible = new Rect();
            decor.getWindowVisibleDisplayFrame(visible);
            // The covered height is the root height minus the bottom of the visible frame, and it
            // counts as a keyboard only when it exceeds one fifth of the root. For example, root
            // 2000 and bottom 1200 give 800 > 400, so a pop of 800 is reported. Going back to
            // bottom 2000 gives 0, so a close is reported with 800.
            int height = decor.getRootView().getHeight() - visible.bottom;
            if (height > decor.getRootView().getHeight() / 5) {
                // A pop is reported again only when the height changes, for example when the
                // keyboard switches to a taller or shorter layout.
                if (height != keyboardHeight && listener != null) listener.OnKeyBoardPop(height);
                keyboardHeight = height;
            } else if (keyboardHeight > 0) {
                if (listener != null) listener.OnKeyBoardClose(keyboardHeight);
                keyboardHeight = 0;
            }
        }
    };

    public KeyBoardHelper(Activity activity) {
        this.activity = activity;
    }

    public void onCreate() {
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void onDestory() {
        activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    public void setOnKeyBoardStatusChangeListener(OnKeyBoardStatusChangeListener listener) {
        this.listener = listener;
    }
}

/*
 * Binds the title text, back icon, password display, custom input pad and notice text of the
 * wallet-password screen onto the activity. Only the back icon gets a click listener, routed to
 * onClick; the two password views are just bound here and are wired together by the activity.
 * unbind nulls the five fields.
 */
package com.welbelio.linlilinwai.ui.wallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.view.PayPwdView;
import com.welbelio.linlilinwai.view.PwdInputMethodView;

public class FirstSetWalletPwdActivity$$ViewBinder<T extends FirstSetWalletPwdActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.tvCenter = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'"), R.id.tv_center, "field 'tvCenter'");
        // This lookup both fills tvBack and supplies the view that receives the debounced listener
        // below.
        View view = (View) finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
        target.tvBack = (ImageView) finder.castView(view, R.id.tv_back, "field 'tvBack'");
        // Ignores repeated clicks delivered in quick succession before calling the activity's
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.payPwdView = (PayPwdView) finder.castView((View) finder.findRequiredView(source, R.id.payPwdView, "field 'payPwdView'"), R.id.payPwdView, "field 'payPwdView'");
        // PayPwdView and PwdInputMethodView are the app's own view types; castView fails if the
        // layout holds another type at these ids.
        target.inputMethodView = (PwdInputMethodView) finder.castView((View) finder.findRequiredView(source, R.id.inputMethodView, "field " + "'inputMethodView'"), R.id.inputMethodView, "field 'inputMethodView'");
        target.notice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.notice, "field 'notice'"), R.id.notice, "field 'notice'");
    }

    @Override
    public void unbind(T target) {
        target.tvCenter = null;
        target.tvBack = null;
        target.payPwdView = null;
        target.inputMethodView = null;
        target.notice = null;
    }
}

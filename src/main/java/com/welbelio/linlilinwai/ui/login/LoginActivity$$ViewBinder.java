/*
 * Binds the login screen's views to the activity's fields and routes their clicks to the
 * activity's single onClick. bind() looks up each view by id in source, casts it to the field's
 * widget type and stores it on target. Six of the twelve views also get a
 * DebouncingOnClickListener that calls target.onClick(v). unbind() clears the same twelve fields
 * so the activity no longer holds its views. bind must run before the activity touches any of
 * these fields.
 */
package com.welbelio.linlilinwai.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every view that needs both a field and a click listener, so each
        // listener is attached to the view just cast.
        View view;
        // findRequiredView fails with an exception naming the field and method when the id is not
        // in the layout, so a removed or renamed view stops binding here rather than leaving a
        // null field.
        view = (View) finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
        // castView fails with an exception if the found view is not an ImageView, so the layout
        // and the field type must agree.
        target.tvBack = (ImageView) finder.castView(view, R.id.tv_back, "field 'tvBack'");
        // DebouncingOnClickListener ignores a click that follows another too quickly, so a double
        // tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views with no click handler are found, cast and stored in one statement, without going
        // through the shared local.
        target.tvCenter = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'"), R.id.tv_center, "field 'tvCenter'");
        target.etPhone = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.etPhone, "field 'etPhone'"), R.id.etPhone, "field 'etPhone'");
        target.etPwd = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.etPwd, "field 'etPwd'"), R.id.etPwd, "field 'etPwd'");

        view = (View) finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onClick'");
        target.tvLogin = (TextView) finder.castView(view, R.id.tv_login, "field 'tvLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.register, "field 'register' and method 'onClick'");
        target.register = (TextView) finder.castView(view, R.id.register, "field 'register'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.forget_pwd, "field 'forgetPwd' and method 'onClick'");
        target.forgetPwd = (TextView) finder.castView(view, R.id.forget_pwd, "field 'forgetPwd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The protocol text is only stored here; its clickable part is set up by the activity
        // itself.
        target.tvProtocol = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvProtocol, "field 'tvProtocol'"), R.id.tvProtocol, "field 'tvProtocol'");
        view = (View) finder.findRequiredView(source, R.id.ivDeleteName, "field 'ivDeleteName' and method 'onClick'");
        target.ivDeleteName = (ImageView) finder.castView(view, R.id.ivDeleteName, "field 'ivDeleteName'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ivDeletePwd, "field 'ivDeletePwd' and method 'onClick'");
        target.ivDeletePwd = (ImageView) finder.castView(view, R.id.ivDeletePwd, "field 'ivDeletePwd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.llContent = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.llContent, "field 'llContent'"), R.id.llContent, "field 'llContent'");
        target.rlForgetRegister = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rlForgetRegister, "field 'rlForgetRegister'"), R.id.rlForgetRegister, "field 'rlForgetRegister'");
    }

    @Override
    public void unbind(T target) {
        // Each field set in bind is cleared here, so an added binding needs a matching line.
        target.tvBack = null;
        target.tvCenter = null;
        target.etPhone = null;
        target.etPwd = null;
        target.tvLogin = null;
        target.register = null;
        target.forgetPwd = null;
        target.tvProtocol = null;
        target.ivDeleteName = null;
        target.ivDeletePwd = null;
        target.llContent = null;
        target.rlForgetRegister = null;
    }
}

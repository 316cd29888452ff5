/*
 * Binds AddEditAddressActivity's seven views with ButterKnife. Clicks on the back button, the
 * region picker and the submit button all go to the target's single onClick, which tells them
 * apart by view id. unbind nulls all seven fields, so the activity's view fields must not be used
 * after it runs.
 */
package com.welbelio.linlilinwai.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;

public class AddEditAddressActivity$$ViewBinder<T extends com.welbelio.linlilinwai.ui.mine.AddEditAddressActivity> implements butterknife.ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
        target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
        // Each listener is a DebouncingOnClickListener, so doClick is overridden instead of
        // onClick, and it forwards the clicked view unchanged.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
        target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");

        // The view id is tv_province_picker while the field is tvProvince; the id, not the field
        // name, decides which case of the target's onClick runs.
        view = finder.findRequiredView(source, R.id.tv_province_picker, "field 'tvProvince' and method 'onClick'");
        target.tvProvince = finder.castView(view, R.id.tv_province_picker, "field 'tvProvince'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
        target.tvSubmit = finder.castView(view, R.id.tv_submit, "field 'tvSubmit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // The three EditTexts get no listeners; their text is read only when submit is clicked.
        view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
        target.etName = finder.castView(view, R.id.et_name, "field 'etName'");

        view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
        target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");

        view = finder.findRequiredView(source, R.id.et_address, "field 'etAddress'");
        target.etAddress = finder.castView(view, R.id.et_address, "field 'etAddress'");
    }

    /**
     * Clears exactly the fields that bind filled; any field added to bind needs a matching line
     * here.
     */
    @Override
    public void unbind(T target) {
        target.tvBack = null;
        target.tvCenter = null;
        target.tvProvince = null;
        target.tvSubmit = null;
        target.etName = null;
        target.etPhone = null;
        target.etAddress = null;
    }

}

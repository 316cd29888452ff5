/*
 * Connects the visitor form activity to its layout. bind finds each of the 17 views by id, casts
 * it to the type of the matching field on the target, and stores it in that field. unbind clears
 * the same 17 fields. Three views also get click listeners that forward to the target's single
 * onClick, which then branches on the view id: the back icon, the dropdown icon and the submit
 * text. bind has to run after the layout is in place and before any of the fields are read.
 */
package com.welbelio.linlilinwai.ui.doorguard;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;

public class LetVisitorQCode$$ViewBinder<T extends LetVisitorQCode> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each cast reads the view found by the line just before
    // it, so a lookup and its cast must stay together as a pair.
    View view;
    // findRequiredView throws an exception that names the quoted field and method when the id is
    // not in the source. So a layout missing any of these ids cannot be bound.
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    // The debouncing listener drops any further taps that arrive before the first tap has been
    // handled. A quick double tap on submit therefore reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
    view = finder.findRequiredView(source, R.id.etName, "field 'etName'");
    target.etName = finder.castView(view, R.id.etName, "field 'etName'");
    view = finder.findRequiredView(source, R.id.etPhone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.etPhone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.rbMan, "field 'rbMan'");
    target.rbMan = finder.castView(view, R.id.rbMan, "field 'rbMan'");
    view = finder.findRequiredView(source, R.id.rbWomen, "field 'rbWomen'");
    target.rbWomen = finder.castView(view, R.id.rbWomen, "field 'rbWomen'");
    view = finder.findRequiredView(source, R.id.tvCommunity, "field 'tvCommunity'");
    target.tvCommunity = finder.castView(view, R.id.tvCommunity, "field 'tvCommunity'");
    view = finder.findRequiredView(source, R.id.tvVisitorPurpose, "field 'tvVisitorPurpose'");
    target.tvVisitorPurpose = finder.castView(view, R.id.tvVisitorPurpose, "field 'tvVisitorPurpose'");
    // ivDown opens the purpose picker through the same onClick. tvVisitorPurpose itself gets no
    // listener here.
    view = finder.findRequiredView(source, R.id.ivDown, "field 'ivDown' and method 'onClick'");
    target.ivDown = finder.castView(view, R.id.ivDown, "field 'ivDown'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cbHasCar, "field 'cbHasCar'");
    target.cbHasCar = finder.castView(view, R.id.cbHasCar, "field 'cbHasCar'");
    view = finder.findRequiredView(source, R.id.cbNoCar, "field 'cbNoCar'");
    target.cbNoCar = finder.castView(view, R.id.cbNoCar, "field 'cbNoCar'");
    view = finder.findRequiredView(source, R.id.etCount, "field 'etCount'");
    target.etCount = finder.castView(view, R.id.etCount, "field 'etCount'");
    view = finder.findRequiredView(source, R.id.done, "field 'done' and method 'onClick'");
    target.done = finder.castView(view, R.id.done, "field 'done'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The radio groups are bound as well as their buttons, because the activity sets the checked
    // state and the change listeners on the groups.
    view = finder.findRequiredView(source, R.id.rgSex, "field 'rgSex'");
    target.rgSex = finder.castView(view, R.id.rgSex, "field 'rgSex'");
    view = finder.findRequiredView(source, R.id.rgCar, "field 'rgCar'");
    target.rgCar = finder.castView(view, R.id.rgCar, "field 'rgCar'");
    view = finder.findRequiredView(source, R.id.llVisitorTimes, "field 'llVisitorTimes'");
    target.llVisitorTimes = finder.castView(view, R.id.llVisitorTimes, "field 'llVisitorTimes'");
    view = finder.findRequiredView(source, R.id.tvPwd, "field 'tvPwd'");
    target.tvPwd = finder.castView(view, R.id.tvPwd, "field 'tvPwd'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields that bind assigned, in the same order. A field added to bind needs
    // a matching line here.
    target.tvBack = null;
    target.tvCenter = null;
    target.etName = null;
    target.etPhone = null;
    target.rbMan = null;
    target.rbWomen = null;
    target.tvCommunity = null;
    target.tvVisitorPurpose = null;
    target.ivDown = null;
    target.cbHasCar = null;
    target.cbNoCar = null;
    target.etCount = null;
    target.done = null;
    target.rgSex = null;
    target.rgCar = null;
    target.llVisitorTimes = null;
    target.tvPwd = null;
  }
}

/*
 * Looks up the row's name TextView and clickable RelativeLayout in a BuildingAndUnitAdapter row
 * view and stores them on the holder, then clears both references when unbinding.
 */
package com.welbelio.linlilinwai.ui.houseservice;

import android.view.View;

import com.welbelio.linlilinwai.R;

public class BuildingAndUnitAdapter$MyViewHolder$$ViewBinder<T extends BuildingAndUnitAdapter.MyViewHolder>
        implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the row layout has no view with this id.
    view = finder.findRequiredView(source, R.id.tv_city_name, "field 'tvCityName'");
    target.tvCityName = finder.castView(view, R.id.tv_city_name, "field 'tvCityName'");
    view = finder.findRequiredView(source, R.id.rl_city, "field 'rlCity'");
    target.rlCity = finder.castView(view, R.id.rl_city, "field 'rlCity'");
  }

  @Override public void unbind(T target) {
    target.tvCityName = null;
    target.rlCity = null;
  }
}

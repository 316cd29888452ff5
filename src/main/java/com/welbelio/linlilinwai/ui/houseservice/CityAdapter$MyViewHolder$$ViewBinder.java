/*
 * Binds the city name TextView and the row's RelativeLayout for CityAdapter rows. These are the
 * same two ids the other picker adapters use with item_city_select, and unbind releases them.
 */
package com.welbelio.linlilinwai.ui.houseservice;

import android.view.View;

import com.welbelio.linlilinwai.R;

public class CityAdapter$MyViewHolder$$ViewBinder<T extends
        com.welbelio.linlilinwai.ui.houseservice.CityAdapter.MyViewHolder>
        implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_city_name, "field 'tvCityName'");
    target.tvCityName = finder.castView(view, R.id.tv_city_name, "field 'tvCityName'");
    view = finder.findRequiredView(source, R.id.rl_city, "field 'rlCity'");
    target.rlCity = finder.castView(view, R.id.rl_city, "field 'rlCity'");
  }

  /**
   * Nulling the fields drops the holder's references to the row views.
   */
  @Override public void unbind(T target) {
    target.tvCityName = null;
    target.rlCity = null;
  }
}

/*
 * Binds the fragment's recyclerView and tv_publish_message fields to their views by id, failing if
 * either is absent. Clicks on tv_publish_message go to the fragment's onClick through a
 * DebouncingOnClickListener, which drops rapid repeat clicks. unbind clears both fields, so the
 * fragment must not use them after it.
 */
package com.welbelio.linlilinwai.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.view.refresh.CommonRecyclerView;

public class ResourceShareFragment$$ViewBinder<T extends com.welbelio.linlilinwai.fragment.ResourceShareFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tv_publish_message, "field 'tv_publish_message' and method 'onClick'");
    target.tv_publish_message = finder.castView(view, R.id.tv_publish_message, "field 'tv_publish_message'");
    // The listener holds target, so clicks reach whichever fragment this bind call received.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.tv_publish_message = null;
  }
}

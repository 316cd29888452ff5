package com.welbelio.linlilinwai.view.tagflowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The tags of a TagFlowLayout: their data, a view per tag, and which of them are selected. */
public abstract class TagAdapter<T> {
    private final List<T> datas;
    final Set<Integer> selected = new HashSet<>();

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Drops the selection; the layout shows it after onChanged(). */
    public void clearSelectedList() {
        selected.clear();
    }
}

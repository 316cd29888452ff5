package com.welbelio.linlilinwai.fragment;

/** The "待评价" order tab: orders of status 4 (completed, not yet rated). */
public class WaitMarkOrdersFragment extends OrdersByStatusFragment {

    public WaitMarkOrdersFragment() {
        super(4);
    }
}

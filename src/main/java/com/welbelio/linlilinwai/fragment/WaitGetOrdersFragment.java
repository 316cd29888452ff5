package com.welbelio.linlilinwai.fragment;

/** The "待收货" order tab: orders of status 3 (shipped). */
public class WaitGetOrdersFragment extends OrdersByStatusFragment {

    public WaitGetOrdersFragment() {
        super(3);
    }
}

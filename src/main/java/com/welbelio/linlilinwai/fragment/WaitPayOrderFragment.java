package com.welbelio.linlilinwai.fragment;

/** The "待付款" order tab: orders of status 1 (unpaid). */
public class WaitPayOrderFragment extends OrdersByStatusFragment {

    public WaitPayOrderFragment() {
        super(1);
    }
}

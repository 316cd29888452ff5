package com.welbelio.linlilinwai.fragment;

/** The "待发货" order tab: orders of status 2 (paid, waiting for shipping). */
public class WaitSendOrdersFragment extends OrdersByStatusFragment {

    public WaitSendOrdersFragment() {
        super(2);
    }
}

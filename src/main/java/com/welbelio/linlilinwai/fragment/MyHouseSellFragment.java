package com.welbelio.linlilinwai.fragment;

/** 出售信息: the user's own listings for sale. */
public class MyHouseSellFragment extends MyHouseRentFragment {

    public MyHouseSellFragment() {
        super(2);
    }
}

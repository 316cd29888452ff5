package com.welbelio.linlilinwai.view;

import android.content.Context;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Pull-to-refresh header of the pages with a PtrFrameLayout: ultra-ptr's classic header (arrow,
 * state text, last update time). Callers add it with setHeaderView and addPtrUIHandler.
 */
public class RefreshHeaderView extends PtrClassicDefaultHeader {

    public RefreshHeaderView(Context context) {
        super(context);
    }

    /** Sets the frame up for this header: refresh on release, header kept shown while loading. */
    public void setUp(PtrFrameLayout frame) {
        frame.setPullToRefresh(false);
        frame.setKeepHeaderWhenRefresh(true);
    }
}

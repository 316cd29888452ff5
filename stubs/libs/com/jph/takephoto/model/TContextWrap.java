/* Stand-in for the TakePhoto library's TContextWrap: the activity or fragment that takes the photo. */
package com.jph.takephoto.model;

import android.app.Activity;
import android.support.v4.app.Fragment;

public class TContextWrap {
    private final Activity activity;
    private final Fragment fragment;

    private TContextWrap(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static TContextWrap of(Activity activity) {
        return new TContextWrap(activity, null);
    }

    public static TContextWrap of(Fragment fragment) {
        return new TContextWrap(null, fragment);
    }

    public Activity getActivity() {
        return fragment != null ? fragment.getActivity() : activity;
    }

    public Fragment getFragment() {
        return fragment;
    }
}

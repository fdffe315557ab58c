// Stand-in for the TakePhoto library's TContextWrap (com.jph.takephoto.model): the activity, or
// the support fragment, that picks.
package com.jph.takephoto.model;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * The activity that picks, and the fragment when a fragment picks.
 */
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

    /** The activity (the fragment's activity when a fragment picks). */
    public Activity getActivity() {
        return fragment != null ? fragment.getActivity() : activity;
    }

    /** The fragment, or null when an activity picks. */
    public Fragment getFragment() {
        return fragment;
    }
}

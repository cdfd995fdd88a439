/*
 * Stand-in for the IOC framework com.android.pc (not served): shows fragments by class name in the container
 * of the activity given to insetFragment; one instance per class, kept, the others hidden.
 */
package com.android.pc.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class Handler_Fragment {

    private static FragmentActivity activity;
    private static int container;

    /** The activity and the container that the fragments are shown in. */
    public static void insetFragment(FragmentActivity activity, int containerId) {
        Handler_Fragment.activity = activity;
        Handler_Fragment.container = containerId;
    }

    /** Shows the one instance of the class (made on first use), hiding the other fragments. */
    public static Fragment showFragmentNoReview(String className) {
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment shown = fm.findFragmentByTag(className);
        if (fm.getFragments() != null) {
            for (Fragment f : fm.getFragments()) {
                if (f != null && f != shown && f.getId() == container) {
                    ft.hide(f);
                }
            }
        }
        if (shown == null) {
            shown = Fragment.instantiate(activity, className);
            ft.add(container, shown, className);
        } else {
            ft.show(shown);
        }
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
        return shown;
    }
}

package com.daltedex.dialer.base.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments.
 */
public class BaseFragment extends Fragment {
    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public BaseFragment() {
    }
}

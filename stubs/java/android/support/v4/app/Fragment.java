// Stand-in for android.support.v4.app.Fragment (Android Support Library).
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A piece of an activity's UI. Its {@link FragmentManager} moves it through the lifecycle of the
 * activity it is added to, and puts its view into the container the transaction named.
 */
public class Fragment {

    // Lifecycle states, in the order a fragment goes up through them.
    static final int INITIALIZING = 0;
    static final int CREATED = 1;
    static final int ACTIVITY_CREATED = 2;
    static final int STARTED = 3;
    static final int RESUMED = 4;

    int mState = INITIALIZING;
    FragmentActivity mHost;
    FragmentManager mFragmentManager;
    boolean mAdded;
    int mContainerId;
    String mTag;
    View mView;
    private Bundle mArguments;

    public Fragment() {
    }

    public void setArguments(Bundle args) {
        mArguments = args;
    }

    public final Bundle getArguments() {
        return mArguments;
    }

    public final FragmentActivity getActivity() {
        return mHost;
    }

    public Context getContext() {
        return mHost;
    }

    public final Resources getResources() {
        // When detached, this throws NullPointerException; the library throws
        // IllegalStateException.
        return mHost.getResources();
    }

    public final FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    /**
     * Fragments are not nested here: the child manager is the manager of the activity this
     * fragment is attached to, so child fragments follow that activity's lifecycle.
     */
    public final FragmentManager getChildFragmentManager() {
        return mFragmentManager;
    }

    public View getView() {
        return mView;
    }

    public final boolean isAdded() {
        return mHost != null && mAdded;
    }

    public final boolean isVisible() {
        return isAdded() && mView != null && mView.getWindowToken() != null
                && mView.getVisibility() == View.VISIBLE;
    }

    /**
     * The inflater handed to {@link #onCreateView}; DialogFragment gives its dialog's instead.
     */
    LayoutInflater getLayoutInflaterForView() {
        return LayoutInflater.from(mHost);
    }

    public void onAttach(Context context) {
        if (mHost != null) {
            onAttach((Activity) mHost);
        }
    }

    @Deprecated
    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }
}

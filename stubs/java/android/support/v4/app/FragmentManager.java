// Stand-in for android.support.v4.app.FragmentManager (Android Support Library).
package android.support.v4.app;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the fragments of one {@link FragmentActivity} and moves them to the activity's state.
 * Committed transactions run on the main Looper, or earlier when the activity changes state.
 */
public class FragmentManager {

    private final FragmentActivity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Fragment> mAdded = new ArrayList<>();
    private final List<FragmentTransaction> mPending = new ArrayList<>();
    private int mCurState = Fragment.INITIALIZING;
    private boolean mExecuting;
    private boolean mExecPosted;

    private final Runnable mExecCommit = new Runnable() {
        @Override
        public void run() {
            mExecPosted = false;
            execPendingActions();
        }
    };

    FragmentManager(FragmentActivity activity) {
        mActivity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public Fragment findFragmentByTag(String tag) {
        if (tag == null) {
            return null;
        }
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            Fragment f = mAdded.get(i);
            if (tag.equals(f.mTag)) {
                return f;
            }
        }
        return null;
    }

    void enqueue(FragmentTransaction transaction) {
        // Never throws here; the library's commit() after the activity saved its state throws
        // IllegalStateException.
        mPending.add(transaction);
        if (!mExecPosted) {
            mExecPosted = true;
            mHandler.post(mExecCommit);
        }
    }

    void execPendingActions() {
        if (mExecuting) {
            return;
        }
        mExecuting = true;
        try {
            while (!mPending.isEmpty()) {
                mPending.remove(0).execute();
            }
        } finally {
            mExecuting = false;
        }
    }

    void addFragment(Fragment f) {
        // A duplicate add is ignored here; the library throws IllegalStateException.
        if (mAdded.contains(f)) {
            return;
        }
        mAdded.add(f);
        f.mAdded = true;
        f.mFragmentManager = this;
        moveToState(f, mCurState);
    }

    void removeFragment(Fragment f) {
        if (!mAdded.remove(f)) {
            return;
        }
        moveToState(f, Fragment.INITIALIZING);
        f.mAdded = false;
        f.mFragmentManager = null;
    }

    /** Fragments added with the given container id, oldest first. */
    List<Fragment> fragmentsIn(int containerId) {
        List<Fragment> list = new ArrayList<>();
        for (Fragment f : mAdded) {
            if (f.mContainerId == containerId) {
                list.add(f);
            }
        }
        return list;
    }

    void dispatchState(int state) {
        execPendingActions();
        boolean up = state > mCurState;
        mCurState = state;
        List<Fragment> fragments = new ArrayList<>(mAdded);
        // Going up, fragments follow in the order they were added; going down, in reverse.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment f = fragments.get(up ? i : fragments.size() - 1 - i);
            if (mAdded.contains(f)) {
                moveToState(f, state);
            }
        }
    }

    void dispatchLowMemory() {
        for (Fragment f : new ArrayList<>(mAdded)) {
            f.onLowMemory();
        }
    }

    private void moveToState(Fragment f, int newState) {
        while (f.mState < newState) {
            switch (f.mState) {
                case Fragment.INITIALIZING:
                    f.mHost = mActivity;
                    f.onAttach((Context) mActivity);
                    f.onCreate(null);
                    break;
                case Fragment.CREATED:
                    createView(f);
                    f.onActivityCreated(null);
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.onStart();
                    break;
                case Fragment.STARTED:
                    f.onResume();
                    break;
                default:
                    return;
            }
            f.mState++;
        }
        while (f.mState > newState) {
            switch (f.mState) {
                case Fragment.RESUMED:
                    f.onPause();
                    break;
                case Fragment.STARTED:
                    f.onStop();
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.onDestroyView();
                    if (f.mView != null && f.mView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) f.mView.getParent()).removeView(f.mView);
                    }
                    f.mView = null;
                    break;
                case Fragment.CREATED:
                    f.onDestroy();
                    f.onDetach();
                    f.mHost = null;
                    break;
                default:
                    return;
            }
            f.mState--;
        }
    }

    private void createView(Fragment f) {
        ViewGroup container = null;
        if (f.mContainerId != 0) {
            container = mActivity.findViewById(f.mContainerId);
        }
        // Always null: unlike the library, no fragment state is saved or restored.
        Bundle savedState = null;
        View view = f.onCreateView(f.getLayoutInflaterForView(), container, savedState);
        f.mView = view;
        if (view != null) {
            if (container != null) {
                container.addView(view);
            }
            f.onViewCreated(view, savedState);
        }
    }
}

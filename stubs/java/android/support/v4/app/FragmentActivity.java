// Stand-in for android.support.v4.app.FragmentActivity (Android Support Library).
package android.support.v4.app;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.os.Bundle;

/**
 * An Activity that hosts support fragments and has a {@link Lifecycle}. Both follow the activity
 * through callbacks the activity registers on itself: the fragments and the lifecycle observers go
 * up right after onCreate / onStart / onResume and down right before onPause / onStop / onDestroy.
 */
public class FragmentActivity extends Activity implements LifecycleOwner {

    private final FragmentManager mFragments = new FragmentManager(this);
    private final LifecycleRegistry mLifecycle = new LifecycleRegistry(this);

    public FragmentActivity() {
        // The Pre and Post callbacks are only called from Android 10 on; on older platforms
        // neither fragments nor lifecycle observers move.
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
                // The content view is set by now, so fragments committed in onCreate find their
                // containers.
                mFragments.dispatchState(Fragment.ACTIVITY_CREATED);
                mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
            }

            @Override
            public void onActivityPostStarted(Activity activity) {
                mFragments.dispatchState(Fragment.STARTED);
                mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
            }

            @Override
            public void onActivityPostResumed(Activity activity) {
                mFragments.dispatchState(Fragment.RESUMED);
                mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
            }

            @Override
            public void onActivityPrePaused(Activity activity) {
                mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                mFragments.dispatchState(Fragment.STARTED);
            }

            @Override
            public void onActivityPreStopped(Activity activity) {
                mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                mFragments.dispatchState(Fragment.ACTIVITY_CREATED);
            }

            @Override
            public void onActivityPreDestroyed(Activity activity) {
                mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
                mFragments.dispatchState(Fragment.INITIALIZING);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mFragments.dispatchLowMemory();
    }
}

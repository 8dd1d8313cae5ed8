// Stand-in for android.arch.lifecycle.GenericLifecycleObserver (Android Architecture Components, lifecycle 1.x).
package android.arch.lifecycle;

/**
 * Observer that receives every lifecycle event of its owner.
 */
public interface GenericLifecycleObserver extends LifecycleObserver {
    void onStateChanged(LifecycleOwner source, Lifecycle.Event event);
}

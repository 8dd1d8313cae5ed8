// Stand-in for android.arch.lifecycle.LifecycleObserver (Android Architecture Components, lifecycle 1.x).
package android.arch.lifecycle;

/**
 * Marker for objects that observe a {@link Lifecycle}.
 */
public interface LifecycleObserver {
}

// Stand-in for android.arch.lifecycle.LifecycleOwner (Android Architecture Components, lifecycle 1.x).
package android.arch.lifecycle;

/**
 * Something that has a {@link Lifecycle}, such as a FragmentActivity.
 */
public interface LifecycleOwner {
    Lifecycle getLifecycle();
}

// Stand-in for android.arch.lifecycle.Lifecycle (Android Architecture Components, lifecycle 1.x).
package android.arch.lifecycle;

/**
 * A lifecycle that observers can follow; {@link LifecycleRegistry} is the implementation.
 */
public abstract class Lifecycle {

    /**
     * This stub lacks the library's removeObserver and getCurrentState.
     */
    public abstract void addObserver(LifecycleObserver observer);

    public enum Event {
        ON_CREATE,
        ON_START,
        ON_RESUME,
        ON_PAUSE,
        ON_STOP,
        ON_DESTROY,
        ON_ANY
    }

    public enum State {
        DESTROYED,
        INITIALIZED,
        CREATED,
        STARTED,
        RESUMED;

        public boolean isAtLeast(State state) {
            return compareTo(state) >= 0;
        }
    }
}

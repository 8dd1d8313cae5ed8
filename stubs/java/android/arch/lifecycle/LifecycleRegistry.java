// Stand-in for android.arch.lifecycle.LifecycleRegistry (Android Architecture Components, lifecycle 1.x).
package android.arch.lifecycle;

import java.util.ArrayList;
import java.util.List;

/**
 * Lifecycle driven by its owner through {@link #handleLifecycleEvent}. Observers get each event; an
 * observer added late first gets the events that bring it up to the current state.
 */
public class LifecycleRegistry extends Lifecycle {

    private final LifecycleOwner mOwner;
    private final List<LifecycleObserver> mObservers = new ArrayList<>();
    private State mState = State.INITIALIZED;

    public LifecycleRegistry(LifecycleOwner owner) {
        mOwner = owner;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        if (mObservers.contains(observer)) {
            return;
        }
        mObservers.add(observer);
        if (mState.isAtLeast(State.CREATED)) {
            dispatch(observer, Event.ON_CREATE);
        }
        if (mState.isAtLeast(State.STARTED) && mObservers.contains(observer)) {
            dispatch(observer, Event.ON_START);
        }
        if (mState.isAtLeast(State.RESUMED) && mObservers.contains(observer)) {
            dispatch(observer, Event.ON_RESUME);
        }
    }

    public void handleLifecycleEvent(Event event) {
        // Unlike the library, an event that keeps the state is dispatched again.
        mState = stateAfter(event);
        List<LifecycleObserver> observers = new ArrayList<>(mObservers);
        boolean up = event == Event.ON_CREATE || event == Event.ON_START || event == Event.ON_RESUME;
        // Going up, the first observer hears first; going down, the last one does.
        for (int i = 0; i < observers.size(); i++) {
            LifecycleObserver observer = observers.get(up ? i : observers.size() - 1 - i);
            if (mObservers.contains(observer)) {
                dispatch(observer, event);
            }
        }
    }

    private void dispatch(LifecycleObserver observer, Event event) {
        // Other observers get nothing here; the library also calls annotated methods.
        if (observer instanceof GenericLifecycleObserver) {
            ((GenericLifecycleObserver) observer).onStateChanged(mOwner, event);
        }
    }

    private static State stateAfter(Event event) {
        switch (event) {
            case ON_CREATE:
            case ON_STOP:
                return State.CREATED;
            case ON_START:
            case ON_PAUSE:
                return State.STARTED;
            case ON_RESUME:
                return State.RESUMED;
            case ON_DESTROY:
                return State.DESTROYED;
            default:
                throw new IllegalArgumentException(String.valueOf(event));
        }
    }
}

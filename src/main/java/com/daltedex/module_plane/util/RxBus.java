package com.daltedex.module_plane.util;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * App-wide event bus: events posted from any thread reach the subscribers of their type.
 */
public class RxBus {

    private static volatile RxBus sInstance;

    /**
     * SerializedSubject allows posting from several threads at once. PublishSubject delivers only
     * events posted after subscribing.
     */
    private final Subject<Object, Object> mBus = new SerializedSubject<>(PublishSubject.create());

    private RxBus() {
    }

    public static RxBus getIns() {
        // Double-checked locking needs the volatile field so that other threads see a fully built
        // instance.
        if (sInstance == null) {
            synchronized (RxBus.class) {
                if (sInstance == null) {
                    sInstance = new RxBus();
                }
            }
        }
        return sInstance;
    }

    public void post(Object event) {
        mBus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return mBus.ofType(eventType);
    }
}

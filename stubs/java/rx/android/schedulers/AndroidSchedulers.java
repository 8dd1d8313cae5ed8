// Stand-in for RxAndroid 1.x: a Scheduler that runs its actions on the main Looper.
package rx.android.schedulers;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

/**
 * Hands out one shared Scheduler whose workers post every action, even an undelayed one, to a
 * main-Looper Handler; unsubscribing a worker removes its pending posts.
 */
public final class AndroidSchedulers {
    private static final Scheduler MAIN_THREAD = new LooperScheduler(Looper.getMainLooper());

    private AndroidSchedulers() {
    }

    public static Scheduler mainThread() {
        return MAIN_THREAD;
    }

    private static final class LooperScheduler extends Scheduler {
        private final Handler mHandler;

        LooperScheduler(Looper looper) {
            mHandler = new Handler(looper);
        }

        @Override
        public Worker createWorker() {
            return new HandlerWorker(mHandler);
        }
    }

    private static final class HandlerWorker extends Scheduler.Worker {
        private final Handler mHandler;
        private final CompositeSubscription mTasks = new CompositeSubscription();

        HandlerWorker(Handler handler) {
            mHandler = handler;
        }

        @Override
        public Subscription schedule(Action0 action) {
            return schedule(action, 0, TimeUnit.MILLISECONDS);
        }

        @Override
        public Subscription schedule(final Action0 action, long delayTime, TimeUnit unit) {
            if (isUnsubscribed()) {
                return Subscriptions.unsubscribed();
            }
            // The array lets the runnable drop the subscription that is created after it.
            final Subscription[] task = new Subscription[1];
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    mTasks.remove(task[0]);
                    action.call();
                }
            };
            task[0] = Subscriptions.create(new Action0() {
                @Override
                public void call() {
                    mHandler.removeCallbacks(runnable);
                }
            });
            mTasks.add(task[0]);
            mHandler.postDelayed(runnable, unit.toMillis(delayTime));
            return task[0];
        }

        @Override
        public void unsubscribe() {
            mTasks.unsubscribe();
        }

        @Override
        public boolean isUnsubscribed() {
            return mTasks.isUnsubscribed();
        }
    }
}

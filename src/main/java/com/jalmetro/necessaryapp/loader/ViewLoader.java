/*
 * Base for loaders tied to a view through a weak reference, so a closed activity can still be
 * garbage-collected. Subclasses must check activityRef.get() for null before calling back into the
 * view.
 */
package com.jalmetro.necessaryapp.loader;

import android.content.Context;

import java.lang.ref.WeakReference;

import rx.subscriptions.CompositeSubscription;

/**
 * Base of the presenters: the context, the weakly held view, whether a load is running, and the
 * subscriptions of its loads, which cancelLoads ends.
 *
 * @param <T> the view's listener type
 */
public abstract class ViewLoader<T> {
    protected final Context context;
    protected final WeakReference<T> activityRef;
    /**
     * Marked volatile because a load may finish on a different thread from the one that reads this
     * flag.
     */
    protected volatile boolean running;
    protected final CompositeSubscription runner = new CompositeSubscription();

    public ViewLoader(WeakReference<T> activityRef, Context context) {
        this.context = context;
        this.activityRef = activityRef;
    }

    public ViewLoader(Context context, WeakReference<T> activityRef) {
        this(activityRef, context);
    }

    public void cancelLoads() {
        // clear unsubscribes the running loads but leaves the composite usable, so later loads can
        // still be added to it.
        runner.clear();
        running = false;
    }
}

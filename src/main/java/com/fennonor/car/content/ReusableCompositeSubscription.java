package com.fennonor.car.content;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * A group of subscriptions that stays usable after unsubscribe: unsubscribe ends the ones held and
 * later adds are kept again.
 */
public class ReusableCompositeSubscription {
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public void add(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public boolean hasSubscriptions() {
        return subscriptions.hasSubscriptions();
    }

    public void unsubscribe() {
        subscriptions.clear();
    }
}

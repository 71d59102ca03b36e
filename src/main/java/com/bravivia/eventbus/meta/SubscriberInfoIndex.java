package com.bravivia.eventbus.meta;

/**
 * Looks up SubscriberInfo by the exact subscriber Class given.
 */
public interface SubscriberInfoIndex {
    SubscriberInfo getSubscriberInfo(Class<?> subscriberClass);
}

/*
 * Declares a lookup that returns the SubscriberInfo recorded for a subscriber class.
 */
package com.bravivia.eventbus.meta;

import org.greenrobot.eventbus.meta.SubscriberInfo;

public interface SubscriberInfoIndex {
    SubscriberInfo getSubscriberInfo(Class<?> subscriberClass);
}

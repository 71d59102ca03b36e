/*
 * Contract for registering and unregistering LifeCycleProvider listeners, implemented by
 * LifeCycleProducers.
 */
package com.bravivia.vyindai.ui.base;

public interface LiftCycleSubject {

    public void addLifeCycleProvider(LifeCycleProvider lifeCycleProvider);
    public void removeLifeCycleProvider(LifeCycleProvider lifeCycleProvider);
}

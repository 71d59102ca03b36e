/*
 * Process-wide registry of LifeCycleProvider objects, reached through getInstance and changed
 * through the subject methods.
 */
package com.bravivia.vyindai.ui.base;

import java.util.ArrayList;
import java.util.List;

public class LifeCycleProducers implements LiftCycleSubject {

    private static LifeCycleProducers instance = null;

    /**
     * Builds the instance lazily on the first call; the second null check inside the lock stops a
     * thread that waited on the lock from building another one.
     */
    public static LifeCycleProducers getInstance() {
        if (instance == null) {
            synchronized (LifeCycleProducers.class) {
                if (instance == null) {
                    instance = new LifeCycleProducers();
                }
            }
        }
        return instance;
    }

    /**
     * An ArrayList, so the same provider can be added twice, and remove drops only its first
     * occurrence.
     */
    private List<LifeCycleProvider> providers = new ArrayList<LifeCycleProvider>();

    @Override
    public void addLifeCycleProvider(LifeCycleProvider lifeCycleProvider) {
        providers.add(lifeCycleProvider);
    }

    @Override
    public void removeLifeCycleProvider(LifeCycleProvider lifeCycleProvider) {
        providers.remove(lifeCycleProvider);
    }

    public List<LifeCycleProvider> getProviders() {
        return providers;
    }
}

/*
 * Lifecycle contract for presenters: start, load data by a type string, and destroy.
 */
package com.calvevia.base;

public interface MBasePresenter {

    void start();

    void loadData(String type);

    void destroy();
}

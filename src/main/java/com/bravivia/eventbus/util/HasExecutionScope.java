/*
 * Lets an object hold one arbitrary execution-scope value, read and replaced through a paired
 * getter and setter.
 */
package com.bravivia.eventbus.util;

public interface HasExecutionScope {

    Object getExecutionScope();

    void setExecutionScope(Object executionScope);

}

/*
 * Keeps one process-wide factory class, stored as a Class rather than an instance; it stays null
 * until setFactoryClass runs.
 */
package com.bravivia.vyindai.ui.base;

/**
 * 持有通用UI工厂类
 */
public class BaseUIProvider {
    private static Class<? extends BaseUIFactory> factoryClass;

    public static void setFactoryClass(Class<? extends BaseUIFactory> clazz) {
        BaseUIProvider.factoryClass = clazz;
    }

    public static Class<? extends BaseUIFactory> getFactoryClass() {
        return BaseUIProvider.factoryClass;
    }
}

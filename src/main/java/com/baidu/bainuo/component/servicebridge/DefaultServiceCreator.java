/*
 * One creator serves both process sides: each create call builds a fresh instance of the class, or
 * returns null after logging if construction throws.
 */
package com.baidu.bainuo.component.servicebridge;

import com.baidu.tuan.core.util.Log;

/**
 * Makes a service from its class's no-argument constructor.
 */
class DefaultServiceCreator<T> implements MajorServiceCreator, MinorServiceCreator {

    private final Class<T> serviceClass;

    DefaultServiceCreator(Class<T> serviceClass) {
        this.serviceClass = serviceClass;
    }

    private T create() {
        try {
            return serviceClass.newInstance();
        } catch (Exception e) {
            Log.e("ServiceBridge", "cannot create " + serviceClass.getName(), e);
            return null;
        }
    }

    @Override
    public MajorService createMajorService() {
        // A class that does not implement MajorService fails at this cast.
        return (MajorService) create();
    }

    @Override
    public MinorService createMinorService() {
        // Likewise a class that does not implement MinorService fails here.
        return (MinorService) create();
    }
}

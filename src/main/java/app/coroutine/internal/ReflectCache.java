/*
 * Holds NO_METHODS, a shared MethodHandleSet built from three null Methods, and a mutable static
 * cachedMethods slot that is null until assigned.
 */
package app.coroutine.internal;

import reflection.MethodHandleSet;

import java.lang.reflect.Method;

public abstract class ReflectCache {
    public static final MethodHandleSet NO_METHODS;
    public static MethodHandleSet cachedMethods;

    static {
        MethodHandleSet reflectHelper = new MethodHandleSet((Method) null, (Method) null, (Method) null);
        NO_METHODS = reflectHelper;
    }
}

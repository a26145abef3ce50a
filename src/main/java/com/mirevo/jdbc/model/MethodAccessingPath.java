package com.mirevo.jdbc.model;

import java.lang.reflect.InvocationTargetException;

/**
 * A step that calls a public method with the default values as arguments, such as a bean getter
 * (no arguments) or get(int) on a list row (the argument filled with the column index).
 */
public class MethodAccessingPath extends AbstractAccessingPath {

    protected final Class[] paramTypes;

    public MethodAccessingPath(String className, String methodName, Class[] paramTypes, Object[] defaultValues) {
        super(className, methodName);
        this.paramTypes = paramTypes == null ? new Class[0] : paramTypes;
        this.defaultValues = defaultValues;
    }

    protected Object step(Class c, Object target)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        return c.getMethod(name, paramTypes).invoke(target, defaultValues);
    }
}

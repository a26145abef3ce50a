package com.mirevo.jdbc.model;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * A step that calls a public method with the default values as arguments, such as a bean getter
 * (no arguments) or get(int) on a list row (the argument filled with the column index). A method
 * of a class that is not public is called as its public class or interface declares it.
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
        Method m = publicMethod(c);
        if (m == null)
            m = c.getMethod(name, paramTypes);
        return m.invoke(target, defaultValues);
    }

    private Method publicMethod(Class c) {
        if (c == null)
            return null;
        try {
            Method m = c.getMethod(name, paramTypes);
            if (Modifier.isPublic(m.getDeclaringClass().getModifiers()))
                return m;
        } catch (NoSuchMethodException e) {
            return null;
        }
        for (Class i : c.getInterfaces()) {
            Method m = publicMethod(i);
            if (m != null)
                return m;
        }
        return publicMethod(c.getSuperclass());
    }
}

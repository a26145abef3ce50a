package com.mirevo.jdbc.model;

import java.lang.reflect.InvocationTargetException;

/**
 * A way to a value through Java objects: one step (a method call or a field read) and the path
 * that goes on from the step's result. Run on an object, the step reads that object; run from its
 * class (exec), the first step reads a static member, as the path to a table's rows does.
 */
public abstract class AbstractAccessingPath {

    protected final String className;
    protected final String name;
    protected Object[] defaultValues;
    protected AbstractAccessingPath next;

    /**
     * @param className the class of the static member for exec; may be null for a path only run on objects
     * @param name      the member read by the step
     */
    protected AbstractAccessingPath(String className, String name) {
        this.className = className;
        this.name = name;
    }

    /** Appends the path that goes on from this step's result and returns it, to chain further. */
    public AbstractAccessingPath setNext(AbstractAccessingPath next) {
        this.next = next;
        return next;
    }

    /** The arguments of the step, null for none. A null argument is filled in by the caller. */
    public Object[] getDefaultValues() {
        return defaultValues;
    }

    public void setDefaultValues(Object[] defaultValues) {
        this.defaultValues = defaultValues;
    }

    /** Runs the path from its class, the first step reading a static member. */
    public Object exec() throws ClassNotFoundException, IllegalAccessException, InvocationTargetException,
            NoSuchMethodException {
        if (className == null)
            throw new ClassNotFoundException("no class for " + name);
        return follow(step(Class.forName(className), null));
    }

    /** Runs the whole path on obj. A null object, or a null met on the way, gives null. */
    public Object deepExec(Object obj) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        return obj == null ? null : follow(step(obj.getClass(), obj));
    }

    private Object follow(Object value) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        return next == null ? value : next.deepExec(value);
    }

    /** Reads the member of class c on target, or the static member when target is null. */
    protected abstract Object step(Class c, Object target)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException;
}

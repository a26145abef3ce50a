package com.mirevo.jdbc.model;

/**
 * A step that reads a public field.
 */
public class FieldAccessingPath extends AbstractAccessingPath {

    public FieldAccessingPath(String className, String fieldName) {
        super(className, fieldName);
    }

    /** A missing field is reported as a missing member (NoSuchMethodException). */
    protected Object step(Class c, Object target) throws NoSuchMethodException, IllegalAccessException {
        try {
            return c.getField(name).get(target);
        } catch (NoSuchFieldException e) {
            throw new NoSuchMethodException(c.getName() + "." + name);
        }
    }
}

package com.mirevo.util.loader;

/** Loads classes named at run time (renders of user-defined objects) through one class loader. */
public class DynamicClassManager {

    private static final DynamicClassManager INSTANCE = new DynamicClassManager();

    public static DynamicClassManager getInstance() {
        return INSTANCE;
    }

    /** The named class, from the thread's context class loader or else this class's loader. */
    public Class getClass(String name) throws ClassNotFoundException {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        return Class.forName(name, true, loader != null ? loader : DynamicClassManager.class.getClassLoader());
    }
}

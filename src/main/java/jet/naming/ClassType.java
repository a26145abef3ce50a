package jet.naming;

/** Short tags of object classes, used as stems of instance names. */
public class ClassType {
    private ClassType() {
    }

    /** The simple class name without its "JetRpt", "JetU" or "Jet" stem. */
    public static String getClassTagByClassName(String className) {
        String s = className.substring(className.lastIndexOf('.') + 1);
        String[] stems = { "JetRpt", "JetU", "Jet" };
        for (String stem : stems)
            if (s.startsWith(stem) && s.length() > stem.length())
                return s.substring(stem.length());
        return s;
    }
}

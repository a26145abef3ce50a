package jet.rptengine.creator;

import java.lang.reflect.Constructor;
import java.util.Hashtable;

import jet.report.JRObjectTemplate;

/**
 * Finds the creator of a report object by the object's class: the creator registered for the
 * class, or else for the nearest superclass that has one. A creator class has a constructor
 * taking the object (its class or a superclass) and an ExecuteEnv. An object no creator is
 * registered for (a field, label, picture or shape) is placed whole where a container asks for a
 * creator of each child, as a table cell does.
 */
public class CreatorFactory {
    /** Template class name to creator class name. */
    private static final Hashtable creators = new Hashtable();

    static {
        register("jet.report.JetRptSection", "jet.rptengine.SectionPanelCreator");
        register("jet.report.JetRptSectionObject", "jet.rptengine.creator.JDSSectionObjectCreator");
        register("jet.report.JetRptReportBody", "jet.rptengine.creator.ReportBodyCreator");
        register("jet.report.tabular.JetRptTabular", "jet.rptengine.creator.TabularCreator");
        register("jet.report.JetRptCTCrossTab", "jet.rptengine.creator.CrosstabCreator");
        register("jet.report.table.JetRptNewTable", "jet.table.TableObjectCreator");
        register("jet.report.tabular.JetRptTabularCell", "jet.rptengine.creator.TabularCellCreator");
        register("jet.report.JetRptChartPlatform", "jet.rptengine.creator.ChartCreator");
        register("jet.report.JetRptSubReport", "jet.rptengine.creator.SubReportCreator");
        register("jet.report.JetRptMap", "jet.rptengine.creator.MapCreator");
    }

    /** Makes creators of the named creator class lay out objects of the named template class. */
    public static void register(String templateClass, String creatorClass) {
        creators.put(templateClass, creatorClass);
    }

    private static String creatorClassOf(Class c) {
        for (; c != null; c = c.getSuperclass()) {
            String name = (String) creators.get(c.getName());
            if (name != null)
                return name;
        }
        return null;
    }

    /** Whether a creator is registered for the object's class. */
    public static boolean hasCreator(JRObjectTemplate template) {
        return creatorClassOf(template.getClass()) != null;
    }

    /**
     * A new creator of the object, run in env; an object no creator is registered for is placed
     * whole (StaticObjectCreator). Fails with an IllegalStateException when the registered one
     * cannot be made.
     */
    public static AbstractCreator getCreator(JRObjectTemplate template, ExecuteEnv env) {
        String name = creatorClassOf(template.getClass());
        if (name == null)
            return new StaticObjectCreator(template, env);
        try {
            Class c = Class.forName(name);
            Constructor[] ks = c.getDeclaredConstructors();
            for (int i = 0; i < ks.length; i++) {
                Class[] p = ks[i].getParameterTypes();
                if (p.length == 2 && p[0].isInstance(template) && p[1] == ExecuteEnv.class) {
                    ks[i].setAccessible(true);
                    return (AbstractCreator) ks[i].newInstance(new Object[] { template, env });
                }
            }
            throw new IllegalStateException(name + " has no constructor (" + template.getClass().getName()
                    + ", ExecuteEnv)");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make the creator " + name + " of " + template.getInstName(), e);
        }
    }
}

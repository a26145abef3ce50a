package jet.controls;

import java.util.Vector;

/**
 * A reference stored by its qualified name: the instance names of the target and its ancestors
 * below the topmost object (such as a report set), outermost first, joined by dots; it may so
 * point into another report of the set.
 */
public class JetQualifyReference extends JetReference {
    public JetQualifyReference(JetObject owner, String name) {
        super(owner, name);
    }

    protected JetObject resolve(String stored) {
        JetObject obj = owner;
        while (obj.getParent() instanceof JetObject)
            obj = (JetObject) obj.getParent();
        String[] path = stored.split("\\.");
        for (int i = 0; obj != null && i < path.length; i++) {
            Vector children = obj.getChildren();
            JetObject next = null;
            for (int j = 0; children != null && j < children.size() && next == null; j++)
                if (path[i].equals(((JetObject) children.elementAt(j)).getInstName()))
                    next = (JetObject) children.elementAt(j);
            if (next == null && obj.getJetGuidelines() != null)
                for (int j = 0; j < obj.getJetGuidelines().size() && next == null; j++)
                    if (path[i].equals(((JetObject) obj.getJetGuidelines().elementAt(j)).getInstName()))
                        next = (JetObject) obj.getJetGuidelines().elementAt(j);
            obj = next;
        }
        return obj;
    }

    protected String format(Object v) {
        if (!(v instanceof JetObject))
            return String.valueOf(v);
        StringBuffer b = new StringBuffer(((JetObject) v).getInstName());
        for (JetObject o = (JetObject) v; o.getParent() instanceof JetObject && o.getParent() != null;) {
            o = (JetObject) o.getParent();
            if (o.getParent() != null)
                b.insert(0, o.getInstName() + ".");
        }
        return b.toString();
    }
}

package jet.report;

import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetString;

/**
 * A filter of the groups of a group panel: [not] function(field) operator value, where exp1
 * names a field compared against and more holds further values of the operator.
 */
public class JetRptGroupFilter extends JetRptObject implements JetContainable {
    public JetBoolean not;
    public JetString dbField;
    public JetString exp1;
    public JetString oper;
    public JetString exp2;
    public JetString func;
    public JetString more;

    public JetRptGroupFilter() {
        not = new JetBoolean(this, "Not", false);
        dbField = new JetString(this, "DBField");
        exp1 = new JetString(this, "Exp1");
        oper = new JetString(this, "Operator");
        exp2 = new JetString(this, "Exp2");
        func = new JetString(this, "Function");
        more = new JetString(this, "More");
    }

    // A filter holds no children; it is a container only as the parent of its properties.

    public Vector getChildren() {
        return new Vector(0);
    }

    public JetObject add(JetObject child) {
        throw new IllegalArgumentException(getInstName() + " holds no children");
    }

    public JetObject add(JetObject child, int index) {
        return add(child);
    }

    public JetObject remove(JetObject child) {
        return child;
    }

    public void broadcast(JetObject child, int eventID) {
        if (getParent() != null)
            getParent().broadcast(child, eventID);
    }
}

/*
 * Rectangle container that keeps two child lists: attachable objects go to guidelines with their
 * reference object set to this container, and all other children go to children. Adding or
 * removing a JRObjectTemplate child asks the enclosing report panel to setLevel(1), and on add
 * only once isAfterInit is true. The positional add calls the plain add and then reorders only the
 * children list. Border, margin and alignment properties are created in the constructor, and
 * getIndecialMap extends the superclass name-to-index map with them in a fixed order.
 */
package jet.report;

import guitools.toolkit.JDebug;

import java.awt.Color;
import java.util.HashMap;
import java.util.Vector;

import jet.controls.JetAttachable;
import jet.controls.JetColor;
import jet.controls.JetContainable;
import jet.controls.JetEnumeration;
import jet.controls.JetObject;
import jet.controls.JetUnitNumber;
import jet.exception.UserException;

public abstract class JetRptRectangle extends JetRptBox implements JetContainable {

    private Vector children;
    private Vector guidelines;

	public JetRptLineWidth topBorderWidth;
	public JetRptLineWidth bottomBorderWidth;
	public JetRptLineWidth leftBorderWidth;
	public JetRptLineWidth rightBorderWidth;
	public JetColor topBorderColor;
	public JetColor bottomBorderColor;
	public JetColor leftBorderColor;
	public JetColor rightBorderColor;
	public JetUnitNumber topMargin;
	public JetUnitNumber bottomMargin;
	public JetUnitNumber leftMargin;
	public JetUnitNumber rightMargin;
	public JetEnumeration alignment;

	public JetRptRectangle() {
		super();
		children = new Vector(); 
		guidelines = new Vector();
        initBorders();
        initDefaults();
	}


    public Vector getChildren() { return children; }
    public Vector getJetGuidelines() { return guidelines; }


	/**
	 * Notifies each entry of children, then itself; entries in guidelines are not notified here.
	 */
	public void beforeRemoved() {
        int num = children.size();
        for (int i = 0; i < num; i++) {
            JetObject obj = (JetObject)children.elementAt(i);
            obj.beforeRemoved();
        }
		super.beforeRemoved();
    }



	/**
	 * In both branches the object's beforeRemoved runs and its parent is cleared. Attachables are
	 * also removed from guidelines and unbound from this container.
	 */
	public JetObject remove(JetObject obj) {
		obj.beforeRemoved();
        obj.setParent(null);

        if (obj instanceof JetAttachable) {
            JetAttachable atth = (JetAttachable)obj;
            guidelines.removeElement(atth);
			atth.setRefObj(null);
        } else {
            children.removeElement(obj);
    		if (obj instanceof JRObjectTemplate) {
    			JetRptReportPanel reportPanel = JetRptReportPanel.getReportPanel(this);
    			if (reportPanel != null) {
    				try {
						reportPanel.setLevel(1);
					} catch (UserException e) {
						JDebug.WARNING(e);
					}
    			}
    		}
        }

        return obj;
	}



	/**
	 * Detaches the child from any previous parent first, so moving a child between containers goes
	 * through the old parent's remove.
	 */
	public JetObject add(JetObject child) {
        JetContainable oldParent = child.getParent();
		if (oldParent != null) {
			oldParent.remove(child);
		}

		child.setParent(this);

        if (child instanceof JetAttachable) {
            JetAttachable atth = (JetAttachable)child;
            atth.setRefObj(this);
            guidelines.addElement(atth);
        } else {
    		if (child instanceof JRObjectTemplate && isAfterInit()) {
    			JetRptReportPanel reportPanel = JetRptReportPanel.getReportPanel(this);
    			if (reportPanel != null) {
					try {
						reportPanel.setLevel(1);
					} catch (UserException e) {
						JDebug.WARNING(e);
					}
    			}
    		}
            children.addElement(child);
        }
		return child;
	}


    /**
     * Appends, then moves a non-attachable child from last to index. A negative index or the end position leaves
     * it last. An index beyond the size makes insertElementAt throw.
     */
    public JetObject add(JetObject obj, int index) {
        obj = add(obj);

        // Example: with children [A,B,C], add(D,1) first appends to get [A,B,C,D] and size 4, then
        // takes D off the end and reinserts it, giving [A,D,B,C].
        int size = children.size();
        if (!(obj instanceof JetAttachable) && index >= 0 && index != size) {
            children.removeElementAt(size-1);
            children.insertElementAt(obj, index);
        }

        return obj;
    }


	public void broadcast(JetObject obj, int time) {
	}
	


	private void initBorders() {
		this.topBorderWidth = new JetRptLineWidth(this, "border-top-width", 0);
		this.bottomBorderWidth = new JetRptLineWidth(this, "border-bottom-width", 0);
		this.leftBorderWidth = new JetRptLineWidth(this, "border-left-width", 0);
		this.rightBorderWidth = new JetRptLineWidth(this, "border-right-width", 0);

		this.topBorderColor = new JetColor(this, "border-top-color", Color.black);
		this.bottomBorderColor = new JetColor(this, "border-bottom-color", Color.black);
		this.leftBorderColor = new JetColor(this, "border-left-color", Color.black);
		this.rightBorderColor = new JetColor(this, "border-right-color", Color.black);

		this.topMargin = new JetUnitNumber(this, "margin-top");
		this.bottomMargin = new JetUnitNumber(this, "margin-bottom");
		this.leftMargin = new JetUnitNumber(this, "margin-left");
		this.rightMargin = new JetUnitNumber(this, "margin-right");

        this.alignment = new JetEnumeration(this, "Alignment", 0);
        this.alignment.set(new Integer(5));
	}
	
	private void initDefaults() {
		borderWidth.set(0);
	}


    // 属性名到索引的缓存表
    private static volatile HashMap indecialCache = null;
    /**
     * Builds into a local map that shadows the static field and publishes it only when complete,
     * so the volatile cache is assigned only a fully built map; concurrent first calls may each
     * build one. Indices continue after the inherited entries: with n inherited names,
     * border-top-width gets n and Alignment gets n+12.
     */
    public HashMap getIndecialMap() {
        if (indecialCache != null) {
            return indecialCache;
        }
        HashMap indecialCache = new HashMap();

        HashMap superIndecial = super.getIndecialMap();
        indecialCache.putAll(superIndecial);

        int i = superIndecial.size();

        indecialCache.put("border-top-width", new Integer(i++));
        indecialCache.put("border-bottom-width", new Integer(i++));
        indecialCache.put("border-left-width", new Integer(i++));
        indecialCache.put("border-right-width", new Integer(i++));

        indecialCache.put("border-top-color", new Integer(i++));
        indecialCache.put("border-bottom-color", new Integer(i++));
        indecialCache.put("border-left-color", new Integer(i++));
        indecialCache.put("border-right-color", new Integer(i++));

        indecialCache.put("margin-top", new Integer(i++));
        indecialCache.put("margin-bottom", new Integer(i++));
        indecialCache.put("margin-left", new Integer(i++));
        indecialCache.put("margin-right", new Integer(i++));

        indecialCache.put("Alignment", new Integer(i++));

        JetRptRectangle.indecialCache = indecialCache;
        return indecialCache;
    }
}

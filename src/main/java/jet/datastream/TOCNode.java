package jet.datastream;

import java.util.Vector;

/** An entry of a report's table of contents and the entries below it. */
public class TOCNode {

    protected String anchor;
    protected String displayValue;
    protected int page;
    protected int x;
    protected int y;
    protected int objType;
    protected final Vector nodes = new Vector();

    /**
     * @param page page number the entry points at
     * @param x position of the object on its page, in units
     * @param objType object type of the report object the entry stands for
     */
    public TOCNode(String anchor, String displayValue, int page, int x, int y, int objType) {
        this.anchor = anchor;
        this.displayValue = displayValue;
        this.page = page;
        this.x = x;
        this.y = y;
        this.objType = objType;
    }

    public String getAnchor() {
        return anchor;
    }

    public String getNodeDisplayValue() {
        return displayValue;
    }

    public void setNodeDisplayValue(String displayValue) {
        this.displayValue = displayValue;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getPage() {
        return page;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getObjType() {
        return objType;
    }

    public void add(TOCNode node) {
        nodes.addElement(node);
    }

    public int getNodeCount() {
        return nodes.size();
    }

    public TOCNode getNode(int i) {
        return (TOCNode) nodes.elementAt(i);
    }
}

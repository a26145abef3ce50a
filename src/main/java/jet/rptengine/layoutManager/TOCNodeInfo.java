package jet.rptengine.layoutManager;

import jet.datastream.TOCNode;

/**
 * The table-of-contents node of a container while it is laid out: entries of objects inside are
 * added to it, placed relative to where the container starts on its page (the temporary x and y).
 */
public class TOCNodeInfo {
    private final TOCNode node;
    private int tempX, tempY;

    public TOCNodeInfo(TOCNode node) {
        this.node = node;
    }

    public TOCNode getNode() {
        return node;
    }

    public void setTempXY(int x, int y) {
        tempX = x;
        tempY = y;
    }
}

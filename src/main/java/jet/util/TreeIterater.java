package jet.util;

import java.util.Stack;
import java.util.Vector;

/**
 * Walks a tree depth first, parents before children, children in order. Nodes that are
 * {@link Containable} have their children walked.
 */
public class TreeIterater {

    private final Stack pending = new Stack();

    /** Starts at root; with skipRoot the root itself is not returned, only what lies below it. */
    public TreeIterater(Object root, boolean skipRoot) {
        if (root == null) {
            return;
        }
        if (skipRoot) {
            pushChildren(root);
        } else {
            pending.push(root);
        }
    }

    /** The next node, or null when the walk is over. */
    public Object next() {
        if (pending.isEmpty()) {
            return null;
        }
        Object node = pending.pop();
        pushChildren(node);
        return node;
    }

    private void pushChildren(Object node) {
        if (node instanceof Containable) {
            Vector children = ((Containable) node).getChildren();
            for (int i = children == null ? -1 : children.size() - 1; i >= 0; i--) {
                pending.push(children.elementAt(i));
            }
        }
    }
}

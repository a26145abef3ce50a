package jet.dataengine.api.group;

/**
 * A node of the index over a Sort's blocks: a binary tree whose leaves are the SortBlocks in key
 * order. Z is the left child and C the right child, each a SortBlock or an IndexNode (C stays
 * null while the root holds the only block); B is the parent, D and F the left and right
 * neighbours on the same level. Sort fills the deepest level from the left and, when every
 * level is full, opens a new one under the leftmost node; the blocks shift along a level to make
 * room. A key goes right when it does not come before the last key under the left child, so
 * equal keys stay in the order they came.
 */
class IndexNode {

    IndexNode B, D, F;
    Object Z, C;
    private final boolean[] flags;
    /** The last key under Z. */
    private Key key;

    IndexNode(boolean[] flags) {
        this.flags = flags;
    }

    /** The block where key belongs: the first whose last key comes after key, else the last. */
    SortBlock findBlock(Key key) {
        for (IndexNode n = this;;) {
            Object child = n.C != null && key.compareTo(n.key, flags) >= 0 ? n.C : n.Z;
            if (child instanceof SortBlock)
                return (SortBlock) child;
            n = (IndexNode) child;
        }
    }

    /** Puts b as the left child and returns the block it replaces (null if none). */
    SortBlock setLeft(SortBlock b) {
        SortBlock old = (SortBlock) Z;
        Z = b;
        b.owner = this;
        changed(b);
        return old;
    }

    /** Puts b as the right child and returns the block it replaces (null if none). */
    SortBlock setRight(SortBlock b) {
        SortBlock old = (SortBlock) C;
        C = b;
        b.owner = this;
        changed(b);
        return old;
    }

    void setLeft(IndexNode n) {
        Z = n;
        n.B = this;
        changed(n);
    }

    void setRight(IndexNode n) {
        C = n;
        n.B = this;
        changed(n);
    }

    /** Whether o is the left child. */
    boolean isLeft(Object o) {
        return o == Z;
    }

    /** Whether o is the right child. */
    boolean isRight(Object o) {
        return o == C;
    }

    /** The first node of this node's level. */
    IndexNode firstOnLevel() {
        IndexNode n = this;
        while (n.D != null)
            n = n.D;
        return n;
    }

    /** The last key of b, a child of this node, has changed. */
    void lastKeyChanged(SortBlock b) {
        changed(b);
    }

    /** Refreshes the index keys that rest on the last key under child, a child of this node. */
    private void changed(Object child) {
        for (IndexNode n = this; n != null; child = n, n = n.B) {
            if (child == n.Z) {
                n.key = last(child);
                if (n.C != null)
                    return;
            }
        }
    }

    private static Key last(Object o) {
        while (o instanceof IndexNode) {
            IndexNode n = (IndexNode) o;
            o = n.C != null ? n.C : n.Z;
        }
        SortBlock b = (SortBlock) o;
        return b.keys[b.size - 1];
    }
}

package guitools.toolkit;

/**
 * The position of a container's origin on its page: the sum of the positions of the containers
 * that enclose it.
 */
public class Offset {

    public int dx;
    public int dy;

    public Offset(int dx, int dy) {
        this.dx = dx;
        this.dy = dy;
    }

    /** The origin of a child placed at (dx, dy) inside the container whose origin is parent. */
    public Offset(Offset parent, int dx, int dy) {
        this(parent.dx + dx, parent.dy + dy);
    }
}

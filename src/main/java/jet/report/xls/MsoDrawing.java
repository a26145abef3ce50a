package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * The MSODRAWING record (0x00EC): one shape of the sheet's drawing in OfficeArt form. head holds
 * the 16-bit words of the containers and shape record that open it: for the sheet's first
 * drawing object (53 words) the drawing, group and shape containers, else (13 words) the shape
 * container alone; its last word starts the property table. The table (PicPath), the client
 * anchor (the location) and the client data record (8 bytes) follow. The container lengths in
 * head are set from the data built; later shapes grow the first one's through Worksheet.
 */
public class MsoDrawing extends Biff {
    public short[] head;
    private byte[] clientData;
    private ChartLocInfo location;
    private PicPath path;
    private int kind;
    private byte[] link;
    private byte[] body;

    /** A drawing to be read back, with room for the given header words and client data. */
    public MsoDrawing(short[] head, byte[] clientData) {
        super(0x00EC);
        this.head = head;
        this.clientData = clientData;
    }

    /** kind: 1 chart, 2 shape, 3 picture; a picture keeps its size when cells are resized. */
    public MsoDrawing(short[] head, byte[] clientData, ChartLocInfo location, PicPath path,
                      int kind) {
        this(head, clientData);
        this.location = location;
        this.path = path;
        this.kind = kind;
        size();
    }

    /** Makes the shape a hyperlink to where link points. */
    public void setHLink(HLink link) {
        this.link = link.shapeData();
        size();
    }

    private void size() {
        try {
            length = payload().length;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        if (head.length == 53) {
            set(2, length - 8);
            set(14, length - 32);
            set(42, length - 88);
        } else {
            set(2, length - 8);
        }
    }

    private void set(int word, int v) {
        head[word] = (short) v;
        head[word + 1] = (short) (v >>> 16);
    }

    /** Gives the shapes of this drawing record ids from next on; returns the next free id. */
    int number(int drawing, int next) {
        if (head.length == 53) {
            head[4] = (short) (drawing << 4);
            set(36, next++);
            set(48, next++);
        } else {
            set(8, next++);
        }
        return next;
    }

    /** For the first record of a drawing: sets the shape count and last shape id of the drawing. */
    void count(int shapes, int lastId) {
        set(8, shapes);
        set(10, lastId);
    }

    protected void fields() throws IOException {
        RandomAccessStream s = io();
        for (int k = 0; k < head.length; k++) {
            head[k] = s(head[k]);
        }
        if (!writing()) {
            body = raw(null, remaining() - clientData.length);
        } else if (body != null) {
            raw(body, 0);
        } else {
            path.write(s, link);
            s.writeShort(0x0000);
            s.writeShort(0xF010);
            s.writeInt(18);
            s.writeShort(kind == 3 ? 2 : 0);
            ChartLocInfo l = location;
            int[] v = {l.col1, l.dx1, l.row1, l.dy1, l.col2, l.dx2, l.row2, l.dy2};
            for (int k = 0; k < v.length; k++) {
                s.writeShort(v[k]);
            }
        }
        clientData = raw(clientData, clientData.length);
    }
}

package jet.report.xls;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import util.RandomAccessStream;

/**
 * The LABEL record (0x0204): a cell holding its text I inline.
 * <p>
 * When Z is set, output sends the record itself to Z: what the stream holds up to its pointer,
 * the header and cell fields included, then the text straight to Z; the stream's pointer is left
 * at 0, with nothing more to write. When C
 * (a spill file) is set, output does the same to C but the record length covers only the cell
 * fields, and input with C set reads the text that follows from C.
 */
public class BLabel extends Blank {
    public BUnicode I;
    public OutputStream Z;
    public RandomAccessFile C;

    public BLabel() {
        super(0x0204, 0, 0, 0);
        I = new BUnicode("");
    }

    /** A label holding text, or alt when text is null. */
    public BLabel(int row, int col, int xf, String text, String alt) {
        super(0x0204, row, col, xf);
        I = new BUnicode(text != null ? text : alt);
        length = 6 + I.getLength();
    }

    public int output(RandomAccessStream s) throws IOException {
        if (Z == null && C == null) {
            return super.output(s);
        }
        s.writeShort(id);
        s.writeShort(C != null ? 6 : 6 + I.getLength());
        s.writeShort(row);
        s.writeShort(col);
        s.writeShort(xf);
        RandomAccessStream text = new RandomAccessStream(I.getLength());
        I.write(text);
        if (Z != null) {
            s.write(s.getPointer(), Z);
            text.write(text.getPointer(), Z);
        } else {
            s.write(s.getPointer(), C);
            text.write(text.getPointer(), C);
        }
        s.seek(0);
        return 10 + I.getLength();
    }

    protected void fields() throws IOException {
        super.fields();
        if (writing()) {
            I.write(io());
        } else if (C != null) {
            byte[] head = new byte[3];
            C.readFully(head);
            RandomAccessStream text = new RandomAccessStream();
            text.write(head);
            int n = (head[0] & 0xFF) | ((head[1] & 0xFF) << 8);
            byte[] chars = new byte[n * (1 + (head[2] & 1))];
            C.readFully(chars);
            text.write(chars);
            text.seek(0);
            I = BUnicode.read(text);
        } else {
            I = BUnicode.read(io());
        }
    }
}

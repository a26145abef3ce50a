package jet.report.xls;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import util.RandomAccessStream;

/**
 * The LABEL record (0x0204): a cell holding its text value inline.
 * <p>
 * When directOut is set, output sends the record itself to it: what the stream holds up to its
 * pointer, the header and cell fields included, then the text straight to directOut; the
 * stream's pointer is left at 0, with nothing more to write. When spillFile is set, output does
 * the same to spillFile but the record length covers only the cell fields, and input with
 * spillFile set reads the text that follows from spillFile.
 */
public class BLabel extends Blank {
    public BUnicode value;
    public OutputStream directOut;
    public RandomAccessFile spillFile;

    public BLabel() {
        super(0x0204, 0, 0, 0);
        value = new BUnicode("");
    }

    /** A label holding text, or alt when text is null. */
    public BLabel(int row, int col, int xf, String text, String alt) {
        super(0x0204, row, col, xf);
        value = new BUnicode(text != null ? text : alt);
        length = 6 + value.getLength();
    }

    public int output(RandomAccessStream s) throws IOException {
        if (directOut == null && spillFile == null) {
            return super.output(s);
        }
        s.writeShort(id);
        s.writeShort(spillFile != null ? 6 : 6 + value.getLength());
        s.writeShort(row);
        s.writeShort(col);
        s.writeShort(xf);
        RandomAccessStream text = new RandomAccessStream(value.getLength());
        value.write(text);
        if (directOut != null) {
            s.write(s.getPointer(), directOut);
            text.write(text.getPointer(), directOut);
        } else {
            s.write(s.getPointer(), spillFile);
            text.write(text.getPointer(), spillFile);
        }
        s.seek(0);
        return 10 + value.getLength();
    }

    protected void fields() throws IOException {
        super.fields();
        if (writing()) {
            value.write(io());
        } else if (spillFile != null) {
            byte[] head = new byte[3];
            spillFile.readFully(head);
            RandomAccessStream text = new RandomAccessStream();
            text.write(head);
            int n = (head[0] & 0xFF) | ((head[1] & 0xFF) << 8);
            byte[] chars = new byte[n * (1 + (head[2] & 1))];
            spillFile.readFully(chars);
            text.write(chars);
            text.seek(0);
            value = BUnicode.read(text);
        } else {
            value = BUnicode.read(io());
        }
    }
}

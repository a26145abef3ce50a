package jet.report.xls;

import java.io.IOException;

/**
 * The BOF record (0x0809) that opens a substream: BIFF8 version, substream type (0x0005
 * globals, 0x0010 worksheet, 0x0020 chart), build, year, history flags and lowest version.
 */
public class Bof extends Biff {
    private short type;
    private short build;
    private int history;

    public Bof() {
        super(0x0809);
        length = 16;
    }

    public Bof(short type, short build, int history) {
        this();
        this.type = type;
        this.build = build;
        this.history = history;
    }

    protected void fields() throws IOException {
        s(0x0600);
        type = s(type);
        build = s(build);
        s(0x07CC);
        history = i(history);
        i(0x0006);
    }
}

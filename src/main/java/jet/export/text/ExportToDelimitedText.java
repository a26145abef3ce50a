package jet.export.text;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.bean.TextParameter;
import jet.datastream.Communicator;
import jet.datastream.DSContainer;
import jet.datastream.DSField;
import jet.datastream.DSPage;
import jet.datastream.DSParagraphText;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.AbstractExporter;
import jet.export.ExpException;
import jet.export.print.PageDrawer;
import jet.udo.TextGeneratable;

/**
 * Writes a result as delimited text (TextParameter.setNormalTextFile(false)): each line of a
 * page's objects is a record, the values of its fields and texts from left to right, separated by
 * the delimiter and, with the quote mark, each in double quotes (a quote in a value doubled). The
 * objects whose tops lie in the upper half of a line's first (topmost) object are on that line;
 * the next object below starts the next line. An object that reaches below the tops of later
 * lines stands beside them: with repeat its value is written in their records too.
 */
public class ExportToDelimitedText extends AbstractExporter {

    private final TextParameter param;

    /** Cells top to bottom, then left to right. */
    private static final Comparator BY_PLACE = new Comparator() {
        public int compare(Object a, Object b) {
            Cell c = (Cell) a, d = (Cell) b;
            return c.y != d.y ? Integer.compare(c.y, d.y) : Integer.compare(c.x, d.x);
        }
    };

    /** Cells left to right. */
    private static final Comparator BY_X = new Comparator() {
        public int compare(Object a, Object b) {
            return Integer.compare(((Cell) a).x, ((Cell) b).x);
        }
    };

    /** An object's value and its place on the page. */
    private static class Cell {
        final int x, y, bottom;
        final String value;

        Cell(int x, int y, int height, String value) {
            this.x = x;
            this.y = y;
            this.bottom = y + height;
            this.value = value == null ? "" : value;
        }
    }

    public ExportToDelimitedText(Communicator comm, TextParameter param) {
        this._commu = comm;
        this.param = param;
    }

    /** Writes the file as named and returns its path. */
    public List exportToFile(String path) throws ExpException, JRStopEngineException {
        checkFilePathExist(path);
        try (OutputStream out = new FileOutputStream(path)) {
            exportToStream(out);
        } catch (IOException e) {
            treatIOException(e, path, true);
        }
        List files = new ArrayList(1);
        files.add(path);
        return files;
    }

    public void exportToStream(OutputStream out) throws ExpException, JRStopEngineException {
        checkOutputStream(out);
        waitCommunicator();
        String encoding = _commu.getEncoding() == null || param.IsForMail() ? "UTF-8" : _commu.getEncoding();
        try {
            Writer w = new OutputStreamWriter(out, encoding);
            Vector pages = PageDrawer.pages(_commu);
            for (int i = 0; i < pages.size(); i++) {
                DSPage page = (DSPage) pages.elementAt(i);
                List cells = new ArrayList();
                for (int k = 0; k < page.size(); k++) {
                    collect(page.getObject(k), 0, 0, cells);
                }
                writeRecords(cells, w);
            }
            w.flush();
        } catch (IOException e) {
            treatIOException(e, null, true);
        }
    }

    /** The fields and texts of a result and its children, placed from the page's top left corner. */
    private static void collect(JRObjectResult r, int ox, int oy, List cells) {
        if (!(r instanceof JRVisiableResult)) {
            return;
        }
        JRVisiableResult v = (JRVisiableResult) r;
        int x = ox + v.getX(), y = PageDrawer.top(v, oy);
        if (v instanceof DSParagraphText) {
            cells.add(new Cell(x, y, v.getHeight(), ((DSParagraphText) v).getText()));
        } else if (v instanceof DSField) {
            cells.add(new Cell(x, y, v.getHeight(), v.toString()));
        } else if (v instanceof TextGeneratable) {
            cells.add(new Cell(x, y, v.getHeight(), ((TextGeneratable) v).toText()));
        } else if (v instanceof DSContainer) {
            Vector children = ((DSContainer) v).getChildren();
            for (int i = 0; i < children.size(); i++) {
                collect((JRObjectResult) children.elementAt(i), x, y, cells);
            }
        }
    }

    /** The records of a page's cells, top to bottom. */
    private void writeRecords(List cells, Writer w) throws IOException {
        Collections.sort(cells, BY_PLACE);
        List lines = new ArrayList();
        for (int i = 0; i < cells.size(); i++) {
            Cell c = (Cell) cells.get(i);
            List last = lines.isEmpty() ? null : (List) lines.get(lines.size() - 1);
            Cell first = last == null ? null : (Cell) last.get(0);
            if (first == null || c.y > first.y + (first.bottom - first.y) / 2) {
                last = new ArrayList();
                lines.add(last);
            }
            last.add(c);
        }
        for (int i = 0; i < lines.size(); i++) {
            List record = new ArrayList((List) lines.get(i));
            int top = ((Cell) record.get(0)).y;
            for (int k = 0; param.isRepeat() && k < i; k++) {
                List above = (List) lines.get(k);
                for (int j = 0; j < above.size(); j++) {
                    if (((Cell) above.get(j)).bottom > top) {
                        record.add(above.get(j));
                    }
                }
            }
            Collections.sort(record, BY_X);
            StringBuilder b = new StringBuilder();
            for (int k = 0; k < record.size(); k++) {
                String value = ((Cell) record.get(k)).value;
                if (k > 0) {
                    b.append(param.getDelimiter());
                }
                b.append(param.isUseQuoteMark() ? '"' + value.replace("\"", "\"\"") + '"' : value);
            }
            w.write(b.append(param.isForWinExport() ? "\r\n" : "\n").toString());
        }
    }
}

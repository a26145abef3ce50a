package jet.universe;

import java.util.Vector;

/**
 * The report documents registered with a catalog: a node of their tree, a report file with its
 * description or a folder of documents.
 */
public class JetUReportDoc {
    private final String file, desc;
    private final Vector children = new Vector();

    public JetUReportDoc(String file, String desc) {
        this.file = file;
        this.desc = desc;
    }

    public String getFile() {
        return file;
    }

    public String getDesc() {
        return desc;
    }

    /** The report documents of this node and every node below it (folders, without a file, left out). */
    public Vector getAllReports() {
        Vector all = new Vector();
        if (file != null)
            all.add(this);
        for (int i = 0; i < children.size(); i++)
            all.addAll(((JetUReportDoc) children.elementAt(i)).getAllReports());
        return all;
    }
}

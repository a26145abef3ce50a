package jet.bean;

/** The cover page of a fax: to, from and a note. */
public class JRCoverInfo {
    public final String to, from, note;

    public JRCoverInfo(String to, String from, String note) {
        this.to = to;
        this.from = from;
        this.note = note;
    }
}

package jet.rptengine;

/** The stream of a run that failed before any page was made: it holds one empty page. */
public class JNullStream extends JDataStream {
    public JNullStream(JCommunicator communicator) {
        super(communicator, -1, 0);
        addPage(new jet.datastream.DSPage(this, 1));
        finish();
    }
}

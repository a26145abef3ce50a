package jet.rptengine;

import java.io.IOException;

import jet.datastream.DSPage;

/**
 * The stream of a sub-report or banded object of a run: its results read their records from the
 * communicator's buffer of its index, and its pages are the run's pages.
 */
public class JSubStream extends JDataStream {
    public JSubStream(JCommunicator communicator, int subIndex) {
        super(communicator, 0, 0, subIndex);
    }

    public DSPage getPage(int pageNum) throws IOException {
        JDataStream main = (JDataStream) communicator.getMainDataStream();
        return main == null ? null : main.getPage(pageNum);
    }
}

package jet.rptservice.pub;

import java.text.ParseException;
import java.util.Vector;

import jet.cs.jacl.SecurityData;
import jet.reportset.JetRptDataSet;
import jet.server.api.SecurityContext;
import jet.universe.JetUUniverse;

/**
 * The record-level security of a data set for a user: the parameters its security condition
 * asks for. A data set without record-level security (see JetRptDataSet.hasRecSec) asks for none.
 */
public class JRecordSecurityContainer {
    private final Vector parameters = new Vector();

    public JRecordSecurityContainer(JetUUniverse universe, JetRptDataSet dataSet, String userName, SecurityData security,
            SecurityContext context) throws ParseException {
        if (dataSet == null)
            throw new ParseException(userName, 0);
    }

    /** Whether the user's security condition asks for parameters. */
    public boolean hasParameters() {
        return !parameters.isEmpty();
    }
}

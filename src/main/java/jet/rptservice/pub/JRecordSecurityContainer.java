package jet.rptservice.pub;

import java.text.ParseException;
import java.util.Vector;

import jet.cs.jacl.SecurityData;
import jet.reportset.JetRptDataSet;
import jet.server.api.SecurityContext;
import jet.universe.JetUUniverse;

/**
 * The record-level security of a data set for a user: the parameters the conditions of the
 * catalog's security entry that the user (with its groups and roles in the security data) is
 * granted name. A data set without record-level security (see JetRptDataSet.hasRecSec) asks for none.
 */
public class JRecordSecurityContainer {
    private final Vector parameters = new Vector();

    public JRecordSecurityContainer(JetUUniverse universe, JetRptDataSet dataSet, String userName, SecurityData security,
            SecurityContext context) throws ParseException {
        if (dataSet == null)
            throw new ParseException(userName, 0);
        jet.universe.JetUSecurityEntry entry = jet.universe.JetUSecurityEntry.get(universe, dataSet.getDataSourceName(),
                dataSet.securityEntry.get());
        if (entry != null)
            parameters.addAll(entry.getParameters(userName, security));
    }

    /** Whether the user's security condition asks for parameters. */
    public boolean hasParameters() {
        return !parameters.isEmpty();
    }
}

package jet.reportLogic.objectLogic;

import jet.report.JRObjectTemplate;
import jet.report.JetRptForm;

/** Questions about the forms of a report. */
public interface FormLogic {
    /** The form an object sits in (its nearest form container); null when it is in none. */
    JetRptForm getObjectBelongFrom(JRObjectTemplate object);
}

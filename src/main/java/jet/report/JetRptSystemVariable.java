package jet.report;

import jet.datastream.SystemVariableConstants;

/** The values of the system variables of a run (date, time, page numbers). */
public class JetRptSystemVariable implements SystemVariableConstants {
}

package jet.rptengine;

import jet.datastream.DSSystemField;

/** The result of a special field as the engine makes it: its value is set when it is made. */
public class JDSSystemField extends DSSystemField {
}

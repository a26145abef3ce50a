package jet.report.conditionalFormatting;

import jet.controls.JetProperty;

/** An object whose properties conditional formats may change while it is shown. */
public interface ConditionalFormatable {
    /** The property a format control changes. */
    JetProperty getPropertyByCFControlName(String name);
}

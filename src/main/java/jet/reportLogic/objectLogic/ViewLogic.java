package jet.reportLogic.objectLogic;

import jet.controls.JetProperty;
import jet.report.JetRptObject;

/**
 * Keeps the views of a report in step with changes made by the logic: a view component that
 * overrides a property of an object (its property mapping: the value, then earlier ones) takes
 * the property's new value.
 */
public interface ViewLogic {
    /** A property of obj (or, obj null, of its owner) was changed. */
    void setProperty(JetRptObject obj, JetProperty prop);

    /** As setProperty, oldValue (the value before) kept after the new one. */
    void setProperty(JetRptObject obj, JetProperty prop, String oldValue);

    /**
     * Offers the styles of a list to an object's Style choice; with keepCurrent its choice stays
     * when offered, else it takes the first offered style.
     */
    void applyStyle(Object obj, Object styles, boolean keepCurrent);
}

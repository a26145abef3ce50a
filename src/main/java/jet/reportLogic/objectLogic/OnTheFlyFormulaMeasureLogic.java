package jet.reportLogic.objectLogic;

/** Formulas and measures a user defines in a report, within a scope. */
public interface OnTheFlyFormulaMeasureLogic {
}

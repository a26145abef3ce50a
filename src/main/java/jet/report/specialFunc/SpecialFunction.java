package jet.report.specialFunc;

/** A special way of grouping values (such as date intervals), held by a group as a child. */
public interface SpecialFunction {
}

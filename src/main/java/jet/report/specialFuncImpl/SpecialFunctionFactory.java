package jet.report.specialFuncImpl;

import jet.report.specialFunc.SpecialFunction;

/** Makes special functions. */
public class SpecialFunctionFactory {
    private SpecialFunctionFactory() {
    }

    /**
     * A grouping of dates into intervals of a kind (intervalType) starting at start, step
     * intervals wide; format shows the interval and count/offset shift the first interval.
     */
    public static SpecialFunction createDateIntervalGrpBy(long start, long step, int intervalType, boolean keepEmpty,
            String format, int count, int offset) {
        JetRptDateIntervalGrpBy f = new JetRptDateIntervalGrpBy();
        f.start.set(String.valueOf(start));
        f.step.set(String.valueOf(step));
        f.intervalType.set(intervalType);
        f.keepEmpty.set(keepEmpty);
        f.format.set(format);
        f.count.set(count);
        f.offset.set(offset);
        return f;
    }
}

package jet.util;

/** How a caller wants one report view run: text measuring precision and the like. */
public class RuntimeInfo {
    private boolean highPrecision = true;

    /** Whether text is measured with fractional font metrics. */
    public boolean isHighPrecision() {
        return highPrecision;
    }

    public void setHighPrecision(boolean highPrecision) {
        this.highPrecision = highPrecision;
    }
}

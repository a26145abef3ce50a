package jet.util;

/** How a caller wants one report view run: text measuring precision and the like. */
public class RuntimeInfo {
    private boolean highPrecision = true;
    private String exportStyleGroup;

    /** Whether text is measured with fractional font metrics. */
    public boolean isHighPrecision() {
        return highPrecision;
    }

    public void setHighPrecision(boolean highPrecision) {
        this.highPrecision = highPrecision;
    }

    /** The style group the view is laid out with for an export; null for the report's own styles. */
    public String getExportStyleGroup() {
        return exportStyleGroup;
    }

    public void setExportStyleGroup(String group) {
        exportStyleGroup = group;
    }

    public boolean equals(Object o) {
        if (!(o instanceof RuntimeInfo))
            return false;
        RuntimeInfo r = (RuntimeInfo) o;
        return highPrecision == r.highPrecision && java.util.Objects.equals(exportStyleGroup, r.exportStyleGroup);
    }

    public int hashCode() {
        return java.util.Objects.hash(Boolean.valueOf(highPrecision), exportStyleGroup);
    }

    public String toString() {
        return "RuntimeInfo[highPrecision=" + highPrecision + ", exportStyleGroup=" + exportStyleGroup + "]";
    }
}

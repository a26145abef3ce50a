package jet.report.mode.common;

/** A way of showing a field, with the renderer currently chosen for it. */
public interface RptMode {
    /** The current renderer, or null. */
    RptRenderer getCurrentRender();
}

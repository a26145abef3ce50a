package jet.report;

/** A drawn shape (line, box, polyline) rather than a field or container. */
public abstract class JetRpt2DGeometryObject extends JRObjectTemplate {
}

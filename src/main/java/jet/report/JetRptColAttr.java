package jet.report;

/** Attributes of a column of a tabular object; its display name is the column's title. */
public class JetRptColAttr extends JetRptObject {
}

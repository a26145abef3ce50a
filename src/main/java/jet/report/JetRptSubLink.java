package jet.report;

import java.util.HashMap;

import jet.controls.JetBLColumnName;
import jet.controls.JetColumnName;
import jet.controls.JetString;
import jet.util.DbValueComparer;

/// Links a main column to a sub column through a comparison operator.
public class JetRptSubLink extends JetRptObject {

    public JetString mainColumn;                            // : String<br>Masterfield
    public JetString subColumn;                                // : String<br>Details field
    public JetString operator;                                // : String<br>The main column and the sub
                                                        // column have a kind of relation
                                                        // could be the main column is greater
                                                        // than the sub column. and the flag is
                                                        // ">"

    public JetBLColumnName blMainColumn;
    public JetBLColumnName blSubColumn;



    /// The operator defaults to the first entry of DbValueComparer.strOper.
    public JetRptSubLink() {
        super();
        initBlColumns();
        initColumns();
        // initColumns must run first, because operator is null until it is created.
        operator.set(DbValueComparer.strOper[0]);
    }

    /// The arguments are not applied; the columns and operator stay unset.
    public JetRptSubLink(String mainColumnStr, String operStr, String subColumnStr) {
        super();
        initBlColumns();
        initColumns();
        
    }

    /**
     * Sub links are never browsable.
     */
    public boolean canBeBrowse() {
        return false;
    }

     public String getInstancePrefix() {
        return "SubLink";
    }

    /**
     * Renders as the inherited text followed by "(main operator sub)", with one space between each
     * part.
     */
    public String toString() {
        StringBuffer strBuf = new StringBuffer();
        strBuf.append(super.toString()).append("(").append(mainColumn)
            .append(" ").append(operator).append(" ").append(subColumn).append(")");
        return strBuf.toString();
    }

    /**
     * Name-to-index table numbered 0 to 8 in insertion order. Its keys match the names passed in
     * initBlColumns and initColumns. Moving a line renumbers the rest.
     */
    private static final HashMap indecialMap = new HashMap(9);

    static {
        // store all the property names of this class in one hash map
        HashMap m = indecialMap;
        int i = 0;

        m.put("BLSubColumn", new Integer(i++));
        m.put("MainColumn", new Integer(i++));
        m.put("Operator", new Integer(i++));
        m.put("DisplayName", new Integer(i++));
        m.put("BLMainColumn", new Integer(i++));

        m.put("SubColumn", new Integer(i++));
        m.put("StyleName", new Integer(i++));
        m.put("AnchorDispValue", new Integer(i++));
        m.put("TOCAnchor", new Integer(i++));
    }

    public HashMap getIndecialMap() {
        return indecialMap;
    }

    private void initBlColumns() {
        blMainColumn = new JetBLColumnName(this, "BLMainColumn");
        blSubColumn = new JetBLColumnName(this, "BLSubColumn");
     }

    private void initColumns() {
        mainColumn = new JetColumnName(this, "MainColumn");
        subColumn = new JetString(this, "SubColumn");
        operator = new JetString(this, "Operator");
    }
}

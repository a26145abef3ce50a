package jet.rptengine;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.datastream.DSSection;
import jet.datastream.JRObjectResult;
import jet.report.JetRptDBField;
import jet.reportset.JetRptReportSet;

/**
 * OrderRanges.cls: orders grouped into the specified groups Small (under 100) and Large (100 to 300),
 * with the catalog formula RangeColor of the range's total in its footer.
 */
public class SpecifiedGroupRunTest {

    @Test
    public void ordersFallIntoTheNamedRangesWithTheirSums() throws Exception {
        JetRptReportSet set = Runs.load("reports/OrderRanges.cls");
        JetRptDBField color = (JetRptDBField) JetObject.findByInstName(set, "RangeTotal").deepDup();
        color.setInstName("RangeColor");
        color.columnName.set("RangeColor");
        ((JetContainable) JetObject.findByInstName(set, "RangeFooter")).add(color);
        JCommunicator c = Runs.run("reports/OrderRanges.cls", set, "OrderRanges", null, null);
        // per group value of the sections, the amounts, totals and colours of the totals shown in them
        Map groups = new LinkedHashMap();
        List into = null;
        for (Object o : Runs.results(c, 0)) {
            JRObjectResult r = (JRObjectResult) o;
            String name = r.getTemplate().getInstName();
            if (r instanceof DSSection && ((DSSection) r).groupValue != null) {
                String group = ((DSSection) r).groupValue.toString();
                if ((into = (List) groups.get(group)) == null)
                    groups.put(group, into = new ArrayList());
            } else if (into != null && List.of("Amount", "RangeTotal", "RangeColor").contains(name))
                into.add(name + " " + o);
        }
        // 310.00 meets neither condition and is left out, as no others group is kept
        assertEquals(List.of("Small", "Large"), new ArrayList(groups.keySet()));
        assertEquals(List.of("Amount 75.00", "Amount 42.25", "Amount 18.75", "Amount 88.10", "RangeTotal 224.10",
                "RangeColor #33AA33"), groups.get("Small"));
        assertEquals(List.of("Amount 120.50", "Amount 199.99", "Amount 260.00", "RangeTotal 580.49",
                "RangeColor #CC0000"), groups.get("Large"));
    }
}

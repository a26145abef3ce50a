/*
 * Runs the SubReports set and checks that each region's group header holds the RegionOrders
 * sub-report with that region's orders, comparing the customers and amounts shown against rows
 * queried straight from the sales database. run walks each page's tree of results into a map from
 * region to the texts found inside that region's header sections, with a marker for each page the
 * header appears on; values, shown and pages read those lists. Other tests move the sub-report
 * into a new detail section, and pass an OrderRegion parameter to check that the link, not the
 * parameter, decides which orders a region gets.
 */
package jet.rptengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.Test;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.datastream.DSContainer;
import jet.datastream.DSSection;
import jet.datastream.JRObjectResult;
import jet.report.JetRptDetailPanel;
import jet.reportset.JetRptReportSet;

/**
 * SubReports.cls run through the set engine: a region list whose group header holds the
 * sub-report RegionOrders (RegionOrders.cls), its parameter OrderRegion linked to the region.
 */
public class SubReportRunTest {

    /** Per region (in page order), the texts of the results inside its group header sections. */
    private static Map run(Map params) throws Exception {
        // A null set makes Runs load the file itself.
        JCommunicator c = Runs.run("reports/SubReports.cls", null, "RegionList", params, null);
        assertTrue(c.isSuccess());
        Map regions = new LinkedHashMap();
        // Pages are walked in order, so a region split across pages gets one page marker per page,
        // in order.
        for (int p = 1; p <= c.getPageNum(); p++)
            collect(c.getPage(p).getChildren(), null, p, regions);
        return regions;
    }

    /**
     * into is the list of the enclosing region header, or null outside any header. A RegionHeader
     * section switches to its region's list, creating it on first sight, and adds a page marker;
     * any other result is added as name=text, or by name alone if it is a container. Children are
     * walked with whichever list applies, and results outside every header are dropped.
     */
    private static void collect(Vector v, List into, int page, Map regions) {
        for (Object o : v) {
            String name = ((JRObjectResult) o).getTemplate().getInstName();
            List l = into;
            if (o instanceof DSSection && "RegionHeader".equals(name)) {
                String region = ((DSSection) o).groupValue.toString();
                l = (List) regions.get(region);
                if (l == null)
                    regions.put(region, l = new ArrayList());
                l.add("page " + page);
            } else if (l != null)
                l.add(name + (o instanceof DSContainer ? "" : "=" + o));
            if (o instanceof DSContainer)
                collect(((DSContainer) o).getChildren(), l, page, regions);
        }
    }

    /**
     * Picks entries of the form name=text and strips the prefix, so Customer=Acme gives Acme.
     */
    private static List values(List results, String name) {
        List v = new ArrayList();
        for (Object o : results)
            if (((String) o).startsWith(name + "="))
                v.add(((String) o).substring(name.length() + 1));
        return v;
    }

    /** The orders of a region as the database has them: customer and amount. */
    private static List orders(String region) throws Exception {
        List v = new ArrayList();
        // Rows are ordered by ORDER_ID, the order the report is expected to show them in.
        try (Connection con = DriverManager.getConnection("jdbc:h2:mem:sales", "sa", "");
                PreparedStatement st = con.prepareStatement(
                        "SELECT CUSTOMER, AMOUNT FROM ORDERS WHERE REGION = ? ORDER BY ORDER_ID")) {
            st.setString(1, region);
            ResultSet rs = st.executeQuery();
            while (rs.next())
                v.add(rs.getString(1) + " " + rs.getBigDecimal(2).setScale(2));
        }
        return v;
    }

    private static List shown(List results) {
        // Pairs the i-th customer with the i-th amount; an extra amount is ignored, and a missing
        // one throws IndexOutOfBoundsException.
        List v = new ArrayList(), c = values(results, "Customer"), a = values(results, "Amount");
        for (int i = 0; i < c.size(); i++)
            v.add(c.get(i) + " " + a.get(i));
        return v;
    }

    @Test
    public void eachRegionHoldsASubReportOfItsOrders() throws Exception {
        Map regions = run(null);
        // South is listed by the region list even though its header holds no sub-report.
        assertEquals(List.of("East", "North", "South", "West"), new ArrayList(regions.keySet()));
        // South is left out here because no RegionOrders result appears in its header, as the last
        // test shows.
        for (String region : new String[] { "East", "North", "West" }) {
            List r = (List) regions.get(region);
            assertEquals(List.of(region), values(r, "OrderRegionField"));
            assertEquals(orders(region), shown(r));
            assertTrue(r.contains("RegionOrders"));
        }
        // West's orders do not fit the first page: its section and sub-report go on on the second
        List west = (List) regions.get("West");
        assertEquals(List.of("page 1", "page 2"), pages(west));
        // The sub-report container appears once on each of the two pages the header spans.
        assertEquals(2, Collections.frequency(west, "RegionOrders"));
        // Only one of West's orders is shown before the break.
        assertEquals(1, shown(west.subList(0, west.indexOf("page 2"))).size());
    }

    @Test
    public void aSubReportInADetailSectionShowsTheOrdersOfEachRecord() throws Exception {
        JetRptReportSet set = Runs.load("reports/SubReports.cls");
        JetObject sub = JetObject.findByInstName(set, "RegionOrders");
        ((JetContainable) sub.getParent()).remove(sub);
        // The sub-report is moved out of its header into a new detail section of RegionGroup.
        JetRptDetailPanel detail = new JetRptDetailPanel();
        ((JetContainable) JetObject.findByInstName(set, "RegionGroup")).add(detail);
        detail.add(sub);
        // per region, the results that follow its field
        Map regions = new LinkedHashMap();
        List l = null;
        for (Object o : Runs.results(Runs.run("reports/SubReports.cls", set, "RegionList", null, null), 0)) {
            String name = ((JRObjectResult) o).getTemplate().getInstName();
            // Each Region field starts a new list, and later results go into it until the next
            // Region.
            if (name.equals("Region"))
                regions.put(o.toString(), l = new ArrayList());
            else if (l != null)
                l.add(name + "=" + o);
        }
        assertEquals(List.of("East", "North", "South", "West"), new ArrayList(regions.keySet()));
        for (String region : new String[] { "East", "North", "South", "West" })
            assertEquals(orders(region), shown((List) regions.get(region)));
    }

    /**
     * Keeps only the page markers, in the order collect added them.
     */
    private static List pages(List results) {
        List v = new ArrayList();
        for (Object o : results)
            if (((String) o).startsWith("page "))
                v.add(o);
        return v;
    }

    @Test
    public void theLinkBindsTheRegionAndARegionWithoutOrdersShowsNone() throws Exception {
        Map params = new java.util.HashMap();
        // OrderRegion is given as West, yet the link still binds each sub-report to its own
        // region.
        params.put("OrderRegion", "West");
        Map regions = run(params);
        List east = (List) regions.get("East");
        assertEquals(List.of("East"), values(east, "OrderRegionField"));
        assertEquals(orders("East"), shown(east));
        // South's header shows only its label, region and manager, with no sub-report result at
        // all.
        assertEquals(List.of("page 1", "RegionLabel=Region", "Region=South", "Manager=Dana Eck"),
                regions.get("South"));
    }
}

/*
 * Reads or writes one merged-cells record: a region count, then four 16-bit bounds per region,
 * giving first row, last row, first column and last column.
 */
package jet.report.xls;

import java.io.IOException;
import java.util.ArrayList;

/** The MERGEDCELLS record (0x00E5): regions holds the merged Regions (1027 at most per record). */
public class MergeCells extends Biff {
    public ArrayList regions = new ArrayList();

    public MergeCells() {
        super(0x00E5);
    }

    protected void fields() throws IOException {
        int n = u(regions.size());
        for (int k = 0; k < n; k++) {
            if (writing()) {
                Region r = (Region) regions.get(k);
                s(r.firstRow);
                s(r.lastRow);
                s(r.firstCol);
                s(r.lastCol);
            } else {
                // Regions are stored rows first and then columns, but the Region constructor takes
                // firstRow, firstCol, lastRow, lastCol, so the values are passed in a different
                // order.
                int r1 = u(0), r2 = u(0), c1 = u(0), c2 = u(0);
                regions.add(new Region(r1, c1, r2, c2));
            }
        }
    }
}

/*
 * Checks rules that report objects keep on their properties: which values a save drops, how
 * bindings survive saving and combine into change flags, that a locked binding refuses a change,
 * and how a text box numbers its property names. Saves go through ReportLoader into a temporary
 * folder and are read back with loadNoInit.
 */
package jet.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jet.controls.JetObject;
import jet.jetc.ReportLoader;

/** Rules of properties: transient, driven values, and index maps. */
public class PropertyRulesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void transientAndDrivenPropertiesOnSaving() throws Exception {
        // The field sits in a panel so that saving the panel writes the field, which is then found
        // again by its instance name.
        JetRptDetailPanel panel = new JetRptDetailPanel();
        JetRptDBField f = new JetRptDBField();
        panel.add(f);
        f.suppressedIfNull.set(true); // transient
        f.format.setChangeByObject("FMT");
        // Binding backColor to the format template "Red rows" reads back after the reload as
        // background type 2.
        f.backColor.setChangeByFmtt("Red rows");
        File file = tmp.newFile("f.cls");
        new ReportLoader(file.getPath()).save(panel);
        JetRptDBField g = (JetRptDBField) JetObject.findByInstName(
                new ReportLoader(file.getPath()).loadNoInit(), f.getInstName());
        assertFalse(g.suppressedIfNull.get());
        assertEquals("FMT", g.format.getChangeByObject());
        // A property bound to an object keeps its binding but comes back with no value of its own.
        assertTrue(g.format.isNull());
        assertEquals(2, g.getBackgroundByType());
    }

    @Test
    public void changeFlagsOfABorderAndALockedProperty() {
        JetRptTextField label = new JetRptTextField();
        // With no binding the flag is 0; an object binding plus a border binding on the top line
        // read back as 5.
        assertEquals(0, label.getTopLineChangeByType());
        label.top.setChangeByObject("LINE");
        label.top.setChangeByBL("Border");
        assertEquals(5, label.getTopLineChangeByType());
        // Setting a null binding on BindColumn is accepted. A non-null one throws
        // IllegalStateException and leaves the binding null.
        label.bindColumn.setChangeByObject(null);
        try {
            label.bindColumn.setChangeByObject("COL");
            fail("BindColumn cannot be changed by others");
        } catch (IllegalStateException e) {
            assertNull(label.bindColumn.getChangeByObject());
        }
    }

    @Test
    public void indexMapOfABoxNumbersEveryNameOnce() {
        HashMap map = new JetRptTextField().getIndecialMap();
        // Equal sizes mean no two names share an index, and the loop below keeps every index under
        // the map's size.
        assertEquals(map.size(), new HashSet(map.values()).size());
        for (Object v : map.values())
            assertTrue((Integer) v < map.size());
        // 4 names of every report object and 36 of a template come before the box's own
        assertEquals(40, map.get("padding-top"));
        assertEquals(51, map.get("ShadowColor"));
    }
}

/*
 * Tests Obj instances made from an ObjTmpl whose properties come in three kinds: the toggle b, the
 * value fs and the flag ul with a keyword table. Values set on an Obj are read back, cloned, reset
 * to their default and written by toRTF as control words, each followed by a space.
 */
package jet.textobj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Test;

/** An RTF character format object: values kept in its layout, written back as control words. */
public class ObjTest {
    /**
     * ul's keyword table pairs ulnone, ul and uld with none, single and dotted, in that order.
     */
    private static final ObjTmpl CHRFMT = new ObjTmpl("chrfmt", new Prop[] { new ToggleProp("b", Boolean.FALSE),
            new ValueProp("fs", null, 0, null, 2), new FlagProp("ul", new KwdTable(
                    new String[] { "ulnone", "ul", "uld" }, new String[] { "none", "single", "dotted" }), null) }, null);

    @Test
    public void setValuesAreWrittenAsControlWords() throws Exception {
        Obj o = CHRFMT.makeInst();
        assertFalse(o.hasValue("fs"));
        o.setIntValue("fs", 24);
        o.setBooleanValue("b", true);
        // dotted is the third name, so ul stores 2 and is written as uld.
        assertEquals(true, o.setPropValue("ul", "dotted", null));
        // The stored 24 reads back as 12 through getPropValue, while getIntValue still gives 24.
        assertEquals("12", o.getPropValue("fs", null));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        o.toRTF(new DataOutputStream(out));
        assertEquals("\\b \\fs24 \\uld ", out.toString("ISO-8859-1"));

        // The copy keeps fs at 24 after the original is reset.
        Obj copy = o.shallowClone();
        o.resetToDef("fs");
        assertFalse(o.hasValue("fs"));
        assertEquals(24, copy.getIntValue("fs"));
        try {
            // 7 lies outside ul's three entries. The refusal leaves the copy's old value, 2, in
            // place.
            copy.setIntValue("ul", 7);
            fail("7 is no underline");
        } catch (IllegalArgumentException e) {
            assertEquals(2, copy.getIntValue("ul"));
        }
    }

    @Test
    public void offTogglesAndFlagsAreWrittenAsOff() throws Exception {
        Obj o = new ObjTmpl("parfmt", new Prop[] { new ToggleProp("b", Boolean.FALSE), new FlagProp("keep", null, null),
                new FlagProp("intbl", null, null) }, null).makeInst();
        o.setBooleanValue("b", false);
        // keep at 0 writes nothing, b set to false writes b0, and intbl at 1 writes its word
        // alone.
        o.setIntValue("keep", 0);
        o.setIntValue("intbl", 1);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        o.toRTF(new DataOutputStream(out));
        assertEquals("\\b0 \\intbl ", out.toString("ISO-8859-1"));
    }
}

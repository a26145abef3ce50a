/*
 * Maps a textual print setting to a javax.print attribute and keeps the latest result for
 * getAttribute. translate first looks up the trimmed, lower-cased text in a flat table of name and
 * attribute pairs. It then tries the two forms that carry a value, copies and page ranges, and
 * rejects anything else with an IllegalArgumentException that carries the original text.
 */
package jet.export.print;

import javax.print.attribute.Attribute;
import javax.print.attribute.standard.Chromaticity;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.attribute.standard.PageRanges;
import javax.print.attribute.standard.PrintQuality;
import javax.print.attribute.standard.SheetCollate;
import javax.print.attribute.standard.Sides;

/**
 * Turns a print setting written as "category_value" into its print attribute: orientation_portrait,
 * orientation_landscape, orientation_reverse_portrait, orientation_reverse_landscape,
 * sides_one_sided, sides_two_sided_long_edge, sides_two_sided_short_edge, chromaticity_color,
 * chromaticity_monochrome, print_quality_draft/normal/high, sheet_collate_collated/uncollated,
 * copies_N and page_ranges_1-3,5 (case does not matter).
 */
public class PrintAttributeTranslate {

    /**
     * Keys and values alternate: each even index holds a lower-case key and the next odd index
     * holds its attribute constant. translate steps by two, so entries must stay in key, value
     * order.
     */
    private static final Object[] NAMED = {
        "orientation_portrait", OrientationRequested.PORTRAIT,
        "orientation_landscape", OrientationRequested.LANDSCAPE,
        "orientation_reverse_portrait", OrientationRequested.REVERSE_PORTRAIT,
        "orientation_reverse_landscape", OrientationRequested.REVERSE_LANDSCAPE,
        "sides_one_sided", Sides.ONE_SIDED,
        "sides_two_sided_long_edge", Sides.TWO_SIDED_LONG_EDGE,
        "sides_two_sided_short_edge", Sides.TWO_SIDED_SHORT_EDGE,
        "chromaticity_color", Chromaticity.COLOR,
        "chromaticity_monochrome", Chromaticity.MONOCHROME,
        "print_quality_draft", PrintQuality.DRAFT,
        "print_quality_normal", PrintQuality.NORMAL,
        "print_quality_high", PrintQuality.HIGH,
        "sheet_collate_collated", SheetCollate.COLLATED,
        "sheet_collate_uncollated", SheetCollate.UNCOLLATED};

    /**
     * Null until a translate call succeeds; a rejected setting leaves the previous value in place.
     */
    private Attribute attribute;

    /** @throws IllegalArgumentException for a setting it does not know */
    public void translate(String info) {
        // Trimming and lower-casing let " Copies_2 " match "copies_2"; a null info throws
        // NullPointerException here.
        String s = info.trim().toLowerCase();
        for (int i = 0; i < NAMED.length; i += 2) {
            if (NAMED[i].equals(s)) {
                attribute = (Attribute) NAMED[i + 1];
                return;
            }
        }
        // NumberFormatException from parseInt is an IllegalArgumentException, as are the
        // constructors' errors for values such as copies_0 or a malformed range. All of them are
        // caught, so every bad value ends at the single throw below.
        try {
            if (s.startsWith("copies_")) {
                // Seven is the length of "copies_", so "copies_3" gives new Copies(3).
                attribute = new Copies(Integer.parseInt(s.substring(7)));
                return;
            }
            if (s.startsWith("page_ranges_")) {
                // Twelve is the length of "page_ranges_", so "page_ranges_1-3,5" hands "1-3,5" to
                // PageRanges to parse.
                attribute = new PageRanges(s.substring(12));
                return;
            }
        } catch (IllegalArgumentException e) {
            // a bad number falls through
        }
        // The message is the untrimmed original text.
        throw new IllegalArgumentException(info);
    }

    /** The attribute of the last setting translated. */
    public Object getAttribute() {
        return attribute;
    }
}

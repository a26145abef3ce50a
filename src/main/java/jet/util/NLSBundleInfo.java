package jet.util;

/**
 * Translations handed in by a caller: replacements by kind (257 labels, 258 TOC texts, 259
 * parameter prompts, 260 formats, 261 column titles) and of fonts.
 */
public interface NLSBundleInfo {
    /** Which replacements apply; 0x100 must be set for any to apply. */
    int getBundleUsage();

    /** The replacement of a text, or null. */
    String getTextReplace(int kind, String text);

    /** {face, size in inches} replacing a font, or null. */
    String[] getFontStyleReplace(String face, double sizeInInches);

    /** The translation of a field's value (data mapping), or null. */
    String getDataMapped(String value);
}

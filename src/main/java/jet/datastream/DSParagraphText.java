package jet.datastream;

import java.util.Vector;

/**
 * A run of text in a paragraph. The text sits at (textX, textY) inside the run's box; justified
 * runs also give each word and its x offset.
 */
public class DSParagraphText extends JRVisiableResult {

    protected String text = "";
    protected int textX;
    protected int textY;
    protected int textHeight;
    protected Vector words = new Vector();
    protected int[] wordsPosition = new int[0];
    protected boolean isTab;

    public String getText() {
        return text;
    }

    public int getTextX() {
        return textX;
    }

    public int getTextY() {
        return textY;
    }

    public int getTextHeight() {
        return textHeight;
    }

    public Vector getWords() {
        return words;
    }

    public int[] getWordsPosition() {
        return wordsPosition;
    }

    /** True for a run that stands for a tab character. */
    public boolean getIsTab() {
        return isTab;
    }

    public String toString() {
        return text;
    }
}

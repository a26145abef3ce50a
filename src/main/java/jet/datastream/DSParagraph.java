package jet.datastream;

/** A paragraph: runs of text and fields that flow as one text, with its tab stops. */
public class DSParagraph extends DSContainer {
    protected String recID;

    /** Id of the record the paragraph's fields read when it takes its own data; null for none. */
    public String getRecID() {
        return recID;
    }

    protected int[] stops;
    protected int[] alignments;
    protected int[] leaders;

    /** Tab stop positions in twips; null without tab stops. */
    public int[] getStops() {
        return stops;
    }

    /** Alignment of each tab stop: 2 right, 3 centre, 4 decimal, others left. */
    public int[] getAlignment() {
        return alignments;
    }

    /** Leader of each tab stop: 2 dots, 3 hyphens, 4 underline, 5 middle dots, others none. */
    public int[] getLeaders() {
        return leaders;
    }
}

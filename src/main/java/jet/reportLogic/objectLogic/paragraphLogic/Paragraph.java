package jet.reportLogic.objectLogic.paragraphLogic;

import java.util.Vector;

/** A paragraph of a report: text and objects flowing together. */
public interface Paragraph {
    /** Every element of the paragraph (texts and the objects replacing characters), in order. */
    Vector getAllParagraphElements();
}

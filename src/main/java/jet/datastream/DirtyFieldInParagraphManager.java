package jet.datastream;

import java.util.Vector;

/** The fields of paragraphs whose values a later part of the run still changes (page totals and the like). */
public class DirtyFieldInParagraphManager {
}

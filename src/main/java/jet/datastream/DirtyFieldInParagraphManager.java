package jet.datastream;

/** The fields of paragraphs whose values a later part of the run still changes (page totals and the like). */
public class DirtyFieldInParagraphManager {
}

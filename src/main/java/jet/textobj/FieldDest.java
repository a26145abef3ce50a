package jet.textobj;

/** An RTF field (such as a page number) that the text objects inside it belong to. */
public interface FieldDest {
}

package jet.udo;

/** A user-defined object that can be written as plain text. */
public interface TextGeneratable {

    String toText();
}

/*
 * A print setting holding the copy count, reported under the javax.print category Copies.
 */
package jet.bean;

/** The number of copies to print. */
public class CustomMediaCopies extends CustomMedia {

    private final int copies;

    public CustomMediaCopies(int copies) {
        this.copies = copies;
    }

    public int getCopies() {
        return copies;
    }

    public String getAttributeCategory() {
        return "Copies";
    }
}

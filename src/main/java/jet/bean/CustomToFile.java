package jet.bean;

import java.io.File;
import java.net.URI;

/** Print to a file instead of the printer. */
public class CustomToFile extends CustomMedia {

    private final URI fileURI;

    public CustomToFile(String fileName) {
        this.fileURI = new File(fileName).toURI();
    }

    public URI getFileURI() {
        return fileURI;
    }

    public String getAttributeCategory() {
        return "Destination";
    }
}

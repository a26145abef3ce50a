// Stand-in for a fax device (the fax modem of the machine) and for a fax server: a fax sent to a
// number, as the fax TIFF it is, is written to <number>-<n>.tif (n counting the faxes to that
// number from 1) in the folder the system property fax.folder names. With no folder set there is
// no fax device or server, and every fax is refused.
package fax;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class FileFax {

    /** Sends the fax (a TIFF file's bytes) to the number; returns the file written. */
    public static File send(String number, byte[] tiff) throws IOException {
        String folder = System.getProperty("fax.folder");
        if (folder == null) {
            throw new IOException("no fax device: fax.folder is not set");
        }
        File dir = new File(folder), file;
        dir.mkdirs();
        String name = String.valueOf(number).replaceAll("[^A-Za-z0-9+._-]", "_");
        for (int n = 1; !(file = new File(dir, name + "-" + n + ".tif")).createNewFile(); n++) {
            // that fax is there already
        }
        Files.write(file.toPath(), tiff);
        return file;
    }
}

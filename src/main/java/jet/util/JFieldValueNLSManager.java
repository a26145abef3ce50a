package jet.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Translations of field values for a run: data-mapping files (properties files of value to shown
 * text, read once each) and the mappings the run made itself from a caller's bundle.
 */
public class JFieldValueNLSManager {
    private final String directory;
    private final Hashtable files = new Hashtable();
    private final Hashtable selfDefined = new Hashtable();

    /** Mapping files are looked up relative to directory (null: the working directory). */
    public JFieldValueNLSManager(String directory) {
        this.directory = directory;
    }

    /** The text a value shows as by the mapping file; null when the file does not map it. */
    public String getFieldBindNLSValue(String mappingFile, String value) {
        if (mappingFile == null || value == null)
            return null;
        Properties p = (Properties) files.get(mappingFile);
        if (p == null) {
            p = new Properties();
            File f = new File(mappingFile);
            if (!f.isAbsolute() && directory != null)
                f = new File(directory, mappingFile);
            try (InputStream in = new FileInputStream(f)) {
                p.load(in);
            } catch (IOException e) {
                com.mirevo.util.JRLog.error(3, e);
            }
            files.put(mappingFile, p);
        }
        return p.getProperty(value);
    }

    /** Notes that a value was shown as mapped (a caller's bundle mapped it). */
    public void putSelfDefinedMapping(String value, String mapped) {
        if (value != null && mapped != null)
            selfDefined.put(value, mapped);
    }
}

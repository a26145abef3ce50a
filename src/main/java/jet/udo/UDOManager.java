package jet.udo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 * User-defined objects: classes a udo.ini file of the product's lib directory names ("name=class"
 * lines), registered so reports can name them.
 */
public class UDOManager {
    private static final Hashtable registered = new Hashtable();

    /** Registers the objects of a udo.ini file; a missing file registers none. */
    public static void RegisterUDO(String iniFile) throws IOException, ClassNotFoundException {
        File f = new File(iniFile);
        if (!f.isFile())
            return;
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(f)) {
            p.load(in);
        }
        for (Enumeration e = p.propertyNames(); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            registered.put(name, Class.forName(p.getProperty(name).trim()));
        }
    }
}

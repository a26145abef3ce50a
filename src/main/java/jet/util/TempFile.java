package jet.util;

import java.io.File;
import java.io.IOException;

import jet.Env;

/** Names new temporary files in a directory: prefix, a number, ".tmp". */
public class TempFile {

    private final File dir;
    private final String prefix;

    /** dir null means the engine's temporary directory. */
    public TempFile(String dir, String prefix) {
        this.dir = new File(dir != null ? dir : Env.temporaryPath);
        this.prefix = prefix;
    }

    /** Creates a new empty file that did not exist before, and returns it. */
    public File createTempFile() throws IOException {
        dir.mkdirs();
        return File.createTempFile(prefix.length() < 3 ? prefix + "___" : prefix, ".tmp", dir);
    }

    /** Creates a new empty folder that did not exist before, and returns it. */
    public File createTempFolder() throws IOException {
        dir.mkdirs();
        return java.nio.file.Files.createTempDirectory(dir.toPath(), prefix).toFile();
    }
}

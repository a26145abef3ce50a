package jet.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/** A file read and written at any position. */
public class RAFile extends RandomAccessFile {

    public RAFile(File file, String mode) throws IOException {
        super(file, mode);
    }
}

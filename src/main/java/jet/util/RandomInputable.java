package jet.util;

import java.io.IOException;

/** Content that can be read from any position, such as a saved result. */
public interface RandomInputable {
    long length() throws IOException;

    void seek(long position) throws IOException;

    int read(byte[] buffer, int offset, int length) throws IOException;
}

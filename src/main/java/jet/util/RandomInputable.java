package jet.util;

import java.io.IOException;

/** Content that can be read from any position, such as a saved result. */
public interface RandomInputable {
}

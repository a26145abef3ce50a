package jet.util;

/** Content that can be read from any position, such as a saved result. */
public interface RandomInputable {
}

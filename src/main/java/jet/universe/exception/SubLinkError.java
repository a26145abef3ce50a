package jet.universe.exception;

/** A catalog error naming the sub-link concerned. */
public class SubLinkError extends Exception {
}

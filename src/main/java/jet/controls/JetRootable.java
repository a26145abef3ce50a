package jet.controls;

/** The root of a stored tree (a report or report set); it knows the version it was written in. */
public interface JetRootable {
    int getVersion();
}

package jet.jetc;

/**
 * A loader for a run that keeps what it loads to itself: each load reads the file anew, so the
 * objects it gives are never shared with another run.
 */
public class LoaderNoCache extends ReportLoader {
    public LoaderNoCache(String directory, String fileName) {
        super(directory, fileName);
    }
}

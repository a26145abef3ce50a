package jet.rptengine;

/** Told when an export that reads the pages as they are laid out (a pipe) has finished. */
public interface ExportFinishListener {
    void finished();
}

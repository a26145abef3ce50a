package jet.util;

/** What an export asks of the engine: the page it was reading when the engine was asked. */
public class ExportEngineInfo {
    private int exportPageNumber;

    public void setExportPageNumber(int exportPageNumber) {
        this.exportPageNumber = exportPageNumber;
    }
}

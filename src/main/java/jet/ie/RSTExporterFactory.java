package jet.ie;

/** Makes the writers of result files. */
public class RSTExporterFactory {
    public static RSTExporter createRSTExporter(int writeToMemory) {
        return createRSTExporter(writeToMemory, null);
    }

    public static RSTExporter createRSTExporter(int writeToMemory, String fileName) {
        throw new UnsupportedOperationException("result files are written by jet.ie of the result-file work");
    }
}

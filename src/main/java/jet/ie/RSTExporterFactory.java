package jet.ie;

/** Makes the writers of result files. */
public class RSTExporterFactory {

    /** A writer of type 0 (a result file) whose file is named later. */
    public static RSTExporter createRSTExporter(int type) {
        return createRSTExporter(type, null);
    }

    /** A writer of type 0: it writes the result file fileName. No other type is known. */
    public static RSTExporter createRSTExporter(int type, String fileName) {
        if (type != 0)
            throw new IllegalArgumentException(String.valueOf(type));
        return new RSTExporter(fileName);
    }
}

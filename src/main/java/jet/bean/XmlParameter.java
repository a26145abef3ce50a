package jet.bean;

/**
 * Settings of an XML export: the file written, whether only the data values are written (else
 * every object with its place and value), and the schema file the document names.
 */
public class XmlParameter {

    private String xmlFileName;
    private boolean onlyData;
    private String schemaFile;
    private String encoding = "UTF-8";

    public String getXmlFileName() {
        return xmlFileName;
    }

    public void setXmlFileName(String xmlFileName) {
        this.xmlFileName = xmlFileName;
    }

    public boolean isOnlyData() {
        return onlyData;
    }

    public void setOnlyData(boolean onlyData) {
        this.onlyData = onlyData;
    }

    public String getSchemaFile() {
        return schemaFile;
    }

    public void setSchemaFile(String schemaFile) {
        this.schemaFile = schemaFile;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }
}

package jet.reportLogic.objectLogic;

/** Hands out the one instance of each object logic, created on first use. */
public class ObjectLogicFactory {
    private static BasicComponentLogic basicComponentLogic;
    private static DataContainerLogic dataContainerLogic;
    private static DataSetLogic dataSetLogic;
    private static ParagraphLogic paragraphLogic;
    private static ReportLogic reportLogic;
    private static ReportSetLogic reportSetLogic;
    private static PageLogic pageLogic;
    private static FormLogic formLogic;

    private ObjectLogicFactory() {
    }

    public static synchronized BasicComponentLogic getBasicComponentLogic() {
        if (basicComponentLogic == null)
            basicComponentLogic = new BasicComponentLogicImpl();
        return basicComponentLogic;
    }

    public static synchronized DataContainerLogic getDataContainerLogic() {
        if (dataContainerLogic == null)
            dataContainerLogic = new DataContainerLogicImpl();
        return dataContainerLogic;
    }

    public static synchronized DataSetLogic getDataSetLogic() {
        if (dataSetLogic == null)
            dataSetLogic = new DataSetLogicImpl();
        return dataSetLogic;
    }

    public static synchronized ParagraphLogic getParagraphLogic() {
        if (paragraphLogic == null)
            paragraphLogic = new ParagraphLogicImpl();
        return paragraphLogic;
    }

    public static synchronized ReportLogic getReportLogic() {
        if (reportLogic == null)
            reportLogic = new ReportLogicImpl();
        return reportLogic;
    }

    public static synchronized ReportSetLogic getReportSetLogic() {
        if (reportSetLogic == null)
            reportSetLogic = new ReportSetLogicImpl();
        return reportSetLogic;
    }

    public static synchronized PageLogic getPageLogic() {
        if (pageLogic == null)
            pageLogic = new PageLogicImpl();
        return pageLogic;
    }

    public static synchronized FormLogic getFormLogic() {
        if (formLogic == null)
            formLogic = new FormLogicImpl();
        return formLogic;
    }
}

/*
 * Keeps one lazily built implementation of each object logic interface in a static field and hands
 * it out through a synchronized getter. The first call to a getter builds the Impl, and every
 * later call returns that same object. All getters lock the same class object, so two threads
 * never build two instances of one logic. Java monitors are reentrant, so a getter called from
 * inside another logic's construction or work on the same thread, such as SimpleComponentLogicImpl
 * reaching the mode renderer and section object logics, does not block.
 */
package jet.reportLogic.objectLogic;

/**
 * Hands out the one instance of each object logic, created on first use (several logics take
 * others when they are made, so none is made before it is asked for).
 */
public class ObjectLogicFactory {
    /**
     * Each field stays null until its getter first runs and is then never replaced. Fields are
     * read and written only inside the synchronized getters, so another thread always sees a fully
     * built instance.
     */
    private static BasicComponentLogic basicComponentLogic;
    private static CrosstabLogic crosstabLogic;
    private static DataContainerLogic dataContainerLogic;
    private static DataSetLogic dataSetLogic;
    private static ModeRendererLogic modeRendererLogic;
    private static PageLogic pageLogic;
    private static FormLogic formLogic;
    private static MapLogic mapLogic;
    private static MultiValueContainerLogic multiValueContainerLogic;
    private static OnTheFlyFormulaMeasureLogic onTheFlyFormulaMeasureLogic;
    private static ParagraphLogic paragraphLogic;
    private static ReportLogic reportLogic;
    private static ReportSetLogic reportSetLogic;
    private static ResourceLogic resourceLogic;
    private static SectionObjectLogic sectionObjectLogic;
    private static SimpleComponentLogic simpleComponentLogic;
    private static TableLogic tableLogic;
    private static ViewLogic viewLogic;

    /**
     * Private, so the class is used only through its static getters.
     */
    private ObjectLogicFactory() {
    }

    public static synchronized BasicComponentLogic getBasicComponentLogic() {
        if (basicComponentLogic == null)
            basicComponentLogic = new BasicComponentLogicImpl();
        return basicComponentLogic;
    }

    public static synchronized CrosstabLogic getCrosstabLogic() {
        if (crosstabLogic == null)
            crosstabLogic = new CrosstabLogicImpl();
        return crosstabLogic;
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

    public static synchronized MapLogic getMapLogic() {
        if (mapLogic == null)
            mapLogic = new MapLogicImpl();
        return mapLogic;
    }

    /**
     * Callers get only the interface; the Impl class stays package-private.
     */
    public static synchronized MultiValueContainerLogic getMultiValueContainerLogic() {
        if (multiValueContainerLogic == null)
            multiValueContainerLogic = new MultiValueContainerLogicImpl();
        return multiValueContainerLogic;
    }

    public static synchronized OnTheFlyFormulaMeasureLogic getOnTheFlyFormulaMeasureLogic() {
        if (onTheFlyFormulaMeasureLogic == null)
            onTheFlyFormulaMeasureLogic = new OnTheFlyFormulaMeasureLogicImpl();
        return onTheFlyFormulaMeasureLogic;
    }

    /**
     * SimpleComponentLogicImpl calls this while creating a field with a nonzero render type, so
     * this logic may first be built from inside that call.
     */
    public static synchronized ModeRendererLogic getModeRendererLogic() {
        if (modeRendererLogic == null)
            modeRendererLogic = new ModeRendererLogicImpl();
        return modeRendererLogic;
    }

    public static synchronized PageLogic getPageLogic() {
        if (pageLogic == null)
            pageLogic = new PageLogicImpl();
        return pageLogic;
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

    public static synchronized ResourceLogic getResourceLogic() {
        if (resourceLogic == null)
            resourceLogic = new ResourceLogicImpl();
        return resourceLogic;
    }

    /**
     * SimpleComponentLogicImpl forwards createField and createFieldInfo here, so this logic may be
     * built on first use from within those calls.
     */
    public static synchronized SectionObjectLogic getSectionObjectLogic() {
        if (sectionObjectLogic == null)
            sectionObjectLogic = new SectionObjectLogicImpl();
        return sectionObjectLogic;
    }

    public static synchronized SimpleComponentLogic getSimpleComponentLogic() {
        if (simpleComponentLogic == null)
            simpleComponentLogic = new SimpleComponentLogicImpl();
        return simpleComponentLogic;
    }

    public static synchronized TableLogic getTableLogic() {
        if (tableLogic == null)
            tableLogic = new TableLogicImpl();
        return tableLogic;
    }

    public static synchronized ViewLogic getViewLogic() {
        if (viewLogic == null)
            viewLogic = new ViewLogicImpl();
        return viewLogic;
    }

    public static synchronized FormLogic getFormLogic() {
        if (formLogic == null)
            formLogic = new FormLogicImpl();
        return formLogic;
    }
}

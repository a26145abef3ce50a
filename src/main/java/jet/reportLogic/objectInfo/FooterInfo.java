package jet.reportLogic.objectInfo;

import java.util.Vector;

/**
 * A footer band. Its type follows from where it is held: PAGE_FOOTER in a section's page, GROUP
 * in a group, else BAND (the footer of a section or table).
 */
public class FooterInfo extends DisplayContainerInfo {
    public static final int PAGE_FOOTER = 0;
    public static final int BAND = 1;
    public static final int GROUP = 2;
    private int footerType = BAND;

    public FooterInfo(Vector displayInfos) {
        this(displayInfos, 0, 0);
    }

    public FooterInfo(Vector displayInfos, int width, int height) {
        super(displayInfos, width, height);
    }

    public int getFooterType() {
        return footerType;
    }

    void place(Object parent, int type) {
        setParent(parent);
        footerType = type;
    }
}

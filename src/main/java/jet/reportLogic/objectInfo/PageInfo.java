/*
 * Copies a page panel's settings into plain fields so they can be read without the panel. The set
 * method takes the current key of the type and orientation selectors and the unit value of each
 * size and margin field, and the getters return those copies.
 */
package jet.reportLogic.objectInfo;

import jet.report.JetRptSectionPagePanel;

/** The page of a section object: type, orientation, size and margins in report units. */
public class PageInfo {
    private String pageType;
    private String orientation;
    private int width, height, leftMargin, rightMargin, topMargin, bottomMargin;

    /** Takes the values of a page panel. */
    public void set(JetRptSectionPagePanel page) {
        // The page must not be null, since its fields are read directly. Until set runs, the
        // strings are null and the sizes are 0. Each call overwrites all eight values, so the
        // getters show panel changes made after it only once set runs again.
        pageType = page.pageType.getCurKey();
        orientation = page.pageOrient.getCurKey();
        width = page.width.getUnit();
        height = page.height.getUnit();
        leftMargin = page.leftmargin.getUnit();
        rightMargin = page.rightmargin.getUnit();
        topMargin = page.topmargin.getUnit();
        bottomMargin = page.bottommargin.getUnit();
    }

    public String getPageType() {
        return pageType;
    }

    public String getOrientation() {
        return orientation;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public int getRightMargin() {
        return rightMargin;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }
}

package jet.rptengine.layoutManager;

import jet.rptengine.JDSSubReport;

/** The layout of a banded object whose bands run left to right: parts are filled across the page. */
public class JSectionObjectHorizonFLM extends JSectionObjectFLM {
    public JSectionObjectHorizonFLM(LayoutManager parent, JDSSubReport sub, boolean isEmbeded, boolean horizontal) {
        super(parent, sub, isEmbeded, true);
    }
}

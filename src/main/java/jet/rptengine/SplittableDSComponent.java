package jet.rptengine;

import jet.JRStopEngineException;
import jet.dataengine.api.DSException;
import jet.datastream.JRVisiableResult;
import jet.exception.UserException;
import jet.rptservice.api.exception.JRScheduleException;

/** A result that can be cut where a page ends and continued on the next page. */
public interface SplittableDSComponent {
    /**
     * Cuts the part of this page: the room left is height (from where the last part ended);
     * measureOnly leaves the state as it was. Returns where the part ends.
     */
    int split(int pageIndex, int height, boolean measureOnly) throws UserException, DSException,
            JRStopEngineException, JRScheduleException;

    /** The part made for a page. */
    JRVisiableResult getSplittedComponentInPage(int pageIndex);

    /** Where the part of the last page ended, -1 before the first cut. */
    int getEndYOfLastPage();
}

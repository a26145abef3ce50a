package jet.ie;

import jet.security.PageFilter;

/**
 * The pages a page filter shows, as a result of their own for a result file: the filter's pages
 * become the pages 1, 2, ... of the result written.
 */
public class ConvertToJCommunicator extends PageFilter {
    public ConvertToJCommunicator(PageFilter filter) {
        super(filter.getOriginalComm(), filter.getPages());
    }
}

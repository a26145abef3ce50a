/*
 * Pairs a key column with the recipient column it maps to. Both are fixed at construction, and
 * only the recipient column has a getter.
 */
package jet.report.bursting;

import jet.reportLogic.objectInfo.bursting.RecipientMappingIdentifier;

/** A key column paired with its recipient column; prints as "key=recipient". */
class RecipientMappingIdentifierImpl implements RecipientMappingIdentifier {
    private final String keyColumn;
    private final String recipientColumn;

    RecipientMappingIdentifierImpl(String keyColumn, String recipientColumn) {
        this.keyColumn = keyColumn;
        this.recipientColumn = recipientColumn;
    }

    public String getRecipientColumn() {
        return recipientColumn;
    }

    /**
     * Example: key "Region" with recipient "Manager" prints "Region=Manager"; a null column prints
     * as "null".
     */
    public String toString() {
        return keyColumn + "=" + recipientColumn;
    }
}

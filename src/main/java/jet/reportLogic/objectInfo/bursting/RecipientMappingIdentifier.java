package jet.reportLogic.objectInfo.bursting;

/** A key column of the burst data paired with the recipient column it is matched against. */
public interface RecipientMappingIdentifier {
    String getRecipientColumn();
}

package jet.reportLogic.objectInfo.bursting;

/** Delivery to server principals: the column naming them, mail, and a private folder. */
public interface BurstingRecipientServerInformation {
    String getPrivateFolder();
}

package jet.reportLogic.objectInfo.bursting;

/**
 * How a report is burst: the data sets split by recipient, and the schema that maps split values
 * to recipients.
 */
public interface BurstingSchema {
    String getName();

    boolean isSelectedDefaultly();

    String[] getBurstingDataSetNames();

    BurstingRecipientSchema getBurstingRecipientSchema();
}

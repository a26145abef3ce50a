package jet.reportLogic.objectInfo.bursting;

/**
 * Where recipients come from (a query of a data source), which key columns map to which recipient
 * columns, and how results reach them (disk, FTP, mail, version system, server groups, roles,
 * users). An unset mapping is null.
 */
public interface BurstingRecipientSchema {
    String getDatasourceName();

    String getQueryName();

    RecipientMappingIdentifier[] getRecipientMappingIdentifiers();

    String getRecipientMappingDisk();

    String getRecipientMappingFTP();

    String getRecipientMappingMail();

    String getRecipientMappingServerVersionSystem();

    BurstingRecipientServerInformation getRecipientServerInformationGroup();

    BurstingRecipientServerInformation getRecipientServerInformationRole();

    BurstingRecipientServerInformation getRecipientServerInformationUser();
}

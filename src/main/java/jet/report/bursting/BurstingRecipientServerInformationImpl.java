/*
 * Holds how bursting delivers to server principals named by a recipient column: the column
 * mapping, whether mail is sent, whether a private folder is used, and that folder's name, all
 * fixed at construction.
 */
package jet.report.bursting;

import jet.reportLogic.objectInfo.bursting.BurstingRecipientServerInformation;

/** Delivery to server principals named by a recipient column. */
class BurstingRecipientServerInformationImpl implements BurstingRecipientServerInformation {
    private final String mapping;
    private final boolean mail;
    private final boolean privateFolder;
    private final String folder;

    BurstingRecipientServerInformationImpl(String mapping, boolean mail, boolean privateFolder, String folder) {
        this.mapping = mapping;
        this.mail = mail;
        this.privateFolder = privateFolder;
        this.folder = folder;
    }

    public String getPrivateFolder() {
        return folder;
    }

    /**
     * Example: mapping "Owner", mail true, privateFolder false prints "Owner(mail true, private
     * folder none)"; the folder name appears only when privateFolder is true.
     */
    public String toString() {
        return mapping + "(mail " + mail + ", private folder " + (privateFolder ? folder : "none") + ")";
    }
}

package jet.bean;

import java.util.Hashtable;

/**
 * The mails of a report with page security, one per user of its page access list: a user's
 * MailInformation, or else a MailInfo, says how that user's pages are mailed.
 */
public class MailInfoTool {
    private final Hashtable informations = new Hashtable();
    private final Hashtable infos = new Hashtable();

    public void setMailInformation(String user, MailInformation info) {
        informations.put(user, info);
    }

    public void setMailInfo(String user, MailInfo info) {
        infos.put(user, info);
    }

    public MailInformation getMailInformation(String user) {
        return (MailInformation) informations.get(user);
    }

    public MailInfo getMailInfo(String user) {
        return (MailInfo) infos.get(user);
    }
}

package jet.bean;

/**
 * A mail of a report in one format, as the short form of MailInformation: sender, recipients,
 * subject, text, whether attachments are zipped, the format (MailInformation's index), no margins,
 * character cell size of text, PDF print mode, image compression and XML style.
 */
public class MailInfo {
    public String I, Z, C, B, D, J;
    public boolean G;
    public int S;
    public boolean H;
    public int K, A;
    public boolean L;
    public int E;
    public boolean F;

    public MailInfo(String from, String to, String cc, String bcc, String subject, String message, boolean compressed,
            int format) {
        I = from;
        Z = to;
        C = cc;
        B = bcc;
        D = subject;
        J = message;
        G = compressed;
        S = format;
        H = true;
        K = -1;
        A = -1;
    }
}

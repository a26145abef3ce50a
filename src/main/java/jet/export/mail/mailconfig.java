package jet.export.mail;

/**
 * The mail settings shared by every engine of the program: the SMTP server (host and port), the
 * sender of mails that name none, and how long to wait for the server. There is no server until
 * one is set.
 */
public class mailconfig {

    public static String SMTPServerIP;

    public static int SMTPServerPort = 25;

    public static String MyMailAddress;

    /** Milliseconds to wait for the server to take the connection and to answer. */
    public static int timeout = 60000;
}

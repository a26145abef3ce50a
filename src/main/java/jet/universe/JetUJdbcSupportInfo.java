package jet.universe;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/** What a database supports in SQL names: extra name characters, keywords and the quote. */
public class JetUJdbcSupportInfo {
    private String extraNameChar = "";
    private String extraKeywords = "";
    private String quoteChar = "\"";

    /** Reads the support information of an open connection; a driver that cannot tell keeps the defaults. */
    public void fetchJDBCSupportInfo(Connection c) {
        try {
            DatabaseMetaData md = c.getMetaData();
            extraNameChar = nz(md.getExtraNameCharacters());
            extraKeywords = nz(md.getSQLKeywords());
            String q = md.getIdentifierQuoteString();
            quoteChar = q == null || q.trim().length() == 0 ? "" : q.trim();
        } catch (SQLException e) {
            // the defaults stay
        }
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    public String getExtraNameChar() {
        return extraNameChar;
    }

    public String getExtraKeywords() {
        return extraKeywords;
    }

    public String getQuoteChar() {
        return quoteChar;
    }
}

package jet.report;

/**
 * The edition key of a report: three numbers derived from the report's instance name and the
 * runtime user id. A report saved while results carry the edition mark stores a key that does
 * not match, so it keeps the mark wherever it runs.
 */
class JReportUtil {
    private JReportUtil() {
    }

    /** {key, restrict, second restrict}; with mark set, the key is turned so it cannot match. */
    static int[] buildKeyRect(String instName, boolean mark, String uid) {
        int base = (String.valueOf(instName) + '\u0000' + String.valueOf(uid)).hashCode();
        int key = base * 31 + 17;
        return new int[] { mark ? ~key : key, Integer.rotateLeft(base, 7) ^ 0x5A5A5A5A,
                Integer.rotateLeft(base, 13) ^ 0x3C3C3C3C };
    }
}

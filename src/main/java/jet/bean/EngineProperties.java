package jet.bean;

import com.mirevo.common.api.JdbcDriversConfig;

/**
 * What an engine bean is created with: the runtime uid, key and caller id (extra key) that the
 * licence check reads, the caller's JDBC drivers setup and whether result sets support fetching.
 */
public class EngineProperties {
    /** Runtime uid. */
    public String I;
    /** Runtime key. */
    public String Z;
    /** Extra key (caller id). */
    public String C;
    public JdbcDriversConfig B;
    /** Whether the drivers support fetching rows on demand. */
    public boolean D;

    public EngineProperties(String uid, String key, String extraKey, JdbcDriversConfig drivers, boolean fetchSupport) {
        I = uid;
        Z = key;
        C = extraKey;
        B = drivers;
        D = fetchSupport;
    }
}

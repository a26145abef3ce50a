package toolkit.db.version2;

import java.sql.Connection;

import jet.universe.JetUJdbcSupportInfo;

/** A database connection that knows what its database supports in SQL names. */
public interface ConnectionInfo extends Connection {
    JetUJdbcSupportInfo getSupportInfo();
}

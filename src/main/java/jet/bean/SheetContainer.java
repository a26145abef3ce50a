package jet.bean;

import java.sql.Connection;

/**
 * A caller that hands the engine, for each (sub-)report by its instance name, the connection and
 * the where portion (by name or as text) to run it with; null for the engine's own.
 */
public interface SheetContainer {
    Connection getConnection(String reportName);

    String getNamedWherePortion(String reportName);

    String getWherePortion(String reportName);
}

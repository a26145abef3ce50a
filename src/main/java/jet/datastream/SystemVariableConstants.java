package jet.datastream;

/** Numbers of the system values (date, time, page, ...) system fields show. */
public interface SystemVariableConstants {
}

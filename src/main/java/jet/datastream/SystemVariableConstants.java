package jet.datastream;

/**
 * Numbers of the system values (date, time, page, ...) system fields show (their FieldType). The
 * column type of each is JetRptSystemField.getColDescForType's.
 */
public interface SystemVariableConstants {
    int USER_NAME = 1;
    int PRINT_DATE = 2;
    int PRINT_TIME = 3;
    int FETCH_DATE = 4;
    int FETCH_TIME = 5;
    int MODIFIED_DATE = 6;
    int MODIFIED_TIME = 7;
    int PAGE_NUMBER = 8;
    /** The name of the group (its value as text) the field is made in. */
    int GROUP_NAME = 9;
    int TOTAL_PAGES = 10;
    int RECORD_NUMBER = 11;
    int TOTAL_RECORDS = 12;
    int FETCHED_RECORDS = 13;
    /** The run's parameter values, "name=value" separated by commas. */
    int PARAMETER_VALUES = 14;
    int CATALOG_NAME = 15;
    int DATA_SOURCE_NAME = 16;
    int GROUP_NUMBER = 17;
    int RECORD_IN_GROUP = 18;
    int PAGE_IN_SECTION = 19;
    int TOTAL_PAGES_IN_SECTION = 20;
    int REPORT_SET_NAME = 21;
}

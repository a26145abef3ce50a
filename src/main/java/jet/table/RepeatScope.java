package jet.table;

/** How long a repeated row repeats: while the table has not passed entry lastEntry; -1 to its end. */
public class RepeatScope {
    public int lastEntry;

    public RepeatScope(int end) {
        lastEntry = end;
    }
}

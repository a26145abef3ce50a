package jet.table;

/** How long a repeated row repeats: while the table has not passed entry I; -1 to its end. */
public class RepeatScope {
    public int I;

    public RepeatScope(int end) {
        I = end;
    }
}

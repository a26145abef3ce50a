package jet.bean;

/** A column shown in the details of a report, with its SQL type. */
public class DetailsField {
    private final String name;
    private final int type;

    public DetailsField(String name, int type) {
        this.name = name;
        this.type = type;
    }
}

package jet.formula;

/** A parameter of a run: its name, the prompt shown for it, its SQL type and its value. */
public class ParamDesc {
    public String name;
    public String promptText;
    public int type;
    public String value;

    public ParamDesc(String name, int type) {
        this.name = name;
        this.type = type;
        this.promptText = name;
    }

    public String getName() {
        return name;
    }
}

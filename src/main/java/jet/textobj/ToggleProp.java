package jet.textobj;

/** An on/off property; "on"/"true" stand for 1 and "off"/"false" for 0. */
public class ToggleProp extends Prop {
    public ToggleProp(String name, Boolean def) {
        super(name, 1, def, 0);
    }

    public int getOrgValue(String text) {
        if ("on".equalsIgnoreCase(text) || "true".equalsIgnoreCase(text))
            return 1;
        if ("off".equalsIgnoreCase(text) || "false".equalsIgnoreCase(text))
            return 0;
        return -1;
    }
}

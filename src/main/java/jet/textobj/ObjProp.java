package jet.textobj;

/** A property holding a nested object named like the property. */
public class ObjProp extends Prop {
    public ObjProp(String name, Obj def) {
        super(name, 8, def, 0);
    }
}

package jet.textobj;

import jet.util.CharBuf;

/** A property holding text. */
public class CharsProp extends Prop {
    public CharsProp(String name, CharBuf def) {
        super(name, 16, def, 0);
    }
}

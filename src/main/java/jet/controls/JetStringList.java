package jet.controls;

import java.util.Vector;

/** A text chosen from a list of offered texts (the list itself is not stored). */
public class JetStringList extends JetString {
    private Vector list;

    public JetStringList(JetObject owner, String name) {
        super(owner, name);
        setEditorType(CHOICE_EDITOR);
    }

    public JetStringList(JetObject owner, String name, String def) {
        super(owner, name, def);
        setEditorType(CHOICE_EDITOR);
    }

    public Vector getList() {
        return list;
    }

    public void setList(Vector list) {
        this.list = list;
    }
}

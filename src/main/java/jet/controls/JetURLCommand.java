package jet.controls;

/** A command given as a URL or class name that the engine calls at a point of a run. */
public class JetURLCommand extends JetString {
    public JetURLCommand(JetObject owner, String name) {
        super(owner, name);
    }
}

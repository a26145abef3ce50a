package jet.rptengine.creator;

/**
 * A creator of an object that holds other objects: its layout manager places their results in
 * the container's result.
 */
public abstract class ContainerCreator extends AbstractCreator {
    protected ContainerCreator() {
    }

    protected ContainerCreator(jet.report.JRObjectTemplate template) {
        this.template = template;
    }
}

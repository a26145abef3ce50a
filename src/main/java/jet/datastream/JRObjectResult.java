package jet.datastream;

import jet.util.Containable;
import jet.util.Propertiable;

/**
 * One object of a run's result. It takes its type and properties from the report object
 * (template) it was made from and knows the container it sits in.
 */
public abstract class JRObjectResult {

    protected DSTemplatible template;
    protected short templateIndex;
    protected Containable parent;

    /** The template's object type; 0 without a template. */
    public int getObjectType() {
        return template == null ? 0 : template.getObjectType();
    }

    public DSTemplatible getTemplate() {
        return template;
    }

    public void setTemplate(DSTemplatible template) {
        this.template = template;
    }

    /** Index of the template in its report, as stored in result files. */
    public short getTemplateIndex() {
        return templateIndex;
    }

    public void setTemplateIndex(short templateIndex) {
        this.templateIndex = templateIndex;
    }

    public Containable getParent() {
        return parent;
    }

    public void setParent(Containable parent) {
        this.parent = parent;
    }

    /** The template's property of that name; null when there is none. */
    public Propertiable getPropertyByName(String name) {
        return template == null ? null : template.getPropertyByName(name);
    }
}

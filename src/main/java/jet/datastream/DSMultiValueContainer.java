package jet.datastream;

import jet.datastream.render.Render;

/** A container that shows the values of a multi-value field through a render (type 262183). */
public class DSMultiValueContainer extends DSContainer {

    protected Render render;

    /** The render that draws the values, made on first use. */
    public Render getRender() {
        if (render == null) {
            render = Render.create(this, null);
        }
        return render;
    }
}

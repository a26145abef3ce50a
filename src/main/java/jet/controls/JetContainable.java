package jet.controls;

import java.util.Vector;

/**
 * An object that holds child objects. Attachable children (guidelines) are kept apart from the
 * others.
 */
public interface JetContainable {
    Vector getChildren();

    JetObject add(JetObject child);

    JetObject add(JetObject child, int index);

    JetObject remove(JetObject child);

    Vector getJetGuidelines();

    /** Tells the container that child changed; eventID names the change. */
    void broadcast(JetObject child, int eventID);
}

package jet.bean;

/** The priority of the print job, 1 to 100. */
public class CustomJobPriority extends CustomMedia {

    private final int priority;

    public CustomJobPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public String getAttributeCategory() {
        return "JobPriority";
    }
}

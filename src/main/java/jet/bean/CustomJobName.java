/*
 * A print setting holding the job name, reported under the javax.print category JobName.
 */
package jet.bean;

/** The name of the print job. */
public class CustomJobName extends CustomMedia {

    private final String jobName;

    public CustomJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getJobName() {
        return jobName;
    }

    public String getAttributeCategory() {
        return "JobName";
    }
}

package jet.ie;

/**
 * The parallel buffer sets of a run: for each set, how many buffers it has and the index of its
 * first buffer among the run's buffers.
 */
public class ParallelInfo {
    final int[] lengths;
    final int[] positions;

    ParallelInfo(int[] lengths, int[] positions) {
        this.lengths = lengths;
        this.positions = positions;
    }

    /** Number of parallel buffer sets. */
    public int size() {
        return lengths.length;
    }

    /** Number of buffers of set i. */
    public int getLength(int i) {
        return lengths[i];
    }

    /** Index of the first buffer of set i. */
    public int getPosition(int i) {
        return positions[i];
    }
}

package jet.dataengine.groupengine;

import jet.connect.DbValue;

/** One group for each value of the level's column; null values form a group of their own. */
public class NormalGroupBreaker extends GroupBreaker {
    public NormalGroupBreaker(GroupModel model) {
        super(model);
    }

    public Comparable key(DbValue value) {
        return new Key(value);
    }

    public String name(Comparable key, DbValue value) {
        return value == null ? "" : value.toString();
    }

    /** A value ordered as DbValue orders it. */
    static final class Key implements Comparable {
        final DbValue value;

        Key(DbValue value) {
            this.value = value;
        }

        public int compareTo(Object o) {
            DbValue other = ((Key) o).value;
            if (value == null || other == null) {
                return value == other ? 0 : (value == null ? -1 : 1);
            }
            return value.compareTo(other);
        }
    }
}

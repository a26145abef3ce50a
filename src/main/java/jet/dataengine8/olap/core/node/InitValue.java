package jet.dataengine8.olap.core.node;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

import com.mirevo.datatypes.MirevoDate;
import com.mirevo.datatypes.MirevoTime;
import com.mirevo.datatypes.MirevoTimeStamp;

/**
 * The values that a node's max and min slots start from: the bottom (for max) or the top (for
 * min) of their type's order ("" and "\uffff" for strings). Each is its own instance, so a slot
 * that still holds it (the same reference) has aggregated no value.
 */
public class InitValue {

    public static final BigDecimal maxBigDecimal = new BigDecimal("-1E+1000");
    public static final BigDecimal minBigDecimal = new BigDecimal("1E+1000");

    private static final Map MAX = new HashMap(), MIN = new HashMap();

    static {
        int[] strings = { Types.CHAR, Types.VARCHAR, Types.LONGVARCHAR, Types.NCHAR, Types.NVARCHAR };
        String lowest = new String(""), highest = new String("\uffff");
        for (int i = 0; i < strings.length; i++)
            init(strings[i], lowest, highest);
        init(Types.DATE, new MirevoDate(Long.MIN_VALUE), new MirevoDate(Long.MAX_VALUE));
        init(Types.TIME, new MirevoTime(Long.MIN_VALUE), new MirevoTime(Long.MAX_VALUE));
        init(Types.TIMESTAMP, new MirevoTimeStamp(Long.MIN_VALUE), new MirevoTimeStamp(Long.MAX_VALUE));
    }

    private static void init(int type, Comparable lowest, Comparable highest) {
        MAX.put(Integer.valueOf(type), lowest);
        MIN.put(Integer.valueOf(type), highest);
    }

    /** The start value of a max slot of the type; null for a type without one. */
    public static Comparable initMax(int type) {
        return (Comparable) MAX.get(Integer.valueOf(type));
    }

    /** The start value of a min slot of the type; null for a type without one. */
    public static Comparable initMin(int type) {
        return (Comparable) MIN.get(Integer.valueOf(type));
    }
}

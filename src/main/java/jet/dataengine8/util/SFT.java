package jet.dataengine8.util;

import java.math.BigDecimal;

/**
 * Shared constant values of the data engine.
 */
public class SFT {

    public static final BigDecimal ZERO_BIGDECIMAL = BigDecimal.ZERO;
}

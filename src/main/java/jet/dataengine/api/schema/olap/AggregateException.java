package jet.dataengine.api.schema.olap;

import jet.dataengine.api.DSException;

/**
 * An aggregate that a value type does not support, with a numeric message id.
 */
public class AggregateException extends DSException {

    public AggregateException(int errorCode, Object[] args) {
        super(errorCode, args);
    }
}

package jet.dataengine.api.schema.olap;

import jet.dataengine.api.DSException;

/**
 * An error of the OLAP metadata and cube layer, with a numeric message id.
 */
public class OLAPException extends DSException {

    public OLAPException(int errorCode, Object[] args) {
        super(errorCode, args);
    }
}

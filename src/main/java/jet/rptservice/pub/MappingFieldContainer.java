package jet.rptservice.pub;

import java.util.Hashtable;

/** The names a data container maps to its data that are parameters: upper-case name to ParamDesc. */
public class MappingFieldContainer {
    private final Hashtable paramBuff;

    public MappingFieldContainer(Hashtable paramBuff) {
        this.paramBuff = paramBuff == null ? new Hashtable() : paramBuff;
    }

    public Hashtable getParamBuff() {
        return paramBuff;
    }
}

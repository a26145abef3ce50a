package jet.reportLogic.objectInfo;

import java.util.Vector;

/** A named group of a specified grouping: the values matching an operator on its operands. */
public class SpecifieldDesc {
    private final String groupName;
    private final int operator;
    private final Vector operands;

    public SpecifieldDesc(String groupName, int operator, Vector operands) {
        this.groupName = groupName;
        this.operator = operator;
        this.operands = operands;
    }

    public String getGroupName() {
        return groupName;
    }

    /** The operator code of the range group breaker. */
    public int getOperator() {
        return operator;
    }

    public Vector getOperands() {
        return operands;
    }
}

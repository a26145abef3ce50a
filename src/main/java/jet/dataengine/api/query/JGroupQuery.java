package jet.dataengine.api.query;

import jet.formula.FormulaQueue;
import jet.formula.JavaFormula;
import jet.dataengine.groupengine.GroupModel;

/** Builds the group tree of the records of its base query on a root group model. */
public interface JGroupQuery extends JQuery {
    void setBaseId(int id);

    void setGroupModel(GroupModel model);

    void setFormulaQueue(FormulaQueue queue);

    void setJavaFormula(JavaFormula formula);

    void setOption(GroupQueryOption option);
}

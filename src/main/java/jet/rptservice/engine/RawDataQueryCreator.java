package jet.rptservice.engine;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.dataengine.api.JDataEngine;
import jet.dataengine.api.query.JRawDataQuery;
import jet.dataengine.api.query.ParameterValueList;
import jet.formula.ParamDesc;
import jet.reportset.DataSet;
import jet.universe.JetUDatabase;
import jet.universe.JetUParameter;
import jet.universe.JetUUniverse;

/** Makes the raw query of a data set: its catalog query with the parameter values of the run. */
public class RawDataQueryCreator {
    private final JetUUniverse universe;
    private final DataSet dataSet;
    private final Hashtable runParams;

    public RawDataQueryCreator(JetUUniverse universe, DataSet dataSet, Hashtable runParams) {
        this.universe = universe;
        this.dataSet = dataSet;
        this.runParams = runParams;
    }

    /**
     * A raw query of the data set in an engine, under id. Parameters take their values from params
     * (name to ParamDesc), else from the run's; those neither gives keep the catalog's default.
     */
    public JRawDataQuery createRawDataQuery(JDataEngine engine, int id, Hashtable params) {
        JRawDataQuery q = engine.createRawDataQuery(id);
        q.setQuery(universe, dataSet.getDataSourceName(), dataSet.getQueryName());
        Hashtable values = new Hashtable();
        JetUDatabase db = universe.getDatabase(dataSet.getDataSourceName());
        Vector children = db == null ? new Vector() : db.getChildren();
        for (int i = 0; i < children.size(); i++)
            if (children.elementAt(i) instanceof JetUParameter) {
                ParamDesc d = ((JetUParameter) children.elementAt(i)).getParamDesc();
                values.put(d.getName().toUpperCase(), d);
            }
        put(values, runParams);
        put(values, params);
        ParameterValueList list = new ParameterValueList();
        for (Enumeration e = values.elements(); e.hasMoreElements();)
            list.addParameterValue((ParamDesc) e.nextElement());
        q.setParameterValues(list);
        return q;
    }

    private static void put(Hashtable into, Hashtable from) {
        for (Enumeration e = from == null ? new Hashtable().keys() : from.keys(); e.hasMoreElements();) {
            Object k = e.nextElement();
            into.put(k.toString().toUpperCase(), from.get(k));
        }
    }
}

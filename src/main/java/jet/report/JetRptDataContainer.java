/*
 * Abstract base for report elements that carry data. It creates four properties: a child style, a
 * data-inheritance flag defaulting to true, a data set reference and a runtime instance name. It
 * also appends their indices to the inherited property index map.
 */
package jet.report;

import java.util.HashMap;

import jet.controls.JetBoolean;
import jet.controls.JetQualifyReference;
import jet.controls.JetString;
import jet.log.JRLogger;

//数据容器，抽象类
public abstract class JetRptDataContainer extends JetRptRectangle
{
    static private JRLogger logger = JRLogger.getLogger(JetRptDataContainer.class.getName());
    
    public JetString childStyle;
    public jet.controls.JetBoolean dataInherit;
    public JetQualifyReference dataSet;
    public jet.controls.JetString runTimeInstName;
    
	public JetRptDataContainer()
	{
		initProperties();
	}

    private static volatile HashMap indecialMapCache = null;
	/**
	 * Built once and cached for the class. The four indices follow the parent's entries, so with a
	 * parent map of size n, ChildStyle is n and RunTimeInstName is n+3; the order matches
	 * initProperties.
	 */
	public HashMap getIndecialMap()
	{
	    if( indecialMapCache != null )
	    {
	        return indecialMapCache;
	    }
	    HashMap indecialMapCache = new HashMap();
	
	    HashMap rs = super.getIndecialMap();
	    indecialMapCache.putAll( rs );
	    
	    int n = rs.size();
	    indecialMapCache.put( "ChildStyle", new Integer( n++ ) );
	    indecialMapCache.put( "dataInherit", new Integer( n++ ) );
	    indecialMapCache.put( "dataSet", new Integer( n++ ) );
	    indecialMapCache.put( "RunTimeInstName", new Integer( n++ ) );
	    
	    JetRptDataContainer.indecialMapCache = indecialMapCache;
	    return indecialMapCache;
	}

	private void initProperties()
	{
	    childStyle = new JetString(this,"ChildStyle", "None");
	    dataInherit = new jet.controls.JetBoolean(this,"dataInherit",true);
	    dataSet = new JetQualifyReference(this,"dataSet");
	    runTimeInstName = new jet.controls.JetString(this,"RunTimeInstName");
	    
	    // ChildStyle defaults to "None" and is transient.
	    childStyle.setTransient(true);
	}
}

/*
 * Reference property narrowed to JetRptDataSource, stored through setReference and read back with
 * a cast.
 */
package jet.report;

import jet.controls.JetObject;
import jet.controls.JetReference;

/**
 * 用于BLField的dataSource
 */
public class JetRptDataSourceProperty extends JetReference
{
    private JetRptDetailPanel detailPanel = null;

    public JetRptDataSourceProperty(JetObject parent, String name)
    {
        super(parent, name);
    }

    public void set(JetRptDataSource dsc)
    { 
        setReference(dsc);
    }
    /**
     * A referenced object of another type makes this cast throw ClassCastException.
     */
    public JetRptDataSource get(){
        return (JetRptDataSource)getObject();			
    }	
	
}

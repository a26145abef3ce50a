/*
 * Models a subreport placed in a report: each setting is a property object built with this
 * instance as owner and a property name, and two static tables describe those properties for
 * editing. The constructors call initFields and then initSubreportDefaults, and the second
 * constructor also attaches link, parameter and return value children through setData. After the
 * report loads, afterInit cuts the stored report path down to its file name. The three child
 * getters scan getChildren and keep only objects whose runtime class is exactly the one looked up
 * by name, caching that Class in a static field on first use.
 */
package jet.report;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import jet.Env;
import jet.JResource;
import jet.controls.JetBoolean;
import jet.controls.JetMappingTable;
import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.controls.JetURLCommand;
import jet.controls.JetVector;
import jet.util.HashVector;

/**
 * The Class for SubReport Object
 */
public class JetRptSubReport extends JetRptDataContainer 
{
    //
    // The fields
    //
    public JetString	 reportSet;	// referenced a reportSet object defined in report
    public JetString	 view;
    public JetString	 subDispName;
    public JetBoolean	 onNewSheet;
    public JetString	 sheetName;
    public JetBoolean	 paramListAuto;
    public JetString	 security;
    public JetString	 sourceName;
    public JetString	 queryName;
    /**
     * Holds the subreport file reference; it is created in initSubreportDefaults, not initFields,
     * and afterInit later keeps only the last path component.
     */
    public JetString	 report;
    public JetBoolean	 suppressEmpty;
    public JetBoolean	 embedded;
    public JetVector	 vAvlGroupFields;
    public JetMappingTable vAvlGrpFldsMap;		// Available group fields for sub-report
    public JetString  importParamValues;		// a URL command that returns the SR parameters
    /**
     * Defaults to true in initFields and is marked as not changeable by others there.
     */
    public JetBoolean	 cache;
    /**
     * Defaults to -1 in initFields, the same default as maxPageNumber below.
     */
    public JetNumber recordsPerPage;//records per page

    public JetNumber maxPageNumber;//max page number
 
    //
    // The indecial map
    //
    private static final HashMap indecialMap           = new HashMap(83);
    /**
     * Maps property group titles to Vectors of property names for editing; every name listed in a
     * group is also a key in indecialMap, but keys such as Report or View belong to no group.
     */
    private static final HashVector propGroups         = new HashVector(5);

    /**
     * Gives each property name a consecutive Integer index in insertion order, so inserting or
     * removing a line shifts the index of every later name; a name put twice would keep only its
     * later index and leave a gap.
     */
    static
    {
        // Post-increment makes the first name take 0: "Cache" gets 0, "border-bottom-width" 1,
        // "RTFID" 2, and the last, "ExternalID", gets 85.
        int idx = 0;

        indecialMap.put ("Cache", new Integer (idx++));
        indecialMap.put ("border-bottom-width", new Integer (idx++));
        indecialMap.put ("RTFID", new Integer (idx++));
        indecialMap.put ("Suppressed", new Integer (idx++));
        indecialMap.put ("SuppressedIfNoRecords", new Integer (idx++));
        indecialMap.put ("ChildStyle", new Integer (idx++));
        indecialMap.put ("AnchorDispValue", new Integer (idx++));
        indecialMap.put ("reportSet", new Integer (idx++));
        indecialMap.put ("padding-top", new Integer (idx++));
        indecialMap.put ("UDORenderName", new Integer (idx++));
        indecialMap.put ("ExportToXLS", new Integer (idx++));
        indecialMap.put ("RecPerPage", new Integer (idx++));
        indecialMap.put ("SRQueryName", new Integer (idx++));
        indecialMap.put ("padding-bottom", new Integer (idx++));
        indecialMap.put ("LeftLine", new Integer (idx++));
        indecialMap.put ("ExportToCSV", new Integer (idx++));
        indecialMap.put ("border-right-width", new Integer (idx++));
        indecialMap.put ("DisplayName", new Integer (idx++));
        indecialMap.put ("clear", new Integer (idx++));
        indecialMap.put ("SheetName", new Integer (idx++));
        indecialMap.put ("margin-right", new Integer (idx++));
        indecialMap.put ("ImportParamValues", new Integer (idx++));
        indecialMap.put ("Width", new Integer (idx++));
        indecialMap.put ("Shadow", new Integer (idx++));
        indecialMap.put ("Invisible", new Integer (idx++));
        indecialMap.put ("BorderColor", new Integer (idx++));
        indecialMap.put ("Background", new Integer (idx++));
        indecialMap.put ("padding-left", new Integer (idx++));
        indecialMap.put ("ObjectIndex", new Integer (idx++));
        indecialMap.put ("Embedded", new Integer (idx++));
        indecialMap.put ("SRSecurity", new Integer (idx++));
        indecialMap.put ("TopLine", new Integer (idx++));
        indecialMap.put ("ShadowColor", new Integer (idx++));
        indecialMap.put ("Y", new Integer (idx++));
        indecialMap.put ("float", new Integer (idx++));
        indecialMap.put ("X", new Integer (idx++));
        indecialMap.put ("Alignment", new Integer (idx++));
        indecialMap.put ("padding-right", new Integer (idx++));
        indecialMap.put ("border-left-color", new Integer (idx++));
        indecialMap.put ("border-top-color", new Integer (idx++));
        indecialMap.put ("SRSourceName", new Integer (idx++));
        indecialMap.put ("margin-top", new Integer (idx++));
        indecialMap.put ("UDOName", new Integer (idx++));
        indecialMap.put ("z-order", new Integer (idx++));
        indecialMap.put ("BottomLine", new Integer (idx++));
        indecialMap.put ("TOCAnchor", new Integer (idx++));
        indecialMap.put ("refMode", new Integer (idx++));
        indecialMap.put ("margin-left", new Integer (idx++));
        indecialMap.put ("Height", new Integer (idx++));
        indecialMap.put ("BorderWidth", new Integer (idx++));
        indecialMap.put ("AvlGroupFields", new Integer (idx++));
        indecialMap.put ("margin-bottom", new Integer (idx++));
        indecialMap.put ("MaxPageNum", new Integer (idx++));
        indecialMap.put ("OnNewSheet", new Integer (idx++));
        indecialMap.put ("View", new Integer (idx++));
        indecialMap.put ("SubDisplayName", new Integer (idx++));
        indecialMap.put ("position", new Integer (idx++));
        indecialMap.put ("Report", new Integer (idx++));
        indecialMap.put ("border-left-width", new Integer (idx++));
        indecialMap.put ("border-bottom-color", new Integer (idx++));
        indecialMap.put ("Name_", new Integer (idx++));
        indecialMap.put ("border-top-width", new Integer (idx++));
        indecialMap.put ("ExternalCSSClassValue", new Integer (idx++));
        indecialMap.put ("UDOResultName", new Integer (idx++));
        indecialMap.put ("id", new Integer (idx++));
        indecialMap.put ("Style", new Integer (idx++));
        indecialMap.put ("AvlGrpFieldsMap", new Integer (idx++));
        indecialMap.put ("RightLine", new Integer (idx++));
        indecialMap.put ("RecordLocation", new Integer (idx++));
        indecialMap.put ("WebStyleGroup", new Integer (idx++));
        indecialMap.put ("ParamListAuto", new Integer (idx++));
        indecialMap.put ("dataInherit", new Integer (idx++));
        indecialMap.put ("display", new Integer (idx++));
        indecialMap.put ("border-right-color", new Integer (idx++));
        indecialMap.put ("WebStyleName", new Integer (idx++));
        indecialMap.put ("ColumnIndex", new Integer (idx++));
        indecialMap.put ("RunTimeInstName", new Integer (idx++));
        indecialMap.put ("StyleName", new Integer (idx++));
        indecialMap.put ("dataSet", new Integer (idx++));
        indecialMap.put ("class", new Integer (idx++));
        indecialMap.put ("RowIndex", new Integer (idx++));
        indecialMap.put ("SuppressEmpty", new Integer (idx++));
        indecialMap.put ("ExportToDHTML", new Integer (idx++));
        indecialMap.put ("Lang", new Integer (idx++));
        indecialMap.put ("ExternalStyle", new Integer (idx++));
        indecialMap.put ("ExternalID", new Integer (idx++));
    }
	
    /**
     * Builds eight groups; each Vector's initial capacity matches its entry count, and names keep
     * the order shown within each group.
     */
    static
    {
        Vector list = null;
        String name = null;

        name = "Geometry";
        list = new Vector(4);
        list.add ("X");
        list.add ("Y");
        list.add ("Width");
        list.add ("Height");
        propGroups.put (name, list);

        name = "Color";
        list = new Vector (1);
        list.add ("Background");
        propGroups.put (name, list);

        name = "CSS";
        list = new Vector (2);
        list.add ("Style");
        list.add ("class");
        propGroups.put (name, list);

        name = "Others";
        list = new Vector (16);
        list.add ("position");
        list.add ("ExportToDHTML");
        list.add ("Invisible");
        list.add ("Suppressed");
        list.add ("SuppressedIfNoRecords");
        list.add ("RecordLocation");
        list.add ("ExportToCSV");
        list.add ("ExportToXLS");
        list.add ("SuppressEmpty");
        list.add ("Embedded");
        list.add ("RecPerPage");
        list.add ("MaxPageNum");
        list.add ("SRSourceName");
        list.add ("SRQueryName");
        list.add ("SRSecurity");
        list.add ("Cache");
        propGroups.put (name, list);

        name = "Excel";
        list = new Vector (4);
        list.add ("ColumnIndex");
        list.add ("RowIndex");
        list.add ("OnNewSheet");
        list.add ("SheetName");
        propGroups.put (name, list);

        name = "Border";
        list = new Vector (6);
        list.add ("BorderWidth");
        list.add ("TopLine");
        list.add ("BottomLine");
        list.add ("LeftLine");
        list.add ("RightLine");
        list.add ("BorderColor");
        propGroups.put (name, list);

        name = "TOC";
        list = new Vector (2);
        list.add ("TOCAnchor");
        list.add ("AnchorDispValue");
        propGroups.put (name, list);

        name = "Accessibility";
        list = new Vector (4);
        list.add ("ExternalCSSClassValue");
        list.add ("ExternalID");
        list.add ("ExternalStyle");
        list.add ("Lang");
        propGroups.put (name, list);
    }
	
    /**
     * Default Constructor
     */
    public JetRptSubReport ()
    {
        // super() must run before initFields, which uses the anchor and style properties that come
        // from the parent.
        super();
        // Must precede initSubreportDefaults only in the sense that both create properties on this
        // object; report, suppressEmpty and embedded do not exist until the second call.
        initFields();
        // Initialization
        initSubreportDefaults ();
        setObjectType (33);
    }

    /**
     * The constructor to create a subReport
     */
    public JetRptSubReport (String report, Vector links, Vector params, Vector returnValues)
    {
        // Chaining to this() creates every property first, since setData writes to report right
        // away.
        this();
     	setData (report, links, params, returnValues);
     	// Repeats the style setup done in initFields; the contains check keeps SUBREPORT_STL from
     	// being inserted a second time, and when it is missing it goes to position 0 so it comes
     	// first.
     	style.setDefault (JRObjectTemplate.SUBREPORT_STL);
     	if (style.getList() == null)
     	{
     	    Vector list = new Vector();
     	    list.add (JRObjectTemplate.SUBREPORT_STL);
     	    style.setList (list);
     	}
     	else if (!style.getList().contains (JRObjectTemplate.SUBREPORT_STL))
     	    style.getList().insertElementAt (JRObjectTemplate.SUBREPORT_STL, 0);
    }
	
    /**
     * Add the data to the object
     */
    public void setData ( String report, 
                          Vector  links, 
                          Vector  params, 
                          Vector  returnValues)
    {
        // Null vectors are skipped. Each element must be of the type it is cast to, or a
        // ClassCastException is thrown; params elements are added as JetRptParamLink.
        this.report.set (report);
        // Children are handed to add in this order: links, then parameters, then return values.
        if (links != null)
            for (int i = 0; i < links.size(); i ++)
                add ((JetRptSubLink)links.elementAt (i));
        if (params != null)
            for (int i = 0; i < params.size(); i ++)
                add ((JetRptParamLink)params.elementAt (i));
            
        if (returnValues != null)
            for (int i = 0; i < returnValues.size(); i ++)
                add ((JetRptSubReturnValue)returnValues.elementAt (i));
    }
	
    /**
     * Called after the report load
     */
    public void afterInit()
    {
        super.afterInit();
        // getName keeps only the text after the last separator, so "dir/sub.cls" becomes "sub.cls"
        // before being stored back.
        File file = new File (report.get());
        report.set (file.getName());
    }
	
    /**
     * Get the group field fields that available for this sub-report
     */
    public Vector getAvlGroupFields()
    {
        return vAvlGroupFields.get();
    }
	
    /**
     * Set the group field fields that available for this sub-report
     */
    public void setAvlGroupFields(Vector fields)
    {
        // A null argument is replaced by a new empty Vector, so null is never passed to the
        // property.
        vAvlGroupFields.set (fields==null ? new Vector(3) : fields);
    }
	
    /**
     * Set the flag to see if or not the sub-report insance should 
     * get all the parameters from the master report
     */
    public void setParamListAuto (boolean auto)
    {
        paramListAuto.set (auto);
    }
    
    /**
     * Set the command to import the parameters to the sub-report
     */
    public void setImportParamValues (String command)
    {
        importParamValues.set (command);
    }
	
    /**
     * Returns the prefix string of sub-report instance
     */
    public String getInstancePrefix()
    {
        // Falls back to the literal "Subreport" when the computed name ends up null or empty.
        String instPrefix = "";
        String filename = this.report.get();
 
        //Getting the base report name
        int index = filename.lastIndexOf (File.separator);
        if (index > -1)
            filename = filename.substring (index + 1);

        // The stripped name, e.g. "x.cls" from "dir/x.cls" when the separator is "/", is passed to
        // Env.getFileName with argument 6, and its result decides between the name and the
        // fallback.
        filename = Env.getFileName (filename, 6);
        return (((filename == null)||(filename.length()==0))?"Subreport":filename);
    }
	
    /**
     * Returns the prefix string of the object, eg. "Label", "Button"
     */
    public String getPrefix()
    {
        // Unlike getInstancePrefix, this takes the text from the resource messages rather than
        // using a literal.
        return JResource.getMessage ("Subreport");
    }
    
    /**
     * Shared by all instances and filled in on the first call to getSubLinkContainers; later calls
     * reuse it without another lookup.
     */
    private static Class subLinkContainerClass;

    public List getSubLinkContainers()
    {
        Vector cons=new Vector();
        Vector objects=getChildren();       
        
        Object obj;
        for( int i=0;i<objects.size();i++)
        {        	
        	obj=objects.get(i);
        	// The comparison uses == on Class objects, so only objects whose class is exactly
        	// JetRptSubLinkContainer match; instances of a subclass are skipped.
        	if( obj.getClass() == (subLinkContainerClass != null ? subLinkContainerClass
        	                    : (subLinkContainerClass = loadClass ("jet.report.JetRptSubLinkContainer")))) {
        		cons.add(obj);
        	}
        }
        return cons;
	
    }
    
    private static Class paramLinkClass;
    public List getParameterLinks()
    {
        Vector links=new Vector();
        Vector objects=getChildren();       
        
        Object obj;
        for( int i=0;i<objects.size();i++)
        {
            obj=objects.get(i);
            // Same exact-class test as getSubLinkContainers, but for JetRptParamLink children,
            // which setData adds from its params argument.
            if( obj.getClass() == (paramLinkClass != null ? paramLinkClass
                                : (paramLinkClass = loadClass ("jet.report.JetRptParamLink")))) {
                links.add(obj);
            }
        }
    		return links;
    	    
    }

    private static Class subReturnValueContainerClass;
    public List getSubReturnValueContainers()
    {
        Vector returnVs = new Vector();
        Vector children = getChildren();

        Object obj;
        for (int i = 0; i < children.size(); i++)
        {
            obj = children.get(i);

            // Exact-class match on JetRptSubReturnValueContainer; the order of the result follows
            // the order of getChildren.
            if (obj.getClass() == (subReturnValueContainerClass != null ? subReturnValueContainerClass
                                 : (subReturnValueContainerClass = loadClass ("jet.report.JetRptSubReturnValueContainer"))))
                returnVs.add(obj);
        }
        return returnVs;
    }
    
    /**
     * Returns the shared static map itself, so a change made by a caller would affect every
     * subreport.
     */
    public HashMap getIndecialMap ()
    {
        return indecialMap;
     }

    /**
     * Creates all properties except report, suppressEmpty and embedded, and gives each a name that
     * also appears as a key in indecialMap. Defaults set here: onNewSheet false, paramListAuto and
     * cache true, recordsPerPage and maxPageNumber -1.
     */
    private void initFields()
    {
        reportSet = new JetString(this, "reportSet");
        view = new JetString(this, "View");
        subDispName = new JetString(this, "SubDisplayName");
        onNewSheet = new JetBoolean(this, "OnNewSheet", false);
        sheetName = new JetString(this, "SheetName");
        paramListAuto = new JetBoolean(this, "ParamListAuto", true);
        security = new JetString(this, "SRSecurity");
        sourceName = new JetString(this, "SRSourceName");
        queryName = new JetString(this, "SRQueryName");
        vAvlGroupFields = new JetVector(this, "AvlGroupFields");
        vAvlGrpFldsMap = new JetMappingTable(this, "AvlGrpFieldsMap");
        // The field is declared as JetString but built as a JetURLCommand, so it is created with
        // the subtype.
        importParamValues = new JetURLCommand(this, "ImportParamValues");
        cache = new JetBoolean(this, "Cache", true);
        recordsPerPage = new JetNumber(this, "RecPerPage", -1);
        maxPageNumber = new JetNumber(this, "MaxPageNum", -1);
        
        // The query, source and security properties get identical treatment,
        // setCanChangeByOthers(false) and edit flag 0, while cache below gets only the first of
        // the two calls.
        queryName.setCanChangeByOthers(false);
        queryName.setEditFlag(0);
        sourceName.setCanChangeByOthers(false);
        sourceName.setEditFlag(0);
        security.setCanChangeByOthers(false);
        security.setEditFlag(0);
        // Sets the anchor property inherited from the parent to true for every subreport.
        anchor.set(true);
        // Makes SUBREPORT_STL the default style and ensures it is the first entry in the style
        // list, creating the list when none exists.
        style.setDefault (JRObjectTemplate.SUBREPORT_STL);
        if (style.getList() == null)
        {
            Vector list = new Vector();
            list.add (JRObjectTemplate.SUBREPORT_STL);
            style.setList (list);
        }
        else if (!style.getList().contains (JRObjectTemplate.SUBREPORT_STL))
            style.getList().insertElementAt (JRObjectTemplate.SUBREPORT_STL, 0);
        
        cache.setCanChangeByOthers(false);
    }		
    
    private void initSubreportDefaults ()
    {
        // report gets edit flag 1, unlike the edit flag 0 given to the query, source and security
        // properties in initFields.
        report = new JetString(this, "Report");
        suppressEmpty = new JetBoolean(this, "SuppressEmpty", true);
        embedded = new JetBoolean(this, "Embedded", false);

        report.setEditFlag(1);
        // The 600 by 80 size goes through JRObjectTemplate.convertSize before being stored as a
        // unit value.
        width.setUnitValue (JRObjectTemplate.convertSize(600));
        height.setUnitValue (JRObjectTemplate.convertSize(80));
        suppressed.setTransient(false);
    }

    public HashVector getPropGrpsDesc()
    {
        // Returns null when bEditable is false, so callers must handle a missing group table.
        return bEditable ? propGroups : null;
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so the child
     * getters need no throws clause, and a missing class surfaces from whichever getter first
     * needs it.
     */
    static Class loadClass (String name)
    {
        try
        {
            return java.lang.Class.forName (name);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError (e.getMessage());
        }
    }
}

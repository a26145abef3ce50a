/*
 * Base class for named metadata objects, holding a qualified name, a name and an ID, plus static
 * helpers shared by subclasses. The two-argument constructor gives each instance a new ID from
 * UniqueId.nextId(). The dump methods write objects, collections and arrays to the debug log,
 * indenting one extra level for each nesting step. The lookup helpers find an element in a List or
 * Map and throw OLAPException 3075 with the type name and element name when it is absent.
 */
package jet.dataengine8.olap.metadata;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jet.dataengine.api.DSException;
import jet.dataengine.api.schema.olap.OLAPException;
import jet.dataengine.api.schema.olap.query.querycoremodel.NamedObject;
import jet.dataengine.util.DSLog;
import jet.dataengine8.olap.UniqueId;

public abstract class NamedObjectSupport implements NamedObject{
	protected String theQualifyName;
	protected String theName;
	protected String theID;
	/**
	 * this.getClass() is evaluated per instance, so each subclass logs under its own runtime class
	 * name.
	 */
	protected DSLog logger = DSLog.getDSLog(this.getClass().getName());

    /**
     * Leaves all three fields null; no ID is assigned on this path.
     */
    protected NamedObjectSupport(){

    }
    protected NamedObjectSupport(String theQualifyName , String theName ){
    	this();
    	this.theQualifyName = theQualifyName;
    	this.theName=theName;
		// setId can later replace this generated value.
		this.theID = UniqueId.nextId();
    }
    /**
	 * @return Returns the theQualifyName.
	 */
	public String getQualifyName() {
		return theQualifyName;
	}
	/**
	 * @param theQualifyName The theQualifyName to set.
	 */
	public void setQualifyName(String theQualifyName) {
		this.theQualifyName = theQualifyName;
	}
	/**
	 * @return Returns the theName.
	 */
	public String getName() {
		return theName;
	}
	/**
	 * @param theName The theName to set.
	 */
	public void setName(String theName) {
		this.theName = theName;
	}
	/**
	 * @return Returns the theID.
	 */
	public String getId() {
		return theID;
	}
	/**
	 * @param theID The theID to set.
	 */
	public void setId(String theID) {
		this.theID = theID;
	}
	
	/**
	 * Adds indentCount indent levels on the instance logger; each call must be matched by deIndent
	 * with the same count so later output is not left shifted.
	 */
	private void indent(int indentCount)
	{
		for (int i = 0; i < indentCount; i++)
		{
			logger.indent("NamedObjectSupport");
		}
	}
	private void deIndent(int indentCount)
	{
		for (int i = 0; i < indentCount; i++)
		{
			logger.deIndent("NamedObjectSupport");
		}
	}
	/**
	 * Static twins of the indent helpers that take the logger explicitly, for use by the static
	 * dump methods.
	 */
	private static void indent(DSLog logger,int indentCount)
	{
		for (int i = 0; i < indentCount; i++)
		{
			logger.indent("NamedObjectSupport");
		}
	}
	private static void deIndent(DSLog logger,int indentCount)
	{
		for (int i = 0; i < indentCount; i++)
		{
			logger.deIndent("NamedObjectSupport");
		}
	}

	public void dump(int indentCount)
	{
		indent(indentCount);
		logger.debug("theQualifyName: " + getQualifyName());
		logger.debug("theName: " + getName());
		deIndent(indentCount);
	}
	/**
	 * Every element must be a NamedObject or the cast throws ClassCastException; each element
	 * dumps itself at indentCount + 1, nested inside the set header and footer.
	 */
	public static void dump(DSLog logger, int indentCount, Collection namedObjSet, String typeName)
	{
		indent(logger,indentCount);
		logger.debug("a set of " + typeName);
		Iterator subElements = namedObjSet.iterator();
		while (subElements.hasNext())
		{
			NamedObject element = (NamedObject)subElements.next();
			element.dump(indentCount + 1);
		}
		logger.debug("end a set of " + typeName);
		deIndent(logger,indentCount);
	}
	public static void dump(DSLog logger, int indentCount, NamedObject namedObjArray[], String typeName)
	{
		indent(logger,indentCount);
		logger.debug("a array of " + typeName);
		for (int i = 0; i < namedObjArray.length; i++)
			namedObjArray[i].dump(indentCount + 1);

		logger.debug("end a array of " + typeName);
		deIndent(logger,indentCount);
	}
	/**
	 * indexOf compares with equals and returns the first match; -1 becomes OLAPException 3075.
	 */
	public static int getListElement(List list, NamedObject namedObj, String typeName) throws DSException {
		int idx = list.indexOf(namedObj);
		if (idx == -1)
		{
			throw new OLAPException(3075, new String[] { typeName, namedObj.getName() });
		}
		return idx;
	}

	public static Object getHashMapElement(Map collection, String typeName, String eltName) throws DSException {
		Object elt = collection.get(eltName);
		// A key mapped to null is reported the same way as a missing key.
		if (elt == null) {
			throw new OLAPException(3075, new String[] { typeName, eltName });

		}
		return elt;
	}


}

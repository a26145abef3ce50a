/*
 * Wraps a parsed file query as a universe resource and exposes each of its selected columns as a
 * JetUFileQueryField child. After construction, InitAfterCreate builds the fields from the query's
 * columns. After loading, InitAfterLoad rebuilds the query from its stored JetFileQuery child, and
 * recreateFileQueryObject writes it back. The validity checks decide whether parameters, formulas
 * and fields may be used against this query, resolving names through the universe. The query
 * settings and at most one business-logic child are kept as child objects, with property indexes
 * and groups served from static tables.
 */
package jet.universe;

import java.util.HashMap;
import java.util.Vector;

import jet.controls.JetEnumeration;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.log.JRLogger;
import jet.universe.businesslogic.BLDupleNameException;
import jet.universe.businesslogic.BLIlegalNameException;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.impl.BusinessLogic;
import jet.universe.exception.CannotFindEntity;
import jet.universe.exception.CannotFindFrmlRefFld;
import jet.universe.exception.FormulaHasGrammarError;
import jet.universe.psql.FileQuery;
import jet.universe.psql.JetFileQuery;
import jet.util.HashVector;

import toolkit.db.StmtSelCol;

public class JetUFileQuery extends JetUResourceContainer implements JetUQueriable
{
	public JetEnumeration transactionIsolation = new JetEnumeration(this, "TransactionIsolation", 99);
	public JetEnumeration readOnly= new JetEnumeration(this, "ReadOnly", 84);
	public JetNumber maxRows= new JetNumber(this, "maxRows");
	public JetNumber maxDuration= new JetNumber(this, "maxDuration");
  public JetString qualifier = new JetString(this, "Qualifier");
	/**
	 * Shared by the field builders, the SQL getters and getCopy; it is null until a constructor,
	 * InitAfterLoad or setFileQuery sets it, and again after clearMem.
	 */
	FileQuery fileQuery = null;
	private static JRLogger	logger = JRLogger.getLogger( jet.universe.JetUFileQuery.class.getName() );
	/**
	 * Maps each of the seven property names to a fixed index from 0 to 6, returned by
	 * getIndecialMap.
	 */
	private static final HashMap propIndexMap = new HashMap(7);
	private static final HashVector propGroups = new HashVector(1);
	/**
	 * Per-thread vector of the formulas whose check is still in progress, so that formulas
	 * referring to each other in a cycle do not recurse forever.
	 */
	private static final ThreadLocal checkedFormulas = new ThreadLocal();
	static
	{
		propIndexMap.put("Description", new Integer(0) );
		propIndexMap.put("maxRows", new Integer(1) );
		propIndexMap.put("Name", new Integer(2) );
		propIndexMap.put("ReadOnly", new Integer(3) );
		propIndexMap.put("maxDuration", new Integer(4) );
		propIndexMap.put("Qualifier", new Integer(5) );
		propIndexMap.put("TransactionIsolation", new Integer(6) );

		Vector groupMembers = null;
		String group1Desc = "anonymous";

		groupMembers = new Vector(7);
		groupMembers.add("Description");
		groupMembers.add("maxRows");
		groupMembers.add("Name");
		groupMembers.add("ReadOnly");
		groupMembers.add("maxDuration");
		groupMembers.add("Qualifier");
		groupMembers.add("TransactionIsolation");

		// All seven properties go into one group keyed "anonymous".
		propGroups.put(group1Desc, groupMembers);
	}
	public JetUFileQuery()
	{
		super();
		initialize();
	}
	public JetUFileQuery(String sResourceName, String sDesc, FileQuery oQuery)
	{
		// oQuery must not be null, because its qualifier is read before the object exists.
		this(sResourceName,sDesc, oQuery, oQuery.getQualifier());
	}
  public JetUFileQuery(String sResourceName, String sDesc, FileQuery oQuery, String qualifier)
  {
    super(sResourceName, sDesc);
    initialize();
    fileQuery = oQuery;
    this.qualifier.set(qualifier);
  }

  public JetUFileQuery getCopy()
	{
		// The copy gets its own query copy, and its fields are re-bound to the copied query's
		// columns, matched by field name and keeping each column index.
		FileQuery oQuery = fileQuery.getCopy();
    JetUFileQuery destFileQuery = new JetUFileQuery(getResourceName(),getDesc(),oQuery);
    if (qualifier != null)
      destFileQuery.qualifier.set(qualifier.get());

		Vector fields = getFields();
		int count = fields == null ? 0 : fields.size();
    
		for (int i = 0; i < count; i++)
		{
			JetUFileQueryField field = (JetUFileQueryField) fields.elementAt(i);
			JetUFileQueryField destField = new JetUFileQueryField(field.getResourceName(), field.getDesc(), oQuery.getColumnByName(field.getFldName()), field.getColIndex());
			destFileQuery.addField(destField);
			// Field properties are copied after the field has been added and initialised, so the
			// source's values replace what InitAfterCreate set.
			JetObject.copyProperties(destField, field);
		}
		JetObject.copyProperties(destFileQuery, this);
		// copyProperties may bring across a business-logic child, so it is removed before a copy
		// of this query's own one is added.
		destFileQuery.removeBL();
		JBusinessLogic DesBL = getBL();
		destFileQuery.add((JetObject) (DesBL == null ? null : DesBL.copy()));

		return destFileQuery;
	}

	protected void initialize()
	{
		// Default settings: isolation 0, read-only 1.
		transactionIsolation.set(new Integer(0));
		readOnly.set(new Integer(1));
	}
	public void InitAfterCreate()
	{
		super.InitAfterCreate();
		InitFileQuery();
	}
	public void InitFileQuery()
	{
		JetUDatabase theDatabase = getDatabase();
		Vector columns = fileQuery.getColumns();
		int count = columns.size();
		StringBuffer ErrorBuf = new StringBuffer();
		String sResourceName = getResourceName();
		// Column indexes given to the fields are 1-based (i + 1).
		for (int i = 0; i < count; i++)
		{
			StmtSelCol oSelCol = (StmtSelCol) columns.elementAt(i);
			String sTableName = oSelCol.getTableName();
			String sColName = oSelCol.getName();
			String sResourceColName = null;
			// A column with a table name is first tried as table_column, for example ORDERS_ID;
			// otherwise the bare column name is tried.
			if (sTableName != null && !sTableName.equals(""))
				sResourceColName = sTableName + "_" + sColName;
			else
				sResourceColName = sColName;
			String indexString = "";
			int j = 1;
			// Loops until the database accepts a name. After the first rejection it tries
			// resourceName_column, then resourceName_column1, resourceName_column2 and so on,
			// because indexString lags one step behind j.
			while (true)
			{
				if (theDatabase.IsMappingNameOK(sResourceColName, ErrorBuf))
					break;
				sResourceColName = sResourceName + "_" + sColName + indexString;
				indexString = String.valueOf(j++);
			}
			addField(new JetUFileQueryField(sResourceColName, "", oSelCol, i + 1));
		}
	}
	public void InitAfterLoad()
	{
		Vector oCompo = getChildren();
		int count = oCompo.size();
		for (int i = 0; i < count; i++)
		{
			JetObject o = (JetObject) oCompo.elementAt(i);
			// Only the first JetFileQuery child is used; the query has to be rebuilt before
			// super.InitAfterLoad runs the base class's load handling.
			if (o instanceof JetFileQuery)
			{
				JetFileQuery New = (JetFileQuery) o;
				fileQuery = new FileQuery();
				fileQuery.getFromJetObject(New);
				break;
			}
		}
		super.InitAfterLoad();
	}

	// Replaces the stored query child with one built from the current file query.
	void recreateFileQueryObject()
	{
		// Iterates over a snapshot so that removals do not change the vector being walked.
		Vector oldChildren = (Vector) getChildren().clone();
		int count = oldChildren.size();
		for (int i = 0; i < count; i++)
		{
			Object child = oldChildren.elementAt(i);
			if ((JetObject) child instanceof JetFileQuery)
			{
				remove(i);
			}
		}

		JetObject newFileQuery = fileQuery.createJetObject();
    // The current qualifier is pushed into the query before serialising, so the stored child
    // carries it.
    fileQuery.setQualifier(qualifier.get());
    fileQuery.putToJetObject(newFileQuery);
		add(newFileQuery);
	}

	public void setTransactionIsolation(int v)
	{
		transactionIsolation.set(new Integer(v));
	}
	public int getTransactionIsolation()
	{
		return transactionIsolation.intValue();
	}
	public void setReadOnly(int v)
	{
		readOnly.set(new Integer(v));
	}
	public int getReadOnly()
	{
		return readOnly.intValue();
	}
	public void setMaxRows(int v)
	{
		maxRows.set(v);
	}
	public int getMaxRows()
	{
		return maxRows.get();
	}
	public void setMaxDuration(int v)
	{
		maxDuration.set(v);
	}
	public int getMaxDuration()
	{
		return maxDuration.get();
	}

	public JetObject add(JetObject object, int index)
	{
		super.add(object, index);
		return object;
	}

	public void addField(JetUFileQueryField field)
	{
		// The field is attached as a child before its InitAfterCreate runs.
		add(field);
		field.InitAfterCreate();
	}
	public void initAfterAdd()
	{
		// Re-runs InitAfterCreate on every field child, for example after fields were added
		// without addField.
		Vector members = getChildren();
		int count = members.size();
		for(int i =0 ;i < count; i++)
		{
			if(members.elementAt(i) instanceof JetUFileQueryField)
				((JetUFileQueryField)members.elementAt(i)).InitAfterCreate();
		}
	}

	public JetUFileQueryField removeField(JetUFileQueryField field)
	{
		remove(field);
		return field;
	}
	protected void removeAllFields()
	{
		// getFields returns a new vector, so removing children does not disturb this loop.
		Vector vFields = getFields();
		int count = vFields.size();
		for (int i = 0; i < count; i++)
		{
			remove((JetUFileQueryField) vFields.elementAt(i));
		}
	}
	public Vector getFields()
	{
		// Collects the field children in child order into a new vector; the result is empty, not
		// null, when there are none.
		Vector vFields = new Vector();
		Vector vEntities = getChildren();
		int count = vEntities.size();
		for (int i = 0; i < count; i++)
		{
			JetObject theEntity = (JetObject) vEntities.elementAt(i);
			if (theEntity instanceof JetUFileQueryField)
				vFields.addElement(theEntity);
		}
		return vFields;
	}
	/**
	 * Case-insensitive lookup that returns the first matching field, or null.
	 */
	public JetUResourceEntity getFieldByResourceName(String ResourceName)
	{
		Vector vFields = getChildren();
		int count = vFields.size();
		for (int i = 0; i < count; i++)
		{
			Object o = vFields.elementAt(i);
			if (o instanceof JetUFileQueryField)
			{
				JetUFileQueryField field = (JetUFileQueryField) o;
				if (field.getResourceName().equalsIgnoreCase(ResourceName))
					return field;
			}
		}
		return (JetUFileQueryField) null;
	}
	/**
	 * Same as the lookup above, but matches the column name held by the field instead of its
	 * resource name.
	 */
	public JetUFileQueryField getFieldByFieldName(String FldName)
	{
		Vector vFields = getChildren();
		int count = vFields.size();
		for (int i = 0; i < count; i++)
		{
			Object o = vFields.elementAt(i);
			if (o instanceof JetUFileQueryField)
			{
				JetUFileQueryField field = (JetUFileQueryField) o;
				if (field.getFldName().equalsIgnoreCase(FldName))
					return field;
			}
		}
		return (JetUFileQueryField) null;
	}

	public FileQuery getFileQuery()
	{
		return fileQuery;
	}

	public void setFileQuery(FileQuery oFileQuery)
	{
		// Marks the object modified, swaps in the query, drops every old field, rebuilds fields
		// from the new columns, then notifies the universe with code 1002.
		objectModified();
		fileQuery = oFileQuery;
		removeAllFields();
		InitFileQuery();
		JetUUniverse.objectChanged(getUniverse(), this, 1002);
	}
	public JetUConnection getConnection()
	{
		return (JetUConnection) getParent();
	}
	public boolean isFieldValidToQuery(JetUUniverse theUniverse, String sEntityResourceName) throws
		FormulaHasGrammarError, CannotFindFrmlRefFld,CannotFindEntity
	{
		return isFieldValidToQuery(theUniverse,sEntityResourceName,"");
	}

	public boolean isFieldValidToQuery(JetUUniverse theUniverse, String sEntityResourceName,String sContainResourceName) throws
		FormulaHasGrammarError, CannotFindFrmlRefFld,CannotFindEntity
	{
		// The name is resolved in the universe with the containing resource and this query's name
		// as scope; if nothing is found, CannotFindEntity is thrown.
		JetUResourceEntity theRe = theUniverse.getResourceByName(sContainResourceName, getResourceName(), sEntityResourceName);
		if (theRe == null)
		{
			//可否报告错误。
			throw new CannotFindEntity(sEntityResourceName);
		}
		return isFieldValidToQuery(theUniverse, theRe,sContainResourceName);
	}

	public boolean isFieldValidToQuery(JetUUniverse theUniverse, JetUResourceEntity entity) throws
		FormulaHasGrammarError, CannotFindFrmlRefFld,CannotFindEntity
	{
		return isFieldValidToQuery(theUniverse,entity,"");
	}

	/**
	 * Parameters are always accepted, and formulas are checked through their references. A query
	 * field is accepted only when it belongs to this very query instance, compared by identity;
	 * every other entity is rejected. The assert is checked only when assertions are enabled.
	 */
	public boolean isFieldValidToQuery(JetUUniverse theUniverse, JetUResourceEntity entity, String sContainResourceName) throws
		FormulaHasGrammarError, CannotFindFrmlRefFld,CannotFindEntity
	{
		boolean returnValue = false;
		assert(entity != null): "entity can not be null";
		if (entity instanceof JetUParameter)
		{
			returnValue = true;
		}
		else if (entity instanceof JetUFormula)
		{
			returnValue = isFormulaValidToQuery((JetUFormula) entity, theUniverse,sContainResourceName);
		}
		else if (entity instanceof JetUQueriableField && entity instanceof JetUFileQueryField)
		{
			returnValue = ((JetUFileQueryField) entity).getFileQuery() == this;
		}
		return returnValue;
	}
	public boolean isFormulaValidToQuery(JetUFormula theFormula, JetUUniverse theUniverse) throws
		FormulaHasGrammarError, CannotFindFrmlRefFld
	{
		return isFormulaValidToQuery(theFormula,theUniverse,"");
	}
	public boolean isFormulaValidToQuery(JetUFormula theFormula, JetUUniverse theUniverse, String sContainResourceName) throws
		FormulaHasGrammarError, CannotFindFrmlRefFld
	{
		// A formula already on this thread's in-progress list counts as valid, which ends cycles:
		// if A refers to B and B refers to A, the inner check of A returns true. The finally block
		// takes the formula off the list, so later checks start afresh.
		Vector checking = (Vector) checkedFormulas.get();
		if (checking == null)
			checkedFormulas.set(checking = new Vector());
		if (checking.contains(theFormula))
			return true;
		checking.addElement(theFormula);
		try
		{
		// The database-field reference list may be null and is then skipped; the formula and
		// group-by lists are read without a null check.
		Vector vRefDbFld = theFormula.getRefDbFld();
		if(vRefDbFld != null)
		{
			int count = vRefDbFld.size();
			for (int i = 0; i < count; ++i)
			{
				String sFldRes = (String) vRefDbFld.elementAt(i);
				try
				{
					if (!isFieldValidToQuery(theUniverse, sFldRes,sContainResourceName)) return false;
				}
				catch (CannotFindEntity err)
				{
					// A reference that cannot be resolved is reported as CannotFindFrmlRefFld,
					// carrying the formula's name and the missing reference.
					throw new CannotFindFrmlRefFld(theFormula.getResourceName(), sFldRes);
				}
			}
		}
		Vector vRefFormuFld = theFormula.getRefFormuFld();
		String sFieldName;
		int count = vRefFormuFld.size();
		for (int i = 0; i < count; ++i)
		{
			sFieldName = (String) vRefFormuFld.elementAt(i);
			try
			{
				if (!isFieldValidToQuery(theUniverse, sFieldName,sContainResourceName)) return false;
			}
			catch (CannotFindEntity err)
			{
				throw new CannotFindFrmlRefFld(theFormula.getResourceName(), sFieldName);
			}
		}

		Vector vGBField = theFormula.getGroupByVector();
		count = vGBField.size();
		for (int i = 0; i < count; i++)
		{
			String sRefGBField = (String) vGBField.elementAt(i);
			// Blank group-bys are skipped for summaries only, and the group-by "Report" is
			// accepted without lookup. The first invalid reference makes the whole formula
			// invalid.
			if ((theFormula instanceof JetUSummary) && (JetUDatabase.isBlankGroupBy(sRefGBField)))
				continue;

			try
			{
				if (sRefGBField.equalsIgnoreCase("Report") || isFieldValidToQuery(theUniverse, sRefGBField,sContainResourceName))
					continue;
				return false;
			}
			catch (CannotFindEntity err)
			{
				throw new CannotFindFrmlRefFld(theFormula.getResourceName(), sRefGBField);
			}

		}
		return true;
		}
		finally
		{
			checking.removeElement(theFormula);
		}
	}
	public String getSQLString()
	{
		return fileQuery.getOriginalStatement();
	}
	public String getUserSQLString()
	{
		return fileQuery.getOriginalStatement();
	}
	/**
	 * Drops the parsed query. getSQLString, InitFileQuery and getCopy read it, so one of the
	 * setters must run before they are used again.
	 */
	public void clearMem()
	{
		fileQuery = null;
	}
	public Vector getAutoGroupFields()
	{
		// Callers get null here, not an empty vector.
		return null;
	}
	public String getInstancePrefix()
	{
		return "UFileQuery";
	}
	public JetUDatabase getDatabase()
	{
		// The query's parent must be a connection whose parent is the database; any other tree
		// throws ClassCastException.
		return (JetUDatabase) ((JetUConnection) getParent()).getParent();
	}

	public String getQualifier()
	{
	  return qualifier.toString();
	}

	public void setQualifier(String v)
	{
	 qualifier.set(v);
	}

  public boolean isSimilar(JetUResourceContainer other)
  {
    // other is cast to JetUFileQuery once the base comparison passes. The business logic counts as
    // similar when it is the same object or absent on both sides, and as different when only one
    // side has it.
    if (!super.isSimilar(other))
      return false;

    JBusinessLogic mblb = getBL();
    JBusinessLogic oblb = ((JetUFileQuery)other).getBL();
    if (mblb == oblb)
      return true;
    if (mblb == null)
      return oblb == null;
    return mblb.isSimilar(oblb);
  }

  /**
   * Only one business logic is allowed, so null is returned if one exists. A duplicate-name error
   * is printed and the logic is still added, while BLIlegalNameException propagates before
   * anything is added.
   */
  public JBusinessLogic newBL(String name) throws BLIlegalNameException
  {
    if (getBL() != null)
      return null;
    BusinessLogic theBL = new BusinessLogic();
    try
    {
      theBL.setName(name);
    }catch(BLDupleNameException de)
    {
      de.printStackTrace();
    }
    add(theBL);
    return theBL;
  }
  public void removeBL()
  {
    JBusinessLogic theBL = getBL();
    if (theBL != null)
      remove((JetObject) theBL);
  }

  public JBusinessLogic getBL()
  {
    Vector v = getChildren();
    JBusinessLogic bl = null;

    // No break, so when several business-logic children exist the last one is returned.
    for (JetObject o : (Vector<JetObject>) v)
    {
      if (o instanceof JBusinessLogic)
        bl = (JBusinessLogic) o;
    }
    return bl;
  }

  public boolean isEqual(JetUResourceContainer other)
  {
    if (!super.isEqual(other))
      return false;
    JetUFileQuery otherQuery = (JetUFileQuery)other;
    // Beyond the base comparison, equality requires the same SQL text, ignoring case.
    return otherQuery.getSQLString().equalsIgnoreCase(getSQLString());
  }

  public HashMap getIndecialMap(){return propIndexMap;}
  public HashVector getPropGrpsDesc(){
    // Property groups are offered only while the object is editable.
    return !bEditable ? null : propGroups;
  }
}

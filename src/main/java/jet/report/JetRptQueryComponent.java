/*
 * Resolves a report data object against a universe query. prepareResources walks the component's
 * subtree to collect referenced column and formula names, sub-links and parameter links, checks
 * them against the query, builds a UQueryEngine, and writes the engine's results back into
 * persistent JetVector properties. resetState must run first, because it recreates the private
 * collections that collectNames, addName and checkDAG append to. The sort and group lists built by
 * checkDAG go to both engine.setOrderBy and engine.checkDAG. The formula-to-section map gathered
 * during name collection is flattened into the paired f2sFmlNames and f2sSecNames vectors.
 */
package jet.report;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.JResource;
import jet.connect.DbColDesc;
import jet.controls.JetBoolean;
import jet.controls.JetColumnName;
import jet.controls.JetColumnVector;
import jet.controls.JetColumnable;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetString;
import jet.controls.JetVector;
import jet.datasource.LoadUserDataSourceException;
import jet.exception.FormulaRingException;
import jet.exception.ParseFormulaFailedException;
import jet.log.JRLogger;
import jet.universe.JetUDBField;
import jet.universe.JetUFormula;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.universe.engine.UFileQueryEngine;
import jet.universe.engine.UPsqlQueryEngine;
import jet.universe.engine.UQueryEngine;
import jet.universe.exception.CannotFindEntity;
import jet.universe.exception.CannotFindFrmlRefFld;
import jet.universe.exception.CannotFindQuery;
import jet.universe.exception.CannotUseGlobalVarInFrmlWhere;
import jet.universe.exception.FldNotFoundInQuery;
import jet.universe.exception.FormulaHasGrammarError;
import jet.universe.exception.InvalidEntityException;
import jet.universe.exception.MappingFldInvalidToQuery;
import jet.universe.exception.QueryWhereFormulaGrammarError;
import jet.universe.exception.SubLinkError;
import jet.util.DbValueComparer;
import jet.util.TreeIterater;

/**
 * Container whose child at index 0 is the JetRptDataSource; sub-links and parameter links are
 * inserted at index 1, behind it.
 */
public abstract class JetRptQueryComponent extends JetRptDataContainer {

	public JetBoolean		suppressEmpty;
	public JetNumber		recordsPerPage;
	public JetNumber		maxPageNumber;
    public JetString        queryName;
	public JetString        report;
	public JetString        sqlStatement;
	
	public JetVector		sortBy;
	public JetVector		sortOrder;
	
    // 数据库字段描述
    public JetVector        fldColNames;
    /**
     * Parallel to fldColNames: entry i of each fld* vector describes the same engine column,
     * stored as the decimal string of its int value.
     */
    public JetVector        fldSqlTypes;
    public JetVector        fldPrecisions;
    public JetVector        fldScales;
    public JetVector        fldNullables;
    public JetVector        fldFlags;
    // 字段回溯索引
    public JetVector        fieldsBackIndex;

    // 公式
    public JetVector        fmlColNames;
	/**
	 * Same parallel layout as the fld* vectors, filled from the engine's formula column
	 * descriptions instead of its database columns.
	 */
	public JetVector		fmlSqlTypes;
    public JetVector        fmlPrecisions;
    public JetVector        fmlScales;
	public JetVector		fmlNullables;
	public JetVector		fmlFlags;
    
    // 公式引用section辅助信息
    public JetVector		f2sFmlNames;
    public JetVector		f2sSecNames;
    
	/**
	 * Count of group fields that checkDAG moved to the front of the sort list; checkDAG sets it
	 * back to 0 at the start of each pass.
	 */
	public JetNumber    	sortBySvr;
    /**
     * Receives groupFields from checkDAG: a "REPORT" entry for each query component met in the
     * walk, plus the groupBy field of each group panel, in walk order.
     */
    public JetVector groupOrder;
	
	protected JetRptDataSource dataSource;
    protected JetUUniverse universe;
    protected String strQueryName;
    protected String strSqlStmt;
    protected UQueryEngine engine;

	private JetRptSystemVariable systemVariable = new JetRptSystemVariable();
	/**
	 * Referenced names without duplicates, gathered by collectNames; a new Vector is created by
	 * resetState on every prepare.
	 */
	private Vector usedNames;
	private Vector sectionRefs;
	private Vector subLinkList;
	private Vector paramLinks;
	private Vector sortFields;
	private Vector sortDirections;
	private Vector groupFields;	
	/**
	 * The value is a single JetRptSection, or a Vector of sections once the same formula is found
	 * in a second section.
	 */
	private Hashtable formulaSections;	// key is formula name
    private Hashtable paramsBuff;
    private boolean fetchSupportInfo = false;
    /**
     * When set, afterInit runs prepareResources once and then clears the flag.
     */
    private boolean needPrepare = false;
    private static JRLogger logger = JRLogger.getLogger(JetRptQueryComponent.class.getName());

    /**
     * 默认构造函数。
     **/
    public JetRptQueryComponent() {
        super();
        createFields();
        initProperties();
    }
    
    /**
     * Sets the query name, then replaces any existing sub-links with the given lists; either list
     * may be null.
     */
    public JetRptQueryComponent(String queryName, Vector subLinks, Vector returnValueLinks) {
    	this();
        this.queryName.set(queryName);
        setSubLinks(subLinks, returnValueLinks);
    }

    /**
     * Removes every JetRptSubLink child, walking backward so removals do not shift indices still
     * to be visited, then inserts each new link at index 1. Because each insert goes to index 1,
     * later entries end up ahead of earlier ones, and return links end up ahead of sub-links,
     * while the data source stays at index 0.
     */
    public void setSubLinks(Vector subLinks, Vector returnLinks) {
        Vector children = getChildren();
        for (int i = children.size()-1; i >= 0; i--) {
            if (children.elementAt(i) instanceof JetRptSubLink)
                remove((JetObject)children.elementAt(i));
        }
        if (subLinks != null) {
	        for (int i = 0; i < subLinks.size(); i++) {
	        	add((JetRptSubLink)subLinks.elementAt(i), 1);
	        }
        }
        if (returnLinks != null) {
	        for (int i = 0; i < returnLinks.size(); i++) {
	        	add((JetRptSubLink)returnLinks.elementAt(i), 1);
	        }
        }
    }


    /**
     * Removes the current data source before inserting the new one at index 0, the only slot
     * getDataSource checks.
     */
    public void setDataSource(JetRptDataSource ds) {
        if (getDataSource() != null)
            this.remove(getDataSource());
        this.add(ds, 0);
    }

    public void setSqlStatement(String sql) {
        sqlStatement.set(sql);
    }

    /**
     * getDataSource returns null when no data source child is set, so a data source must be added
     * before this is called.
     */
    public boolean isBundled() {
        return getDataSource().isBundled();
    }

	public void setFetchSupportInfo(boolean b) {
		fetchSupportInfo = b;
	}

	/**
	 * 初始化完成后，如需准备则调用prepareResources()方法。
	 */
    public void afterInit() {
        super.afterInit();
        
       	if (this.needPrepare) {
           	prepareResources();
            needPrepare = false;
       	}
    }

    public String getInstancePrefix() {
        return "DataObject";
    }

    public String getPrefix() {
        return JResource.getMessage("DataObject");
    }

    public boolean getNeedPrepare() { return needPrepare; }
    public void setNeedPrepare(boolean b) { needPrepare = b; }
    
    /**
     * Any Throwable raised during resolution is logged and not rethrown, so after a failure the
     * properties hold only what was written before the failing step. bret keeps its initial false
     * on every path.
     */
    public boolean prepareResources() {
        boolean bret = false;

		// 清空原结构
		resetState();
        try {
            // The data source must already be set; the universe and query name read here are used
            // by collectNames, addName and the later checks.
            dataSource = this.getDataSource();
            this.universe = dataSource.getUniverse();
            this.strQueryName = dataSource.uQueryName.get();
        	// 生成缓冲
        	collectNames();
            // With no referenced names, the engine is not built and the output vectors stay as
            // resetState left them, empty.
            if (usedNames.size() <= 0) {
                return bret;
            }
            // 查询实体、字段、Section公式
            checkQueryExists();

			if (usedNames.size() != 0) {
                // 初始化查询引擎
                initUQueryEngine();
                // Parameter Name-Value对
                paramsBuff = this.engine.getParamsBuff();
                // 收集查询实体的参数，物化参数对象
                addParamLinks(paramsBuff.keys());
                // Parameter links are rebuilt from the engine's parameter names before
                // initParameters and start run.
                this.engine.initParameters();
                this.engine.start();
                // 检查依赖关系正确性
                checkDAG();
                // 设置排序
                if (sortFields != null && sortFields.size() != 0)
                    this.engine.setOrderBy(sortFields, sortDirections);
                // Only these two engine kinds refresh strSqlStmt. Otherwise it keeps the value
                // from an earlier prepare, or null on first use, and that value is what
                // setSqlStatement stores.
                if (engine instanceof UPsqlQueryEngine || engine instanceof UFileQueryEngine)
                    strSqlStmt = this.engine.getRawSqlStatement();
    
                // 设置原查询SQL语句
                this.setSqlStatement(strSqlStmt);
    
                // Check循环依赖有关
                this.engine.checkDAG(null, formulaSections, groupFields, paramsBuff);
                // 更新公式同Section映射表
                if (formulaSections != null && formulaSections.size() != 0) {
                	// The engine's map has the same shape as formulaSections, where each value is
                	// one section or a Vector of sections; both shapes are flattened into one name
                	// pair per section.
                	Hashtable tmpFmlToSec = engine.getFormulaToSection();
                	Enumeration elements = tmpFmlToSec.keys();
                    String key;
                    while (elements.hasMoreElements()) {
                    	key = (String) elements.nextElement();
                        if (tmpFmlToSec.get(key) instanceof Vector) {
                        	Enumeration e = ((Vector)tmpFmlToSec.get(key)).elements();
                        	while (e.hasMoreElements()) {
                        		f2sFmlNames.add(key);
                        		f2sSecNames.add(((JetRptSection)e.nextElement()).getInstName());
                        	}
                        } else {
                            f2sFmlNames.add(key);
                            f2sSecNames.add((((JetRptSection)tmpFmlToSec.get(key)).getInstName()));
                        }
                    }
                }

                // 更新数据库字段描述
                checkIfMappingFldsValidToQuery(this.engine.getColumnMap(), fldColNames,
                		fldSqlTypes, fldPrecisions, fldScales,
        				fldNullables, fldFlags);
                // 更新扩展(计算)字段描述
                checkIfMappingFldsValidToQuery(this.engine.getFmlsColDescs(), fmlColNames,
            			fmlSqlTypes, fmlPrecisions, fmlScales,
                		fmlNullables, fmlFlags);
                // 记录字段回溯索引
                clear(this.engine.getDbFldsBackIndex());
            }
        } catch (Throwable e) {
            if (logger.isErrorEnabled()) logger.error("", e);
        }

        return bret;
    }

    /**
     * Only index 0 is checked, so a data source stored at any other position is not found.
     */
    public JetRptDataSource getDataSource() {
        if (this.getChildren().size() >= 1
        		&& this.getChildren().elementAt(0) instanceof JetRptDataSource) {
            return (JetRptDataSource)this.getChildren().elementAt(0);
        } else {
            return null;
        }
    }



	/**
	 * Parameter links are gathered; sub-links, except those that are also return values, go to
	 * subLinkList; every other object has its properties scanned for column references. A
	 * changed-by-other property adds its source name in upper case, a JetColumnName adds its
	 * non-empty text as stored, and a columnable vector adds each entry in upper case. Vector
	 * entries are tied to their object only when the property is named "Value", so only those can
	 * register formula sections.
	 */
	private void collectNames() {
		Enumeration vec;
		Vector changeVec;
		JetProperty property;
		String propertyName;

		TreeIterater ite = new TreeIterater(this, false, false);
		JetObject obj = null;
		while ((obj = (JetObject) ite.next()) != null) {
			if (obj instanceof JetRptParamLink) {
				paramLinks.addElement((JetRptParamLink) obj);
			} else if (obj instanceof JetRptSubReturnValue || !(obj instanceof JetRptSubLink)) {
				// 遍历属性表寻找列名
				Hashtable countLvl = obj.getProperties();
				vec = countLvl.keys();

				while (vec.hasMoreElements()) {
					property = (JetProperty) countLvl.get(vec.nextElement());
					if (property.isChangeByOther()) {
						addName(obj, strQueryName, ((String) property.getChangeByObject()).toUpperCase());
					} else if (property instanceof JetColumnable) {
						if (property instanceof JetColumnName) {
							propertyName = property.toString();
							if (propertyName != null && propertyName.length() != 0)
								addName(obj, strQueryName, propertyName);
						} else if (property instanceof JetVector) {
							changeVec = ((JetVector)property).get();
							for (int i = 0; i < changeVec.size(); i++) {
								propertyName = changeVec.elementAt(i).toString().toUpperCase();
								if (propertyName != null && propertyName.length() != 0)
									if (property.getName().equals("Value")) {
										addName(obj, strQueryName, propertyName);
									} else {
										addName(null, strQueryName, propertyName);
									}
							}
						}
					}
				}
			} else {
				subLinkList.addElement((JetRptSubLink) obj);
			}
		}
	}


	
	/**
	 * Records the name once. Then, for a template object whose name resolves to a formula in the
	 * universe, climbs the parents to the enclosing section and records the formula under that
	 * section. A null domObj only records the name.
	 */
	private final void addName(JetObject domObj, String entityName, String name) {
		if (!usedNames.contains(name))
			usedNames.addElement(name);
		
		if (domObj != null && domObj instanceof JRObjectTemplate) {
			String sourceName = dataSource.sourceName.get();
			JetObject parent;
			JetUResourceEntity res = universe.getResourceByName(sourceName, entityName, name);
			JetRptSection se = null;
			// 公式所在的Section
			if (res instanceof JetUFormula) {
			    for (parent = (JetObject)domObj; !(parent instanceof JetRptSection); parent = (JetObject)parent.getParent());
			    se = (JetRptSection)parent;
			    if (se != null) 
			    	addFormulaSection(name, se);
			}
		}
	}


	/**
	 * The first section is stored directly; a second turns the entry into a Vector holding both,
	 * and later ones are appended. There is no duplicate check, so two objects in section S using
	 * formula F give F -> [S, S].
	 */
	private final void addFormulaSection(String key, JetRptSection section) {
		Object oldValue = formulaSections.get(key);
		
		if (oldValue == null)
			formulaSections.put(key, section);
		else {
			Vector v = null;
			if (!(oldValue instanceof Vector)) {
				v = new Vector();
				formulaSections.put(key, v);
				v.addElement(oldValue);
			} else {
				v = (Vector)oldValue;
			}
			v.addElement(section);
		}		
	}


	
	/**
	 * A null or empty query name throws CannotFindQuery before the universe is asked to validate
	 * usedNames against the query.
	 */
	private void checkQueryExists() throws CannotFindQuery, InvalidEntityException, MappingFldInvalidToQuery {
		String sourceName = dataSource.sourceName.get();

		if (strQueryName == null || strQueryName.equals("")) {
			throw new CannotFindQuery("");
		}

		universe.checkIfMappingFldsValidToQuery(sourceName, strQueryName, usedNames);		
	}


	/**
	 * Builds the engine from the collected names, section references and sub-links; resolve-report
	 * mode and the fetch-support flag are set before initialize runs.
	 */
	protected void initUQueryEngine() throws CannotFindEntity, CannotFindFrmlRefFld, FormulaHasGrammarError,
			CannotUseGlobalVarInFrmlWhere, FormulaRingException, ParseFormulaFailedException,
			QueryWhereFormulaGrammarError, FldNotFoundInQuery, CannotFindQuery, SubLinkError,
			LoadUserDataSourceException {
		String sourceName = this.dataSource.sourceName.get();

		this.engine = UQueryEngine.createEngine(universe, sourceName,
			this.strQueryName, usedNames, sectionRefs, null, subLinkList,
			false);
		this.engine.setResolveRpt(true);
		this.engine.setFetchSupportInfo(fetchSupportInfo);
		this.engine.initialize();
	}


	/**
	 * Builds sortFields, sortDirections and groupFields in tree order. Each query component's
	 * sortBy entries are appended, with ASCENDING mapped to ASC and any other order to DESC. While
	 * sortStopped is 0, each group panel moves its database field into the next front slot, so
	 * group order leads the sort. A special function, spec names, ORIGINAL order, a field that is
	 * not a database field, or an engine without ORDER BY support sets sortStopped and ends this.
	 */
	private void checkDAG() {
		int insertPos = -1;
		String sourceName = dataSource.sourceName.get();
		String field;
		String direction;
		Vector orderBys;
		Vector direcs;
		int sortStopped = 0; // 一旦有一个分组域因某种特殊使用而影响排序，后面的分组域都不再作为排序条件
		JetObject currObj;
		this.sortBySvr.set(0);

		TreeIterater ite = new TreeIterater(this, false);       
		while ((currObj = (JetObject) ite.next()) != null) {
			if (currObj instanceof JetRptQueryComponent) {
				orderBys = ((JetRptQueryComponent) currObj).sortBy.get();
				direcs = ((JetRptQueryComponent) currObj).sortOrder.get();
				for (int j = 0; j < orderBys.size(); j++) {
					field = ((String)orderBys.elementAt(j)).toUpperCase();
					direction = (String)direcs.elementAt(j);
					JetUResourceEntity res = universe.getResourceByName(sourceName, strQueryName, field);
					if (res != null && res instanceof JetUDBField) {
						if (!engine.supportOrderBy()) {
                        }
					}
					sortFields.add(field);
					if (direction.equals("ASCENDING")) {
						sortDirections.addElement("ASC");
                    } else {
						sortDirections.addElement("DESC");
                    }
				}
				// One "REPORT" entry per query component visited, ahead of the group panel fields
				// found after it in the walk.
				groupFields.addElement("REPORT");
			} else if (currObj instanceof JetRptGroupPanel) {             
				JetRptGroupPanel gp = (JetRptGroupPanel) currObj;
				field = gp.groupBy.get();
                direction = gp.groupOrder.get();
				if (sortStopped == 0) {
					JetUResourceEntity res = universe.getResourceByName(sourceName, strQueryName, field);
					if (res != null && res instanceof JetUDBField && engine.supportOrderBy()) {
						// 在按组分类汇总中，如果不选择汇总方式，则按分组顺序排序
						if (gp.specFunc.get() != -1
								|| gp.specNames.get() != null && gp.specNames.get().size() != 0
								|| direction.equals("ORIGINAL")) {
							sortStopped = 1;
						} else {
							// Example: sortBy is [B ASC], then group A ASCENDING, then group B
							// DESCENDING. After the query component the lists are [B]/[ASC]. Group
							// A goes to slot 0, giving [A,B]/[ASC,ASC]. Group B is removed from
							// slot 1 and reinserted there as [A,B]/[ASC,DESC]. sortBySvr ends at
							// 2.
							int pos = sortFields.indexOf(field);
							if (pos != -1) {
								sortFields.removeElementAt(pos);
								sortDirections.removeElementAt(pos);
							}
		                    insertPos++;
		                    sortFields.insertElementAt(field, insertPos);
							if (direction.equals("ASCENDING")) {
		                        sortDirections.insertElementAt("ASC", insertPos);
							} else if (direction.equals("DESCENDING")) {
		                        sortDirections.insertElementAt("DESC", insertPos);
							}
		                    sortBySvr.set(sortBySvr.get() + 1);
						}
					} else {
						sortStopped = 1;
					}
				}	                
				groupFields.addElement(field);
			} else if (currObj instanceof JetRptSection) {
                // Stops the walk from going into a section's subtree.
                ite.skipBranch();
			}
		}
		this.groupOrder.set(groupFields);
	}


	/**
	 * Replaces the contents of the six parallel target vectors with one entry per DbColDesc in
	 * colNames.
	 */
	private void checkIfMappingFldsValidToQuery(Vector colNames, JetVector retColNames, JetVector retSqlTypes, JetVector retPrecisions, JetVector retScales, JetVector retNullables, JetVector retFlags) {
		clearFields(retColNames, retSqlTypes, retPrecisions, retScales, retNullables, retFlags);
		addColumnDescs(colNames, retColNames, retSqlTypes, retPrecisions, retScales, retNullables, retFlags);
	}


	/**
	 * Returns early when the names vector is null or empty and leaves the other five untouched;
	 * during a prepare, resetState has already emptied all six.
	 */
	private void clearFields(JetVector retColNames, JetVector retSqlTypes, JetVector retPrecisions, JetVector retScales, JetVector retNullables, JetVector retFlags) {
		if (retColNames == null || retColNames.get().size() == 0)
			return;
		
		retColNames.clear();
		retSqlTypes.clear();
		retPrecisions.clear();
		retScales.clear();
		retNullables.clear();
		retFlags.clear();
	}


	/**
	 * Each numeric attribute is stored as a decimal string, e.g. a precision of 10 becomes "10",
	 * so entry i of every vector refers to the same column.
	 */
	private void addColumnDescs(Vector colNames, JetVector retColNames, JetVector retSqlTypes, JetVector retPrecisions, JetVector retScales, JetVector retNullables, JetVector retFlags) {
		DbColDesc desc = null;
		for (int i = 0; i < colNames.size(); i ++) {
			desc = (DbColDesc)colNames.elementAt(i);
			retColNames.add(desc.getColName());
			retSqlTypes.add(Integer.toString(desc.getSqlType()));
			retPrecisions.add(Integer.toString(desc.getPrecision()));
			retScales.add(Integer.toString(desc.getScale()));
			retNullables.add(Integer.toString(desc.getNullable()));
			retFlags.add(Integer.toString(desc.getFlag()));
		}
	}

	/**
	 * Appends each back index as a decimal string to the fieldsBackIndex property. It removes
	 * nothing, so it relies on resetState having emptied that property first.
	 */
	private void clear(int[] fieldsBackIndex) {
		for (int i = 0; i < fieldsBackIndex.length; i++) {
            this.fieldsBackIndex.add(Integer.toString(fieldsBackIndex[i]));
        }		
	}


	/**
	 * Empties the SQL text and every persistent output vector, and allocates new working
	 * collections, so each prepare starts from nothing. strSqlStmt, sortBySvr and groupOrder are
	 * not touched here.
	 */
	private void resetState() {
        sqlStatement.set("");
		
        // DBF字段解释、结构 
		fldColNames.clear();
		fldSqlTypes.clear();
        fldPrecisions.clear();
        fldScales.clear();
        fldNullables.clear();
        fldFlags.clear();
        // DBF字段Backlog
        fieldsBackIndex.clear();

        // 计算字段解释、结构
		fmlColNames.clear();
		fmlSqlTypes.clear();
        fmlPrecisions.clear();
        fmlScales.clear();
        fmlNullables.clear();
        fmlFlags.clear();
        
        // 公式引用section辅助信息
		f2sFmlNames.clear();
		f2sSecNames.clear();
				
		usedNames = new Vector(10);
		sectionRefs = new Vector(3);
		paramLinks = new Vector(3);
		subLinkList = new Vector(3);
		sortFields = new Vector(3);
		sortDirections = new Vector(3);
		groupFields = new Vector(3);
		formulaSections = new Hashtable(10);
		paramsBuff = new Hashtable(3);
	}


	/**
	 * Drops all existing parameter links, then adds one per engine parameter name at index 1, with
	 * that name on both sides and the first operator of DbValueComparer.strOper. As with
	 * sub-links, insertion at index 1 reverses the order.
	 */
	private void addParamLinks(Enumeration e) {
		JetObject p;
		Vector children = getChildren();
		for (int i = children.size() - 1; i >= 0; i--) {
			if (children.elementAt(i) instanceof JetRptParamLink)
				remove((JetRptParamLink) children.elementAt(i));
		}
		for (; e.hasMoreElements();) {
			String paramName = (String)e.nextElement();
			p = new JetRptParamLink(paramName, DbValueComparer.strOper[0], paramName);
			add(p, 1);
		}
	}


	/**
	 * Runs from the no-arg constructor before initProperties; sortBy and sortOrder are parallel
	 * lists read pairwise by checkDAG.
	 */
	private void createFields() {
        sortBy = new JetColumnVector(this, "SortBy");

        sortOrder = new JetVector(this, "SortOrder");

        // DBF字段解释、结构
        fldColNames = new JetVector(this, "FldColNames");
        fldSqlTypes = new JetVector(this, "FldSqlTypes");
        fldPrecisions = new JetVector(this, "FldPrecisions");
        fldScales = new JetVector(this, "FldScales");
        fldNullables = new JetVector(this, "FldNullables");
        fldFlags = new JetVector(this, "FldFlags");
        // DBF字段Backlog
        fieldsBackIndex = new JetVector(this, "FieldsBackIndex");

        // 计算字段解释、结构
        fmlColNames = new JetVector(this, "FmlColNames");
        fmlSqlTypes = new JetVector(this, "FmlSqlTypes");
        fmlPrecisions = new JetVector(this, "FmlPrecisions");
        fmlScales = new JetVector(this, "FmlScales");
        fmlNullables = new JetVector(this, "FmlNullables");
        fmlFlags = new JetVector(this, "FmlFlags");
        
        // 公式引用section辅助信息
        f2sFmlNames = new JetVector(this, "F2SFmlNames");
        f2sSecNames = new JetVector(this, "F2SSecNames");
        
        sortBySvr = new JetNumber(this, "SortBySvr");
        groupOrder = new JetVector(this, "GroupOrder");

		anchor.set(true);
	}


	/**
	 * Defaults: suppressEmpty is true, recordsPerPage and maxPageNumber are -1, and the size is
	 * 600 by 80 before JRObjectTemplate.convertSize is applied.
	 */
	private void initProperties() {
		suppressEmpty = new JetBoolean(this, "SuppressEmpty", true);
		
		recordsPerPage = new JetNumber(this, "RecordsPerPage", -1);
		maxPageNumber  = new JetNumber(this, "MaxPageNumber", -1);
		
        queryName = new JetString(this, "QueryName");

		report = new JetString(this, "Report");
        sqlStatement = new JetString(this, "SQLStatement");
		
		// 将有些属性的隐藏打开
		width.setUnitValue(JRObjectTemplate.convertSize(600));
        height.setUnitValue(JRObjectTemplate.convertSize(80));
		suppressed.setTransient(false);

		recordsPerPage.setCanChangeByOthers(false);
		maxPageNumber.setCanChangeByOthers(false);
	}
}

/*
 * Models a report group panel: a break container whose children hold the group header, footer,
 * group filters, special function and nested detail or group panels. The constructor creates its
 * many Jet property objects, which cover sorting, group-by, top-N selection, security,
 * table-of-contents and layout. Child lookups scan the children vector by type and either return
 * the first match or collect every match. getIndecialMap gives each property name an index that
 * continues after the superclass indices. afterInit calls the superclass first, then turns a
 * stored special function code into a date interval group-by child.
 */
package jet.report;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import jet.JResource;
import jet.controls.JetBLColumnName;
import jet.controls.JetBLColumnVector;
import jet.controls.JetBoolean;
import jet.controls.JetColumnName;
import jet.controls.JetColumnVector;
import jet.controls.JetEnumeration;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.controls.JetVector;
import jet.dataengine.groupengine.GroupModel;
import jet.datastream.DSTemplatible;
import jet.datastream.PropertyMapTable;
import jet.report.specialFunc.SpecialFunction;
import jet.report.specialFuncImpl.SpecialFunctionFactory;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.util.HashVector;
import jet.util.Propertiable;

public class JetRptGroupPanel extends JetRptBreakContainer implements DSTemplatible
{
    public static final int NORMAL = 0;
    public static final int ADVANCEDSORT = 1;
    public static final int SPECIFIEDORDER = 2;
    //select type
    public static final int SELECTE_TYPE_All = 0;
    /**
     * Selection type codes for selectType. NONE is 4 although it is listed second, so the codes do
     * not follow declaration order.
     */
    public static final int SELECTE_TYPE_NONE = 4;
    public static final int SELECTE_TYPE_TOP_N = 1;
    public static final int SELECTE_TYPE_BOTTOM_N = 2;
    public static final int SELECTE_TYPE_SELECT = 3;
    /**
     * Returned by getObjectType; no method in this class changes it.
     */
    private int objectType = 44;
    /**
     * Transient, so Java serialization skips it and it is 0 after deserialization. It is read and
     * written only through the final template-index accessors.
     */
    private transient int templateIndex = 0;
    public JetVector sortBy; //for sort,order by
    public JetVector sortOrder; //for sort,order by
    // for branchby
    public JetVector branch;
    public JetVector specNames;
    public JetVector specOperators;
    public JetVector specOprands;
    public JetVector specOpNum;
    // for template
    public JetBoolean begin;
    public JetBoolean end;
    //for group
    public JetNumber groupType;
    public JetString groupBy;
    public JetString groupOrder;
    public JetNumber specFunc;
    public JetBoolean needTopN;
    public JetNumber topN;
    public JetBoolean keepOthers;
    public JetString othersName;
    public JetString grant;
    public JetBoolean cascade;
    public JetBoolean keepGroupTogether;
    public JetBoolean repeatWhileGF;
    public JetString groupMask;
    public JetBoolean haveUnderline;
    protected JetString instName;
    public JetBLColumnName blColumnName;
    public JetNumber currentBlockIndex;
    public JetNumber itemsPerBlock;
    public JetBoolean isExpandData;
    public JetBoolean shrinkFooter;
    public JetEnumeration selectType; // all,top n or bottom n
    public JetNumber selectN; // for top n or bottom n
    public JetNumber selectStartPosition; //  for top n
    public JetBLColumnVector blSortBy;
    // for security
    private JetString groupsProperty;
    private JetString rolesProperty;

    /**
     * All properties are created first because the later calls touch groupOrder, specFunc and the
     * two layout flags. Setting groupOrder and specFunc again repeats the defaults given when they
     * were built. The two layout flags are then marked so other objects cannot change them.
     */
    public JetRptGroupPanel()
    {
        initProperties();
        initGroupFields();
        groupOrder.set(GroupModel.getStringForOrder(0));
        specFunc.set(-1);
        keepGroupTogether.setCanChangeByOthers(false);
        repeatWhileGF.setCanChangeByOthers(false);
    }

    /**
     *override JetCompenent.getInstName,set the value of inst to instName
     */
    public String getInstName()
    {
        // Each call copies the inherited instance name into the Name_ property, which keeps that
        // property in step with the name.
        String s = super.getInstName();
        instName.set(s);
        return s;
    }

    /**
     * Returns true when the scanned children include parallel detail or group panels with at least
     * two distinct branch names. For example, branches A, A, B return true on reaching B, while A,
     * A return false. Other child types are ignored.
     */
    public boolean hasParallelNodes()
    {
        Vector v;
        // A report panel checks the children of the container after it instead of its own
        // children.
        if (this instanceof JetRptReportPanel)
        {
            v = nextBreakContainer().getChildren();
        }
        else
            v = children;

        int len = v.size();
        String branch = null;
        for (int i = 0; i < len; i++)
        {
            Object o = v.elementAt(i);
            if (o instanceof JetRptParallelDetailPanel)
            {
                String bName = ((JetRptParallelDetailPanel) o).branchName.get();
                // The first parallel child sets the reference branch, and each later one is
                // compared with it.
                if (branch == null)
                    branch = bName;
                else if (!branch.equals(bName))
                    return true;
            }
            if (o instanceof JetRptParallelGroupPanel)
            {
                String bName = ((JetRptParallelGroupPanel) o).branchName.get();
                if (branch == null)
                    branch = bName;
                else if (!branch.equals(bName))
                    return true;
            }
        }

        return false;
    }

    // the branch value of the first ParallelDetail is the branch value of the ParallelGroup
    public String getParallelDetailName()
    {
        // Only parallel detail children are consulted, not parallel group children. The method
        // returns an empty string when there is no parallel detail child.
        int len = children.size();
        for (int i = 0; i < len; i++)
        {
            Object o = children.elementAt(i);
            if (o instanceof JetRptParallelDetailPanel)
            {
                return ((JetRptParallelDetailPanel) o).branchName.get();
            }
        }
        return "";
    }

    public String getInstancePrefix()
    {
        return "GroupPanel";
    }

    public String getPrefix()
    {
        return JResource.getMessage("GroupPanel");
    }

    private boolean isGrantSpecified()
    {
        // A grant changed by another object counts as specified even if its own value is null or
        // empty.
        if (grant.isChangeByOther())
            return true;

        return (!grant.isNull() && grant.get().length() > 0);
    }

    public boolean isSecurity()
    {
        // Groups and Roles each count when they are changed by another object or hold a non-empty
        // string; grant is checked the same way by isGrantSpecified.
        boolean b = ((groupsProperty.isChangeByOther() || (!groupsProperty.isNull() && groupsProperty.get().length() > 0))
                || (rolesProperty.isChangeByOther() || (!rolesProperty.isNull() && rolesProperty.get().length() > 0)));
        return (b || isGrantSpecified());
    }

    /**
     * Builds a copy of this panel holding deep copies of its children, keeping their instance
     * names but leaving out detail and group panels, and returns it first in the vector. Each body
     * object of the enclosing report whose top and bottom attachments both point to copied
     * children is then deep-copied, reattached to those copies and appended. Body objects attached
     * elsewhere, even at only one end, are skipped.
     */
    public Vector dupWithoutSub()
    {
        JetRptReportPanel report = (JetRptReportPanel) JetRptReportPanel.getReportPanel(this);
        JetRptGroupPanel gp = null;
        // Maps each original child to its copy so the second loop can redirect attachments to the
        // copies.
        Hashtable ht = new Hashtable();
        gp = (JetRptGroupPanel) dup();
        // The copy keeps this panel's instance name.
        gp.setInstName(getInstName());
        Vector rets = new Vector();
        rets.addElement(gp);
        JetObject o;
        int len = children.size();
        JetObject objOrg;
        for (int i = 0; i < len; i++)
        {
            objOrg = (JetObject) children.elementAt(i);
            if (objOrg instanceof JetRptDetailPanel || objOrg instanceof JetRptGroupPanel)
            {
                continue;
            }
            o = objOrg.deepDup();
            o.setInstName(objOrg.getInstName());
            gp.add(o);
            ht.put(objOrg, o);
        }

        Vector datas = report.getBodyObjects();
        int size = datas.size();
        JetRptGeometryObject go;
        Object objTop;
        Object objBottom;
        for (int i = 0; i < size; i++)
        {
            objOrg = (JetObject) datas.elementAt(i);
            objTop = ht.get(((JetRptGeometryObject) objOrg).topAttach.getObject());
            objBottom = ht.get(((JetRptGeometryObject) objOrg).bottomAttach.getObject());
            // Both ends must resolve to copies; otherwise the duplicated object would point back
            // into the original panel.
            if (objTop == null || objBottom == null)
            {
                continue;
            }
            go = (JetRptGeometryObject) objOrg.deepDup();
            go.setInstName(objOrg.getInstName());
            ((JetRptGeometryObject) go).topAttach.setObject(objTop);
            ((JetRptGeometryObject) go).bottomAttach.setObject(objBottom);
            rets.addElement(go);
        }
        return rets;
    }

    /**
     * Direct children only, in child order; filters of nested panels are not included.
     */
    public Vector getGroupFilters()
    {
        Vector ret = new Vector();
        Vector children = getChildren();
        for (int i = 0; i < children.size(); i++)
        {
            if (children.elementAt(i) instanceof JetRptGroupFilter)
                ret.add(children.elementAt(i));
        }
        return ret;
    }

    public Vector getGrpFltBack()
    {
        Vector ret = new Vector();
        Vector children = getChildren();
        for (int i = 0; i < children.size(); i++)
        {
            if (children.elementAt(i) instanceof JetRptGroupFilter)
            {
                // Each entry is a deepDup of a filter child rather than the child itself.
                ret.add(((JetRptGroupFilter) children.elementAt(i)).deepDup());
            }
        }
        return ret;
    }

    /**
     * Removes the group filters from the children of this panel.
     */
    public void clearGrpFlts()
    {
        Vector children = getChildren();
        JetObject obj = null;
        for (int i = 0; i < children.size(); i++)
        {
            if (children.elementAt(i) instanceof JetRptGroupFilter)
            {
                obj = (JetObject) children.elementAt(i);
                remove(obj);
            }
        }
    }

    public int getObjectType()
    {
        return objectType;
    }

    public boolean isLinkable()
    {
        return false;
    }

    /**
     * get direct JetRptGroupPanel subordination
     */
    public Vector getCurGroups()
    {
        Vector gps = new Vector();
        Vector children = getChildren();
        JetObject o = null;
        for (int i = 0; i < children.size(); i++)
        {
            o = (JetObject) children.elementAt(i);
            if (o instanceof JetRptGroupPanel)
                gps.add(o);
        }
        return gps;
    }

    /**
     * get direct JetRptDetailPanel subordination
     */
    public Vector getCurDetails()
    {
        Vector children = getChildren();
        Vector dts = new Vector();
        JetObject o = null;
        for (int i = 0; i < children.size(); i++)
        {
            o = (JetObject) children.elementAt(i);
            if (o instanceof JetRptDetailPanel)
                dts.add(o);
        }
        return dts;
    }

    /**
     * Translates the numeric index to a name through PropertyMapTable, then resolves it like
     * getPropertyByName.
     */
    public Propertiable getProperty(short propertyIndex)
    {
        return getPropertyByName(PropertyMapTable.getPropertyName(propertyIndex));
    }

    public Propertiable getPropertyByName(String name)
    {
        // A result that is not a Propertiable raises ClassCastException here.
        return (Propertiable) this.nameToProperty(name);
    }

    public final void setTemplateIndex(int index)
    {
        templateIndex = index;
    }

    public final int getTemplateIndex()
    {
        return templateIndex;
    }

    /**
     * This panel supplies none of the three DSTemplatible base lookups; each returns null.
     */
    public DSTemplatible getBasedArea()
    {
        return null;
    }

    public DSTemplatible getBasedMapTextField()
    {
        return null;
    }

    public DSTemplatible getBasedMapDBField()
    {
        return null;
    }

    /**
     * Returns the first header child, or null if there is none. The footer and special function
     * lookups below follow the same pattern.
     */
    public JetRptGroupHeaderPanel getHeader()
    {
        Vector children = getChildren();
        for (int i = 0; i < children.size(); i++)
        {
            if (children.elementAt(i) instanceof JetRptGroupHeaderPanel)
                return (JetRptGroupHeaderPanel) children.elementAt(i);
        }
        return null;
    }

    public JetRptGroupFooterPanel getFooter()
    {
        Vector children = getChildren();
        for (int i = 0; i < children.size(); i++)
        {
            if (children.elementAt(i) instanceof JetRptGroupFooterPanel)
                return (JetRptGroupFooterPanel) children.elementAt(i);
        }
        return null;
    }

    public SpecialFunction getSpecialFunction()
    {
        Vector children = getChildren();
        for (int i = 0; i < children.size(); i++)
        {
            if (children.elementAt(i) instanceof SpecialFunction)
                return (SpecialFunction) children.elementAt(i);
        }
        return null;
    }

    /**
     * Replaces the special function child and returns the old one, or null if there was none. The
     * old one is removed first. sf is then removed and re-added with this panel as parent through
     * the basic component logic, so passing null only clears the existing function.
     */
    public SpecialFunction setSpecialFunction(SpecialFunction sf)
    {
        SpecialFunction ret = getSpecialFunction();
        JetObject specialFun = null;
        //delete
        if (ret != null)
        {
            specialFun = (JetObject) ret;
            ObjectLogicFactory.getBasicComponentLogic().remove(specialFun);
        }
        //add
        if (sf != null)
        {
            specialFun = (JetObject) sf;
            ObjectLogicFactory.getBasicComponentLogic().remove(specialFun);
            ObjectLogicFactory.getBasicComponentLogic().add(this, specialFun);
        }

        return ret;
    }

    public void afterInit()
    {
        super.afterInit();
        // Runs only when specFunc holds a code other than -1. Codes without a case return early,
        // leaving specFunc unchanged and adding nothing.
        if ((specFunc != null) && (specFunc.get() != -1))
        {
            // converts the legacy special function value into a date interval group-by
            int type = -1;
            // Maps each stored code to a group-by type; for example, code 10 becomes type 5 and
            // code 16 becomes type 1.
            switch (specFunc.get())
            {
                case 0:
                    type = 13;
                    break;
                case 1:
                    type = 12;
                    break;
                case 2:
                    type = 10;
                    break;
                case 10:
                    type = 5;
                    break;
                case 11:
                    type = 24;
                    break;
                case 12:
                    type = 21;
                    break;
                case 13:
                    type = 2;
                    break;
                case 14:
                    type = 22;
                    break;
                case 15:
                    type = 20;
                    break;
                case 16:
                    type = 1;
                    break;
                case 17:
                    type = 23;
                    break;
                default:
                    return;
            }
            // Reset before adding, so the condition above fails on any later afterInit call and no
            // second date interval child is added.
            specFunc.set(-1);
            // Only the type argument varies; the created object is added as a child of this panel
            // through the basic component logic.
            JetObject dateInt =
                    (JetObject) SpecialFunctionFactory.createDateIntervalGrpBy(0L, 1L, type, false, "", 1, 0);
            ObjectLogicFactory.getBasicComponentLogic().add(this, dateInt);
        }
    }

    /**
     * Static, so one map built on first use serves every instance. Being volatile, a thread that
     * sees the reference also sees the filled entries.
     */
    private static volatile HashMap indecialCache = null;

    public HashMap getIndecialMap()
    {
        if (indecialCache != null)
        {
            return indecialCache;
        }

        // A local map is filled completely and only then published to the static field. Two
        // threads racing here may each build one, and the later assignment wins.
        HashMap indecialCache = new HashMap();
        HashMap superMap = super.getIndecialMap();
        indecialCache.putAll(superMap);

        // Indices continue after the inherited entries. With 40 inherited names, KeepOthers gets
        // 40 and NeedTopN, the 35th name added, gets 74.
        int i = superMap.size();
        indecialCache.put("KeepOthers", new Integer(i++));
        indecialCache.put("Branch", new Integer(i++));
        indecialCache.put("Grant", new Integer(i++));
        indecialCache.put("ShrinkFooter", new Integer(i++));
        indecialCache.put("SpecialNames", new Integer(i++));
        indecialCache.put("TOCBegin", new Integer(i++));
        indecialCache.put("SelectType", new Integer(i++));
        indecialCache.put("SpecialFunc", new Integer(i++));//group
        indecialCache.put("isExpandData", new Integer(i++));
        indecialCache.put("itemsPerBlock", new Integer(i++));
        indecialCache.put("SortBy", new Integer(i++));
        indecialCache.put("GroupType", new Integer(i++));
        indecialCache.put("SelectN", new Integer(i++));
        indecialCache.put("Underline", new Integer(i++));
        indecialCache.put("KeepGroupTogether", new Integer(i++));
        indecialCache.put("OthersName", new Integer(i++));//group
        indecialCache.put("RepeatWhileGF", new Integer(i++));
        indecialCache.put("Name_", new Integer(i++));
        indecialCache.put("Cascade", new Integer(i++));
        indecialCache.put("SelectStartPosition", new Integer(i++));
        indecialCache.put("GroupMask", new Integer(i++));
        indecialCache.put("Roles", new Integer(i++));
        indecialCache.put("TOCEnd", new Integer(i++));
        indecialCache.put("GroupOrder", new Integer(i++));
        indecialCache.put("SpecialOpNum", new Integer(i++));
        indecialCache.put("SpecialOperands", new Integer(i++));
        indecialCache.put("SpecialOperators", new Integer(i++));
        indecialCache.put("SortOrder", new Integer(i++));
        indecialCache.put("BLColumnName", new Integer(i++));
        indecialCache.put("Groups", new Integer(i++));
        indecialCache.put("TopN", new Integer(i++));
        indecialCache.put("currentBlockIndex", new Integer(i++));
        indecialCache.put("BLSortBy", new Integer(i++));
        indecialCache.put("GroupBy", new Integer(i++));//group
        indecialCache.put("NeedTopN", new Integer(i++));//group
        JetRptGroupPanel.indecialCache = indecialCache;
        return indecialCache;
    }

    /**
     * Creates the sort, branch, special-operand, TOC, block and selection properties with their
     * defaults. selectType starts at SELECTE_TYPE_All, TOCBegin at true and TOCEnd at false, and
     * the inherited anchor is switched on.
     */
    private void initProperties()
    {
        sortBy = new JetColumnVector(this, "SortBy");
        sortOrder = new JetVector(this, "SortOrder");
        branch = new JetVector(this, "Branch");
        specNames = new JetVector(this, "SpecialNames");
        specOperators = new JetVector(this, "SpecialOperators");
        specOprands = new JetVector(this, "SpecialOperands");
        specOpNum = new JetVector(this, "SpecialOpNum");
        begin = new JetBoolean(this, "TOCBegin");
        end = new JetBoolean(this, "TOCEnd");
        instName = new JetString(this, "Name_");
        blColumnName = new JetBLColumnName(this, "BLColumnName", null);
        currentBlockIndex = new JetNumber(this, "currentBlockIndex", 0);
        itemsPerBlock = new JetNumber(this, "itemsPerBlock", -1);
        isExpandData = new JetBoolean(this, "isExpandData", true);
        shrinkFooter = new JetBoolean(this, "ShrinkFooter", true);
        selectType = new JetEnumeration(this, "SelectType", 87);
        selectN = new JetNumber(this, "SelectN", -1);
        selectStartPosition = new JetNumber(this, "SelectStartPosition", 1);
        blSortBy = new JetBLColumnVector(this, "BLSortBy");
        anchor.set(true);
        begin.set(true);
        end.set(false);

        selectType.set(new Integer(SELECTE_TYPE_All));
        groupsProperty = new JetString(this, "Groups");
        rolesProperty = new JetString(this, "Roles");
    }

    /**
     * Creates the group-by, top-N, others, security and layout properties; for example, topN
     * defaults to -1 and othersName to Others.
     */
    private void initGroupFields()
    {
        groupType = new JetNumber(this, "GroupType", 0);
        groupBy = new JetColumnName(this, "GroupBy");
        groupOrder = new JetString(this, "GroupOrder", GroupModel.getStringForOrder(0));
        specFunc = new JetNumber(this, "SpecialFunc", -1);
        needTopN = new JetBoolean(this, "NeedTopN", false);
        topN = new JetNumber(this, "TopN", -1);
        keepOthers = new JetBoolean(this, "KeepOthers", false);
        othersName = new JetString(this, "OthersName", "Others");
        grant = new JetString(this, "Grant");
        cascade = new JetBoolean(this, "Cascade", true);
        keepGroupTogether = new JetBoolean(this, "KeepGroupTogether", false);
        repeatWhileGF = new JetBoolean(this, "RepeatWhileGF", false);
        groupMask = new JetString(this, "GroupMask");
        haveUnderline = new JetBoolean(this, "Underline", false);
    }

    /**
     * Maps each category name to its property names. It is filled once at class load with the
     * Others, GroupLayout, TOC and Security lists and handed out by getPropGrpsDesc.
     */
    private static final HashVector propGroups = new HashVector(4);

    static
    {
        String gName = "Others";
        Vector v = new Vector(4);
        v.add("isExpandData");
        v.add("ShrinkFooter");
        v.add("currentBlockIndex");
        v.add("itemsPerBlock");
        propGroups.put(gName, v);

        gName = "GroupLayout";
        v = new Vector(2);
        v.add("KeepGroupTogether");
        v.add("RepeatWhileGF");
        propGroups.put(gName, v);

        gName = "TOC";
        v = new Vector(2);
        v.add("TOCAnchor");
        v.add("AnchorDispValue");
        propGroups.put(gName, v);

        gName = "Security";
        v = new Vector(2);
        v.add("Grant");
        v.add("Cascade");
        v.add("Groups");
        v.add("Roles");
        propGroups.put(gName, v);
    }

    public HashVector getPropGrpsDesc()
    {
        // Non-editable panels get null instead of the categories.
        return bEditable ? propGroups : null;
    }

    /**
     * This and each following ChangeByType getter return -1 for this panel.
     */
    public short getTopLineChangeByType()
    {
        return -1;
    }

    public short getBottomLineChangeByType()
    {
        return -1;
    }

    public short getLeftLineChangeByType()
    {
        return -1;
    }

    public short getRightLineChangeByType()
    {
        return -1;
    }

    public short getFontFaceChangeByType()
    {
        return -1;
    }

    public short getFontSizeChangeByType()
    {
        return -1;
    }

    public short getBoldChangeByType()
    {
        return -1;
    }

    public short getItalicChangeByType()
    {
        return -1;
    }

    public short getUnderlineChangeByType()
    {
        return -1;
    }

    public short getForegroundChangeByType()
    {
        return -1;
    }

    public short getBackgroundByType()
    {
        return -1;
    }

    public Hashtable getDefaultProperties()
    {
        return null;
    }
}

/*
 * Splits a laid-out report section into per-page parts, either vertically by height (split) or
 * horizontally by width (hsplit), and tracks which of its results may be suppressed. Layout work
 * is handed to the SectionPanelCreator given to setCreator, whose current result children are
 * scanned before each split. The split methods then run two stages over the children still
 * pending: plain children first, then splittable children, whose own split results can move the
 * page cut. Splitting state lives in cloneIndex, lastPageEndY, pageSections and pendingChildren,
 * and is set up by the first split or hsplit call, which finds lastPageEndY at -1.
 * setEndYOfLastPage and the per-page getters rely on that first call having run.
 */
package jet.rptengine;

import com.mirevo.util.JRLog;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.controls.JetBoolean;
import jet.controls.JetObject;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.DSReference;
import jet.datastream.DSSection;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.exception.UserException;
import jet.formula.JetRptFormula;
import jet.report.JRObjectTemplate;
import jet.report.JetRptSection;
import jet.rptengine.creator.ExecuteEnv;
import jet.rptservice.api.exception.JRScheduleException;
import jet.util.Propertiable;

/**
 * JDSSection extends DSSection, adds some performance info such as status.
 */

public class JDSSection extends DSSection implements SplittableDSComponent {

    public boolean hasOnNewPage = false;

    /**
     * Set and read only through setCalculated and isCalculated, and copied by dup.
     */
    boolean calculated = false;

    /**
     * Results queued by addMaySuppressedObj. It stays null until the first add, and suppressObjs
     * sets it back to null; dup shares this same Vector with the copy.
     */
    Vector absManager;


	/**
	 * Only tested for null here. When it is non-null, sub-report children that have blocks are
	 * split even if they fit, and isBlockHComplete compares their block counts.
	 */
	Vector addSecRemoveChilders = null;
    public boolean createTemp = false;
    /**
     * Block count that isBlockHComplete accepts as a complete set of blocks.
     */
    private int maxBlockHSize = -1;

    /**
     * Plain flags with getters and setters and no other use in this class.
     */
    private boolean suppressLastPageFooter = false;


	private boolean incFooterHeight = false;

    public boolean isDHTML;

    /**
     * Delegates to the creator, and answers false when no creator is set.
     */
    public boolean isExistUpdateArea() {
        if (creator != null)
            return creator.isExistUpdateArea();
        else
            return false;
    }

    /**
     * Resets the creator's accumulated space to (0, 0) before running layout again, passing the
     * footer flag through; does nothing without a creator.
     */
    public void resumeDoLayout(boolean updateFooter) throws UserException, DSException, JRStopEngineException, JRScheduleException {
        if (creator != null) {
            creator.layoutManager.absManager.updateSumSpace(0, 0);
            creator.doLayout(updateFooter);
        }
    }

    public boolean isCalculated() {
        return calculated;
    }

    public void setCalculated(boolean calculated) {
        this.calculated = calculated;
    }

    /**
     * Returns the live queue, which is null when nothing is queued or after suppressObjs has run.
     */
    public Vector maySuppressedObjs() {
        return absManager;
    }


    public void clearMaySuppressedObjs() {
        absManager = null;
    }


    public void addMaySuppressedObj(JRObjectResult ras) {
        if (absManager == null)
            absManager = new Vector();
        absManager.addElement(ras);
    }

    /**
     * Each queued result must carry a JetBoolean "Suppressed" property. A result is removed from
     * this section when that property is true or when isSuppressedForExportType says so. Every
     * queued result is passed to engine.addSecRemoveChilders, and the queue is then emptied and
     * dropped.
     */
    public void suppressObjs() {
        if (absManager != null) {
            JRObjectResult ras;
            for (int i = 0; i < absManager.size(); i++) {
                ras = (JRObjectResult) absManager.elementAt(i);
                if (((JetBoolean) ras.getPropertyByName("Suppressed")).get() || isSuppressedForExportType(ras))
                    remove(ras);
				engine.addSecRemoveChilders(ras);
            }

            absManager.removeAllElements();
            absManager = null;

        }
    }

    /**
     * 对于&再次求值的对象被依赖后导致重新求值有可能page page#长度要变化，如需要控制page page的就不能直接沿用。
     */
    public final boolean isControlByPage(Hashtable pageEffectedObj) {

        // The creator caches the answer as a short: -1 means not yet computed, 0 means false and 1
        // means true. Once it is cached, later calls skip the lookup below.
        if (creator != null && creator.isControlByPage() != -1)
            return creator.isControlByPage() != 0;

        // With no map, no list for this template, or no formula driving invisible or suppressed,
        // the result is false and 0 is cached.
        if (pageEffectedObj == null) {
            if (creator != null)
                creator.setControlByPage((short) 0);
            return false;
        }

        JetRptSection section = (JetRptSection) getTemplate();
        Vector v = (Vector) pageEffectedObj.get(section);
        if (v == null) {
            if (creator != null)
                creator.setControlByPage((short) 0);
            return false;
        }

        // Formula names that drive this section's invisible and suppressed properties, or null
        // when neither property is formula driven.
        String invisible = (String) section.invisible.getChangeByObject();
        String sup = (String) section.suppressed.getChangeByObject();

        if (invisible == null && sup == null) {
            if (creator != null)
                creator.setControlByPage((short) 0);
            return false;
        }

        // Matching ignores case. For example, if invisible is driven by "PageCheck" and the
        // template's list holds a formula named "pagecheck", the result is true and 1 is cached.
        if (invisible != null && v != null) {
            for (int i = 0; i < v.size(); i++)
                if (((JetRptFormula) v.elementAt(i)).name.get().equalsIgnoreCase(invisible)) {
                    if (creator != null)
                        creator.setControlByPage((short) 1);
                    return true;
                }
        }

        if (sup != null && v != null) {
            for (int i = 0; i < v.size(); i++)
                if (((JetRptFormula) v.elementAt(i)).name.get().equalsIgnoreCase(sup)) {
                    if (creator != null)
                        creator.setControlByPage((short) 1);
                    return true;
                }
        }

        if (creator != null)
            creator.setControlByPage((short) 0);
        return false;
    }

    /**
     * Returns true if the given section has the same template as this one, or a template
     * of another type under the same parent (object type 519 only on this side).
     */
    public boolean isSibling(JDSSection s) {
        // Example: when this template has type 519 and the other template has a different type
        // under the same parent, the result is true; with the two swapped, it is false.
        boolean ret = false;
        if (s != null) {
            JetRptSection section1 = (JetRptSection) getTemplate();
            JetRptSection section2 = (JetRptSection) s.getTemplate();

            if (section1 == section2) ret = true;
            else if (section1.getParent() == section2.getParent() && section1.getObjectType() != section2.getObjectType())
                if (section1.getObjectType() == 519 || section2.getObjectType() == 519) {
                    if (section1.getObjectType() == 519)
                        ret = true;
                } else
                    ret = true;
        }
        return ret;
    }

    /**
     * Returns true if the parent of the specified DSSection's template is an ancestor of this template's parent.
     */
    public boolean isDescendant(JDSSection s) {
        // The walk starts by stepping from this template's parent up to its parent, so p1 is first
        // compared one level above this template's parent. Two sections whose templates share the
        // same parent therefore give false. The loop ends with false when it reaches a template
        // that has no parent.
        boolean ret = false;
        if (s != null) {
            JetRptSection section1 = (JetRptSection) this.getTemplate();
            JetRptSection section2 = (JetRptSection) s.getTemplate();

            JetObject p1 = (JetObject) section1.getParent();
            JetObject p2 = (JetObject) section2.getParent();

            while (!ret) {
                if (p1.getParent() == null) return ret;
                p1 = (JetObject) p1.getParent();

                if (p1 == p2)
                    ret = true;

            }
        }
        return ret;
    }

    /**
     * The record must be non-null, because its position becomes this section's record index.
     */
    public void setTemplate(JRObjectTemplate temp, JRecord record) {
        super.setTemplate(temp);
        this.setRecordIndex(record.getPosition());
    }

    // page index from which pageSections holds the split parts
    private int cloneIndex = -1;
    // end y of the part laid out on the previous page, -1 before splitting started
    private int lastPageEndY = -1;
    /**
     * Parts made by split or hsplit, one per page. The part for page n is at index n - cloneIndex,
     * and the Vector is created on the first split call.
     */
    private Vector pageSections;
    /**
     * Children not yet fully placed on a page. The first split call fills it with a clone of
     * getChildren, and entries are removed as they are placed; hsplit also stores its end x in
     * lastPageEndY.
     */
    private Vector pendingChildren;

    /**
     * Needs pendingChildren, so this must be called only after a first split. Each pending
     * sub-report that has blocks and a positive end y of its own is reset to end y 0, and the loop
     * walks a clone of the list.
     */
    public void setEndYOfLastPage(int endY) { //将上一页保存的信息放到本页的DS中
        this.lastPageEndY = endY;
		Vector ch = (Vector)pendingChildren.clone();
		int size = ch.size();
		for(int i=0;i<size;i++){
			JRVisiableResult child = (JRVisiableResult) ch.elementAt(i);

			if (child instanceof JDSSubReport) {
				Vector blocks = ((JDSSubReport)child).getBlockH();
				if(blocks!=null && blocks.size()>0 && ((JDSSubReport)child).getEndYOfLastPage() > 0)
					((JDSSubReport)child).setEndYOfLastPage(0);
			}
		}
    }

    public int getEndYOfLastPage() {
        return lastPageEndY;
    }

    /**
     * Returns this section until it has been split. For example, with cloneIndex 3, page 5 maps to
     * element 2; an index outside the Vector throws ArrayIndexOutOfBoundsException.
     */
    public JRVisiableResult getSplittedComponentInPage(int pageIndex) {
        return cloneIndex == -1 ? this : (JRVisiableResult) pageSections.elementAt(pageIndex - cloneIndex);
    }

    /**
     * Also returns this section when the page is past the stored parts while lastPageEndY is still
     * -1. For example, with cloneIndex 2, three parts and page 5, the offset 3 >= 3 gives this
     * section.
     */
    public JRVisiableResult getSplittedComponentInPage_C(int pageIndex) {
        return cloneIndex == -1 || (pageSections != null && pageIndex - cloneIndex >= pageSections.size() && lastPageEndY == -1)
                ? this : (JRVisiableResult) pageSections.elementAt(pageIndex - cloneIndex);
    }


    /**
     * When opt is set on a split section, the slot is nulled after it is read, so a later call for
     * the same page gets null.
     */
    public JRVisiableResult getSplittedComponentInPage(int pageIndex, boolean opt) {
        JRVisiableResult temp = cloneIndex == -1 ? (JRVisiableResult) this : (JRVisiableResult) pageSections.elementAt(pageIndex - cloneIndex);
        if (cloneIndex != -1 && pageSections != null && opt) {
            pageSections.setElementAt(null, pageIndex - cloneIndex); //page to be gc
        }

        return temp;
    }

    SectionPanelCreator creator = null;
    /**
     * Taken from creator.env in setCreator, which therefore needs a non-null creator.
     */
    ExecuteEnv engine = null;

    public void setCreator(SectionPanelCreator creator) {
        this.creator = creator;
        this.engine = creator.env;
    }

    public void clear() {
        if (creator != null)
            creator.clear();
    }

    /**
     * Runs at most one doLayout(false), and only while the section is not finished and the creator
     * is not stopped. Before any split, it runs only when the creator's current result is null.
     * After splitting, it runs when the number of parts differs from currentpage - cloneIndex + 1;
     * for example, cloneIndex 2 and currentpage 4 expect 3 parts, so 2 stored parts trigger
     * layout.
     */
    public void layoutForCurrentpage(int currentpage) throws UserException, DSException, JRStopEngineException, JRScheduleException {
        if (creator == null || creator.getCurFLM() == null)
            return;

        if (pageSections == null) {
            if (creator.getCurFLM().currentResult == null && (pageSections == null || pageSections.size() == 0) && !isFinished() && !creator.isStopped())
                creator.doLayout(false);
        } else {
            //确实doLayout	到currentpage页
            if (pageSections.size() != currentpage - cloneIndex + 1 && !isFinished() && !creator.isStopped())

                creator.doLayout(false);
        }
    }


    /**
     * 是否存在abs类型的DSSection
     */
    public boolean hasDSFlowAndAbs() {
        // Assumes currentResult is non-null whenever the creator has a current FLM.
        if (creator != null && creator.getCurFLM() != null) {
            Vector cc = creator.getCurFLM().currentResult.getChildren();
            return cc == null ? false : cc.size() > 0;
        } else
            return false;
    }

    /**
     * Splits off the part of this section that fits into the given page height and returns its end y.
     */
    public int split(int pageIndex, int pheight, boolean measureOnly) throws UserException, DSException, JRStopEngineException, JRScheduleException {

        // The new part copies the identity, data position, grouping, x and width of this section;
        // its y range is worked out below.
        DSSection section = new JDSSection();
        section.setTemplate(this.getTemplate());
        section.setTemplateIndex((short) ((JRObjectTemplate) this.getTemplate()).getTemplateIndex());
        section.setDataStream(this.getDataStream());
        section.setRecordIndex(this.getRecordIndex());
        section.groupValue = groupValue;
        section.groupLevel = groupLevel;

        section.setX(this.getX());
        section.setWidth(this.getWidth());

        int startY = lastPageEndY;
        boolean completed = false;

        // Marks the part as finished when the remaining height fits. For example, height 500,
        // lastPageEndY 200 and pheight 250 leave 300 > 250, so the part is not finished. On the
        // first call lastPageEndY is -1, so the remaining height is height + 1.
        if ((getHeight() - lastPageEndY) > pheight)//剩余还大于pheight
            section.setSplitFinishStatus(false);
        else
            section.setSplitFinishStatus(true);

        // The first call records the page where splitting starts and copies all children into
        // pendingChildren; completed is true only on this call.
        if (startY == -1) {
            this.cloneIndex = pageIndex;
            startY = 0;
            section.setY(this.getY());
            pageSections = new Vector();
            pendingChildren = (Vector) this.getChildren().clone();

            completed = true;
        }

        section.setStartYPos(startY);

        // maxH is the page cut in section coordinates, and lastHightY is the lowest bottom of what
        // has been placed.
        int maxH = startY + pheight;
        int lastHightY = getHeight(); // lowest bottom of the laid out content
        boolean heightChanged = false;

        Object o = null;
        JRVisiableResult p;
        Rectangle bounds;
        List comps = new ArrayList();
        Vector cc = null;

        if (creator != null && creator.getCurFLM() != null)
            cc = creator.getCurFLM().currentResult.getChildren();
        int count = cc == null ? 0 : cc.size();

        if (count > 0) {
            JRObjectTemplate temp;
            for (int i = 0; i < count; i++) {
                p = (JRVisiableResult) cc.elementAt(i);
                temp = (JRObjectTemplate) p.getTemplate();

                // Children of object type 40 are skipped on the first call; on later calls they
                // are appended to pendingChildren and handled like the others.
                if (temp.getObjectType() == 40) {
                    if (completed)
                        continue;
                    pendingChildren.add(p);
                }
                if (completed)
                    pendingChildren.remove(p);

                // Children are briefly attached to the new part. Suppressed children are dropped
                // from this section and from comps, while the others are detached again below but
                // stay in comps.
                if (!measureOnly) {
                    comps.add(p);
                    section.add(p);
                }

                if (temp.suppressed.isChangeByOther()) {
                    if (((JetBoolean) p.getPropertyByName("Suppressed")).get()) { //删除后不移动高度
                        remove(p);
                        comps.remove(p);
                        continue;
                    }
                } else if (temp.suppressed.get()) {
                    remove(p);
                    comps.remove(p);
                    continue;
                }

                if (!measureOnly)
                    section.remove(p);

                // Cut and lowest bottom grow to cover each child that is not of type 40. For
                // example, with maxH 300, a child with y 250 and height 100 raises maxH to 350.
                if (temp.getObjectType() != 40) {
                    bounds = p.getUnitBounds();
                    lastHightY = Math.max(lastHightY, bounds.y + bounds.height);
                    maxH = Math.max(maxH, bounds.y + bounds.height);
                }

            }

        }

        // Stage 1 only measures: splittable children are split in measure-only mode, and the
        // result can move maxH. Stage 2 places children against the settled cut.
        for (int stage = 1; stage <= 2; stage++) {

            /* first layout other components */
            o = pendingChildren.clone();
            count = ((Vector) o).size();
            for (int i = 0; i < count; i++) {

                p = (JRVisiableResult) ((Vector) o).elementAt(i);
                bounds = p.getUnitBounds();

                if (bounds.y < maxH && !(p instanceof SplittableDSComponent)) {
                    if (bounds.y + bounds.height <= maxH) {
                        if (stage == 2) {
                            if (!measureOnly) {
                                // On a continuation page, a child that fits but starts above
                                // startY is added as a DSReference wrapping it, not as the child
                                // itself.
                                if (this.cloneIndex != pageIndex && bounds.y < startY) {

                                    DSReference current = new DSReference();
                                    current.setRefData(p);

                                    comps.add(current);
                                } else
                                    comps.add(p);

                                pendingChildren.removeElement(p);
                            }

                            lastHightY = Math.max(lastHightY, bounds.y + bounds.height);
                        }
                    } else if (bounds.y > startY) {
                        maxH = Math.min(maxH, bounds.y);
                        heightChanged = true;
                    } else {
                        // A child that crosses the cut but starts at or above startY cannot move
                        // down, so it is added here and stays pending for the next page.
                        if (stage == 2 && !measureOnly) {
                            if (this.cloneIndex != pageIndex && bounds.y != startY) { //detail中有其他的keep together对象

                                DSReference current = new DSReference();
                                current.setRefData(p);

                                comps.add(current);
                            } else
                                comps.add(p);

                        }
                    }
                }
            }

            /* then layout splittable components. */
            o = pendingChildren.clone();
            count = ((Vector) o).size();
            for (int i = 0; i < count; i++) {

                p = (JRVisiableResult) ((Vector) o).elementAt(i);
                boolean isSplit = false;
                int splitResult = 0;
                if (p.getY() < maxH && p instanceof SplittableDSComponent) {
                    SplittableDSComponent t = ((SplittableDSComponent) p);

                    int endYOfLastPage = t.getEndYOfLastPage();
                    boolean isContinued = endYOfLastPage != -1;

                    // A splittable child is split when it crosses the cut, when it is already
                    // continuing from an earlier page, or when addSecRemoveChilders is set and it
                    // is a sub-report with blocks.
                    if (p.getY() + p.getHeight() > maxH || isContinued || addSecRemoveChilders != null
                            && p instanceof JDSSubReport && ((JDSSubReport) p).getBlockH() != null) {
                        isSplit = true;

                        try {
                            // The available height is measured from startY for a continuing child
                            // and from its own top otherwise, and splitResult is turned back into
                            // section coordinates. For example, with y 100 and a child split end
                            // of 250, splitResult is 350.
                            splitResult = p.getY() + Math.max(0, t.split(pageIndex,
                                    maxH - (isContinued ? startY : p.getY()),
                                    stage == 1 || measureOnly));
                        } catch (UserException e) {
                            if (JRLog.isError(2))
                                JRLog.error(2, e);
                            // Resets cloneIndex so the getters treat this section as unsplit
                            // before the exception is rethrown.
                            cloneIndex = -1;
                            throw e;
                        }

                        if (stage == 1) {
                            // In stage 1 a crosstab can grow this section by as much as it
                            // overhangs. For example, a crosstab that is not continuing, with y
                            // 100 and height 600 in a section of height 500, gives hh 200 and a
                            // new height of 700.
                            if (p instanceof JDSCrossTab) {
                                int hh = 0;
                                if (isContinued)
                                    hh = p.getHeight() - endYOfLastPage - (getHeight() - this.lastPageEndY);
                                else {
                                    hh = (p.getY() + p.getHeight()) - getHeight();
                                }
                                if (hh > 0) {
                                    setHeight(getHeight() + hh);
                                    lastHightY = getHeight();
                                }
                            }
                        }

                        // 当crosstab所有内容该页放不下时，maybeSuppress里面有可能当高度控制
                        if (p instanceof JDSCrossTab && p.getY() + p.getHeight() > splitResult
                                || !(p instanceof JDSCrossTab) && p.getY() + p.getHeight() > maxH || !isBlockHComplete(p)) {
                            if (heightChanged) {
                                if (isContinued)
                                    maxH = Math.max(maxH, lastPageEndY + (splitResult - p.getY() - endYOfLastPage));
                                else
                                    maxH = Math.max(maxH, splitResult);
                            } else {
                                if (isContinued)
                                    maxH = lastPageEndY + (splitResult - p.getY() - endYOfLastPage);
                                else
                                    maxH = splitResult;
                                heightChanged = true;
                            }
                        }

                        if (stage == 2)
                            lastHightY = Math.max(lastHightY, lastPageEndY + (splitResult - p.getY() - endYOfLastPage));
                    }
                    if (stage == 2) {
                        // A child that ends within the cut, and whose blocks are complete, is
                        // fully placed and leaves the pending list.
                        if (p instanceof JDSCrossTab ? p.getY() + p.getHeight() <= splitResult : p.getY() + p.getHeight() <= maxH && isBlockHComplete(p)) {
                            lastHightY = Math.max(lastHightY, p.getY() + p.getHeight());
                            if (!measureOnly)
                                pendingChildren.removeElement((JRObjectResult) t);
                        }

                        if (!measureOnly) {
                            JRVisiableResult kj = t.getSplittedComponentInPage(pageIndex);
                            // The child's part for this page is left out only when it was split
                            // and its split end equals its top at a nonzero y, which means nothing
                            // of it fell on this page.
                            if (!isSplit || splitResult == 0 || splitResult - p.getY() > 0) {
                                comps.add(kj);
                            }
                        }
                    }


                }

            }
        }

        // The part ends at the cut or at the lowest placed bottom, whichever is higher on the
        // page.
        int finalHeight = Math.min(maxH, lastHightY);

        // When an earlier part exists and this call adds no height, error 300012 is thrown with
        // the section label and page index, instead of storing an empty part.
        if (section.getStartYPos() == finalHeight && pageSections.size() > 0) {
            throw new UserException(300012, new Object[]{
                    getPropertyByName("Label").toString(), new Integer(pageIndex)
            }, null);
        }


        // The height includes both end rows. For example, startY 300 and finalHeight 600 give 301.
        section.setHeight(finalHeight - section.getStartYPos() + 1);

        moveResults(section, comps);

        // A repeat call for the same page replaces that page's part instead of appending. For
        // example, with cloneIndex 2, page 3 and two stored parts, index 1 is replaced.
        if (pageSections.size() == pageIndex - cloneIndex + 1) {
            pageSections.setElementAt(section, pageIndex - cloneIndex);
        } else
            pageSections.addElement(section);

        // Measure-only calls leave lastPageEndY unchanged, so the next real call starts from the
        // same place.
        if (!measureOnly)
            this.lastPageEndY = finalHeight;

        return finalHeight;
    }


    /**
     * 是否整个detail section 所有内容都布局完了
     */
    public boolean isFinished() {
        // With no creator or no current FLM, the section counts as finished; otherwise it is
        // finished only when the creator's state code is 0.
        if (creator == null || creator.getCurFLM() == null)
            return true;

        if (creator.getStateCode() != 0)
            return false;

        return true;
    }


    /**
     * Results are sorted by template index first, and then each is moved from this section into
     * the part in that order.
     */
    private void moveResults(DSSection section, List comps) {

        quickSort(comps, 0, comps.size() - 1);

        for (int i = 0; i < comps.size(); i++) {
            JRObjectResult result = (JRObjectResult) comps.get(i);
            this.remove(result);
            section.add(result);
        }
    }

    // sorts the results by template index
    private void quickSort(List v, int prev, int last) {
        // Partitions in place around the middle element's template index; the bounds are
        // inclusive, and a range of zero or one element returns at once.
        if (v == null || last <= prev)
            return;

        int middle = (last - prev) / 2 + prev;
        int ip = prev;
        int ii = last;

        Object p = v.get(middle);
        short pt = ((JRObjectResult) p).getTemplateIndex();

        while (ip < ii) {

            Object pj = v.get(ip);
            short ptj = ((JRObjectResult) pj).getTemplateIndex();

            while (ip < last && ptj < pt) {
                pj = v.get(++ip);
                ptj = ((JRObjectResult) pj).getTemplateIndex();
            }

            Object pi = v.get(ii);
            short pti = ((JRObjectResult) pi).getTemplateIndex();

            while (ii > prev && pti > pt) {
                pi = v.get(--ii);
                pti = ((JRObjectResult) pi).getTemplateIndex();
            }

            if (ip <= ii) {
                if (ip != ii) {
                    Collections.swap(v, ip, ii);
                }
                ip++;
                ii--;
            }
        }
        if (prev < ii)
            quickSort(v, prev, ii);
        if (ip < last)
            quickSort(v, ip, last);
    }

    /**
     * Splits off the part of this section that fits into the given page width and returns its end x.
     */
    public int hsplit(int pageIndex, int pwidth, boolean opt) throws UserException, DSException, JRStopEngineException, JRScheduleException {

        // Mirrors split along the x axis. Here lastPageEndY and the part's start position hold x
        // offsets, and the part keeps this section's y and height.
        DSSection section = new JDSSection();
        section.setTemplate(this.getTemplate());
        section.setTemplateIndex((short) ((JRObjectTemplate) this.getTemplate()).getTemplateIndex());
        section.setDataStream(this.getDataStream());
        section.setRecordIndex(this.getRecordIndex());
        section.groupValue = groupValue;
        section.groupLevel = groupLevel;

        section.setY(this.getY());
        section.setHeight(this.getHeight());

        int startX = lastPageEndY;
        boolean last = false;

        if (startX == -1) {
            this.cloneIndex = pageIndex;
            startX = 0;
            section.setX(this.getX());
            pageSections = new Vector();
            pendingChildren = (Vector) this.getChildren().clone();

            // last is true only on the first call, which starts splitting at this page.
            last = true;
        }

        section.setStartYPos(startX);

        int maxX = startX + pwidth;
        int currentX = getWidth();

        Object o = null;
        JRVisiableResult p;
        Rectangle bounds;
        List comps = new ArrayList();
        Vector cc = null;

        if (creator != null && creator.getCurFLM() != null)
            cc = creator.getCurFLM().currentResult.getChildren();
        int count = cc == null ? 0 : cc.size();

        if (count > 0) {
            JRObjectTemplate temp;
            for (int i = 0; i < count; i++) {
                p = (JRVisiableResult) cc.elementAt(i);
                temp = (JRObjectTemplate) p.getTemplate();

                // Creator children are removed from pendingChildren only on the first call, and
                // each one that is not suppressed widens maxX and currentX.
                if (last)
                    pendingChildren.remove(p);

                if (!opt) {
                    comps.add(p);
                    section.add(p);
                }

                if (temp.suppressed.isChangeByOther()) {
                    if (((JetBoolean) p.getPropertyByName("Suppressed")).get()) { //删除后不移动高度
                        remove(p);
                        comps.remove(p);
                        continue;
                    }
                } else if (temp.suppressed.get()) {
                    remove(p);
                    comps.remove(p);
                    continue;
                }

                if (!opt)
                    section.remove(p);

                bounds = p.getUnitBounds();

                currentX = Math.max(currentX, bounds.x + bounds.width);
                maxX = Math.max(maxX, bounds.x + bounds.width);

            }

        }

        for (int stage = 1; stage <= 2; stage++) {

            /* first layout other components */
            o = pendingChildren.clone();
            count = ((Vector) o).size();
            for (int i = 0; i < count; i++) {

                p = (JRVisiableResult) ((Vector) o).elementAt(i);

                bounds = p.getUnitBounds();

                if (bounds.x < maxX && !(p instanceof SplittableDSComponent)) {
                    if (bounds.x + bounds.width <= maxX) {
                        if (stage == 2) {
                            if (!opt) {
                                // A child that fits is placed as itself when it starts at or after
                                // startX, and as a DSReference when it starts to the left of
                                // startX.
                                if (bounds.x >= startX) {
                                    comps.add(p);
                                } else {
                                    DSReference current = new DSReference();
                                    current.setRefData(p);
                                    comps.add(current);
                                }

                                pendingChildren.removeElement(p);
                            }
                            currentX = Math.max(currentX, bounds.x + bounds.width);
                        }
                    } else if (bounds.x > startX) {
                        maxX = Math.min(maxX, bounds.x);
                    } else {
                        // A child that crosses the cut and starts at or before startX is added but
                        // stays pending for the next page.
                        if (stage == 2 && !opt) {
                            if (bounds.x == startX) {
                                comps.add(p);
                            } else {
                                DSReference current = new DSReference();
                                current.setRefData(p);
                                comps.add(current);
                            }

                        }
                    }
                }
            }

            /* then add the remaining components starting on this page. */
            o = pendingChildren.clone();
            count = ((Vector) o).size();
            for (int i = 0; i < count; i++) {
                if (stage == 2) {
                    p = (JRVisiableResult) ((Vector) o).elementAt(i);

                    if (p.getX() < maxX)
                        comps.add(p);
                }
            }
        }

        int finalW = Math.min(maxX, currentX);

        // The same no-progress check as in split: a later part that adds no width raises error
        // 300012.
        if (section.getStartYPos() == finalW && pageSections.size() > 0) {
            throw new UserException(300012, new Object[]{
                    getPropertyByName("Label").toString(), new Integer(pageIndex)
            }, null);
        }


        // Unlike split, the width has no +1, so startX 0 and finalW 800 give 800.
        section.setWidth(finalW - section.getStartYPos());

        moveResults(section, comps);

        if (pageSections.size() == pageIndex - cloneIndex + 1) {
            pageSections.setElementAt(section, pageIndex - cloneIndex);
        } else
            pageSections.addElement(section);

        if (!opt)
            this.lastPageEndY = finalW;

        return finalW;
    }

    @Override
    public Object clone() {
        // Copies into a fresh JDSSection, so the copy starts with cloneIndex and lastPageEndY at
        // -1 and no parts.
        return dup(new JDSSection());
    }

    /**
     * Copies hasOnNewPage and calculated, and shares the absManager Vector with the copy.
     */
    public JDSSection dup(JDSSection s) {
        super.dup(s);

        s.hasOnNewPage = hasOnNewPage;
        s.calculated = calculated;
        s.absManager = absManager;

        return s;
    }


    public void clearMem() {
        // Only sections flagged createTemp forward clearMem to their sub-report children.
        if (createTemp) {
            Vector cc = getChildren();
            for (int i = 0; i < cc.size(); i++) {
                Object ptr = cc.elementAt(i);
                if (ptr instanceof JDSSubReport)
                    ((JDSSubReport) ptr).clearMem();
            }
        }
    }

    /**
     * The check applies only when addSecRemoveChilders is set and the child is a sub-report. The
     * child counts as complete when it has no blocks or exactly maxBlockHSize blocks.
     */
    private boolean isBlockHComplete(JRVisiableResult p) {
        if (addSecRemoveChilders == null || !(p instanceof JDSSubReport))
            return true;
        Vector blocks = ((JDSSubReport) p).getBlockH();
        return blocks == null || blocks.size() == 0 || blocks.size() == maxBlockHSize;
    }

    public boolean isSuppressedForExportType(JRObjectResult res) {

        // The property value must be a Boolean. A result is suppressed only when it is not
        // exported to DHTML and the engine is producing DHTML.
        Propertiable expToD = res.getPropertyByName("ExportToDHTML");
        boolean suppressed = !(Boolean) expToD.getObject() && engine.engine.isDHTML();
        return suppressed;
    }

    public boolean isSuppresslastPageFooter() {
        return suppressLastPageFooter;
    }

    public void setSuppresslastPageFooter(boolean suppressLastPageFooter) {
        this.suppressLastPageFooter = suppressLastPageFooter;
    }


	public boolean isIncFooterHeight() {
        return incFooterHeight;
    }

    public void setIncFooterHeight(boolean incFooterHeight) {
        this.incFooterHeight = incFooterHeight;
    }
}

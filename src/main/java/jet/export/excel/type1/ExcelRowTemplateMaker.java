/*
 * Walks a report page's objects and records, for each exportable one, a pair of long keys: one
 * packs its absolute row span (top, height) and one packs its column span (x, width). It then
 * hands the collected row positions to a layout manager, which computes the Excel row template,
 * image template and row heights. makeTemplate resets all state and descends containers
 * recursively, with an offset stack carrying each container's accumulated position. It places
 * shapes last, after moving them past collapsed split ranges. calculate must run after
 * makeTemplate; until then the templates are null and the height array is empty.
 */
package jet.export.excel.type1;

import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSField;
import jet.datastream.DSMap;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSPage;
import jet.datastream.DSParagraphText;
import jet.datastream.DSPicture;
import jet.datastream.DSShape;
import jet.datastream.DSSubReport;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.export.excel.ExcelCache;
import jet.export.excel.ExcelToolkit;
import jet.export.util.CCUtil;
import jet.export.util.DSShapeLocater;
import jet.export.util.ExportUtil;
import jet.export.util.ImageEngine;
import jet.export.util.ImageInfo;
import jet.export.util.IntArrayList;
import jet.export.util.IntHashtable;
import jet.export.util.LongKeyHashtable;

public class ExcelRowTemplateMaker
{
  /**
   * The top is the cumulative dx/dy of the container being searched; each push in SearchContainer
   * is popped before it returns, and clear re-seeds the zero Offset at the bottom.
   */
  private Stack offsetStack;
  private Spliter spliter;
  /**
   * Null until calculate finds printable objects; clear sets it back to null, as it does
   * rowImageTemplate.
   */
  private LongKeyHashtable rowTemplate;
  private LongKeyHashtable rowImageTemplate;
  /**
   * Distinct row keys (Long) of objects that skip registerKeys, such as results, field renders and
   * shapes; passed to the layout manager alongside rowKeys.
   */
  private ArrayList pairKeys;
  /**
   * Empty until calculate runs the layout manager, so calculate returns 0 for a page with nothing
   * printable.
   */
  private int[] rowHeights = new int[0];
  /**
   * Each distinct top and bottom Y passed through registerKeys, in first-seen order; keyCounts
   * holds how often each occurred, and maxKeyCount holds the largest such count.
   */
  private IntArrayList rowKeys;
  /**
   * Smallest height seen by registerKeys; starting at Integer.MAX_VALUE lets the first call always
   * lower it.
   */
  private int minHeight = 2147483647;
  private IntHashtable keyCounts;
  private int maxKeyCount;
  private float widthRatio;
  /**
   * Each entry is Object[]{object, long[]{rowKey, columnKey}}, built with ExcelToolkit.createKey
   * from (top, height) and (x, width).
   */
  private ArrayList printableObjects;
  /**
   * Ranges packed as (start, end) by SearchContainer; splitDSShapes shrinks each to 1600 units
   * when repositioning shapes.
   */
  private ArrayList splitKeys;
  /**
   * Maps each shape to its bounding Rectangle; a shape put twice keeps only its last bounds.
   */
  private Hashtable shapeBounds;
  /**
   * Running vertical correction, lowered after each container holding a split child; added to the
   * Y of later fields, charts, results, plain objects and split containers, but not paragraphs or
   * renders.
   */
  private int yShift;
  private ImageEngine imageEngine = new ImageEngine();
  /**
   * Decides which objects are exported, which containers are split and which fields are text
   * fields.
   */
  private ExcelCache excelCache;

  /**
   * paramFloat becomes widthRatio, which is later clamped to 0..1 and multiplied by the smallest
   * registered height to form the layout manager's scaled-height parameter.
   */
  public ExcelRowTemplateMaker(float paramFloat, ExcelCache paramExcelCache)
  {
    this.excelCache = paramExcelCache;
    this.offsetStack = new Stack();
    this.offsetStack.push(new Offset(0, 0));
    this.rowKeys = new IntArrayList();
    this.keyCounts = new IntHashtable();
    this.printableObjects = new ArrayList();
    this.splitKeys = new ArrayList();
    this.shapeBounds = new Hashtable();
    this.pairKeys = new ArrayList();
    this.yShift = 0;
    this.widthRatio = paramFloat;
  }

  public LongKeyHashtable getRowTemplate()
  {
    return this.rowTemplate;
  }

  public int[] getRowHeights()
  {
    return this.rowHeights;
  }

  public ArrayList getPrintableObjects()
  {
    return this.printableObjects;
  }

  public LongKeyHashtable getRowImageTemplate()
  {
    return this.rowImageTemplate;
  }

  /**
   * Top-level containers are searched with a zero Y base and zero shift, while top-level shapes
   * get page-area bounds with no offset. Shapes go last because splitDSShapes needs every split
   * range collected during the search.
   */
  public void makeTemplate(DSPage paramDSPage)
  {
    // Resetting first keeps keys from a previous page out of this one.
    clear();
    Rectangle localRectangle = paramDSPage.getPageArea();
    int i = 0;
    while (i < paramDSPage.size())
    {
      JRObjectResult localJRObjectResult = ExportUtil.getRealObject(paramDSPage.getObject(i));
      if (this.excelCache.isExport(localJRObjectResult))
        if ((localJRObjectResult instanceof DSContainer))
        {
          SearchContainer((DSContainer)localJRObjectResult, 0, localRectangle, 0);
        }
        else if ((localJRObjectResult instanceof DSShape))
        {
          Rectangle localRectangle1 = DSShapeLocater.getShapeBound((DSShape)localJRObjectResult, localRectangle);
          if (localRectangle1 != null)
            this.shapeBounds.put(localJRObjectResult, localRectangle1);
        }
      i++;
    }
    splitDSShapes();
  }

  /**
   * Returns the number of rows; with no printable objects the layout manager is not consulted, so
   * after makeTemplate on an empty page this returns 0 and the templates stay null.
   */
  public int calculate()
  {
    if (this.printableObjects.size() != 0)
    {
      ExcelLayoutManager localExcelLayoutManager = ExcelLayoutManager.getInstance(1);
      // If only unregistered objects such as results or shapes were found, minHeight is still
      // Integer.MAX_VALUE when it is scaled here.
      localExcelLayoutManager.setParameter(this.rowKeys, this.pairKeys, this.spliter, this.keyCounts, this.maxKeyCount, scaledHeight(this.widthRatio));
      localExcelLayoutManager.calculate();
      this.rowTemplate = localExcelLayoutManager.getTemplate();
      this.rowImageTemplate = localExcelLayoutManager.getImageTemplate();
      this.rowHeights = localExcelLayoutManager.getAlternation();
    }
    return this.rowHeights.length;
  }

  /**
   * paramInt1 is the Y base this container's Y is resolved against, and paramInt2 is an extra
   * shift accumulated from preceding split containers in the parent. A multi-value container
   * contributes only its render. Other containers visit their children in orderChildren order and
   * dispatch them by object type; split children go to searchSplitContainer, and other containers
   * recurse with this container's start Y as their base.
   */
  public void SearchContainer(DSContainer paramDSContainer, int paramInt1, Rectangle paramRectangle, int paramInt2)
  {
    this.offsetStack.push(new Offset((Offset)this.offsetStack.peek(), paramDSContainer.getX(), ExcelToolkit.getY(paramDSContainer, paramInt1)));
    int i;
    if ((paramDSContainer instanceof DSMultiValueContainer))
    {
      addRender(((DSMultiValueContainer)paramDSContainer).getRender());
      this.offsetStack.pop();
      return;
    }
    // k, the start Y position, is the base each child's Y is resolved against.
    int k = paramDSContainer.getStartYPos();
    int l = 0;
    int i4 = 0;
    // i1 holds the Y of the split container just visited, or -1, and is examined only for the next
    // child.
    int i1 = -1;
    int i6 = 0;
    int i3 = 0;
    Vector localVector = orderChildren(paramDSContainer.getChildren());
    JRObjectResult localJRObjectResult = null;
    for (int i7 = 0; i7 < localVector.size(); i7++)
    {
      int i5 = 0;
      int j = 0;
      localJRObjectResult = ExportUtil.getRealObject((JRObjectResult)localVector.elementAt(i7));
      i = localJRObjectResult.getObjectType();
      Offset localOffset1;
      // push the following object down when it overlaps the previous split container
      if (i1 != -1)
      {
        if ((localJRObjectResult instanceof JRVisiableResult))
        {
          int i2 = ExcelToolkit.getY((JRVisiableResult)localJRObjectResult, k);
          // Example: a split container at Y 1000 followed by a child at Y 2000 gives 1000 + 1600 >
          // 2000, so paramInt2 grows by 600 for that child and the fields, charts and nested
          // containers after it.
          if (i1 + 1600 > i2)
            paramInt2 += i1 + 1600 - i2;
        }
        // Reset even when the child is not visible, so only the immediately following child is
        // checked.
        i1 = -1;
      }
      if (!this.excelCache.isExport(localJRObjectResult)) {
        continue;
      }
      // Within the 0x40 group only type 71 is added, and unlike 0x80 results it also receives
      // paramInt2.
      if ((i & 0x40) == 64)
      {
        if (i == 71)
          addResult((DSChartPlatform)localJRObjectResult, k, this.yShift + paramInt2);
      }
      else if ((localJRObjectResult instanceof DSParagraphText))
        addParagraph((JRVisiableResult)localJRObjectResult, k);
      else if (((i & 0x80) == 128) || ((localJRObjectResult instanceof DSMap)))
        addResult((JRVisiableResult)localJRObjectResult, k, this.yShift);
      else if ((i & 0x100) == 256)
      {
        DSField localDSField = (DSField)localJRObjectResult;
        // Fields whose type also has bit 0x1 are always added; other fields are added only when
        // getStartLine() is not -1.
        if ((i & 0x101) == 257)
          addField((DSField)localJRObjectResult, k, this.yShift + paramInt2);
        else if (localDSField.getStartLine() != -1)
          addField((DSField)localJRObjectResult, k, this.yShift + paramInt2);
      }
      else if (i == 4096)
        addPlain((JRVisiableResult)localJRObjectResult, k, this.yShift);
      else if ((localJRObjectResult instanceof DSShape))
        putShape((DSShape)localJRObjectResult, paramRectangle);
      else if ((localJRObjectResult instanceof DSContainer))
        if (this.excelCache.isSplit((DSContainer)localJRObjectResult))
        {
          j = searchSplitContainer((DSContainer)localJRObjectResult, k, this.yShift);
          localOffset1 = (Offset)this.offsetStack.peek();
          // The cast requires every split container reached here to be a DSSubReport.
          i1 = ExcelToolkit.getY((DSSubReport)localJRObjectResult, k);
          // i5 is the split child's bottom including this container's dy, capped at i6, the
          // parent's bottom.
          i5 = i1 + localOffset1.dy + ((DSSubReport)localJRObjectResult).getHeight();
          i6 = ExcelToolkit.getY(paramDSContainer, k) + paramDSContainer.getHeight();
          if (i5 > i6)
            i5 = i6;
          i3 = 1;
        }
        else
        {
          SearchContainer((DSContainer)localJRObjectResult, k, paramRectangle, paramInt2);
        }
      // l tracks the largest value returned for a split child, and i4 the largest capped bottom;
      // both stay 0 when no child is split.
      l = Math.max(l, j);
      i4 = Math.max(i4, i5);
    }
    // i2 ends at the last child's bottom, or 1600 below its top when that child is itself split,
    // and yShift drops by i6 - i2. Example with dy and paramInt2 zero: i6 = 9000 and a split last
    // child with top 4000 give i2 = 5600, so yShift drops by 3400.
    if (i3 != 0)
    {
      int i2 = -1;
      if ((localJRObjectResult != null) && ((localJRObjectResult instanceof JRVisiableResult)))
      {
        Offset localOffset2 = (Offset)this.offsetStack.peek();
        i2 = ExcelToolkit.getY((JRVisiableResult)localJRObjectResult, k) + ((JRVisiableResult)localJRObjectResult).getHeight() + localOffset2.dy + paramInt2;
      }
      if ((localJRObjectResult instanceof DSContainer) && this.excelCache.isSplit((DSContainer)localJRObjectResult))
        i2 = i2 - ((JRVisiableResult)localJRObjectResult).getHeight() + 1600;
      this.yShift -= i6 - i2;
      // A range is recorded only when the split children's returned bottom lies above the capped
      // bottom.
      if (l < i4)
        this.splitKeys.add(new Long(ExcelToolkit.createKey(l, i4)));
    }
    // Matches the push at the top, as does the pop on the multi-value early return.
    this.offsetStack.pop();
  }

  // when a split child exists, visible children are reordered by Y and placed after the others
  private Vector orderChildren(Vector paramVector)
  {
    boolean bool = false;
    for (int k = 0; k < paramVector.size(); k++)
    {
      JRObjectResult localJRObjectResult = (JRObjectResult)paramVector.elementAt(k);
      bool = this.excelCache.isSplit(localJRObjectResult);
      if (bool)
        break;
    }
    if (bool)
    {
      Vector localVector1 = new Vector();
      Vector localVector2 = new Vector();
      for (int i = 0; i < paramVector.size(); i++)
      {
        Object localObject = paramVector.elementAt(i);
        if ((localObject instanceof JRVisiableResult))
        {
          JRVisiableResult localJRVisiableResult1 = (JRVisiableResult)paramVector.elementAt(i);
          int k;
          for (k = localVector1.size() - 1; k >= 0; k--)
          {
            JRVisiableResult localJRVisiableResult2 = (JRVisiableResult)localVector1.get(k);
            if (localJRVisiableResult1.getY() > localJRVisiableResult2.getY())
              break;
          }
          if (k == -1)
            k = 0;
          else
            k++;
          localVector1.insertElementAt(localJRVisiableResult1, k);
        }
        else
        {
          localVector2.add(localObject);
        }
      }
      localVector2.addAll(localVector1);
      return localVector2;
    }
    return paramVector;
  }

  /**
   * X comes from the container's "X" property, Y from getY plus dy plus the passed shift, and size
   * from ExcelToolkit.getContainerWH, with paramInt2 reused as the height. Returns the container's
   * own getY plus that height, capped at the parent's height, then moved by dy; the parent must be
   * a DSContainer.
   */
  private int searchSplitContainer(DSContainer paramDSContainer, int paramInt1, int paramInt2)
  {
    Offset localOffset = (Offset)this.offsetStack.peek();
    int k = CCUtil.getIntPropertyByName(paramDSContainer, "X") + localOffset.dx;
    int j = ExcelToolkit.getY(paramDSContainer, paramInt1) + localOffset.dy + paramInt2;
    int[] arrayOfInt = ExcelToolkit.getContainerWH(paramDSContainer);
    int i = arrayOfInt[0];
    paramInt2 = arrayOfInt[1];
    long l2 = ExcelToolkit.createKey(j, paramInt2);
    long l1 = ExcelToolkit.createKey(k, i);
    registerKeys(j, paramInt2);
    this.spliter.addPair(l2);
    this.printableObjects.add(new Object[] { paramDSContainer, new long[] { l2, l1 } });
    int m = ((DSContainer)paramDSContainer.getParent()).getHeight();
    return Math.min(paramDSContainer.getY() + paramInt2, m) + localOffset.dy;
  }

  /**
   * Pictures take their size from the image engine and are skipped when either side is 0. The row
   * key goes only into pairKeys, so the object adds no row boundaries through registerKeys or the
   * spliter.
   */
  private void addResult(JRVisiableResult paramJRVisiableResult, int paramInt1, int paramInt2)
  {
    Offset localOffset = (Offset)this.offsetStack.peek();
    int k = ExcelToolkit.getY(paramJRVisiableResult, paramInt1) + localOffset.dy + paramInt2;
    int j = paramJRVisiableResult.getX() + localOffset.dx;
    int i;
    int m;
    if ((paramJRVisiableResult instanceof DSPicture))
    {
      DSPicture localDSPicture = (DSPicture)paramJRVisiableResult;
      ImageInfo localImageInfo = this.imageEngine.getImage(true, false, localDSPicture);
      i = localImageInfo.getWidth();
      m = localImageInfo.getHeight();
      if ((i == 0) || (m == 0))
        return;
    }
    else
    {
      i = paramJRVisiableResult.getWidth();
      m = paramJRVisiableResult.getHeight();
    }
    long l2 = ExcelToolkit.createKey(k, m);
    long l1 = ExcelToolkit.createKey(j, i);
    if (!this.pairKeys.contains(new Long(l2)))
      this.pairKeys.add(new Long(l2));
    this.printableObjects.add(new Object[] { paramJRVisiableResult, new long[] { l2, l1 } });
  }

  /**
   * Render positions use only the offset stack, with no Y base and no shift.
   */
  private void addRender(Render paramRender)
  {
    Offset localOffset = (Offset)this.offsetStack.peek();
    int k = paramRender.getY() + localOffset.dy;
    int i = paramRender.getX() + localOffset.dx;
    int j = paramRender.getWidth();
    int m = paramRender.getHeight();
    long l2 = ExcelToolkit.createKey(k, m);
    long l1 = ExcelToolkit.createKey(i, j);
    registerKeys(k, m);
    this.spliter.addPair(l2);
    this.printableObjects.add(new Object[] { paramRender, new long[] { l2, l1 } });
  }

  /**
   * Moves the shape bound by the current offset while keeping its width and height; a null bound
   * skips the shape, and placing is left to splitDSShapes.
   */
  private void putShape(DSShape paramDSShape, Rectangle paramRectangle)
  {
    Offset localOffset = (Offset)this.offsetStack.peek();
    Rectangle localRectangle = DSShapeLocater.getShapeBound(paramDSShape, paramRectangle);
    if (localRectangle != null)
    {
      int j = (int)localRectangle.getY() + localOffset.dy;
      int i = (int)localRectangle.getHeight() + j;
      int n = (int)localRectangle.getX() + localOffset.dx;
      int m = (int)localRectangle.getWidth() + n;
      localRectangle = new Rectangle(n, j, m - n, i - j);
      this.shapeBounds.put(paramDSShape, localRectangle);
    }
  }

  /**
   * Unlike fields and plain objects, paragraphs receive neither yShift nor the parent's shift.
   */
  private void addParagraph(JRVisiableResult paramJRVisiableResult, int paramInt)
  {
    Offset localOffset = (Offset)this.offsetStack.peek();
    int l = paramJRVisiableResult.getX() + localOffset.dx;
    int k = ExcelToolkit.getY(paramJRVisiableResult, paramInt) + localOffset.dy;
    int i = paramJRVisiableResult.getHeight();
    int j = paramJRVisiableResult.getWidth();
    long l3 = 0L;
    long l4 = 0L;
    long l2 = ExcelToolkit.createKey(k, i);
    long l1 = ExcelToolkit.createKey(l, j);
    registerKeys(k, i);
    this.spliter.addPair(l2);
    this.printableObjects.add(new Object[] { paramJRVisiableResult, new long[] { l2, l1 } });
  }

  /**
   * Registers the field's own span and, for non-text fields, the span of its render. The render's
   * pixel bounds are converted to units and placed relative to the field's X and Y, and that row
   * key goes only into pairKeys.
   */
  private void addField(DSField paramDSField, int paramInt1, int paramInt2)
  {
    Offset localOffset = (Offset)this.offsetStack.peek();
    int l = paramDSField.getX() + localOffset.dx;
    int k = ExcelToolkit.getY(paramDSField, paramInt1) + localOffset.dy + paramInt2;
    int i = paramDSField.getHeight();
    int n = paramDSField.getWidth();
    long l2 = ExcelToolkit.createKey(k, i);
    long l1 = ExcelToolkit.createKey(l, n);
    registerKeys(k, i);
    this.spliter.addPair(l2);
    this.printableObjects.add(new Object[] { paramDSField, new long[] { l2, l1 } });
    // Text fields stop here, so their render never becomes a separate printable entry.
    if (this.excelCache.isTextField(paramDSField))
      return;
    Render localRender = paramDSField.getRender();
    Rectangle localRectangle = localRender.getBounds();
    if (localRectangle != null)
    {
      int m = Unit.convertPixelToUnit(localRectangle.width);
      int j = Unit.convertPixelToUnit(localRectangle.height);
      n = l + Unit.convertPixelToUnit(localRectangle.x);
      long l4 = ExcelToolkit.createKey(k + Unit.convertPixelToUnit(localRectangle.y), j);
      long l3 = ExcelToolkit.createKey(n, m);
      if (!this.pairKeys.contains(new Long(l4)))
        this.pairKeys.add(new Long(l4));
      this.printableObjects.add(new Object[] { localRender, new long[] { l4, l3 } });
    }
  }

  /**
   * Used for type 4096 objects, which receive yShift plus the parent's shift.
   */
  private void addPlain(JRVisiableResult paramJRVisiableResult, int paramInt1, int paramInt2)
  {
    Offset localOffset = (Offset)this.offsetStack.peek();
    int k = paramJRVisiableResult.getX() + localOffset.dx;
    int j = ExcelToolkit.getY(paramJRVisiableResult, paramInt1) + localOffset.dy + paramInt2;
    int i = paramJRVisiableResult.getHeight();
    int l = paramJRVisiableResult.getWidth();
    long l2 = ExcelToolkit.createKey(j, i);
    long l1 = ExcelToolkit.createKey(k, l);
    registerKeys(j, i);
    this.spliter.addPair(l2);
    this.printableObjects.add(new Object[] { paramJRVisiableResult, new long[] { l2, l1 } });
  }

  /**
   * Relies on splitKeys and shapeBounds filled by a search, which is why makeTemplate calls it
   * last. Hashtable enumeration order is unspecified, so shapes are appended to printableObjects
   * in no fixed order. The row key uses the adjusted top and bottom, and the column key the
   * unchanged x and width.
   */
  public void splitDSShapes()
  {
    Enumeration localEnumeration = this.shapeBounds.keys();
    while (localEnumeration.hasMoreElements())
    {
      DSShape localDSShape = (DSShape)localEnumeration.nextElement();
      Rectangle localRectangle = (Rectangle)this.shapeBounds.get(localDSShape);
      int k = (int)localRectangle.getY();
      int n = (int)localRectangle.getHeight() + k;
      int i = (int)localRectangle.getX();
      int m = (int)localRectangle.getWidth() + i;
      int j = this.splitKeys.size();
      // shift the shape's top and bottom past the collapsed split ranges
      for (int i1 = 0; i1 < j; i1++)
      {
        long l = ((Long)this.splitKeys.get(i1)).longValue();
        int i2 = ExcelToolkit.getFactor1FromKey(l);
        int i3 = ExcelToolkit.getFactor2FromKey(l);
        // Example: the range 2000..6000 collapses to 1600, so a top at 7000 becomes 7000 - (4000 -
        // 1600) = 4600, a top at 3000 snaps to 2000, and a top of exactly 2000 or 6000 is
        // unchanged. Later ranges act on the already-adjusted values.
        if ((k > i2) && (k < i3))
          k = i2;
        else if (k > i3)
          k -= i3 - i2 - 1600;
        if ((n > i2) && (n < i3))
          n = i2;
        else if (n > i3)
          n -= i3 - i2 - 1600;
      }
      Long localLong2 = new Long(ExcelToolkit.createKey(k, n - k));
      Long localLong1 = new Long(ExcelToolkit.createKey(i, m - i));
      if (!this.pairKeys.contains(localLong2))
        this.pairKeys.add(localLong2);
      this.printableObjects.add(new Object[] { localDSShape, new long[] { localLong2.longValue(), localLong1.longValue() } });
    }
  }

  // records the top and bottom row positions and how often each occurs
  private void registerKeys(int paramInt1, int paramInt2)
  {
    // Example: registerKeys(100, 50) then registerKeys(150, 20) give counts 100:1, 150:2 and
    // 170:1, with maxKeyCount 2 and minHeight 20.
    if (this.minHeight > paramInt2)
      this.minHeight = paramInt2;
    int j = paramInt1;
    int i;
    if (!this.rowKeys.contains(j))
    {
      this.rowKeys.add(j);
      i = 1;
    }
    else
    {
      i = this.keyCounts.get(j) + 1;
    }
    this.keyCounts.put(j, i);
    if (this.maxKeyCount < i)
      this.maxKeyCount = i;
    j = paramInt1 + paramInt2;
    if (!this.rowKeys.contains(j))
    {
      this.rowKeys.add(j);
      i = 1;
    }
    else
    {
      i = this.keyCounts.get(j) + 1;
    }
    this.keyCounts.put(j, i);
    if (this.maxKeyCount < i)
      this.maxKeyCount = i;
  }

  /**
   * Example: a ratio of 1.5 is clamped to 1.0; minHeight 300 with ratio 0.5 gives 150.
   */
  private int scaledHeight(float paramFloat)
  {
    if (paramFloat > 1.0F)
      paramFloat = 1.0F;
    if (paramFloat < 0.0F)
      paramFloat = 0.0F;
    return (int)(this.minHeight * paramFloat);
  }

  /**
   * Resets everything a page adds, including a fresh Spliter and a single zero Offset, so the
   * instance can be reused for the next page.
   */
  public void clear()
  {
    this.splitKeys.clear();
    this.shapeBounds.clear();
    this.spliter = new Spliter();
    this.rowKeys.clear();
    this.keyCounts.clear();
    this.pairKeys.clear();
    this.printableObjects.clear();
    this.maxKeyCount = 0;
    this.minHeight = 2147483647;
    this.rowHeights = new int[0];
    this.rowTemplate = null;
    this.rowImageTemplate = null;
    this.offsetStack.clear();
    this.offsetStack.push(new Offset(0, 0));
    this.yShift = 0;
  }
}

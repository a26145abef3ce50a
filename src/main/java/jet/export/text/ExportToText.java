/*
 * Turns a paginated report result into plain text laid out on a fixed character grid. exportToFile
 * and exportToStream call writeDocument, which pulls pages from the Communicator and walks each
 * page's tree recursively. Along the way, an Offset stack turns nested coordinates into page
 * pixels. The leaf writers measure strings with real fonts and hand them to addTextBlock or
 * addLine. Those align each string, keep the smallest per-character width and line height seen so
 * far, and queue a TextBlock on the current page's stack. Only after every page is read does
 * writeBlocks divide the pixel positions by that smallest cell, giving rows and columns to print,
 * so it must run last.
 */
package jet.export.text;

import com.mirevo.awt.JFont;
import com.mirevo.util.JRLog;
import com.mirevo.util.loader.DynamicClassManager;

import guitools.Painter;
import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Font;
import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.bean.TextParameter;
import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSBody;
import jet.datastream.DSContainer;
import jet.datastream.DSField;
import jet.datastream.DSPage;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSReference;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.DSTable;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.AbstractExporter;
import jet.export.ExpException;
import jet.export.util.CCUtil;
import jet.export.util.ExportUtil;
import jet.udo.JRObjectRender;
import jet.udo.TextGeneratable;
import jet.udos.JHyperLinkRslt;
import jet.udos.JHyperlinkLineInfo;
import jet.util.FontSets;
import jet.util.Propertiable;
import jet.util.TextBreaker;

/**
 * Each instance supports a single export: releaseCaches nulls the font maps at the end of
 * exportToStream, and only pageHeights is recreated by writeDocument.
 */
public class ExportToText extends AbstractExporter {
  public static final String EXP = ".txt";
  /**
   * These flags are static, so once applyForcedSizes sets them they stay set for every later
   * instance in the same JVM, while the forced sizes themselves are per instance.
   */
  private static boolean forceCharWidth;
  private static boolean forceCharHeight;
  private static String lineSeparator = System.getProperty("line.separator");
  private boolean winExport;
  private boolean explicitNewlines;
  private boolean compress;
  private boolean includeHeadFoot = true;
  private boolean logErrors;
  /**
   * charHeight and charWidth hold the smallest line height and per-character width measured across
   * all pages; writeBlocks uses them as the grid cell.
   */
  private int charHeight;
  private int charWidth;
  /**
   * Stays -1 unless a positive resolution arrives through the parameters; initState then falls
   * back to the communicator's resolution.
   */
  private int resolution = -1;
  private int forcedCharHeight;
  private int forcedCharWidth;
  private int skipHeight;
  private String encoding;
  /**
   * Holds one pixel height per written page as a decimal string, in page order; writeBlocks parses
   * it back with Integer.parseInt.
   */
  private java.util.ArrayList pageHeights;
  /**
   * Each entry is the absolute pixel origin of the object being walked; every push in a writer is
   * matched by a pop before it returns.
   */
  private Stack offsets;
  /**
   * Holds one Stack of TextBlocks per written page. The newest page sits at index 0, where the add
   * methods insert, so popping from the top yields the first page first.
   */
  private Stack blockStacks;
  private PrintWriter writer;
  /**
   * Maps a field template to its Font, filled only for templates whose font properties are not
   * formula-driven (see cacheFlags).
   */
  private Map fontCache;
  /**
   * Maps a template to whether its font may be cached, so the formula checks in fontFor run once
   * per template.
   */
  private Map cacheFlags;
  private boolean highPrecision;
  private boolean utf8Output;

  /**
   * One positioned string in page pixels; align holds a position code from positionCode, or -1 for
   * no alignment.
   */
  private class TextBlock {
    int x;
    int y;
    int width;
    int height;
    int align;
    String text;
    private final ExportToText owner;

    /**
     * The skip argument is accepted but not stored.
     */
    TextBlock(int x, int y, int width, int height, int align, String text, int skip) {
      this.owner = ExportToText.this;
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
      this.align = align;
      this.text = text;
    }

    /**
     * Used by writeParagraph's row grouping, where width and align keep their default of 0.
     */
    TextBlock(int x, int y, int height, String text) {
      this.owner = ExportToText.this;
      this.x = x;
      this.y = y;
      this.height = height;
      this.text = text;
    }
  }

  /**
   * Runs at the end of exportToStream; later calls to fontFor or writeField on this instance would
   * find these maps null.
   */
  private void releaseCaches() {
    this.cacheFlags.clear();
    this.cacheFlags = null;
    this.fontCache.clear();
    this.fontCache = null;
    this.pageHeights.clear();
    this.pageHeights = null;
    this.fontHeightCache.clear();
    this.fontHeightCache = null;
  }

  /**
   * Parameters are applied here, before any export, so resolution, forced cell sizes, line endings
   * and compression are fixed when writeDocument starts.
   */
  public ExportToText(Communicator communicator, TextParameter parameter) {
    this.fontCache = new HashMap();
    this.cacheFlags = new HashMap();
    this.highPrecision = false;
    this.utf8Output = false;
    this._commu = communicator;
    this.logErrors = JRLog.isError(2);
    this.applyParameters(parameter);
  }

  public List exportToFile(String path) throws ExpException, JRStopEngineException {
    this.checkFilePathExist(path);
    // The .txt suffix is added only when missing, so "a.txt" stays as is and "a" becomes "a.txt";
    // the returned list holds this one final name.
    String fileName = path.endsWith(".txt") ? path : path + ".txt";
    OutputStream stream = null;

    try {
      stream = new FileOutputStream(fileName);
    } catch (FileNotFoundException e) {
      this.treatIOException(e, fileName, true);
    }

    // The stream is closed in finally so the file handle is released even when the export throws.
    try {
      this.exportToStream(stream);
    } finally {
      try {
        stream.close();
      } catch (IOException e) {
        this.treatIOException(e, fileName, true);
      }
    }

    ArrayList files = new ArrayList(1);
    files.add(fileName);
    return files;
  }

  /**
   * Output goes through a buffer that is flushed after writeDocument. Caches are released only
   * after that, so the stream must not be reused with this instance.
   */
  public void exportToStream(OutputStream stream) throws ExpException, JRStopEngineException {
    this.checkOutputStream(stream);
    BufferedOutputStream buffered = new BufferedOutputStream(stream);

    try {
      this.writeDocument(buffered);
      buffered.flush();
    } catch (IOException e) {
      this.treatIOException(e, (String)null, false);
    }

    this.releaseCaches();
  }

  private int startPage = -1;
  private int endPage = Integer.MAX_VALUE;

  /**
   * Page contents are gathered first and text is written only at the end, because the grid cell
   * size depends on every measured string on every page.
   */
  private void writeDocument(BufferedOutputStream stream) throws IOException, ExpException, JRStopEngineException {
    this.waitCommunicator();
    this.highPrecision = this._commu.isHighPrecision();
    long startMillis = System.currentTimeMillis();
    boolean trace = JRLog.isTrace(4);
    if (trace) {
      JRLog.indent("Export to normal text");
      JRLog.trace(4, 4402001, new Timestamp(startMillis));
    }

    if (this.logErrors) {
      JRLog.indent("Export to normal text error element");
    }

    this.initState();
    CommEnumeration pages = new CommEnumeration(this._commu);
    this.pageHeights = new ArrayList();
    int pageNo = 0;
    long fetchMillis = 0L;

    // Pages before startPage are still fetched, because the enumeration must advance, but they are
    // discarded; the loop stops right after writing endPage.
    while (pages.hasMoreElements()) {
      ++pageNo;
      if (pageNo < this.startPage) {
        pages.nextElement();
      } else {
        ExportUtil.checkStop(this._commu);
        // The new page stack must be at index 0 before writePage, since addTextBlock and addLine
        // always insert into element 0.
        this.blockStacks.insertElementAt(new Stack(), 0);
        long fetchStart = System.currentTimeMillis();
        DSPage page = (DSPage)pages.nextElement();
        // Time spent fetching pages is summed so the traced elapsed time covers only the export
        // work.
        fetchMillis += System.currentTimeMillis() - fetchStart;
        this.writePage(page);
        if (pageNo == this.endPage) {
          break;
        }
      }
    }

    try {
      if (this.utf8Output) {
        this.encoding = "UTF-8";
      }

      // The writer is created only now; utf8Output overrides the communicator's encoding.
      this.writer = new PrintWriter(new OutputStreamWriter(stream, this.encoding));
      this.writeBlocks();
      this.writer.flush();
      if (this.logErrors) {
        JRLog.deIndent("Export to normal text error element");
      }

      if (trace) {
        long endMillis = System.currentTimeMillis();
        JRLog.trace(4, 4402002, new Timestamp(endMillis));
        JRLog.trace(4, 4402003, new Long(endMillis - startMillis - fetchMillis));
        JRLog.trace(4, "To String times(" + this.toStringMillis + ")");
        JRLog.trace(4, "Get font and get string width and height times(" + this.fontMillis + ")");
        JRLog.deIndent("Export to normal text");
      }
    } catch (IOException e) {
      if (this.writer != null) {
        this.writer.checkError();
      }
      throw e;
    }

    if (JRLog.isAd()) {
      JRLog.print("Successed produce the normal text file");
    }

  }

  /**
   * Must run before the page loop: it sets the resolution used by every toPixels call and resets
   * the offset and block stacks.
   */
  private void initState() {
    if (this.resolution <= 0) {
      this.resolution = this._commu.getResolution();
    }

    this.encoding = this._commu.getEncoding();
    if (this.encoding == null) {
      this.encoding = "UTF-8";
      if (JRLog.isTrace(5)) {
        JRLog.trace(5, 5402006);
      }
    }

    // Starting at Integer.MAX_VALUE lets the first measured block set the minimum. If nothing is
    // ever added, rows and columns stay near zero.
    this.charWidth = 2147483647;
    this.charHeight = 2147483647;
    this.offsets = new Stack();
    this.blockStacks = new Stack();
  }

  /**
   * Renders each page stack into text lines. Blocks are placed in the order they were added, so
   * where two overlap, the later one overwrites the earlier characters.
   */
  private void writeBlocks() {
    int pageIndex = 0;

    while(!this.blockStacks.empty()) {
      Vector lines = new Vector();
      Stack blocks = (Stack)this.blockStacks.pop();
      // Page heights are read with a running index in the same order pages are popped, so stack
      // and height stay paired.
      int pageRows = this.toRow(Integer.parseInt((String)this.pageHeights.get(pageIndex++)));

      while(!blocks.empty()) {
        TextBlock block = (TextBlock)blocks.pop();
        // Uses the grid width rather than the measured one so alignment matches what the
        // characters will occupy. Example: a block measured at 70 px with 10 chars and charWidth 6
        // has grid width 60; if centered, it moves right by 5 px.
        int textWidth = this.charWidth * block.text.length();
        int hAlign;
        // Same mapping as horizontalAlign: codes 2, 5 and 8 give 1 (centered), codes 3, 6 and 9
        // give 2 (right-aligned). Codes 1, 4 and 7 give 0, and codes 10 to 12 give 3, and neither
        // moves. For -1, Java's remainder gives -2, which matches no case.
        if (block.align < 10) {
          hAlign = (block.align - 1) % 3;
        } else {
          hAlign = 3;
        }

        switch(hAlign) {
        case 1:
          block.x += (block.width - textWidth) / 2;
          break;
        case 2:
          block.x += block.width - textWidth;
        }

        // Re-centers vertically against the grid cell height; codes 4, 5, 6 and 11 are middle,
        // codes 7, 8, 9 and 12 are bottom.
        switch(block.align) {
        case 4:
        case 5:
        case 6:
        case 11:
          block.y += (block.height - this.charHeight) / 2;
          break;
        case 7:
        case 8:
        case 9:
        case 12:
          block.y += block.height - this.charHeight;
        }

        // Clamping keeps negative offsets from producing a negative row or column index.
        block.x = block.x < 0 ? 0 : block.x;
        block.y = block.y < 0 ? 0 : block.y;
        int column = this.toColumn(block.x);
        int row = this.toRow(block.y);

        // Adds row - size + 1 buffers so that index row exists; with 0 lines and row 2 it adds 3.
        for(int i = row - lines.size(); i >= 0; --i) {
          lines.addElement(new StringBuffer());
        }

        StringBuffer line = (StringBuffer)lines.elementAt(row);

        // Pads with spaces up to the target column, so text never starts earlier than its
        // position.
        for(int i = column - line.length(); i > 0; --i) {
          line.append(' ');
        }

        // Characters already on the line in the block's range are replaced, then the remainder is
        // appended by the next loop.
        for(int i = column; i < line.length() && i < column + block.text.length(); ++i) {
          line.setCharAt(i, block.text.charAt(i - column));
        }

        for(int i = line.length(); i < column + block.text.length(); ++i) {
          line.append(block.text.charAt(i - column));
        }
      }

      for(int i = 0; i < lines.size(); ++i) {
        StringBuffer line = (StringBuffer)lines.elementAt(i);
        // With compress on, empty lines get no line break and so disappear; otherwise every line
        // ends with one.
        if (this.compress && line.length() > 0 || !this.compress) {
          this.appendNewline(line);
        }

        this.writer.print(line.toString());
      }

      if (!this.compress) {
        StringBuffer padding = new StringBuffer();

        // Pads each page to its height in rows, adding pageRows - lines + 1 breaks; 60 rows with
        // 50 lines written gives 11 breaks.
        for(int i = pageRows - lines.size(); i >= 0; --i) {
          this.appendNewline(padding);
        }

        this.writer.print(padding.toString());
      }
    }

  }

  /**
   * Only section objects (bit 512 of the type) and type 262177 are written at page level; other
   * top-level objects are skipped.
   */
  private void writePage(DSPage page) {
    this.offsets.push(new Offset(0, 0));
    // The page height is converted to pixels here and later to rows in writeBlocks.
    String pageHeight = String.valueOf(this.toPixels(page.getPageArea().height));
    this.pageHeights.add(pageHeight);

    for(int i = 0; i < page.size(); ++i) {
      JRObjectResult result = this.resolveReference((JRObjectResult)page.getObject(i));
      int type = result.getObjectType();
      if (this.shouldWrite(result)) {
        if ((type & 512) == 512) {
          this.writeContainer((DSSection)result, 0);
        } else if (type == 262177) {
          this.writeContainer((DSBody)result, 0);
        }
      }
    }

    this.offsets.pop();
  }

  /**
   * Children are positioned relative to this container, and its own start Y position is passed
   * down as their parentStartY for computeY.
   */
  private void writeContainer(DSContainer container, int parentStartY) {
    int startYPos = container.getStartYPos();
    Object unused = null;
    List children = container.getChildren();
    int size = children.size();
    // The new origin is built from the enclosing offset plus this container's pixel position from
    // computeY.
    this.offsets.push(new Offset((Offset)this.offsets.peek(), this.toPixels(container.getX()), this.toPixels(this.computeY(container, parentStartY))));

    for(int i = 0; i < size; ++i) {
      JRObjectResult child = this.resolveReference((JRObjectResult)children.get(i));
      this.writeResult(child, startYPos);
    }

    this.offsets.pop();
  }

  /**
   * Dispatches on object type. Type bit 32 picks table, paragraph or generic container; fields are
   * written only when their start line is not -1.
   */
  private void writeResult(JRObjectResult result, int parentStartY) {
    if (this.shouldWrite(result)) {
      int type = result.getObjectType();
      if ((type & 32) == 32) {
        if (type == 262179) {
          this.writeTable((DSTableObject)result, parentStartY);
        } else if (type == 262178) {
          this.writeParagraph((DSParagraph)result, parentStartY);
        } else {
          this.writeContainer((DSContainer)result, parentStartY);
        }
      } else if (type == 524291) {
        this.writeText((DSParagraphText)result, parentStartY);
      } else if ((type & 256) == 256 && ((DSField)result).getStartLine() != -1) {
        this.writeField((DSField)result, parentStartY);
      } else if (type == 4096) {
        this.writeObject((JRVisiableResult)result, parentStartY);
      } else if ((type & 512) == 512) {
        this.writeContainer((DSSection)result, parentStartY);
      } else if (result instanceof DSContainer) {
        this.writeContainer((DSContainer)result, parentStartY);
      } else if (JRLog.isAd()) {
        JRLog.print("now, can not treat this type! Type : " + type + " object is : " + result + " the parent : " + result.getParent());
      }

    }
  }

  /**
   * Merges a paragraph's texts and first-line fields into lines grouped by Y. Each line is emitted
   * as one concatenated string, without alignment, at the paragraph's width. Fields with position
   * property 3 are set aside and written on their own afterwards.
   */
  private void writeParagraph(DSParagraph paragraph, int parentStartY) {
    Object unused = null;
    List children = paragraph.getChildren();
    java.util.ArrayList deferredFields = new java.util.ArrayList(2);
    int size = children.size();
    this.offsets.push(new Offset((Offset)this.offsets.peek(), this.toPixels(paragraph.getX()), this.toPixels(this.computeY(paragraph, parentStartY))));
    int startYPos = paragraph.getStartYPos();
    Vector rows = new Vector();

    for(int i = 0; i < size; ++i) {
      JRObjectResult child = (JRObjectResult)children.get(i);
      int type = child.getObjectType();
      if (type == 524291) {
        DSParagraphText text = (DSParagraphText)child;
        int textY = this.toPixels(this.computeY(text, startYPos));
        int textHeight = this.toPixels(text.getHeight());
        this.addBlock(text.getX(), textY, textHeight, text.getText(), rows);
      } else if ((type & 256) == 256 && ((DSField)child).getStartLine() == 0 && this.isRenderable((DSField)child)) {
        DSField field = (DSField)child;
        if (CCUtil.getIntPropertyByName(field, "position") == 3) {
          deferredFields.add(field);
        } else {
          int fieldY = this.toPixels(this.computeY(field, startYPos));
          int fieldHeight = this.toPixels(field.getHeight());
          this.addBlock(field.getX(), fieldY, fieldHeight, field.toString(), rows);
        }
      }
    }

    // Read after the push at the top of the method, so this is the paragraph's own origin.
    Offset offset = (Offset)this.offsets.peek();
    int width = this.toPixels(paragraph.getWidth());
    int x = 0;
    int y = 0;
    int height = 0;

    for(int i = 0; i < rows.size(); ++i) {
      Vector row = (Vector)rows.get(i);
      Vector sorted = new Vector(row.size());

      // order the blocks of a row by their x position
      for(int j = 0; j < row.size(); ++j) {
        TextBlock block = (TextBlock)row.get(j);
        if (sorted.isEmpty()) {
          sorted.add(block);
        } else {
          // A block goes before the first block with a strictly larger x, so blocks with equal x
          // keep their arrival order.
          int pos;
          for(pos = 0; pos < sorted.size(); ++pos) {
            TextBlock other = (TextBlock)sorted.get(pos);
            if (block.x < other.x) {
              break;
            }
          }

          if (pos < sorted.size()) {
            sorted.insertElementAt(block, pos);
          } else {
            sorted.add(block);
          }
        }
      }

      String line = "";

      for(int j = 0; j < sorted.size(); ++j) {
        if (j == 0) {
          TextBlock first = (TextBlock)sorted.get(j);
          // first.x is still in report units, since addBlock received raw getX values, so it is
          // converted here, while y is already in pixels.
          x = this.toPixels(first.x);
          y = first.y;
          height = first.height;
        }

        TextBlock block = (TextBlock)sorted.get(j);
        // Blocks are joined with no separator, so gaps between them in the layout are lost.
        line = line + block.text;
      }

      x += offset.dx;
      y += offset.dy;
      if (line.length() != 0) {
        // Passing width as textWidth and position -1 means addTextBlock applies no horizontal or
        // vertical shift.
        this.addTextBlock(x, y, width, height, line, width, height, -1);
      }
    }

    // Deferred fields go through writeField with the paragraph's start Y position, so they are
    // laid out like standalone fields.
    for(int i = 0; i < deferredFields.size(); ++i) {
      DSField field = (DSField)deferredFields.get(i);
      if (field.getStartLine() != -1) {
        this.writeField(field, startYPos);
      }
    }

    this.offsets.pop();
  }

  /**
   * Keeps rows ordered by the y of their first block and adds the block to a matching row or a new
   * one. A block joins a row when its y equals that row's first y, or lies within half its own
   * height of it while overlapping the first block's extent.
   */
  private void addBlock(int x, int y, int height, String text, Vector rows) {
    new Vector();
    new Vector();
    new Vector();
    boolean notPlaced = true;
    if (!rows.isEmpty()) {
      int i = 0;

      while(true) {
        if (i >= rows.size()) {
          // Fallback: the block goes before the first row whose y is greater; if no row lies below
          // it, the block is not added.
          if (notPlaced) {
            for(i = 0; i < rows.size(); ++i) {
              if (((TextBlock)((Vector)rows.elementAt(i)).elementAt(0)).y > y) {
                Vector newRow = new Vector();
                newRow.addElement(new TextBlock(x, y, height, text));
                rows.insertElementAt(newRow, i);
                break;
              }
            }
          }
          break;
        }

        Vector row = (Vector)rows.get(i);
        TextBlock first = (TextBlock)row.get(0);
        if (y == first.y) {
          row.addElement(new TextBlock(x, y, height, text));
          notPlaced = false;
          break;
        }

        // Example: a first block at y=100 with height 12, and a new block at y=104 with height 12.
        // 104 lies in [94,106) and 100+12 > 104, so it joins that row.
        if (y >= first.y - height / 2 && y < first.y + height / 2 && first.y + first.height > y) {
          row.addElement(new TextBlock(x, y, height, text));
          notPlaced = false;
          break;
        }

        Vector newRow;
        // New top row: only checked against row 0 when y is at least half a height above it.
        if (i == 0 && y <= first.y - height / 2) {
          newRow = new Vector();
          newRow.addElement(new TextBlock(x, y, height, text));
          rows.insertElementAt(newRow, 0);
          notPlaced = false;
          break;
        }

        // New last row: y lies at least half a height below the last row's first y, or past that
        // block's bottom.
        if (i == rows.size() - 1 && (y >= first.y + height / 2 || y >= first.y + first.height)) {
          newRow = new Vector();
          newRow.addElement(new TextBlock(x, y, height, text));
          rows.addElement(newRow);
          notPlaced = false;
          break;
        }

        // New row between rows i-1 and i when y lies more than half a height below row i-1 and at
        // least half a height above row i.
        if (i > 0 && y > ((TextBlock)((Vector)rows.elementAt(i - 1)).elementAt(0)).y + height / 2 && y <= first.y - height / 2) {
          newRow = new Vector();
          newRow.addElement(new TextBlock(x, y, height, text));
          rows.insertElementAt(newRow, i);
          notPlaced = false;
          break;
        }

        ++i;
      }
    } else {
      Vector newRow = new Vector();
      newRow.addElement(new TextBlock(x, y, height, text));
      rows.addElement(newRow);
    }

  }

  /**
   * Only DSTableRow children are written; anything else directly under the table is ignored.
   */
  private void writeTable(DSTableObject table, int parentStartY) {
    this.offsets.push(new Offset((Offset)this.offsets.peek(), this.toPixels(table.getX()), this.toPixels(this.computeY(table, parentStartY))));
    List children = table.getChildren();
    int size = children.size();
    int startYPos = table.getStartYPos();

    for(int i = 0; i < size; ++i) {
      JRObjectResult child = (JRObjectResult)children.get(i);
      if (child instanceof DSTableRow) {
        this.writeRow((DSTableRow)child, startYPos);
      }
    }

    this.offsets.pop();
  }

  /**
   * Each cell goes through writeResult with the row's start Y position, so cells can be any
   * supported type.
   */
  private void writeRow(DSTableRow row, int parentStartY) {
    this.offsets.push(new Offset((Offset)this.offsets.peek(), this.toPixels(row.getX()), this.toPixels(this.computeY(row, parentStartY))));
    List children = row.getChildren();
    int size = children.size();
    int startYPos = row.getStartYPos();

    for(int i = 0; i < size; ++i) {
      JRObjectResult child = (JRObjectResult)children.get(i);
      this.writeResult(child, startYPos);
    }

    this.offsets.pop();
  }

  /**
   * Places a paragraph text object on its own, outside writeParagraph, with position -1 so it is
   * not realigned.
   */
  private void writeText(DSParagraphText text, int parentStartY) {
    Offset offset = (Offset)this.offsets.peek();
    // The text's inner offset (getTextX, getTextY) is added to the object's position before
    // conversion to pixels.
    int x = this.toPixels(text.getX() + text.getTextX()) + offset.dx;
    int y = this.toPixels(text.getTextY() + text.getY()) + offset.dy;
    int width = this.toPixels(text.getWidth());
    int height = this.toPixels(text.getHeight());
    String value = text.getText();
    Object unused = null;
    String face = this.getTrimmed(text, "FontFace");
    int style = 0;
    if (this.getFlag(text, "Bold")) {
      style |= 1;
    }

    if (this.getFlag(text, "Italic")) {
      style |= 2;
    }

    // Style bits follow java.awt.Font, with bold as 1 and italic as 2; the font size is converted
    // with the same resolution as positions.
    Font font = FontSets.getFont(face, style, this.toPixels(this.getNumberProp(text, "FontSize")));
    int textWidth = TextBreaker.charsWidth(value, font, this.highPrecision);
    int textHeight = (int)(TextBreaker.charsHeight(value, font, this.highPrecision) + 0.5D);
    this.addTextBlock(x, y, width, height, value, textWidth, textHeight, -1);
  }

  /**
   * Returns 0 when the field has no renderType property.
   */
  protected int getRenderType(DSField field) {
    Propertiable pp = field.getPropertyByName("renderType");
    if (pp != null) {
      Integer renderType = (Integer)pp.getObject();
      return renderType;
    } else {
      return 0;
    }
  }

  /**
   * Only render types 0 and 4 count as plain text for paragraph merging.
   */
  private boolean isRenderable(DSField field) {
    int renderType = this.getRenderType(field);
    return renderType == 0 || renderType == 4;
  }

  private long toStringMillis = 0L;
  private long fontMillis = 0L;

  /**
   * Writes one field in one of three ways: as a single clipped block, line by line from
   * precomputed break positions, or split at commas. The time spent in toString and in font
   * measuring is added to the trace counters.
   */
  private void writeField(DSField field, int parentStartY) {
    long start = System.currentTimeMillis();
    String value = field.toString();
    long end = System.currentTimeMillis();
    this.toStringMillis += end - start;
    if (value.length() != 0) {
      Offset offset = (Offset)this.offsets.peek();
      start = System.currentTimeMillis();
      Font font = this.fontFor(field);
      int x = this.toPixels(field.getX()) + offset.dx;
      int y = this.toPixels(this.computeY(field, parentStartY)) + offset.dy;
      int width = this.toPixels(field.getWidth());
      int height = this.toPixels(field.getHeight());
      int position = this.positionCode(field);
      // The line height is cached per Font from the first value measured with it, and later fields
      // with the same font reuse it regardless of their text.
      Integer cachedHeight = (Integer)this.fontHeightCache.get(font);
      int lineHeight;
      if (cachedHeight != null) {
        lineHeight = cachedHeight.intValue();
      } else {
        lineHeight = (int)(TextBreaker.charsHeight(value, font, this.highPrecision) + 0.5D);
        Integer boxedHeight = new Integer(lineHeight);
        this.fontHeightCache.put(font, boxedHeight);
      }

      end = System.currentTimeMillis();
      this.fontMillis += end - start;
      // Fields whose font measures a non-positive line height produce no text.
      if (lineHeight <= 0) {
        return;
      }

      int hAlign = this.horizontalAlign(position);
      // The box is grown to at least one line so addTextBlock's size check does not drop a
      // single-line field.
      if (height < lineHeight) {
        height = lineHeight;
      }

      int alignment = this.horizontalAlignment(field);
      // These fields are clipped to the box width, and the full width counts as text width when
      // the alignment property is 0.
      if (field.isTextobjFieldable()) {
        String clipped = TextBreaker.clipString(value, font, hAlign, width, this.highPrecision);
        int textWidth;
        if (alignment == 0) {
          textWidth = width;
        } else {
          textWidth = TextBreaker.charsWidth(clipped, font, this.highPrecision);
        }

        this.addTextBlock(x, y, width, height, clipped, textWidth, lineHeight, position);
      } else {
        int[][] lineBreaks = field.getLineBreakPos();
        if (lineBreaks != null) {
          String adjusted = Painter.adjustString(value);
          int startLine = field.getStartLine();
          int endLine = field.getEndLine();
          int lastLine = Math.min(lineBreaks.length - 1, endLine) < 0 ? 0 : Math.min(lineBreaks.length - 1, endLine);
          if (startLine < 0 && endLine < 0) {
            lastLine = 1;
          }

          int firstLine = startLine < 0 ? 0 : startLine;
          int lineCount = lastLine - firstLine + 1;

          for(int line = firstLine; line <= lastLine; ++line) {
            String lineText = "";

            try {
              if (adjusted != null && adjusted.length() != 0) {
                // A segment running past the adjusted string is cut at its end instead of failing.
                if (lineBreaks[line][1] + lineBreaks[line][0] < adjusted.length()) {
                  lineText = adjusted.substring(lineBreaks[line][0], lineBreaks[line][0] + lineBreaks[line][1]);
                } else {
                  lineText = adjusted.substring(lineBreaks[line][0], adjusted.length());
                }
              }
            } catch (Exception e) {
              // Any failure while slicing a line, such as a break index beyond the string, is
              // traced, reported to listeners, and only that line is skipped.
              if (JRLog.isTrace(5)) {
                JRLog.trace(5, e);
              }

              if (this.listeners != null) {
                for(int i = 0; i < this.listeners.length; ++i) {
                  this.listeners[i].noteError(Thread.currentThread(), e, 0, "");
                }
              }
              continue;
            }

            int lineWidth = TextBreaker.charsWidth(lineText, font, this.highPrecision);
            // Justification is skipped when the first written line equals endLine.
            boolean singleLine = firstLine == endLine;
            // justified alignment: stretch every non-blank line except the last one
            if (!singleLine && position > 9) {
              int length = lineText.length();
              boolean blank = true;
              char [] chars = lineText.toCharArray();

              for(int i = 0; blank && i < chars.length; ++i) {
                blank &= chars[i] == ' ' || chars[i] == '\n';
              }

              // The last line is treated as blank so it keeps its natural width, as in justified
              // text.
              if (line == lastLine) {
                blank = true;
              }

              if (!blank) {
                // Trailing spaces, then leading spaces, are trimmed before stretching, so only
                // interior gaps grow.
                for(; (length = lineText.length()) > 0 && lineText.charAt(length - 1) == ' '; lineText = lineText.substring(0, lineText.length() - 1)) {
                }

                for(; length > 0 && lineText.charAt(0) == ' '; length = lineText.length()) {
                  lineText = lineText.substring(1);
                }

                // Stretching needs at least one interior space. Example: width 200, space width 5,
                // line width 170 asks Painter.adjustJustifyString for 6 more spaces, and it
                // repeats until the line is within one space of the width.
                int space = lineText.indexOf(32);
                if (space > 0 && space < lineText.length() - 1) {
                  int spaceWidth = TextBreaker.charsWidth(" ", font, this.highPrecision);

                  while((lineWidth = TextBreaker.charsWidth(lineText, font, this.highPrecision)) < width - spaceWidth) {
                    int extraSpaces = (width - lineWidth) / spaceWidth;
                    lineText = Painter.adjustJustifyString(lineText, extraSpaces);
                  }
                }

                lineWidth = TextBreaker.charsWidth(lineText, font, this.highPrecision);
              }
            }

            this.addLine(x, y, width, height, lineText, lineWidth, lineHeight, position, lineCount, line - firstLine);
          }
        } else if (field.getObjectType() == 260 && this.getIntProp(field, "FieldType") == 14) {
          // comma separated value: every part goes on its own line
          boolean first = true;

          int comma;
          // Each part keeps its trailing comma. For "a,b,c", "a," goes at y, "b," one line height
          // lower and "c" two line heights lower, each clipped to the box width.
          while((comma = value.indexOf(44)) != -1) {
            if (first) {
              first = false;
            } else {
              y += lineHeight;
            }

            String part = TextBreaker.clipString(value.substring(0, comma + 1), font, hAlign, width, this.highPrecision);
            this.addTextBlock(x, y, width, lineHeight, part, TextBreaker.charsWidth(part, font, this.highPrecision), lineHeight, position);
            value = value.substring(comma + 1);
          }

          if (value.length() > 0) {
            if (!first) {
              y += lineHeight;
            }

            String rest = TextBreaker.clipString(value, font, hAlign, width, this.highPrecision);
            int textWidth;
            if (alignment == 0) {
              textWidth = width;
            } else {
              textWidth = TextBreaker.charsWidth(rest, font, this.highPrecision);
            }

            // When no comma was found, the single value keeps the full box height so vertical
            // alignment applies to the whole box.
            this.addTextBlock(x, y, width, first ? height : lineHeight, rest, textWidth, lineHeight, position);
          }
        } else {
          // Only object type 257 is clipped in this path; other fields keep their full text.
          if (field.getObjectType() == 257) {
            value = TextBreaker.clipString(value, font, hAlign, width, this.highPrecision);
          }

          int textWidth;
          if (alignment == 0) {
            textWidth = width;
          } else {
            textWidth = TextBreaker.charsWidth(value, font, this.highPrecision);
            // Unclipped text wider than the box widens the box, so right or center alignment
            // cannot push x before the box start.
            if (textWidth > width) {
              width = textWidth;
            }
          }

          this.addTextBlock(x, y, width, height, value, textWidth, lineHeight, position);
        }
      }
    }
  }

  /**
   * Returns the field's raw HorizontalAlignment property, where 0 makes callers treat the whole
   * box width as the text width.
   */
  private int horizontalAlignment(DSField field) {
    return CCUtil.getIntPropertyByName(field, "HorizontalAlignment");
  }

  /**
   * Maps codes 1, 4 and 7 to 0, codes 2, 5 and 8 to 1, and codes 3, 6 and 9 to 2; codes 10 and up
   * give 3. Example: code 6 gives (6-1)%3 = 2.
   */
  private int horizontalAlign(int position) {
    int hAlign;
    if (position < 10) {
      hAlign = (position - 1) % 3;
    } else {
      hAlign = 3;
    }

    return hAlign;
  }

  /**
   * Places line lineIndex of a lineCount-line block inside its box, then queues it exactly as
   * addTextBlock does. Empty lines are dropped.
   */
  private void addLine(int x, int y, int width, int height, String text, int textWidth, int lineHeight, int position, int lineCount, int lineIndex) {
    if (text.length() <= 0) {
      return;
    }

    // When the line is taller than the box by less than half the box, the box height is used as
    // the line height and y is left at the box top.
    int overflow = lineHeight - height;
    if (overflow > 0 && overflow < height / 2) {
      lineHeight = height;
    } else {
      // The whole block of lines is aligned as one. Example: box height 60, line height 12, 3
      // lines, middle code: y moves down 12, then each line adds lineIndex * 12.
      switch(position) {
      case 4:
      case 5:
      case 6:
      case 11:
        y += (height - lineHeight * lineCount) / 2;
        break;
      case 7:
      case 8:
      case 9:
      case 12:
        y += height - lineHeight * lineCount;
      }

      y += lineHeight * lineIndex;
    }

    int hAlign;
    if (position < 10) {
      hAlign = (position - 1) % 3;
    } else {
      hAlign = 3;
    }

    switch(hAlign) {
    case 1:
      x += (width - textWidth) / 2;
      break;
    case 2:
      x += width - textWidth;
    }

    width = textWidth;
    height = lineHeight;
    // Integer division per character: 70 px over 10 chars gives 7. The grid keeps the smallest
    // such value across all blocks.
    int perChar = textWidth / text.length();
    charWidth = perChar < charWidth ? perChar : charWidth;
    charHeight = lineHeight < charHeight ? lineHeight : charHeight;
    ((Stack)this.blockStacks.elementAt(0)).insertElementAt(new TextBlock(x, y, width, height, position, text, this.skipHeight), 0);
  }

  /**
   * Builds the field's font from its FontFace, Bold, Italic and FontSize properties. The font is
   * cached per template unless any of FontFace, Bold or Italic can change by formula, in which
   * case it is rebuilt for every field.
   */
  private Font fontFor(DSField field) {
    DSTemplatible template = field.getTemplate();
    Font font = (Font)this.fontCache.get(template);
    if (font == null) {
      boolean cacheable = true;
      String face = this.getStringProp(field, "FontFace");
      int style = 0;
      if (this.getBoolProp(field, "Bold")) {
        style |= 1;
      }

      if (this.getBoolProp(field, "Italic")) {
        style |= 2;
      }

      int size = this.getIntProp(field, "FontSize");
      size = this.toPixels(size);
      font = FontSets.getFont(face, style, size);
      // Whether a template is cacheable is decided once, on the first field using it, and reused
      // even for fonts that are not cached.
      if (this.cacheFlags.containsKey(template)) {
        cacheable = (Boolean)this.cacheFlags.get(template);
      } else {
        if (CCUtil.isChangeByFormularProperty(field, "FontFace") || CCUtil.isChangeByFormularProperty(field, "Bold") || CCUtil.isChangeByFormularProperty(field, "Italic")) {
          cacheable = false;
        }

        this.cacheFlags.put(template, cacheable);
      }

      if (cacheable) {
        this.fontCache.put(template, font);
      }
    }

    return font;
  }

  /**
   * Aligns a single string inside its box and queues it on the current page's stack, updating the
   * grid cell minimums.
   */
  private void addTextBlock(int x, int y, int width, int height, String text, int textWidth, int lineHeight, int position) {
    int overflow = lineHeight - height;
    // Example: a box of height 10 with a line of height 14 overflows by 4, which is less than 5,
    // so the line is treated as 10 high.
    if (overflow > 0 && overflow < height / 2) {
      lineHeight = height;
    }

    // A block is dropped when its box is no taller than half a line. Example: height 5 and line
    // height 12 give 5 - 6 = -1.
    if (text.length() > 0 && height - lineHeight / 2 > 0) {
      int hAlign;
      if (position < 10) {
        hAlign = (position - 1) % 3;
      } else {
        hAlign = 3;
      }

      switch(hAlign) {
      case 1:
        x += (width - textWidth) / 2;
        break;
      case 2:
        x += width - textWidth;
      }

      width = textWidth;
      switch(position) {
      case 4:
      case 5:
      case 6:
      case 11:
        y += (height - lineHeight) / 2;
        break;
      case 7:
      case 8:
      case 9:
      case 12:
        y += height - lineHeight;
      }

      height = lineHeight;
      // After alignment the block's width and height become the measured text size, which
      // writeBlocks uses for grid realignment.
      int perChar = textWidth / text.length();
      charWidth = perChar < charWidth ? perChar : charWidth;
      charHeight = lineHeight < charHeight ? lineHeight : charHeight;
      ((Stack)this.blockStacks.elementAt(0)).insertElementAt(new TextBlock(x, y, width, height, position, text, this.skipHeight), 0);
    }
  }

  /**
   * Writes user-defined objects that can render text. The render class is looked up by the
   * UDORenderName property and instantiated. If that fails, the object produces no output.
   */
  private void writeObject(JRVisiableResult result, int parentStartY) {
    Object unused = null;
    boolean textGeneratable = result instanceof TextGeneratable;
    JRObjectRender render;
    try {
      Class renderClass = DynamicClassManager.getInstance().getClass((String)result.getPropertyByName("UDORenderName").getObject());
      render = (JRObjectRender)renderClass.newInstance();
    } catch (Exception e) {
      render = null;
    }

    if (render != null) {
      render.setProperty(result);
      // Text-generating objects are clipped to their width and aligned with their Alignment
      // property used directly as the position code.
      if (textGeneratable) {
        String value = ((TextGeneratable)result).toText();
        if (value != null && value.length() != 0) {
          Offset offset = (Offset)this.offsets.peek();
          int x = this.toPixels(result.getX()) + offset.dx;
          int y = this.toPixels(this.computeY(result, parentStartY)) + offset.dy;
          int width = this.toPixels(result.getWidth());
          int height = this.toPixels(result.getHeight());
          Font font = FontSets.getFont((String)result.getPropertyByName("FontFace").getObject(), 0 | ((Boolean)result.getPropertyByName("Bold").getObject() ? 1 : 0) | ((Boolean)result.getPropertyByName("Italic").getObject() ? 2 : 0), this.toPixels((Integer)result.getPropertyByName("FontSize").getObject()));
          int alignment = (Integer)result.getPropertyByName("Alignment").getObject();
          boolean jFont = font instanceof JFont;
          TextBreaker.charsWidth(value, font, this.highPrecision);
          int lineHeight = (int)(TextBreaker.charsHeight(value, font, this.highPrecision) + 0.5D);
          String clipped = TextBreaker.clipString(value, font, this.horizontalAlign(alignment), width, this.highPrecision);
          int textWidth = TextBreaker.charsWidth(clipped, font, this.highPrecision);
          this.addTextBlock(x, y, width, height, clipped, textWidth, lineHeight, alignment);
        }
      } else if (result instanceof JHyperLinkRslt) {
        List lines = ((JHyperLinkRslt)result).getLines();
        Offset offset = (Offset)this.offsets.peek();
        int x = this.toPixels(result.getX()) + offset.dx;
        int y = this.toPixels(this.computeY(result, parentStartY)) + offset.dy;
        int width = this.toPixels(result.getWidth());
        int height = this.toPixels(result.getHeight());
        // A hyperlink with no lines produces nothing; its font properties use lowercase names,
        // unlike other objects.
        if (lines == null || lines.size() == 0) {
          return;
        }

        Font font = FontSets.getFont((String)result.getPropertyByName("fontFace").getObject(), 0 | ((Boolean)result.getPropertyByName("fontBold").getObject() ? 1 : 0) | ((Boolean)result.getPropertyByName("fontItalic").getObject() ? 2 : 0), this.toPixels((Integer)result.getPropertyByName("fontSize").getObject()));
        int position = this.positionCode(result);
        int lineCount = lines.size();
        int hAlign = this.horizontalAlign(position);
        // Multi-line hyperlinks are placed line by line without clipping; a single line is clipped
        // to the box width.
        if (lineCount > 1) {
          for(int i = 0; i < lineCount; ++i) {
            String line = ((JHyperlinkLineInfo)lines.get(i)).getLine();
            int lineWidth = TextBreaker.charsWidth(line, font, this.highPrecision);
            int lineHeight = (int)(TextBreaker.charsHeight(line, font, this.highPrecision) + 0.5D);
            this.addLine(x, y, width, height, line, lineWidth, lineHeight, position, lineCount, i);
          }

          return;
        }

        String line = TextBreaker.clipString(((JHyperlinkLineInfo)lines.get(0)).getLine(), font, hAlign, width, this.highPrecision);
        int lineWidth = TextBreaker.charsWidth(line, font, this.highPrecision);
        int lineHeight = (int)(TextBreaker.charsHeight(line, font, this.highPrecision) + 0.5D);
        this.addTextBlock(x, y, width, height, line, lineWidth, lineHeight, position);
      }

    }
  }

  // Combines horizontal and vertical alignment into one position code (1-12).
  private int positionCode(JRVisiableResult result) {
    // Vertical 1 picks the top codes, 0 the middle codes, and any other value the bottom codes.
    // Horizontal 0 gives codes 1, 4 and 7, horizontal 1 gives 3, 6 and 9, and horizontal 2 gives
    // 2, 5 and 8. Any other horizontal value gives 10 to 12, which the justification step in
    // writeField treats as justified.
    int horizontal = CCUtil.getIntPropertyByName(result, "HorizontalAlignment");
    int vertical = CCUtil.getIntPropertyByName(result, "VerticalAlignment");
    int position;
    switch(horizontal) {
    case 0:
      if (vertical == 1) {
        position = 1;
      } else if (vertical == 0) {
        position = 4;
      } else {
        position = 7;
      }
      break;
    case 1:
      if (vertical == 1) {
        position = 3;
      } else if (vertical == 0) {
        position = 6;
      } else {
        position = 9;
      }
      break;
    case 2:
      if (vertical == 1) {
        position = 2;
      } else if (vertical == 0) {
        position = 5;
      } else {
        position = 8;
      }
      break;
    default:
      if (vertical == 1) {
        position = 10;
      } else if (vertical == 0) {
        position = 11;
      } else {
        position = 12;
      }
    }

    return position;
  }

  /**
   * Returns a y in report units relative to the parent's origin: page children and tables use
   * their own y, and objects with start Y position 0 are offset by the parent's start.
   */
  private int computeY(JRVisiableResult result, int parentStartY) {
    if (result.getParent() instanceof DSPage) {
      return result.getY();
    } else if (result instanceof DSTable) {
      return result.getY();
    } else if (result.getStartYPos() == 0) {
      return result.getY() - parentStartY;
    } else if (!(result instanceof DSSection)) {
      return 0;
    } else {
      int unused = 0;
      int y = 0;
      if (result.getStartYPos() != 0) {
        int embeddedY = 0;
        if (result instanceof DSSection) {
          JRObjectResult parent = (JRObjectResult)((DSSection)result).getParent();
          // Since && binds tighter than ||, this is type 45, or type 33 with Embedded set. The
          // result is the section's y minus the subreport's start, floored at 0.
          if (parent.getObjectType() == 45 || parent.getObjectType() == 33 && CCUtil.getBooleanPropertyByName(result, "Embedded")) {
            embeddedY = Math.max(0, ((DSSection)result).getY() - ((DSSubReport)parent).getStartYPos());
          }
        }

        if (embeddedY > 0) {
          y = embeddedY;
        } else {
          y = 0;
        }
      }

      return y;
    }
  }

  /**
   * An object is hidden when its Invisible property is set. Type 262178 is shown regardless of
   * size; any other object with zero or negative width or height is hidden and logged.
   */
  private boolean isVisible(JRObjectResult result) {
    boolean visible = !this.getBoolProp(result, "Invisible");
    if (visible) {
      if (result.getObjectType() == 262178) {
        visible = true;
      } else if (((JRVisiableResult)result).getWidth() <= 0 || ((JRVisiableResult)result).getHeight() <= 0) {
        if (JRLog.isError(2)) {
          JRLog.error(2, 2402104, String.valueOf(((JRVisiableResult)result).getObjectType()));
          JRLog.error(2, 2402105, "" + ((JRVisiableResult)result).getWidth() + "*" + ((JRVisiableResult)result).getHeight());
        }

        visible = false;
      }
    }

    return visible;
  }

  /**
   * Follows chains of reference objects (type 8192) until it reaches real data.
   */
  private JRObjectResult resolveReference(JRObjectResult result) {
    JRObjectResult resolved = result;

    for(int type = result.getObjectType(); type == 8192; type = resolved.getObjectType()) {
      resolved = ((DSReference)resolved).getRefData();
    }

    return resolved;
  }

  /**
   * The platform line separator is used only when no TextParameter was given, because setWinExport
   * always turns on explicit line endings.
   */
  private void appendNewline(StringBuffer buffer) {
    if (this.explicitNewlines) {
      if (this.winExport) {
        buffer.append("\r\n");
      } else {
        buffer.append("\n");
      }
    } else {
      buffer.append(lineSeparator);
    }

  }

  /**
   * Decides whether an object and its subtree are exported. Only visible results count; some types
   * are never written, and the header and footer types depend on includeHeadFoot.
   */
  private boolean shouldWrite(JRObjectResult result) {
    boolean write = result instanceof JRVisiableResult;
    if (write) {
      int type = result.getObjectType();
      if (type == 40) {
        return false;
      }

      write = this.isVisible(result);
      if (write) {
        switch(type) {
        case 264:
          write = false;
          break;
        case 516:
        case 517:
        case 518:
        case 2562:
        case 2564:
          write = this.includeHeadFoot;
          break;
        // In this group an excluded container's pixel height is also subtracted from skipHeight.
        case 513:
        case 514:
        case 515:
        case 2561:
        case 2563:
          DSContainer container;
          if (!this.includeHeadFoot) {
            container = (DSContainer)result;
            this.skipHeight -= this.toPixels(container.getHeight());
          }

          write = this.includeHeadFoot;
          break;
        // Subreports return early, skipped only when they report an error.
        case 33:
        case 37:
        case 45:
          return !((DSSubReport)result).isError();
        case 262183:
          return false;
        }
      }
    }

    return write;
  }

  /**
   * A forced cell height replaces the measured one only when larger, and it persists for later
   * calls. Example: y 120 with cell height 12 gives row 10.
   */
  private int toRow(int y) {
    if (forceCharHeight && this.forcedCharHeight > this.charHeight) {
      this.charHeight = this.forcedCharHeight;
    }

    return Math.round((float)y / (float)this.charHeight);
  }

  private int toColumn(int x) {
    if (forceCharWidth && this.forcedCharWidth > this.charWidth) {
      this.charWidth = this.forcedCharWidth;
    }

    // A cell width below 1, possible when a string measured narrower than its length, leaves x in
    // pixels as the column.
    if (this.charWidth < 1) {
      return x;
    } else {
      return Math.round((float)x / (float)this.charWidth);
    }
  }

  /**
   * A null parameter leaves defaults: head and foot included, no compression, platform line
   * ending, and the communicator's resolution.
   */
  private void applyParameters(TextParameter parameter) {
    if (parameter != null) {
      this.setWinExport(parameter.isForWinExport());
      this.includeHeadFoot = parameter.isHasHeadFoot();
      this.setResolution(parameter.getResolution());
      this.applyForcedSizes(parameter.getUDCHWidth(), parameter.getUDCHHeight());
      this.compress = parameter.isCompress();
      this.utf8Output = parameter.IsForMail();
      if (JRLog.isTrace(5)) {
        JRLog.indent("normal text parameters");
        JRLog.trace(5, 5402001, "" + parameter.isHasHeadFoot());
        JRLog.trace(5, 5402002, "" + parameter.isForWinExport());
        JRLog.trace(5, 5402003, "" + parameter.getResolution());
        JRLog.trace(5, 5402004, "" + parameter.getUDCHWidth() + "*" + parameter.getUDCHHeight());
        JRLog.trace(5, 5402005, "" + parameter.isCompress());
        JRLog.deIndent("normal text parameters");
      }
    } else if (JRLog.isTrace(5)) {
      JRLog.indent("normal text parameters, it use default parameter");
      JRLog.deIndent("normal text parameters, it use default parameter");
    }

  }

  /**
   * Called only from applyParameters, so explicit line endings are on whenever parameters are
   * given: "\r\n" for Windows export, "\n" otherwise.
   */
  private void setWinExport(boolean winExport) {
    this.winExport = winExport;
    this.explicitNewlines = true;
  }

  /**
   * Width negative with height positive forces only the height; the reverse forces only the width.
   * Both positive force both only when width is below 11. Example: (8,16) forces both, (12,16)
   * forces neither.
   */
  private void applyForcedSizes(int width, int height) {
    if (width < 0 && height > 0) {
      this.forcedCharHeight = height;
      forceCharHeight = true;
    }

    if (width > 0 && height < 0) {
      this.forcedCharWidth = width;
      forceCharWidth = true;
    }

    if (width > 0 && height > 0 && width < 11) {
      this.forcedCharWidth = width;
      this.forcedCharHeight = height;
      forceCharWidth = true;
      forceCharHeight = true;
    }

  }

  /**
   * Non-positive values are ignored, leaving initState to take the communicator's resolution.
   */
  private void setResolution(int resolution) {
    if (resolution > 0) {
      this.resolution = resolution;
    }

  }

  private String getStringProp(JRObjectResult result, String name) {
    return CCUtil.getStringPropertyByName(result, name);
  }

  /**
   * These direct accessors cast the property object without a null check, unlike the CCUtil-based
   * helpers above.
   */
  private String getTrimmed(JRObjectResult result, String name) {
    return ((String)result.getPropertyByName(name).getObject()).trim();
  }

  private int getIntProp(JRObjectResult result, String name) {
    return CCUtil.getIntPropertyByName(result, name);
  }

  private int getNumberProp(JRObjectResult result, String name) {
    return ((Number)result.getPropertyByName(name).getObject()).intValue();
  }

  private boolean getBoolProp(JRObjectResult result, String name) {
    return CCUtil.getBooleanPropertyByName(result, name);
  }

  private boolean getFlag(JRObjectResult result, String name) {
    return (Boolean)result.getPropertyByName(name).getObject();
  }

  /**
   * Every pixel value in this exporter goes through Unit.convertUnitToPixel with this single
   * resolution.
   */
  private int toPixels(int value) {
    return Unit.convertUnitToPixel(value, this.resolution);
  }

  /**
   * Maps a Font to the line height first measured with it; it is read and filled in writeField.
   */
  private Hashtable fontHeightCache = new Hashtable();
}

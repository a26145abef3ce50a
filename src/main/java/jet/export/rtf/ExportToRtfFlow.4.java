package jet.export.rtf;

import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.io.BufferedOutputStream;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;
import jet.JResource;
import jet.datastream.DSField;
import jet.datastream.DSParagraph;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.RenderText;
import jet.export.rtf.api.FontInfo;
import jet.export.util.CCUtil;


class ExportToRtfFlow extends BaseTool {

  /**
   * Several Java charsets share one code page; for example, GBK, GB2312, EUC_CN and the GB variant
   * of ISO2022CN all give cpg936.
   */
  private static String[][] getBounds;

  private PrintWriter charAt;

  private StringBuffer close;
  private StringBuffer containsKey;
  private StringBuffer convertInchToPixel;

  private Stack getBytes;
  private Hashtable convertPixelToUnit;

  private Hashtable convertUnitToCentimeter;

  // Java font names mapped to the font names written into the RTF font table
  private static final Hashtable _isMergeRowHead = new Hashtable();

  static {
    _isMergeRowHead.put("Default", "Arial");
    _isMergeRowHead.put("Dialog", "Arial");
    _isMergeRowHead.put("ArialMT", "Arial");
    _isMergeRowHead.put("ArialNarrow", "Arial Narrow");
    _isMergeRowHead.put("Helvetica", "Microsoft Sans Serif");
    _isMergeRowHead.put("SansSerif", "Microsoft Sans Serif");
    _isMergeRowHead.put("Serif", "Times New Roman");
    _isMergeRowHead.put("Monospaced", "Courier New");
    _isMergeRowHead.put("TimesRoman", "Times New Roman");
    _isMergeRowHead.put("DialogInput", "Courier New");
    _isMergeRowHead.put("ZapfDingbats", "WingDings");
    _isMergeRowHead.put("ComicSansMS", "Comic Sans MS");

    // Java charset names mapped to RTF code page control words
    getBounds = new String[][]{
        {"Big5", "cpg950"},
        {"Cp037", "cpg37"},
        {"Cp1006", "cpg1006"},
        {"Cp1025", "cpg1025"},
        {"Cp1026", "cpg1026"},
        {"Cp1046", "cpg1046"},
        {"Cp1097", "cpg1097"},
        {"Cp1098", "cpg1098"},
        {"Cp1112", "cpg1112"},
        {"Cp1122", "cpg1122"},
        {"Cp1123", "cpg1123"},
        {"Cp1124", "cpg1124"},
        {"Cp1250", "cpg1250"},
        {"Cp1251", "cpg1251"},
        {"Cp1252", "cpg1252"},
        {"Cp1253", "cpg1253"},
        {"Cp1254", "cpg1254"},
        {"Cp1255", "cpg1255"},
        {"Cp1256", "cpg1256"},
        {"Cp1257", "cpg1257"},
        {"Cp1258", "cpg1258"},
        {"Cp1381", "cpg1381"},
        {"Cp1383", "cpg1383"},
        {"Cp273", "cpg273"},
        {"Cp277", "cpg277"},
        {"Cp278", "cpg278"},
        {"Cp280", "cpg280"},
        {"Cp284", "cpg284"},
        {"Cp285", "cpg285"},
        {"Cp297", "cpg297"},
        {"Cp33722", "cpg33722"},
        {"Cp420", "cpg420"},
        {"Cp424", "cpg424"},
        {"Cp437", "cpg437"},
        {"Cp500", "cpg500"},
        {"Cp737", "cpg737"},
        {"Cp775", "cpg775"},
        {"Cp838", "cpg838"},
        {"Cp850", "cpg850"},
        {"Cp852", "cpg852"},
        {"Cp855", "cpg855"},
        {"Cp857", "cpg857"},
        {"Cp860", "cpg860"},
        {"Cp861", "cpg861"},
        {"Cp862", "cpg862"},
        {"Cp863", "cpg863"},
        {"Cp864", "cpg864"},
        {"Cp865", "cpg865"},
        {"Cp866", "cpg866"},
        {"Cp868", "cpg868"},
        {"Cp869", "cpg869"},
        {"Cp870", "cpg870"},
        {"Cp871", "cpg871"},
        {"Cp874", "cpg874"},
        {"Cp875", "cpg875"},
        {"Cp918", "cpg918"},
        {"Cp921", "cpg921"},
        {"Cp922", "cpg922"},
        {"Cp930", "cpg930"},
        {"Cp933", "cpg933"},
        {"Cp935", "cpg935"},
        {"Cp937", "cpg937"},
        {"Cp939", "cpg939"},
        {"Cp942", "cpg942"},
        {"Cp948", "cpg948"},
        {"Cp949", "cpg949"},
        {"Cp950", "cpg950"},
        {"Cp964", "cpg964"},
        {"Cp970", "cpg970"},
        {"EUC_CN", "cpg936"},
        {"EUC_JP", "cpg932"},
        {"EUC_KR", "cpg933"},
        {"EUC_TW", "cpg950"},
        {"GBK", "cpg936"},
        {"GB2312", "cpg936"},
        {"ISO2022CN", "cpg936"},
        {"ISO2022CN_CNS", "cpg950"},
        {"ISO2022CN_GB", "cpg936"},
        {"ISO2022JP", "cpg932"},
        {"ISO2022KR", "cpg933"},
        {"JIS0201", "cpg932"},
        {"JIS0208", "cpg932"},
        {"JIS0212", "cpg932"},
        {"KOI8_R", "cpg933"},
        {"MS874", "cpg874"},
        {"SJIS", "cpg932"},
    };
  }

  public static final String CONTACT =
      new StringBuffer().append("to purchase contact ").append(JResource.getMessage("Sale")).toString();

  private BufferedOutputStream getBooleanProperty;


  private Hashtable getCell = new Hashtable();
  private Hashtable getCellColor = new Hashtable();


  private int createImage;


  private int elements;
  private int endsWith;
  private int equals;
  /**
   * The side order is top, left, bottom, right. The widths, colors and configBorders arrays are
   * indexed the same way when the bounds are shrunk.
   */
  public static final String[] NEWBORDERWIDTH =
      {"border-top-width", "border-left-width", "border-bottom-width", "border-right-width"};



  /**
   * Index i holds the Integer value i, for 0 through 20.
   */
  private static Integer[] getCells = new Integer[] {
      new Integer(0), new Integer(1), new Integer(2), new Integer(3), new Integer(4), new Integer(5)
      , new Integer(6), new Integer(7), new Integer(8), new Integer(9), new Integer(10), new Integer(11)
      , new Integer(12), new Integer(13), new Integer(14), new Integer(15), new Integer(16), new Integer(17)
      , new Integer(18), new Integer(19), new Integer(20)
  };


  private void charAt(RenderText render, JRObjectResult jrobj, int whichPage)
  {
    DSField field = (DSField) jrobj;

    int[] bounds = new int[4];
    // The offset at the top of the stack moves x and y only; width and height are not offset.
    // Stack.peek throws EmptyStackException when the stack is empty.
    Offset offset = (Offset) getBytes.peek();
    bounds[0] = CONTACT(field.getX() + offset.dx);
    bounds[1] = CONTACT(getY(field, whichPage) + offset.dy);
    bounds[2] = CONTACT(field.getWidth());
    bounds[3] = CONTACT(field.getHeight());

    // Only the value 2 is remapped; every other value passes through unchanged.
    int alignhv = getIsTab(field);
    if (alignhv == 2) {
      alignhv = 3;
    }

    int borderStyle = 0;
    int leftLine = CCUtil.getIntPropertyByName(field, "LeftLine");
    int rightLine = CCUtil.getIntPropertyByName(field, "RightLine");
    int topLine = CCUtil.getIntPropertyByName(field, "TopLine");
    int bottomLine = CCUtil.getIntPropertyByName(field, "BottomLine");

    if (leftLine != 0) {
      borderStyle = leftLine;
    }
    else if (topLine != 0) {
      borderStyle = topLine;
    }
    else if (rightLine != 0) {
      borderStyle = rightLine;
    }
    else if (bottomLine != 0) {
      borderStyle = bottomLine;
    }

    int borderWidth = CCUtil.getIntPropertyByName(field, "BorderWidth");
    Color background = CCUtil.getColorPropertyByName(field, "Background");
    Color borderColor = CCUtil.getColorPropertyByName(field, "BorderColor");

    PropertyInfo bean;

    int alignment = 1;
    // Slots 0 to 4 are set here, and the other two stay 0 in this method.
    int[] styles = new int[7];
    DSTemplatible temp = field.getTemplate();
    // The font bean is shared by every field of a template. Changing what goes into it changes
    // every cached field.
    if (getCell.containsKey(temp)) {
      bean = (PropertyInfo) getCell.get(temp);
    }
    else {
      String fontFace = getStringProperty(field, "FontFace");
      int grid = getHGap(fontFace);
      boolean isBold = false;
      boolean isItalic = false;
      // A result of -1 means the face name gave no style. Otherwise bit 1 means bold and bit 2
      // means italic, so 3 gives both.
      if (grid != -1) {
        if ( (grid & 1) == 1) {
          isBold = true;
        }
        if ( (grid & 2) == 2) {
          isItalic = true;
        }
      }
      else {
        isBold = getBooleanProperty(field, "Bold");
        isItalic = getBooleanProperty(field, "Italic");
      }
      boolean Underline = getBooleanProperty(field, "Underline");

      bean = new PropertyInfo(fontFace,
                              getGridInfo(field),
                              isBold, isItalic,
                              getBooleanProperty(field, "StrikeOut"));

      bean.Z = Underline;

      // A template is stored here once any font property is found to be driven by a formula. Later
      // fields of that template skip the checks and always build a fresh PropertyInfo.
      if (!getCellColor.containsKey(temp)) {

        // Font info is cached per template only when no font property is driven by a formula
        boolean isFixFieldColor = true;
        // The checks short-circuit, so the first formula-driven property ends them.
        isFixFieldColor = isFixFieldColor && !close(field, "Bold");
        isFixFieldColor = isFixFieldColor && !close(field, "Italic");
        isFixFieldColor = isFixFieldColor && !close(field, "FontFace");
        isFixFieldColor = isFixFieldColor && !close(field, "FontSize");
        isFixFieldColor = isFixFieldColor && !close(field, "StrikeOut");
        isFixFieldColor = isFixFieldColor && !close(field, "Underline");

        if (isFixFieldColor) {
          getCell.put(temp, bean);
        }
        else {
          getCellColor.put(temp, Boolean.FALSE);
        }
      }
    }
    FontInfo currentFont = bean.getFontInfo();
    String currentFontFace = currentFont.getFontName();
    // This text is replaced below for paragraph children and for fields that do not wrap.
    String content = field.toString();
    String encoding = getHeaderInfo(currentFontFace);

    if (currentFont.isBold()) {
      styles[0] = 1;
    }
    if (currentFont.isItalic()) {
      styles[1] = 1;
    }
    if (bean.I) {
      styles[2] = 1;
    }
    if (bean.Z) {
      styles[3] = 1;
    }

    int fontSize = CCUtil.getIntPropertyByName(field, "FontSize");
    styles[4] = getGreen(fontSize);
    Font dataFont = bean.getFont();

    byte earlyAlignmentCode = convertInchToPixel(field);

    // A field inside a paragraph gets 6 unless its position property is 2, and its own alignment
    // properties are then ignored.
    if (field.getParent() instanceof DSParagraph &&
        CCUtil.getIntPropertyByName(field, "position") != 2) {
      alignment = 6;
    }
    else {
      int vA = CCUtil.getIntPropertyByName(field, "VerticalAlignment");
      int hA = CCUtil.getIntPropertyByName(field, "HorizontalAlignment");
      // Rows are VerticalAlignment 0 to 2 and columns are HorizontalAlignment 0, 2, 1 and 3. For
      // example, vA 2 with hA 1 gives 8. Values outside these ranges keep the default of 1.
      switch (vA) {
        case 0:
          if (hA == 0) {
            alignment = 3;
          }
          else if (hA == 2) {
            alignment = 4;
          }
          else if (hA == 1) {
            alignment = 5;
          }
          else if (hA == 3) {
            alignment = 10;
          }
          break;
        case 1:
          if (hA == 0) {
            alignment = 0;
          }
          else if (hA == 2) {
            alignment = 1;
          }
          else if (hA == 1) {
            alignment = 2;
          }
          else if (hA == 3) {
            alignment = 9;
          }
          break;
        case 2:
          if (hA == 0) {
            alignment = 6;
          }
          else if (hA == 2) {
            alignment = 7;
          }
          else if (hA == 1) {
            alignment = 8;
          }
          else if (hA == 3) {
            alignment = 11;
          }
          break;
      }
    }

    int lines;
    Vector vertor = render.getVLines();
    lines = (vertor == null) ? 0 : vertor.size();
    // Inside a paragraph, only the first rendered line replaces the field text. A null line vector
    // counts as zero lines and keeps the original text.
    if (lines > 0 && field.getParent() instanceof DSParagraph) {
      content = (String) vertor.get(0);
    }

    Color foreground = CCUtil.getColorPropertyByName(field, "Foreground");
    boolean wordwrap = CCUtil.getBooleanPropertyByName(field, "WordWrap");

    FontRenderContext frc = bean.getFontRender();

    boolean isNowrap = !wordwrap;
    // With wrapping off, the text is rewritten using the font, the render context, the alignment
    // code and the render width.
    if (isNowrap) {
      content = getNewColorProperty(content, dataFont, frc, earlyAlignmentCode,
                                    containsKey(field));
    }

    int[] configBorders = elements(field);
    boolean isNew = false;
    // Only the top-width property is checked. If it is present, all four sides are read in the new
    // style.
    if (field.getPropertyByName(NEWBORDERWIDTH[0]) != null) {
      isNew = true;
    }
    int[] widths = endsWith(field, isNew);
    Color[] colors = equals(field, isNew);

    // Shrink the bounds by half of each drawn border's width
    if (configBorders[0] != 0) {
      if (widths[0] != 0) {
        int topBorder = Unit.convertUnitToPixel(widths[0], 1440) / 2;
        bounds[1] += topBorder;
        bounds[3] -= topBorder;
      }
    }
    if (configBorders[2] != 0) {
      if (widths[2] != 0) {
        int bottomBorder = Unit.convertUnitToPixel(widths[2], 1440) / 2;
        bounds[3] -= bottomBorder;
      }
    }
    if (configBorders[1] != 0) {
      if (widths[1] != 0) {
        int leftBorder = Unit.convertUnitToPixel(widths[1], 1440) / 2;
        bounds[0] += leftBorder;
        bounds[2] -= leftBorder;
      }
    }
    if (configBorders[3] != 0) {
      if (widths[3] != 0) {
        int rightBorder = Unit.convertUnitToPixel(widths[3], 1440) / 2;
        bounds[2] -= rightBorder;
      }
    }

    // Cases 1 and 2 differ only in the first flag. Case 3 writes no paragraph marks, while the
    // default ends every field with one.
    switch (getMapImage(field)) {
      case 1:
        createImage(false, bounds, content, styles, colors, dataFont,
                    borderStyle, borderWidth, alignment, lines, fontSize,
                    alignhv, encoding, foreground, background, borderColor, wordwrap);
        break;
      case 2:
        createImage(true, bounds, content, styles, colors, dataFont,
                    borderStyle, borderWidth, alignment, lines, fontSize,
                    alignhv, encoding, foreground, background, borderColor, wordwrap);
        break;
      case 3:
        convertUnitToCentimeter(bounds, content, styles, colors, borderStyle,
                                borderWidth, alignment, encoding, dataFont,
                                fontSize, lines, foreground, background,
                                borderColor, wordwrap);
        break;
      default:

        // The break goes before every paragraph child except the first, so the first child
        // continues the current paragraph.
        if ( (JRVisiableResult) field.getParent() instanceof DSParagraph &&
            !field.equals( ( (DSParagraph) field.getParent()).getChildren().get(0))) {
          charAt.write("{\\par}");

        }
        convertUnitToCentimeter(bounds, content, styles, colors, borderStyle,
                                borderWidth, alignment, encoding, dataFont,
                                fontSize, lines, foreground, background,
                                borderColor, wordwrap);
        charAt.write("{\\par}");

        break;
    }
  }

  /**
   * Returns true when the property's value comes from a formula rather than a fixed setting.
   */
  private boolean close(JRObjectResult resultObj, String propName) {

    return CCUtil.isChangeByFormularProperty(resultObj, propName);
  }


  /**
   * Converts the render width with 72 as the second argument.
   */
  private int containsKey(DSField field) {

    return Unit.convertUnitToPixel(field.getRender().getWidth(), 72);
  }


  /**
   * HorizontalAlignment 0 to 3 passes through unchanged. The older Alignment value is grouped in
   * threes: 1, 4 and 7 give 0; 2, 5 and 8 give 2; 3, 6 and 9 give 1; 10 to 12 give 3. Anything
   * else gives 4. Codes 1 and 2 swap meaning between the two schemes.
   */
  private byte convertInchToPixel(DSField field) {

    int alignmentCode;
    if (field.getPropertyByName("HorizontalAlignment") != null) {

      switch (getNewIntProperty(field, "HorizontalAlignment")) {
        case 0:
          alignmentCode = 0;
          break;
        case 1:
          alignmentCode = 1;
          break;
        case 2:
          alignmentCode = 2;
          break;
        case 3:
          alignmentCode = 3;
          break;
        default:
          alignmentCode = 4;
          break;
      }
    }
    else {
      switch (getIntProperty(field, "Alignment")) {
        case 1:
        case 4:
        case 7:
          alignmentCode = 0;
          break;
        case 2:
        case 5:
        case 8:
          alignmentCode = 2;
          break;
        case 3:
        case 6:
        case 9:
          alignmentCode = 1;
          break;
        case 10:
        case 11:
        case 12:
          alignmentCode = 3;
          break;
        default:
          alignmentCode = 4;
          break;
      }
    }
    return (byte) alignmentCode;
  }

  // Writes a filled rectangle shape placed behind the document text
  private void convertPixelToUnit(int width, int height, Color color) {
    StringBuffer temp = new StringBuffer(256);
    temp.append("{\\field\\fldedit\\fldlock{\\*\\fldinst")
        .append("{\\hich\\af0\\dbch\\af13\\loch\\f0  SHAPE  \\\\* MERGEFORMAT }}")
        .append("{\\fldrslt");
    temp.append("{\\lang1024\\langfe1024{\\shp{\\*\\shpinst")
        .append("\\shpleft0\\shptop0\\shpright").append(width)
        .append("\\shpbottom").append(height);
    temp.append("\\shpbxcolumn\\shpbxignore\\shpbypara\\shpbyignore\\shpwr3\\shpwrk0\\shpfblwtxt0\\shplockanchor");
    temp.append("{\\sp{\\sn shapeType}{\\sv ").append(202).append("}}")
        .append("{\\sp{\\sn fFlipH}{\\sv 0}}{\\sp{\\sn fFlipV}{\\sv 0}}")
        .append("{\\sp{\\sn fFilled}{\\sv ").append(0).append("}}");
        temp.append("{\\sp{\\sn fLine}{\\sv ").append(0).append("}}");
    temp.append("{\\sp{\\sn dxWrapDistLeft}{\\sv ").append(0).append("}}")
        .append("{\\sp{\\sn dxWrapDistRight}{\\sv ").append(0).append("}}");
    temp.append("{\\sp{\\sn posrelh}{\\sv 2}}{\\sp{\\sn posrelv}{\\sv 2}}")
        .append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}{\\sp{\\sn fAllowOverlap}{\\sv 1}}")
        .append("{\\sp{\\sn fBehindDocument}{\\sv 1}}{\\sp{\\sn fLayoutInCell}{\\sv 1}}");
    temp.append("{\\sp{\\sn dxTextLeft}{\\sv 0}}")
        .append("{\\sp{\\sn dyTextTop}{\\sv 0}}")
        .append("{\\sp{\\sn dxTextRight}{\\sv 0}}")
        .append("{\\sp{\\sn dyTextBottom}{\\sv 0}}");
    temp.append("{\\shptxt\\pard\\plain")
        .append("\\li0\\ri0\\widctlpar")
        .append("\\aspalpha\\aspnum\\faauto\\adjustright\\rin0\\lin0\\langnp1033\\langfenp2052");
    temp.append("{\\fs").append(24);
    temp.append(' ')
        .append("\\par");
    temp.append("}}}}}");
    temp.append("{{\\pict{\\*\\picprop\\defshp")
        .append("{\\sp{\\sn shapeType}{\\sv 75}}")
        .append("{\\sp{\\sn fFlipH}{\\sv 0}}")
        .append("{\\sp{\\sn fFlipV}{\\sv 0}}")
        .append("{\\sp{\\sn fillColor}{\\sv ").append(getImage(color)).append("}}")
        .append("{\\sp{\\sn fFilled}{\\sv 1}}")
        .append("{\\sp{\\sn fBehindDocument}{\\sv 1}}")
        .append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}}");
    temp.append("\\picscalex100\\picscaley100\\piccropl0\\piccropr0\\piccropt0\\piccropb0")
        .append("\\picwgoal").append(width).append("\\pichgoal").append(height)
        .append("\\wmetafile8")
        .append("}}}}").append('\n');
    temp.append("\\sectd\\linex0\\endnhere\\sectdefaultcl").append('\n');
    charAt.write(temp.toString());
  }

}

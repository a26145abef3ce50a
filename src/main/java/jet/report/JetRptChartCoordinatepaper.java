/*
 * Holds the style settings of a chart's coordinate paper as named property objects, gives them
 * defaults, and turns them into chart graphics objects on request. The constructor first creates
 * every property in initProperties, then overrides sizes, enumeration choices and binding flags.
 * afterInit rewrites settings in reports whose root version is at most 65541, then hands off to
 * the superclass. The paper, grid, wall, axis, tick, label, contour and hint getters each read one
 * group of properties and return a newly built pen, fill or text style. A static name-to-index map
 * and a table of named property groups are built once when the class loads and shared by every
 * instance.
 */
package jet.report;

import chart.graphics.ChartColorPattern;
import chart.graphics.ChartCustomizedPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartGradientPattern;
import chart.graphics.ChartPenStyle;
import chart.graphics.ChartTextStyle;
import chart.graphics.ChartTexturePattern;

import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import jet.JResource;
import jet.controls.ChangedProperties;
import jet.controls.JetBoolean;
import jet.controls.JetColor;
import jet.controls.JetDoubleNumber;
import jet.controls.JetEnumeration;
import jet.controls.JetFont;
import jet.controls.JetFontStyle;
import jet.controls.JetImgProperty;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetRootable;
import jet.controls.JetUnitNumber;
import jet.exception.UnsupportedFunctionException;
import jet.log.JRLogger;
import jet.reportset.DataSet;
import jet.rptservice.util.ReportTools;
import jet.util.HashVector;

/**
 * Every property below is created with this object as owner and a string name. That string, not
 * the Java field name, is the key used by indecialMap, propGroups, getPropertiesForAdhoc and
 * nameToProperty, so renaming a field changes nothing outside Java, while changing a property name
 * must be matched in all four places.
 */
public class JetRptChartCoordinatepaper extends JRObjectTemplate
{

    /**
     * ShowWalls, default true. Like every field here, it stays null until initProperties assigns
     * it, so nothing may read a property before the constructor's first statement has run.
     */
    public JetBoolean showwall;
    /**
     * Each axis has three angle properties, all starting at 0: AngleX, AngleX' and AngleX", and
     * likewise for Y and Z. The plain and primed names are keys in indecialMap, the double-quoted
     * names are not, and only the plain names appear in the CoordinatePaper group.
     */
    public JetNumber xangle;
    public JetNumber xanglem;
    public JetNumber xangles;
    public JetNumber yangle;
    public JetNumber yanglem;
    public JetNumber yangles;
    public JetNumber zangle;
    public JetNumber zanglem;
    public JetNumber zangles;
    /**
     * ScaleX, ScaleY and ScaleZ default to 80. getPropertiesForAdhoc reports each one divided by
     * 100, so the default becomes 0.8F in the ad hoc table.
     */
    public JetNumber xscale;
    public JetNumber yscale;
    public JetNumber zscale;
    /**
     * Mode is set to the label "Rotation" by the constructor, and getPropertiesForAdhoc exports
     * its int value. Mode is a key in indecialMap but is listed in none of the property groups.
     */
    public JetEnumeration mode;
    public JetBoolean contour;
    /**
     * BorderStyle has its own property class and is built from just the owner and the name;
     * getPropertiesForAdhoc exports its int value under "BorderStyle".
     */
    public JetRptChartBorderStyle borderStyle;
    /**
     * Border pen of the paper, read as a set by getPaperPen. The constructor chooses "Solid Line",
     * "Square" and "Miter" for the style, end caps and joint. The color starts black, and the
     * thickness is set to convertSize(1).
     */
    public JetEnumeration penStyle;
    public JetColor penColor;
    public JetUnitNumber penThickness;
    public JetEnumeration endCaps;
    public JetEnumeration lineJoint;
    /**
     * Outline and VariabledDash both start false, and the constructor turns off
     * setCanChangeByOthers for both.
     */
    public JetBoolean outlined;
    public JetBoolean variabledDash;
    /**
     * BorderTransparency, default 0, is the alpha source of the paper pen: getPaperPen divides it
     * by 100, so a value of 25 gives an alpha of 0.25F.
     */
    public JetNumber borderTrans;
    /**
     * The selector that getPaperPattern switches on: 0 gives no fill, 1 a solid color, 2 a
     * texture, 3 a gradient and 4 an image; any other value also gives no fill. The constructor
     * sets it to the label "None".
     */
    public JetEnumeration fillPattern;
    /**
     * BackgroundTransparency is created without a default. getPaperPattern divides it by 100 and
     * uses the result as the alpha of every fill it builds, including the image fill.
     */
    public JetNumber bgTrans;
    /**
     * Top, Left, Right and Bottom are created without defaults, and the constructor turns off
     * setCanChangeByOthers for all four.
     */
    public JetNumber top;
    public JetNumber left;
    public JetNumber right;
    public JetNumber bottom;
    /**
     * BackgroundColor starts null and feeds case 1 of getPaperPattern. For older reports,
     * afterInit copies the inherited backColor or its binding into it.
     */
    public JetColor bgColor;
    /**
     * Texture style plus foreground color (black) and background color (white); case 2 of
     * getPaperPattern uses the three together.
     */
    public JetEnumeration textureStyle;
    public JetColor tForeColor;
    public JetColor tBackColor;
    /**
     * Gradient style with start color blue and end color red, used by case 3 of getPaperPattern.
     */
    public JetEnumeration gradientStyle;
    public JetColor startColor;
    public JetColor endColor;
    /**
     * Gradient start and end points in percent of the filled area, defaulting to 0,0 and 100,100.
     * getPaperPattern divides x by 100 and flips y with 1 - y/100, so the defaults become the
     * points (0,1) and (1,0).
     */
    public JetNumber gradX1;
    public JetNumber gradY1;
    public JetNumber gradX2;
    public JetNumber gradY2;
    /**
     * Image file name for case 4 of getPaperPattern. A null or empty name ends that case with no
     * pattern.
     */
    public JetImgProperty image;
    public JetEnumeration layout;
    /**
     * Image placement in percent. ImageX has no default, and ImageY, ImageWidth and ImageHeight
     * default to 100. getPaperPattern turns these into a rectangle inside the unit square and
     * trims the width and height so that it ends at 1.
     */
    public JetNumber imgX;
    public JetNumber imgY;
    public JetNumber imgWidth;
    public JetNumber imgHeight;
    /**
     * LabelValue and LabelPosition are enumerations that the constructor sets to "Intact" and
     * "Sticker"; LabelScale defaults to 2 and LabelPrecision to 8.
     */
    public JetEnumeration labelvalue;
    public JetNumber labelscale;
    public JetNumber labelprecise;
    public JetEnumeration labelposition;
    public JetNumber linethickness;
    public JetBoolean interactivable;
    /**
     * Perspective starts at -1. Interactive starts true and LineThickness at 3.
     */
    public JetNumber perspective;
    /**
     * X gridlines are hidden by default (ShowXGrid false). getGridXPen builds their pen from the
     * next eight fields.
     */
    public JetBoolean showGridlineX;
    public JetEnumeration xPenStyle;
    public JetColor xPenColor;
    public JetUnitNumber xPenThickness;
    public JetEnumeration xEndCaps;
    public JetEnumeration xLineJoint;
    public JetBoolean xOutlined;
    public JetBoolean xVariabledDash;
    /**
     * GridXTransparency, default 0, becomes the X grid pen's alpha after division by 100.
     */
    public JetNumber gridXTrans;
    /**
     * ShowYGrid defaults true, unlike the X and Z grids. getGridYPen reads the pen fields that
     * follow.
     */
    public JetBoolean showGridlineY;
    public JetEnumeration yPenStyle;
    public JetColor yPenColor;
    public JetUnitNumber yPenThickness;
    public JetEnumeration yEndCaps;
    public JetEnumeration yLineJoint;
    public JetBoolean yOutlined;
    public JetBoolean yVariabledDash;
    public JetNumber gridYTrans;
    /**
     * Z gridlines are hidden by default, and getGridZPen reads their pen fields.
     */
    public JetBoolean showGridlineZ;
    public JetEnumeration zPenStyle;
    public JetColor zPenColor;
    public JetUnitNumber zPenThickness;
    public JetEnumeration zEndCaps;
    public JetEnumeration zLineJoint;
    public JetBoolean zOutlined;
    public JetBoolean zVariabledDash;
    public JetNumber gridZTrans;
    /**
     * Fill of the XY wall, read by getXYWallPattern. The fields are a 1/2/3 selector for color,
     * texture or gradient, a transparency, a color, texture settings, and gradient colors and
     * points. The constructor picks "Color" and a white background.
     */
    public JetEnumeration xyFillPattern;
    public JetNumber xyBgTrans;
    public JetColor xyBgColor;
    public JetEnumeration xyTextureStyle;
    public JetColor xyForeColor;
    public JetColor xyBackColor;
    public JetEnumeration xyGradientStyle;
    public JetColor xyStartColor;
    public JetColor xyEndColor;
    public JetNumber xyGradX1;
    public JetNumber xyGradY1;
    public JetNumber xyGradX2;
    public JetNumber xyGradY2;
    /**
     * YZ wall fill, read by getYZWallPattern. It has the same layout as the XY wall, but its
     * transparency is created without a default.
     */
    public JetEnumeration yzFillPattern;
    public JetNumber yzBgTrans;
    public JetColor yzBgColor;
    public JetEnumeration yzTextureStyle;
    public JetColor yzForeColor;
    public JetColor yzBackColor;
    public JetEnumeration yzGradientStyle;
    public JetColor yzStartColor;
    public JetColor yzEndColor;
    public JetNumber yzGradX1;
    public JetNumber yzGradY1;
    public JetNumber yzGradX2;
    public JetNumber yzGradY2;
    /**
     * Floor fill, read by getFloorPattern, with the same 13-field layout as the walls.
     */
    public JetEnumeration floorFillPattern;
    public JetNumber floorBgTrans;
    public JetColor floorBgColor;
    public JetEnumeration floorTextureStyle;
    public JetColor floorForeColor;
    public JetColor floorBackColor;
    public JetEnumeration floorGradientStyle;
    public JetColor floorStartColor;
    public JetColor floorEndColor;
    public JetNumber floorGradX1;
    public JetNumber floorGradY1;
    public JetNumber floorGradX2;
    public JetNumber floorGradY2;
    /**
     * Wall bound fill, read by getWallBoundFillPattern. Unlike the two walls and the floor, its
     * selector is set to "None" and its color is left null by the constructor.
     */
    public JetEnumeration wallBoundFillPattern;
    public JetNumber wallBoundFillBgTrans;
    public JetColor wallBoundFillBgColor;
    public JetEnumeration wallBoundFillTextureStyle;
    public JetColor wallBoundFillForeColor;
    public JetColor wallBoundFillBackColor;
    public JetEnumeration wallBoundFillGradientStyle;
    public JetColor wallBoundFillStartColor;
    public JetColor wallBoundFillEndColor;
    public JetNumber wallBoundFillGradX1;
    public JetNumber wallBoundFillGradY1;
    public JetNumber wallBoundFillGradX2;
    public JetNumber wallBoundFillGradY2;
    /**
     * X axis display settings. NumOfLabelsX defaults to -1, LabelEveryNTickMarksX to 1,
     * LabelAxisGapX to 16 and TickMarkLengthX to 6, and the tick type is set to "Outside".
     */
    public JetBoolean showXAxis;
    public JetBoolean showXTickLabels;
    public JetNumber numOfXLabels;
    public JetNumber labelEveryNTickMarksX;
    public JetNumber labelAxisGapX;
    public JetEnumeration tickTypeX;
    public JetNumber tickMarkLengthX;
    /**
     * X axis line pen, assembled by getAxisXPen. The constructor sets its thickness to
     * convertSize(2).
     */
    public JetEnumeration axisXPenStyle;
    public JetColor axisXPenColor;
    public JetUnitNumber axisXPenThickness;
    public JetEnumeration axisXEndCaps;
    public JetEnumeration axisXLineJoint;
    public JetBoolean axisXOutlined;
    public JetBoolean axisXVariabledDash;
    public JetNumber axisXTrans;
    /**
     * X tick-mark pen, assembled by getTickXPen. Its thickness is also convertSize(2).
     */
    public JetEnumeration tickXPenStyle;
    public JetColor tickXPenColor;
    public JetUnitNumber tickXPenThickness;
    public JetEnumeration tickXEndCaps;
    public JetEnumeration tickXLineJoint;
    public JetBoolean tickXOutlined;
    public JetBoolean tickXVariabledDash;
    public JetNumber tickXTrans;
    /**
     * X label font settings read by getLabelXStyle: face, style, underline, strike-through, size,
     * shearing in percent, rotation in degrees, two effect selectors and a font pen.
     */
    public JetFont axisXFontName;
    public JetFontStyle axisXFontStyle;
    public JetEnumeration axisXUnderline;
    public JetEnumeration axisXStrikeThrough;
    public JetUnitNumber axisXFontSize;
    public JetNumber axisXFontShearing;
    public JetNumber axisXFontRotation;
    public JetEnumeration axisXFontEffect1;
    public JetEnumeration axisXFontEffect2;
    public JetEnumeration axisXFontPenStyle;
    public JetColor axisXFontPenColor;
    public JetEnumeration axisXFontPenEndCaps;
    public JetEnumeration axisXFontPenLineJoint;
    public JetBoolean axisXFontPenOutlined;
    public JetBoolean axisXFontPenVariabledDash;
    public JetNumber axisXFontPenTrans;
    /**
     * AxisXLabelWidth is set to convertSize(-1) by the constructor. For older reports, afterInit
     * copies its int value to the Y and Z label widths.
     */
    public JetUnitNumber axisXLabelWidth;
    /**
     * DrawAxisXBestEffort starts false and cannot be changed by others. For older reports,
     * afterInit copies its value or binding to the Y and Z flags.
     */
    public JetBoolean drawtickXbesteffort;
    /**
     * Fill of the X label text. getLabelXStyle builds it with the same 1/2/3 selector as the wall
     * fills and passes it to setFontColor. AxisXColor starts black.
     */
    public JetEnumeration axisXFillPattern;
    public JetNumber axisXBgTrans;
    public JetColor axisXColor;
    public JetEnumeration axisXTextureStyle;
    public JetColor axisXForeColor;
    public JetColor axisXBackColor;
    public JetEnumeration axisXGradientStyle;
    public JetColor axisXStartColor;
    public JetColor axisXEndColor;
    public JetNumber axisXGradX1;
    public JetNumber axisXGradY1;
    public JetNumber axisXGradX2;
    public JetNumber axisXGradY2;
    /**
     * Y axis display settings. Instead of the label-count fields of X and Z, the Y axis has
     * MaxValue and MinValue (both 0) and NumberOfTickMarks and AxisIncrement (both -1).
     */
    public JetBoolean showYAxis;
    public JetBoolean showYTickLabels;
    public JetDoubleNumber maxValue;
    public JetDoubleNumber minValue;
    public JetNumber labelAxisGapY;
    public JetEnumeration tickTypeY;
    public JetNumber tickMarkLengthY;
    public JetNumber numOfTick;
    public JetDoubleNumber axisIncrement;
    /**
     * Y axis line pen, assembled by getAxisYPen.
     */
    public JetEnumeration axisYPenStyle;
    public JetColor axisYPenColor;
    public JetUnitNumber axisYPenThickness;
    public JetEnumeration axisYEndCaps;
    public JetEnumeration axisYLineJoint;
    public JetBoolean axisYOutlined;
    public JetBoolean axisYVariabledDash;
    public JetNumber axisYTrans;
    /**
     * Y tick-mark pen. TickMarkYPenThickness is created with 1, but the constructor resets it to
     * convertSize(2) like the X and Z tick pens.
     */
    public JetEnumeration tickYPenStyle;
    public JetColor tickYPenColor;
    public JetUnitNumber tickYPenThickness;
    public JetEnumeration tickYEndCaps;
    public JetEnumeration tickYLineJoint;
    public JetBoolean tickYOutlined;
    public JetBoolean tickYVariabledDash;
    public JetNumber tickYTrans;
    /**
     * Y label font settings read by getLabelYStyle; face, size, style and label width can be
     * overwritten from the X axis by afterInit.
     */
    public JetFont axisYFontName;
    public JetFontStyle axisYFontStyle;
    public JetEnumeration axisYUnderline;
    public JetEnumeration axisYStrikeThrough;
    public JetUnitNumber axisYFontSize;
    public JetNumber axisYFontShearing;
    public JetNumber axisYFontRotation;
    public JetEnumeration axisYFontEffect1;
    public JetEnumeration axisYFontEffect2;
    public JetEnumeration axisYFontPenStyle;
    public JetColor axisYFontPenColor;
    public JetEnumeration axisYFontPenEndCaps;
    public JetEnumeration axisYFontPenLineJoint;
    public JetBoolean axisYFontPenOutlined;
    public JetBoolean axisYFontPenVariabledDash;
    public JetNumber axisYFontPenTrans;
    public JetUnitNumber axisYLabelWidth;
    public JetBoolean drawtickYbesteffort;
    /**
     * Fill of the Y label text, built by getLabelYStyle.
     */
    public JetEnumeration axisYFillPattern;
    public JetNumber axisYBgTrans;
    public JetColor axisYColor;
    public JetEnumeration axisYTextureStyle;
    public JetColor axisYForeColor;
    public JetColor axisYBackColor;
    public JetEnumeration axisYGradientStyle;
    public JetColor axisYStartColor;
    public JetColor axisYEndColor;
    public JetNumber axisYGradX1;
    public JetNumber axisYGradY1;
    public JetNumber axisYGradX2;
    public JetNumber axisYGradY2;
    /**
     * Z axis settings mirror the X axis field for field, including the word-wrap flag declared
     * further down.
     */
    public JetBoolean showZAxis;
    public JetBoolean showZTickLabels;
    public JetNumber numOfZLabels;
    public JetNumber labelEveryNTickMarksZ;
    public JetNumber labelAxisGapZ;
    public JetEnumeration tickTypeZ;
    public JetNumber tickMarkLengthZ;
    /**
     * Z axis line pen, assembled by getAxisZPen.
     */
    public JetEnumeration axisZPenStyle;
    public JetColor axisZPenColor;
    public JetUnitNumber axisZPenThickness;
    public JetEnumeration axisZEndCaps;
    public JetEnumeration axisZLineJoint;
    public JetBoolean axisZOutlined;
    public JetBoolean axisZVariabledDash;
    public JetNumber axisZTrans;
    /**
     * Z tick-mark pen, assembled by getTickZPen.
     */
    public JetEnumeration tickZPenStyle;
    public JetColor tickZPenColor;
    public JetUnitNumber tickZPenThickness;
    public JetEnumeration tickZEndCaps;
    public JetEnumeration tickZLineJoint;
    public JetBoolean tickZOutlined;
    public JetBoolean tickZVariabledDash;
    public JetNumber tickZTrans;
    /**
     * Z label font settings read by getLabelZStyle.
     */
    public JetFont axisZFontName;
    public JetFontStyle axisZFontStyle;
    public JetEnumeration axisZUnderline;
    public JetEnumeration axisZStrikeThrough;
    public JetUnitNumber axisZFontSize;
    public JetNumber axisZFontShearing;
    public JetNumber axisZFontRotation;
    public JetEnumeration axisZFontEffect1;
    public JetEnumeration axisZFontEffect2;
    public JetEnumeration axisZFontPenStyle;
    public JetColor axisZFontPenColor;
    public JetEnumeration axisZFontPenEndCaps;
    public JetEnumeration axisZFontPenLineJoint;
    public JetBoolean axisZFontPenOutlined;
    public JetBoolean axisZFontPenVariabledDash;
    public JetNumber axisZFontPenTrans;
    public JetUnitNumber axisZLabelWidth;
    public JetBoolean drawtickZbesteffort;
    /**
     * Fill of the Z label text, built by getLabelZStyle.
     */
    public JetEnumeration axisZFillPattern;
    public JetNumber axisZBgTrans;
    public JetColor axisZColor;
    public JetEnumeration axisZTextureStyle;
    public JetColor axisZForeColor;
    public JetColor axisZBackColor;
    public JetEnumeration axisZGradientStyle;
    public JetColor axisZStartColor;
    public JetColor axisZEndColor;
    public JetNumber axisZGradX1;
    public JetNumber axisZGradY1;
    public JetNumber axisZGradX2;
    public JetNumber axisZGradY2;
    /**
     * Private Bold and Italic flags, default false. Only afterInit reads them: it moves their
     * values into the three axis font styles and then clears them.
     */
    private JetBoolean bold;
    private JetBoolean italic;
    /**
     * Two threshold lines, hidden by default, with values 60 and 20 and colors red and blue.
     * propGroups lists them under the Wall group.
     */
    public JetBoolean showThreshold;
    public JetBoolean showThreshold2;
    public JetDoubleNumber thresholdValue;
    public JetColor thresholdLineColor;
    public JetDoubleNumber thresholdValue2;
    public JetColor thresholdLineColor2;
    /**
     * FillTransparent defaults to 60 and is listed at the end of the Wall group.
     */
    public JetDoubleNumber fillTransparent;
    /**
     * Contour pen, read by getContourPen. Its line joint is set to "Round", while every other pen
     * here uses "Miter".
     */
    public JetEnumeration contourPenStyle;
    public JetColor contourPenColor;
    public JetUnitNumber contourPenThickness;
    public JetEnumeration contourPenEndCaps;
    public JetEnumeration contourPenLineJoint;
    public JetBoolean contourPenOutlined;
    public JetBoolean contourPenVariabledDash;
    public JetNumber contourPenTrans;
    /**
     * Hint text style, read by getHintTextStyle. HintFontSize is created with 12, but the
     * constructor sets it to convertSize(18).
     */
    public JetFont hintFontName;
    public JetFontStyle hintFontStyle;
    public JetEnumeration hintUnderline;
    public JetEnumeration hintStrikeThrough;
    public JetUnitNumber hintFontSize;
    public JetNumber hintFontShearing;
    public JetNumber hintFontRotation;
    public JetEnumeration hintFontEffect1;
    public JetEnumeration hintFontEffect2;
    public JetEnumeration hintFontPenStyle;
    public JetColor hintFontPenColor;
    public JetEnumeration hintFontPenEndCaps;
    public JetEnumeration hintFontPenLineJoint;
    public JetBoolean hintFontPenOutlined;
    public JetBoolean hintFontPenVariabledDash;
    public JetNumber hintFontPenTrans;
    /**
     * Fill of the hint text, built by getHintTextStyle with the 1/2/3 selector.
     */
    public JetEnumeration hintFillPattern;
    public JetNumber hintBgTrans;
    public JetColor hintColor;
    public JetEnumeration hintTextureStyle;
    public JetColor hintForeColor;
    public JetColor hintBackColor;
    public JetEnumeration hintGradientStyle;
    public JetColor hintStartColor;
    public JetColor hintEndColor;
    public JetNumber hintGradX1;
    public JetNumber hintGradY1;
    public JetNumber hintGradX2;
    public JetNumber hintGradY2;
    /**
     * Word-wrap flags exist only for the X and Z axes, matching the last names in the AxisX and
     * AxisZ groups.
     */
    public JetBoolean axisXWordWrap;
    public JetBoolean axisZWordWrap;
    /**
     * Logger named after this class; afterInit uses it to report a bound Bold or Italic flag.
     */
    private static JRLogger logger;
    /**
     * Filled once in the static block and returned as-is by getIndecialMap, so all instances share
     * one map.
     */
    private static final HashMap indecialMap;
    /**
     * Filled once in the static block and returned as-is by getPropGrpsDesc, so all instances
     * share one group table.
     */
    private static final HashVector propGroups;

    /**
     * Runs once when the class loads, before any constructor, so both tables are complete before
     * any instance exists.
     */
    static 
    {
        logger = JRLogger.getLogger(JetRptChartCoordinatepaper.class.getName());
        // indecialMap maps each name to its own index, currently 0 to 380, and the capacity of 381
        // equals that count. Keys include names not created in this class, such as "Width",
        // "TOCAnchor" and "RTFID". A second put of an existing key would replace its index.
        indecialMap = new HashMap(381);
        // The indices are written out by hand and follow no alphabetical or group order. A new key
        // has to take the next unused number, because reusing an index would give two names the
        // same slot.
        indecialMap.put("AxisXGradientEndY", new Integer(0));
        indecialMap.put("AxisIncrement", new Integer(1));
        indecialMap.put("AxisXGradientEndX", new Integer(2));
        indecialMap.put("AxisXFontPenVariabledDash", new Integer(3));
        indecialMap.put("AxisZTextureForeColor", new Integer(4));
        indecialMap.put("AxisZColor", new Integer(5));
        indecialMap.put("AxisXFontUnderline", new Integer(6));
        indecialMap.put("HintFontGradientStartColor", new Integer(7));
        indecialMap.put("GridZPenThickness", new Integer(8));
        indecialMap.put("ThresholdValue", new Integer(9));
        indecialMap.put("HintFontFillPattern", new Integer(10));
        indecialMap.put("TickMarkXPenLineJoint", new Integer(11));
        indecialMap.put("HintFontStyle", new Integer(12));
        indecialMap.put("AxisXFontSpecialEffect2", new Integer(13));
        indecialMap.put("AxisXFontSpecialEffect1", new Integer(14));
        indecialMap.put("HintFontSize", new Integer(15));
        indecialMap.put("AxisZFontPenTransparency", new Integer(16));
        indecialMap.put("position", new Integer(17));
        indecialMap.put("Style", new Integer(18));
        indecialMap.put("Interactive", new Integer(19));
        indecialMap.put("ObjectIndex", new Integer(20));
        indecialMap.put("FloorFillPattern", new Integer(21));
        indecialMap.put("AxisZGradientStyle", new Integer(22));
        indecialMap.put("XYWallGradientStyle", new Integer(23));
        indecialMap.put("ShowWalls", new Integer(24));
        indecialMap.put("GradientStyle", new Integer(25));
        indecialMap.put("ThresholdValue2", new Integer(26));
        indecialMap.put("AxisYTextureStyle", new Integer(27));
        indecialMap.put("GridXPenThickness", new Integer(28));
        indecialMap.put("HintFontSpecialEffect2", new Integer(29));
        indecialMap.put("HintFontSpecialEffect1", new Integer(30));
        indecialMap.put("XYWallBackgroundColor", new Integer(31));
        indecialMap.put("TickMarkTypeZ", new Integer(32));
        indecialMap.put("TickMarkTypeY", new Integer(33));
        indecialMap.put("TickMarkTypeX", new Integer(34));
        indecialMap.put("AxisZTransparency", new Integer(35));
        indecialMap.put("AxisXPenVariabledDash", new Integer(36));
        indecialMap.put("TickMarkXPenEndCaps", new Integer(37));
        indecialMap.put("display", new Integer(38));
        indecialMap.put("LabelValue", new Integer(39));
        indecialMap.put("AxisZFontUnderline", new Integer(40));
        indecialMap.put("DrawAxisXBestEffort", new Integer(41));
        indecialMap.put("GridXOutline", new Integer(42));
        indecialMap.put("StyleName", new Integer(43));
        indecialMap.put("RTFID", new Integer(44));
        indecialMap.put("FloorGradientEndY", new Integer(45));
        indecialMap.put("FloorGradientEndX", new Integer(46));
        indecialMap.put("ExportToDHTML", new Integer(47));
        indecialMap.put("AxisXGradientStartY", new Integer(48));
        indecialMap.put("AxisXGradientStartX", new Integer(49));
        indecialMap.put("FloorGradientStartY", new Integer(50));
        indecialMap.put("FloorGradientStartX", new Integer(51));
        indecialMap.put("Top", new Integer(52));
        indecialMap.put("AxisXGradientEndColor", new Integer(53));
        indecialMap.put("WallBoundFillGradientEndY", new Integer(54));
        indecialMap.put("WallBoundFillGradientEndX", new Integer(55));
        indecialMap.put("ShowXGrid", new Integer(56));
        indecialMap.put("AxisZFontPenColor", new Integer(57));
        indecialMap.put("HintFontGradientEndY", new Integer(58));
        indecialMap.put("HintFontGradientEndX", new Integer(59));
        indecialMap.put("GridXVariabledDash", new Integer(60));
        indecialMap.put("ContourPenOutline", new Integer(61));
        indecialMap.put("YZWallGradientStartY", new Integer(62));
        indecialMap.put("AxisZWordWrap", new Integer(63));
        indecialMap.put("YZWallGradientStartX", new Integer(64));
        indecialMap.put("MaxValue", new Integer(65));
        indecialMap.put("ContourPenTransparency", new Integer(66));
        indecialMap.put("FloorBackgroundTransparency", new Integer(67));
        indecialMap.put("DisplayName", new Integer(68));
        indecialMap.put("YZWallTextureBackColor", new Integer(69));
        indecialMap.put("AxisZPenColor", new Integer(70));
        indecialMap.put("AxisXTransparency", new Integer(71));
        indecialMap.put("ExternalCSSClassValue", new Integer(72));
        indecialMap.put("float", new Integer(73));
        indecialMap.put("ThresholdLineColor", new Integer(74));
        indecialMap.put("HintFontPenVariabledDash", new Integer(75));
        indecialMap.put("TickMarkZPenEndCaps", new Integer(76));
        indecialMap.put("AxisYFontPenStyle", new Integer(77));
        indecialMap.put("AxisZFontPenVariabledDash", new Integer(78));
        indecialMap.put("AxisXFontPenColor", new Integer(79));
        indecialMap.put("TickMarkYPenVariabledDash", new Integer(80));
        indecialMap.put("YZWallTextureStyle", new Integer(81));
        indecialMap.put("HintFontPenColor", new Integer(82));
        indecialMap.put("DrawAxisZBestEffort", new Integer(83));
        indecialMap.put("FloorGradientStartColor", new Integer(84));
        indecialMap.put("LineJoint", new Integer(85));
        indecialMap.put("AxisZPenThickness", new Integer(86));
        indecialMap.put("GridZPenColor", new Integer(87));
        indecialMap.put("TickMarkYTransparency", new Integer(88));
        indecialMap.put("ContourPenThickness", new Integer(89));
        indecialMap.put("YZWallTextureForeColor", new Integer(90));
        indecialMap.put("VariabledDash", new Integer(91));
        indecialMap.put("AxisXPenEndCaps", new Integer(92));
        indecialMap.put("AxisYFontSpecialEffect2", new Integer(93));
        indecialMap.put("FloorBackgroundColor", new Integer(94));
        indecialMap.put("AxisYGradientStartY", new Integer(95));
        indecialMap.put("AxisYFontSpecialEffect1", new Integer(96));
        indecialMap.put("AxisXWordWrap", new Integer(97));
        indecialMap.put("AxisYGradientStartX", new Integer(98));
        indecialMap.put("AxisYPenColor", new Integer(99));
        indecialMap.put("GridYLineJoint", new Integer(100));
        indecialMap.put("GridZVariabledDash", new Integer(101));
        indecialMap.put("id", new Integer(102));
        indecialMap.put("ExportToXLS", new Integer(103));
        indecialMap.put("ScaleZ", new Integer(104));
        indecialMap.put("ScaleY", new Integer(105));
        indecialMap.put("HintFontGradientEndColor", new Integer(106));
        indecialMap.put("ScaleX", new Integer(107));
        indecialMap.put("TickMarkXPenOutline", new Integer(108));
        indecialMap.put("AxisXPenThickness", new Integer(109));
        indecialMap.put("RowIndex", new Integer(110));
        indecialMap.put("GridYPenColor", new Integer(111));
        indecialMap.put("GradientEndColor", new Integer(112));
        indecialMap.put("AxisYFontPenLineJoint", new Integer(113));
        indecialMap.put("WebStyleName", new Integer(114));
        indecialMap.put("AxisYColor", new Integer(115));
        indecialMap.put("XYWallTextureBackColor", new Integer(116));
        indecialMap.put("AxisXPenColor", new Integer(117));
        indecialMap.put("WallBoundFillTransparency", new Integer(118));
        indecialMap.put("AxisYTextureBackColor", new Integer(119));
        indecialMap.put("WallBoundFillGradientEndColor", new Integer(120));
        indecialMap.put("AnchorDispValue", new Integer(121));
        indecialMap.put("PenColor", new Integer(122));
        indecialMap.put("AxisXLabelWidth", new Integer(123));
        indecialMap.put("AxisXFontStyle", new Integer(124));
        indecialMap.put("ShowAxisZ", new Integer(125));
        indecialMap.put("ShowAxisY", new Integer(126));
        indecialMap.put("ShowAxisX", new Integer(127));
        indecialMap.put("AxisZPenEndCaps", new Integer(128));
        indecialMap.put("GridXPenColor", new Integer(129));
        indecialMap.put("Height", new Integer(130));
        indecialMap.put("TickMarkZPenStyle", new Integer(131));
        indecialMap.put("XYWallTextureForeColor", new Integer(132));
        indecialMap.put("ShowThresholdLine", new Integer(133));
        indecialMap.put("TickMarkYPenThickness", new Integer(134));
        indecialMap.put("HintFontPenEndCaps", new Integer(135));
        indecialMap.put("AxisZGradientStartY", new Integer(136));
        indecialMap.put("AxisZGradientStartX", new Integer(137));
        indecialMap.put("AxisYTextureForeColor", new Integer(138));
        indecialMap.put("LineThickness", new Integer(139));
        indecialMap.put("XYWallGradientEndY", new Integer(140));
        indecialMap.put("XYWallGradientEndX", new Integer(141));
        indecialMap.put("ContourPenLineJoint", new Integer(142));
        indecialMap.put("WebStyleGroup", new Integer(143));
        indecialMap.put("Name_", new Integer(144));
        indecialMap.put("UDORenderName", new Integer(145));
        indecialMap.put("GradientEndY", new Integer(146));
        indecialMap.put("GradientEndX", new Integer(147));
        indecialMap.put("TickMarkYPenStyle", new Integer(148));
        indecialMap.put("TickMarkZPenOutline", new Integer(149));
        indecialMap.put("AxisXPenOutline", new Integer(150));
        indecialMap.put("GridZEndCaps", new Integer(151));
        indecialMap.put("AxisZFontShearing", new Integer(152));
        // The primed angle names here match the second angle property of each axis created in
        // initProperties.
        indecialMap.put("AngleZ'", new Integer(153));
        indecialMap.put("AxisZPenLineJoint", new Integer(154));
        indecialMap.put("FloorTextureBackColor", new Integer(155));
        indecialMap.put("AngleZ", new Integer(156));
        indecialMap.put("AxisZLabelWidth", new Integer(157));
        indecialMap.put("RecordLocation", new Integer(158));
        indecialMap.put("AxisXFontStrikeThrough", new Integer(159));
        indecialMap.put("AxisYFontRotation", new Integer(160));
        indecialMap.put("AxisZPenVariabledDash", new Integer(161));
        indecialMap.put("TickMarkXPenStyle", new Integer(162));
        indecialMap.put("AngleY'", new Integer(163));
        indecialMap.put("ImageWidth", new Integer(164));
        indecialMap.put("AxisXFontShearing", new Integer(165));
        indecialMap.put("FloorTextureForeColor", new Integer(166));
        indecialMap.put("GridYTransparency", new Integer(167));
        indecialMap.put("AngleY", new Integer(168));
        indecialMap.put("HintFontShearing", new Integer(169));
        indecialMap.put("AxisZFontSpecialEffect2", new Integer(170));
        indecialMap.put("AxisXPenLineJoint", new Integer(171));
        indecialMap.put("AxisZFontSpecialEffect1", new Integer(172));
        indecialMap.put("HintFontPenTransparency", new Integer(173));
        indecialMap.put("AxisZFontStyle", new Integer(174));
        indecialMap.put("HintFontGradientStyle", new Integer(175));
        indecialMap.put("ShowYGrid", new Integer(176));
        indecialMap.put("AxisYBackgroundTransparency", new Integer(177));
        indecialMap.put("AxisZPenOutline", new Integer(178));
        indecialMap.put("AngleX'", new Integer(179));
        indecialMap.put("ContourPenColor", new Integer(180));
        indecialMap.put("AxisZGradientEndColor", new Integer(181));
        indecialMap.put("AngleX", new Integer(182));
        // Bold and Italic keep their own indices even though their fields are private and
        // afterInit resets them.
        indecialMap.put("Bold", new Integer(183));
        indecialMap.put("AxisYGradientEndY", new Integer(184));
        indecialMap.put("AxisXFontPenTransparency", new Integer(185));
        indecialMap.put("AxisYGradientEndX", new Integer(186));
        indecialMap.put("GradientStartColor", new Integer(187));
        indecialMap.put("AxisXColor", new Integer(188));
        indecialMap.put("AxisYGradientStyle", new Integer(189));
        indecialMap.put("XYWallBackgroundTransparency", new Integer(190));
        indecialMap.put("ShowThresholdLine2", new Integer(191));
        indecialMap.put("TickMarkYPenLineJoint", new Integer(192));
        indecialMap.put("HintFontStrikeThrough", new Integer(193));
        indecialMap.put("HintFontColor", new Integer(194));
        indecialMap.put("AxisXGradientStartColor", new Integer(195));
        indecialMap.put("HintFontPenOutline", new Integer(196));
        indecialMap.put("GradientStartY", new Integer(197));
        indecialMap.put("GradientStartX", new Integer(198));
        indecialMap.put("GridZOutline", new Integer(199));
        indecialMap.put("AxisZTextureStyle", new Integer(200));
        indecialMap.put("TickMarkXPenVariabledDash", new Integer(201));
        indecialMap.put("BorderTransparency", new Integer(202));
        indecialMap.put("GridYPenThickness", new Integer(203));
        indecialMap.put("Perspective", new Integer(204));
        indecialMap.put("HintFontPenLineJoint", new Integer(205));
        indecialMap.put("AxisYFontUnderline", new Integer(206));
        indecialMap.put("AxisZFontStrikeThrough", new Integer(207));
        indecialMap.put("Image", new Integer(208));
        indecialMap.put("NumberOfTickMarks", new Integer(209));
        indecialMap.put("class", new Integer(210));
        indecialMap.put("ShowTickMarkLabelsZ", new Integer(211));
        indecialMap.put("ShowTickMarkLabelsY", new Integer(212));
        indecialMap.put("Contour", new Integer(213));
        indecialMap.put("ShowTickMarkLabelsX", new Integer(214));
        indecialMap.put("TOCAnchor", new Integer(215));
        indecialMap.put("AxisXTextureStyle", new Integer(216));
        indecialMap.put("YZWallGradientEndY", new Integer(217));
        indecialMap.put("AxisYFontPenVariabledDash", new Integer(218));
        indecialMap.put("YZWallGradientEndX", new Integer(219));
        indecialMap.put("BackgroundTransparency", new Integer(220));
        indecialMap.put("WallBoundFillGradientStyle", new Integer(221));
        indecialMap.put("AxisXFontPenEndCaps", new Integer(222));
        indecialMap.put("AxisXFontPenLineJoint", new Integer(223));
        indecialMap.put("PenThickness", new Integer(224));
        indecialMap.put("Left", new Integer(225));
        indecialMap.put("YZWallFillPattern", new Integer(226));
        indecialMap.put("ExportToCSV", new Integer(227));
        indecialMap.put("HintFontBackgroundTransparency", new Integer(228));
        indecialMap.put("TickMarkLengthZ", new Integer(229));
        indecialMap.put("NumOfLabelsZ", new Integer(230));
        indecialMap.put("TickMarkLengthY", new Integer(231));
        indecialMap.put("NumOfLabelsX", new Integer(232));
        indecialMap.put("TickMarkLengthX", new Integer(233));
        indecialMap.put("TickMarkYPenEndCaps", new Integer(234));
        indecialMap.put("Right", new Integer(235));
        indecialMap.put("AxisXTextureBackColor", new Integer(236));
        indecialMap.put("AxisYTransparency", new Integer(237));
        indecialMap.put("Invisible", new Integer(238));
        indecialMap.put("DrawAxisYBestEffort", new Integer(239));
        indecialMap.put("MinValue", new Integer(240));
        indecialMap.put("XYWallGradientStartY", new Integer(241));
        indecialMap.put("XYWallGradientStartX", new Integer(242));
        indecialMap.put("GridXLineJoint", new Integer(243));
        indecialMap.put("AxisZFontPenStyle", new Integer(244));
        indecialMap.put("AxisYFontPenColor", new Integer(245));
        indecialMap.put("Background", new Integer(246));
        indecialMap.put("GridYEndCaps", new Integer(247));
        indecialMap.put("YZWallGradientEndColor", new Integer(248));
        indecialMap.put("TickMarkZTransparency", new Integer(249));
        indecialMap.put("Mode", new Integer(250));
        indecialMap.put("ImageHeight", new Integer(251));
        indecialMap.put("AxisYFontPenEndCaps", new Integer(252));
        indecialMap.put("AxisXTextureForeColor", new Integer(253));
        indecialMap.put("refMode", new Integer(254));
        indecialMap.put("AxisZPenStyle", new Integer(255));
        indecialMap.put("GridYVariabledDash", new Integer(256));
        indecialMap.put("WallBoundFillTextureStyle", new Integer(257));
        indecialMap.put("AxisXFontPenStyle", new Integer(258));
        indecialMap.put("HintFontPenStyle", new Integer(259));
        indecialMap.put("FillTransparent", new Integer(260));
        indecialMap.put("HintFontTextureStyle", new Integer(261));
        indecialMap.put("ThresholdLineColor2", new Integer(262));
        indecialMap.put("LabelPosition", new Integer(263));
        indecialMap.put("AxisYGradientStartColor", new Integer(264));
        indecialMap.put("FloorTextureStyle", new Integer(265));
        indecialMap.put("AxisZFontFace", new Integer(266));
        indecialMap.put("AxisYPenThickness", new Integer(267));
        indecialMap.put("GridZPenStyle", new Integer(268));
        indecialMap.put("AxisYPenVariabledDash", new Integer(269));
        indecialMap.put("HintFontTextureBackColor", new Integer(270));
        indecialMap.put("Bottom", new Integer(271));
        indecialMap.put("AxisYPenStyle", new Integer(272));
        indecialMap.put("FloorGradientStyle", new Integer(273));
        indecialMap.put("TextureBackColor", new Integer(274));
        indecialMap.put("ShowZGrid", new Integer(275));
        indecialMap.put("z-order", new Integer(276));
        indecialMap.put("AxisYFontPenTransparency", new Integer(277));
        indecialMap.put("LabelAxisGapZ", new Integer(278));
        indecialMap.put("ImageY", new Integer(279));
        indecialMap.put("UDOName", new Integer(280));
        indecialMap.put("AxisYPenEndCaps", new Integer(281));
        indecialMap.put("LabelAxisGapY", new Integer(282));
        indecialMap.put("ImageX", new Integer(283));
        indecialMap.put("TickMarkXTransparency", new Integer(284));
        indecialMap.put("AxisXFontPenOutline", new Integer(285));
        indecialMap.put("LabelAxisGapX", new Integer(286));
        indecialMap.put("EndCaps", new Integer(287));
        indecialMap.put("ColumnIndex", new Integer(288));
        indecialMap.put("XYWallGradientEndColor", new Integer(289));
        indecialMap.put("HintFontTextureForeColor", new Integer(290));
        indecialMap.put("AxisYFontFace", new Integer(291));
        indecialMap.put("GridYPenStyle", new Integer(292));
        indecialMap.put("WallBoundFillTextureBackColor", new Integer(293));
        indecialMap.put("HintFontGradientStartY", new Integer(294));
        indecialMap.put("LabelPrecision", new Integer(295));
        indecialMap.put("HintFontGradientStartX", new Integer(296));
        indecialMap.put("TickMarkZPenColor", new Integer(297));
        indecialMap.put("AxisYGradientEndColor", new Integer(298));
        indecialMap.put("GridZLineJoint", new Integer(299));
        indecialMap.put("TickMarkYPenOutline", new Integer(300));
        indecialMap.put("TickMarkZPenThickness", new Integer(301));
        indecialMap.put("FillPattern", new Integer(302));
        indecialMap.put("AxisZFontPenEndCaps", new Integer(303));
        indecialMap.put("AxisXPenStyle", new Integer(304));
        indecialMap.put("WallBoundFillGradientStartColor", new Integer(305));
        indecialMap.put("TextureForeColor", new Integer(306));
        indecialMap.put("Width", new Integer(307));
        indecialMap.put("UDOResultName", new Integer(308));
        indecialMap.put("GridYOutline", new Integer(309));
        indecialMap.put("WallBoundFillPattern", new Integer(310));
        indecialMap.put("XYWallFillPattern", new Integer(311));
        indecialMap.put("PenStyle", new Integer(312));
        indecialMap.put("BorderStyle", new Integer(313));
        indecialMap.put("WallBoundFillTextureForeColor", new Integer(314));
        indecialMap.put("LabelScale", new Integer(315));
        indecialMap.put("AxisXFontFace", new Integer(316));
        indecialMap.put("GridXPenStyle", new Integer(317));
        indecialMap.put("WallBoundFillGradientStartY", new Integer(318));
        indecialMap.put("AxisYLabelWidth", new Integer(319));
        indecialMap.put("WallBoundFillGradientStartX", new Integer(320));
        indecialMap.put("TickMarkYPenColor", new Integer(321));
        indecialMap.put("YZWallGradientStyle", new Integer(322));
        indecialMap.put("TickMarkXPenThickness", new Integer(323));
        indecialMap.put("TickMarkZPenVariabledDash", new Integer(324));
        indecialMap.put("AxisXFillPattern", new Integer(325));
        indecialMap.put("ContourPenVariabledDash", new Integer(326));
        indecialMap.put("ImageLayout", new Integer(327));
        indecialMap.put("AxisYFontStyle", new Integer(328));
        indecialMap.put("Y", new Integer(329));
        indecialMap.put("X", new Integer(330));
        indecialMap.put("AxisYFontPenOutline", new Integer(331));
        indecialMap.put("AxisZFontRotation", new Integer(332));
        indecialMap.put("AxisZFontSize", new Integer(333));
        indecialMap.put("FloorGradientEndColor", new Integer(334));
        indecialMap.put("YZWallBackgroundTransparency", new Integer(335));
        indecialMap.put("Suppressed", new Integer(336));
        indecialMap.put("HintFontFace", new Integer(337));
        indecialMap.put("TickMarkXPenColor", new Integer(338));
        indecialMap.put("clear", new Integer(339));
        indecialMap.put("AxisYFontShearing", new Integer(340));
        indecialMap.put("GridZTransparency", new Integer(341));
        indecialMap.put("AxisYFillPattern", new Integer(342));
        indecialMap.put("AxisYPenLineJoint", new Integer(343));
        indecialMap.put("HintFontUnderline", new Integer(344));
        indecialMap.put("AxisYPenOutline", new Integer(345));
        indecialMap.put("YZWallGradientStartColor", new Integer(346));
        indecialMap.put("Outline", new Integer(347));
        indecialMap.put("BackgroundColor", new Integer(348));
        indecialMap.put("AxisXFontRotation", new Integer(349));
        indecialMap.put("AxisYFontSize", new Integer(350));
        indecialMap.put("SuppressedIfNoRecords", new Integer(351));
        indecialMap.put("HintFontRotation", new Integer(352));
        indecialMap.put("AxisZFontPenLineJoint", new Integer(353));
        indecialMap.put("AxisXBackgroundTransparency", new Integer(354));
        indecialMap.put("Italic", new Integer(355));
        indecialMap.put("XYWallTextureStyle", new Integer(356));
        indecialMap.put("AxisXGradientStyle", new Integer(357));
        indecialMap.put("AxisZGradientStartColor", new Integer(358));
        indecialMap.put("TickMarkZPenLineJoint", new Integer(359));
        indecialMap.put("LabelEveryNTickMarksZ", new Integer(360));
        indecialMap.put("GridXEndCaps", new Integer(361));
        indecialMap.put("LabelEveryNTickMarksX", new Integer(362));
        indecialMap.put("YZWallBackgroundColor", new Integer(363));
        indecialMap.put("AxisZGradientEndY", new Integer(364));
        indecialMap.put("AxisZFillPattern", new Integer(365));
        indecialMap.put("AxisZGradientEndX", new Integer(366));
        indecialMap.put("TextureStyle", new Integer(367));
        indecialMap.put("AxisZFontPenOutline", new Integer(368));
        indecialMap.put("GridXTransparency", new Integer(369));
        indecialMap.put("AxisZTextureBackColor", new Integer(370));
        indecialMap.put("AxisYFontStrikeThrough", new Integer(371));
        indecialMap.put("XYWallGradientStartColor", new Integer(372));
        indecialMap.put("AxisXFontSize", new Integer(373));
        indecialMap.put("AxisZBackgroundTransparency", new Integer(374));
        indecialMap.put("ContourPenEndCaps", new Integer(375));
        indecialMap.put("WallBoundFillColor", new Integer(376));
        indecialMap.put("ContourPenStyle", new Integer(377));
        indecialMap.put("Lang", new Integer(378));
        indecialMap.put("ExternalStyle", new Integer(379));
        indecialMap.put("ExternalID", new Integer(380));
        // propGroups groups property names under a group name, one Vector per group, with 10 groups.
        // Each Vector's capacity equals its entry count: 4, 3, 47, 8, 29, 27, 59, 55, 56 and 55.
        propGroups = new HashVector(10);
        Object unused1 = null;
        Object unused2 = null;
        // The groups are added in this order: Geometry, CSS, CoordinatePaper, ContourPen,
        // HintTextStyle, Gridline, Wall, AxisX, AxisY, AxisZ. Each group pairs a title string with
        // a Vector of property names.
        java.lang.String s1 = "Geometry";
        // Geometry holds the four placement names X, Y, Width and Height; the constructor gives
        // them the values 0, 37, 390 and 335 through convertSize.
        Vector vt1 = new Vector(4);
        vt1.add("X");
        vt1.add("Y");
        vt1.add("Width");
        vt1.add("Height");
        propGroups.put(s1, vt1);
        // CSS holds the style names Style, class and ExternalCSSClassValue, none of which is
        // created in this class.
        java.lang.String s2 = "CSS";
        Vector vt2 = new Vector(3);
        vt2.add("Style");
        vt2.add("class");
        vt2.add("ExternalCSSClassValue");
        propGroups.put(s2, vt2);
        // Covers the paper's own settings in this order: walls flag, the three plain angles,
        // scales, contour, interactive, perspective, border pen, fill, margins, image and labels.
        // Mode and the primed angles are in none of the groups.
        java.lang.String s3 = "CoordinatePaper";
        Vector vt3 = new Vector(47);
        vt3.add("ShowWalls");
        vt3.add("AngleX");
        vt3.add("AngleY");
        vt3.add("AngleZ");
        vt3.add("ScaleX");
        vt3.add("ScaleY");
        vt3.add("ScaleZ");
        vt3.add("Contour");
        vt3.add("Interactive");
        vt3.add("Perspective");
        vt3.add("BorderStyle");
        vt3.add("PenStyle");
        vt3.add("PenColor");
        vt3.add("PenThickness");
        vt3.add("EndCaps");
        vt3.add("LineJoint");
        vt3.add("Outline");
        vt3.add("VariabledDash");
        vt3.add("BorderTransparency");
        vt3.add("FillPattern");
        vt3.add("BackgroundTransparency");
        vt3.add("Top");
        vt3.add("Left");
        vt3.add("Right");
        vt3.add("Bottom");
        vt3.add("BackgroundColor");
        vt3.add("TextureStyle");
        vt3.add("TextureForeColor");
        vt3.add("TextureBackColor");
        vt3.add("GradientStyle");
        vt3.add("GradientStartColor");
        vt3.add("GradientEndColor");
        vt3.add("GradientStartX");
        vt3.add("GradientStartY");
        vt3.add("GradientEndX");
        vt3.add("GradientEndY");
        vt3.add("Image");
        vt3.add("ImageLayout");
        vt3.add("ImageX");
        vt3.add("ImageY");
        vt3.add("ImageWidth");
        vt3.add("ImageHeight");
        vt3.add("LabelValue");
        vt3.add("LabelPrecision");
        vt3.add("LabelScale");
        vt3.add("LabelPosition");
        vt3.add("LineThickness");
        propGroups.put(s3, vt3);
        // Same names as the eight contour pen properties that getContourPen reads.
        java.lang.String s4 = "ContourPen";
        Vector vt4 = new Vector(8);
        vt4.add("ContourPenStyle");
        vt4.add("ContourPenColor");
        vt4.add("ContourPenThickness");
        vt4.add("ContourPenEndCaps");
        vt4.add("ContourPenLineJoint");
        vt4.add("ContourPenOutline");
        vt4.add("ContourPenVariabledDash");
        vt4.add("ContourPenTransparency");
        propGroups.put(s4, vt4);
        // Hint font names in the same order as the fields that getHintTextStyle reads: font,
        // effects, pen, then fill.
        java.lang.String s5 = "HintTextStyle";
        Vector vt5 = new Vector(29);
        vt5.add("HintFontFace");
        vt5.add("HintFontStyle");
        vt5.add("HintFontUnderline");
        vt5.add("HintFontStrikeThrough");
        vt5.add("HintFontSize");
        vt5.add("HintFontShearing");
        vt5.add("HintFontRotation");
        vt5.add("HintFontSpecialEffect1");
        vt5.add("HintFontSpecialEffect2");
        vt5.add("HintFontPenStyle");
        vt5.add("HintFontPenColor");
        vt5.add("HintFontPenEndCaps");
        vt5.add("HintFontPenLineJoint");
        vt5.add("HintFontPenOutline");
        vt5.add("HintFontPenVariabledDash");
        vt5.add("HintFontPenTransparency");
        vt5.add("HintFontFillPattern");
        vt5.add("HintFontBackgroundTransparency");
        vt5.add("HintFontColor");
        vt5.add("HintFontTextureStyle");
        vt5.add("HintFontTextureForeColor");
        vt5.add("HintFontTextureBackColor");
        vt5.add("HintFontGradientStyle");
        vt5.add("HintFontGradientStartColor");
        vt5.add("HintFontGradientEndColor");
        vt5.add("HintFontGradientStartX");
        vt5.add("HintFontGradientStartY");
        vt5.add("HintFontGradientEndX");
        vt5.add("HintFontGradientEndY");
        propGroups.put(s5, vt5);
        // Three runs of nine names, one run per axis: show flag, pen style, color, thickness, end
        // caps, line joint, outline, dash and transparency.
        java.lang.String s6 = "Gridline";
        Vector vt6 = new Vector(27);
        vt6.add("ShowXGrid");
        vt6.add("GridXPenStyle");
        vt6.add("GridXPenColor");
        vt6.add("GridXPenThickness");
        vt6.add("GridXEndCaps");
        vt6.add("GridXLineJoint");
        vt6.add("GridXOutline");
        vt6.add("GridXVariabledDash");
        vt6.add("GridXTransparency");
        vt6.add("ShowYGrid");
        vt6.add("GridYPenStyle");
        vt6.add("GridYPenColor");
        vt6.add("GridYPenThickness");
        vt6.add("GridYEndCaps");
        vt6.add("GridYLineJoint");
        vt6.add("GridYOutline");
        vt6.add("GridYVariabledDash");
        vt6.add("GridYTransparency");
        vt6.add("ShowZGrid");
        vt6.add("GridZPenStyle");
        vt6.add("GridZPenColor");
        vt6.add("GridZPenThickness");
        vt6.add("GridZEndCaps");
        vt6.add("GridZLineJoint");
        vt6.add("GridZOutline");
        vt6.add("GridZVariabledDash");
        vt6.add("GridZTransparency");
        propGroups.put(s6, vt6);
        // Four runs of 13 fill names, for the XY wall, the YZ wall, the floor and the wall bound
        // fill, followed by six threshold names and FillTransparent.
        java.lang.String s7 = "Wall";
        Vector vt7 = new Vector(59);
        vt7.add("XYWallFillPattern");
        vt7.add("XYWallBackgroundTransparency");
        vt7.add("XYWallBackgroundColor");
        vt7.add("XYWallTextureStyle");
        vt7.add("XYWallTextureForeColor");
        vt7.add("XYWallTextureBackColor");
        vt7.add("XYWallGradientStyle");
        vt7.add("XYWallGradientStartColor");
        vt7.add("XYWallGradientEndColor");
        vt7.add("XYWallGradientStartX");
        vt7.add("XYWallGradientStartY");
        vt7.add("XYWallGradientEndX");
        vt7.add("XYWallGradientEndY");
        vt7.add("YZWallFillPattern");
        vt7.add("YZWallBackgroundTransparency");
        vt7.add("YZWallBackgroundColor");
        vt7.add("YZWallTextureStyle");
        vt7.add("YZWallTextureForeColor");
        vt7.add("YZWallTextureBackColor");
        vt7.add("YZWallGradientStyle");
        vt7.add("YZWallGradientStartColor");
        vt7.add("YZWallGradientEndColor");
        vt7.add("YZWallGradientStartX");
        vt7.add("YZWallGradientStartY");
        vt7.add("YZWallGradientEndX");
        vt7.add("YZWallGradientEndY");
        vt7.add("FloorFillPattern");
        vt7.add("FloorBackgroundTransparency");
        vt7.add("FloorBackgroundColor");
        vt7.add("FloorTextureStyle");
        vt7.add("FloorTextureForeColor");
        vt7.add("FloorTextureBackColor");
        vt7.add("FloorGradientStyle");
        vt7.add("FloorGradientStartColor");
        vt7.add("FloorGradientEndColor");
        vt7.add("FloorGradientStartX");
        vt7.add("FloorGradientStartY");
        vt7.add("FloorGradientEndX");
        vt7.add("FloorGradientEndY");
        vt7.add("WallBoundFillPattern");
        vt7.add("WallBoundFillTransparency");
        vt7.add("WallBoundFillColor");
        vt7.add("WallBoundFillTextureStyle");
        vt7.add("WallBoundFillTextureForeColor");
        vt7.add("WallBoundFillTextureBackColor");
        vt7.add("WallBoundFillGradientStyle");
        vt7.add("WallBoundFillGradientStartColor");
        vt7.add("WallBoundFillGradientEndColor");
        vt7.add("WallBoundFillGradientStartX");
        vt7.add("WallBoundFillGradientStartY");
        vt7.add("WallBoundFillGradientEndX");
        vt7.add("WallBoundFillGradientEndY");
        vt7.add("ShowThresholdLine");
        vt7.add("ShowThresholdLine2");
        vt7.add("ThresholdValue");
        vt7.add("ThresholdLineColor");
        vt7.add("ThresholdValue2");
        vt7.add("ThresholdLineColor2");
        vt7.add("FillTransparent");
        propGroups.put(s7, vt7);
        // X axis names in the order display flags, axis pen, tick pen, font, font pen, fill, then
        // label width, best effort and word wrap.
        java.lang.String s8 = "AxisX";
        Vector vt8 = new Vector(55);
        vt8.add("ShowAxisX");
        vt8.add("TickMarkTypeX");
        vt8.add("ShowTickMarkLabelsX");
        vt8.add("NumOfLabelsX");
        vt8.add("LabelEveryNTickMarksX");
        vt8.add("LabelAxisGapX");
        vt8.add("TickMarkLengthX");
        vt8.add("AxisXPenStyle");
        vt8.add("AxisXPenColor");
        vt8.add("AxisXPenThickness");
        vt8.add("AxisXPenEndCaps");
        vt8.add("AxisXPenLineJoint");
        vt8.add("AxisXPenOutline");
        vt8.add("AxisXPenVariabledDash");
        vt8.add("AxisXTransparency");
        vt8.add("TickMarkXPenStyle");
        vt8.add("TickMarkXPenColor");
        vt8.add("TickMarkXPenThickness");
        vt8.add("TickMarkXPenEndCaps");
        vt8.add("TickMarkXPenLineJoint");
        vt8.add("TickMarkXPenOutline");
        vt8.add("TickMarkXPenVariabledDash");
        vt8.add("TickMarkXTransparency");
        vt8.add("AxisXFontFace");
        vt8.add("AxisXFontStyle");
        vt8.add("AxisXFontUnderline");
        vt8.add("AxisXFontStrikeThrough");
        vt8.add("AxisXFontSize");
        vt8.add("AxisXFontShearing");
        vt8.add("AxisXFontRotation");
        vt8.add("AxisXFontSpecialEffect1");
        vt8.add("AxisXFontSpecialEffect2");
        vt8.add("AxisXFontPenStyle");
        vt8.add("AxisXFontPenColor");
        vt8.add("AxisXFontPenEndCaps");
        vt8.add("AxisXFontPenLineJoint");
        vt8.add("AxisXFontPenOutline");
        vt8.add("AxisXFontPenVariabledDash");
        vt8.add("AxisXFontPenTransparency");
        vt8.add("AxisXFillPattern");
        vt8.add("AxisXBackgroundTransparency");
        vt8.add("AxisXColor");
        vt8.add("AxisXTextureStyle");
        vt8.add("AxisXTextureForeColor");
        vt8.add("AxisXTextureBackColor");
        vt8.add("AxisXGradientStyle");
        vt8.add("AxisXGradientStartColor");
        vt8.add("AxisXGradientEndColor");
        vt8.add("AxisXGradientStartX");
        vt8.add("AxisXGradientStartY");
        vt8.add("AxisXGradientEndX");
        vt8.add("AxisXGradientEndY");
        vt8.add("AxisXLabelWidth");
        vt8.add("DrawAxisXBestEffort");
        vt8.add("AxisXWordWrap");
        propGroups.put(s8, vt8);
        // Differs from AxisX in its scale names (MaxValue, MinValue, NumberOfTickMarks and
        // AxisIncrement) and ends without a word-wrap name.
        java.lang.String s9 = "AxisY";
        Vector vt9 = new Vector(56);
        vt9.add("ShowAxisY");
        vt9.add("TickMarkTypeY");
        vt9.add("ShowTickMarkLabelsY");
        vt9.add("MaxValue");
        vt9.add("MinValue");
        vt9.add("LabelAxisGapY");
        vt9.add("TickMarkLengthY");
        vt9.add("NumberOfTickMarks");
        vt9.add("AxisIncrement");
        vt9.add("AxisYPenStyle");
        vt9.add("AxisYPenColor");
        vt9.add("AxisYPenThickness");
        vt9.add("AxisYPenEndCaps");
        vt9.add("AxisYPenLineJoint");
        vt9.add("AxisYPenOutline");
        vt9.add("AxisYPenVariabledDash");
        vt9.add("AxisYTransparency");
        vt9.add("TickMarkYPenStyle");
        vt9.add("TickMarkYPenColor");
        vt9.add("TickMarkYPenThickness");
        vt9.add("TickMarkYPenEndCaps");
        vt9.add("TickMarkYPenLineJoint");
        vt9.add("TickMarkYPenOutline");
        vt9.add("TickMarkYPenVariabledDash");
        vt9.add("TickMarkYTransparency");
        vt9.add("AxisYFontFace");
        vt9.add("AxisYFontStyle");
        vt9.add("AxisYFontUnderline");
        vt9.add("AxisYFontStrikeThrough");
        vt9.add("AxisYFontSize");
        vt9.add("AxisYFontShearing");
        vt9.add("AxisYFontRotation");
        vt9.add("AxisYFontSpecialEffect1");
        vt9.add("AxisYFontSpecialEffect2");
        vt9.add("AxisYFontPenStyle");
        vt9.add("AxisYFontPenColor");
        vt9.add("AxisYFontPenEndCaps");
        vt9.add("AxisYFontPenLineJoint");
        vt9.add("AxisYFontPenOutline");
        vt9.add("AxisYFontPenVariabledDash");
        vt9.add("AxisYFontPenTransparency");
        vt9.add("AxisYFillPattern");
        vt9.add("AxisYBackgroundTransparency");
        vt9.add("AxisYColor");
        vt9.add("AxisYTextureStyle");
        vt9.add("AxisYTextureForeColor");
        vt9.add("AxisYTextureBackColor");
        vt9.add("AxisYGradientStyle");
        vt9.add("AxisYGradientStartColor");
        vt9.add("AxisYGradientEndColor");
        vt9.add("AxisYGradientStartX");
        vt9.add("AxisYGradientStartY");
        vt9.add("AxisYGradientEndX");
        vt9.add("AxisYGradientEndY");
        vt9.add("AxisYLabelWidth");
        vt9.add("DrawAxisYBestEffort");
        propGroups.put(s9, vt9);
        // Same structure as AxisX, with the Z names in the same positions.
        java.lang.String s10 = "AxisZ";
        Vector vt10 = new Vector(55);
        vt10.add("ShowAxisZ");
        vt10.add("TickMarkTypeZ");
        vt10.add("ShowTickMarkLabelsZ");
        vt10.add("NumOfLabelsZ");
        vt10.add("LabelEveryNTickMarksZ");
        vt10.add("LabelAxisGapZ");
        vt10.add("TickMarkLengthZ");
        vt10.add("AxisZPenStyle");
        vt10.add("AxisZPenColor");
        vt10.add("AxisZPenThickness");
        vt10.add("AxisZPenEndCaps");
        vt10.add("AxisZPenLineJoint");
        vt10.add("AxisZPenOutline");
        vt10.add("AxisZPenVariabledDash");
        vt10.add("AxisZTransparency");
        vt10.add("TickMarkZPenStyle");
        vt10.add("TickMarkZPenColor");
        vt10.add("TickMarkZPenThickness");
        vt10.add("TickMarkZPenEndCaps");
        vt10.add("TickMarkZPenLineJoint");
        vt10.add("TickMarkZPenOutline");
        vt10.add("TickMarkZPenVariabledDash");
        vt10.add("TickMarkZTransparency");
        vt10.add("AxisZFontFace");
        vt10.add("AxisZFontStyle");
        vt10.add("AxisZFontUnderline");
        vt10.add("AxisZFontStrikeThrough");
        vt10.add("AxisZFontSize");
        vt10.add("AxisZFontShearing");
        vt10.add("AxisZFontRotation");
        vt10.add("AxisZFontSpecialEffect1");
        vt10.add("AxisZFontSpecialEffect2");
        vt10.add("AxisZFontPenStyle");
        vt10.add("AxisZFontPenColor");
        vt10.add("AxisZFontPenEndCaps");
        vt10.add("AxisZFontPenLineJoint");
        vt10.add("AxisZFontPenOutline");
        vt10.add("AxisZFontPenVariabledDash");
        vt10.add("AxisZFontPenTransparency");
        vt10.add("AxisZFillPattern");
        vt10.add("AxisZBackgroundTransparency");
        vt10.add("AxisZColor");
        vt10.add("AxisZTextureStyle");
        vt10.add("AxisZTextureForeColor");
        vt10.add("AxisZTextureBackColor");
        vt10.add("AxisZGradientStyle");
        vt10.add("AxisZGradientStartColor");
        vt10.add("AxisZGradientEndColor");
        vt10.add("AxisZGradientStartX");
        vt10.add("AxisZGradientStartY");
        vt10.add("AxisZGradientEndX");
        vt10.add("AxisZGradientEndY");
        vt10.add("AxisZLabelWidth");
        vt10.add("DrawAxisZBestEffort");
        vt10.add("AxisZWordWrap");
        propGroups.put(s10, vt10);
    }

	/**
	 * Creates every property object with this instance as owner, a name and, for most of them, a
	 * starting value. The constructor calls it before anything else, because every later statement
	 * there dereferences these fields.
	 */
	private void initProperties(){
        showwall = new JetBoolean(this, "ShowWalls", true);
        xangle = new JetNumber(this, "AngleX", 0);
        // The primed and double-quoted names give each axis two extra angle properties; all nine
        // angles start at 0.
        xanglem = new JetNumber(this, "AngleX'", 0);
        xangles = new JetNumber(this, "AngleX\"", 0);
        yangle = new JetNumber(this, "AngleY", 0);
        yanglem = new JetNumber(this, "AngleY'", 0);
        yangles = new JetNumber(this, "AngleY\"", 0);
        zangle = new JetNumber(this, "AngleZ", 0);
        zanglem = new JetNumber(this, "AngleZ'", 0);
        zangles = new JetNumber(this, "AngleZ\"", 0);
        xscale = new JetNumber(this, "ScaleX", 80);
        yscale = new JetNumber(this, "ScaleY", 80);
        zscale = new JetNumber(this, "ScaleZ", 80);
        mode = new JetEnumeration(this, "Mode", 17);
        contour = new JetBoolean(this, "Contour", true);
        borderStyle = new JetRptChartBorderStyle(this, "BorderStyle");
        penStyle = new JetEnumeration(this, "PenStyle", 18);
        // Every JetColor in this method is created with the trailing argument true.
        penColor = new JetColor(this, "PenColor", Color.black, true);
        penThickness = new JetUnitNumber(this, "PenThickness");
        endCaps = new JetEnumeration(this, "EndCaps", 14);
        lineJoint = new JetEnumeration(this, "LineJoint", 57);
        outlined = new JetBoolean(this, "Outline", false);
        variabledDash = new JetBoolean(this, "VariabledDash", false);
        borderTrans = new JetNumber(this, "BorderTransparency", 0);
        fillPattern = new JetEnumeration(this, "FillPattern", 76);
        // BackgroundTransparency and the four margins are created without a starting value, so
        // whatever they hold comes from JetNumber.
        bgTrans = new JetNumber(this, "BackgroundTransparency");
        top = new JetNumber(this, "Top");
        left = new JetNumber(this, "Left");
        right = new JetNumber(this, "Right");
        bottom = new JetNumber(this, "Bottom");
        // BackgroundColor starts null, as do the XY wall, YZ wall, floor and wall bound colors
        // below. The constructor later sets the first three to white.
        bgColor = new JetColor(this, "BackgroundColor", null, true);
        textureStyle = new JetEnumeration(this, "TextureStyle", 96);
        tForeColor = new JetColor(this, "TextureForeColor", Color.black, true);
        tBackColor = new JetColor(this, "TextureBackColor", Color.white, true);
        gradientStyle = new JetEnumeration(this, "GradientStyle", 43);
        startColor = new JetColor(this, "GradientStartColor", Color.blue, true);
        endColor = new JetColor(this, "GradientEndColor", Color.red, true);
        gradX1 = new JetNumber(this, "GradientStartX", 0);
        gradY1 = new JetNumber(this, "GradientStartY", 0);
        // Paper and wall gradients end at 100,100, so by default getPaperPattern draws from (0,1)
        // to (1,0) in the unit square.
        gradX2 = new JetNumber(this, "GradientEndX", 100);
        gradY2 = new JetNumber(this, "GradientEndY", 100);
        image = new JetImgProperty(this, "Image");
        layout = new JetEnumeration(this, "ImageLayout", 49);
        imgX = new JetNumber(this, "ImageX");
        // ImageY, ImageWidth and ImageHeight start at 100. If ImageX reads 0, getPaperPattern
        // computes the rectangle (0, 1 - 1, 1, 1), which is the whole unit square.
        imgY = new JetNumber(this, "ImageY", 100);
        imgWidth = new JetNumber(this, "ImageWidth", 100);
        imgHeight = new JetNumber(this, "ImageHeight", 100);
        labelvalue = new JetEnumeration(this, "LabelValue", 54);
        labelscale = new JetNumber(this, "LabelScale", 2);
        labelprecise = new JetNumber(this, "LabelPrecision", 8);
        labelposition = new JetEnumeration(this, "LabelPosition", 53);
        linethickness = new JetNumber(this, "LineThickness", 3);
        interactivable = new JetBoolean(this, "Interactive", true);
        // Perspective starts at -1, a value this class never changes.
        perspective = new JetNumber(this, "Perspective", -1);
        // Of the three grids, only the Y grid starts visible.
        showGridlineX = new JetBoolean(this, "ShowXGrid", false);
        xPenStyle = new JetEnumeration(this, "GridXPenStyle", 18);
        xPenColor = new JetColor(this, "GridXPenColor", Color.black, true);
        xPenThickness = new JetUnitNumber(this, "GridXPenThickness");
        xEndCaps = new JetEnumeration(this, "GridXEndCaps", 14);
        xLineJoint = new JetEnumeration(this, "GridXLineJoint", 57);
        xOutlined = new JetBoolean(this, "GridXOutline", false);
        xVariabledDash = new JetBoolean(this, "GridXVariabledDash", false);
        gridXTrans = new JetNumber(this, "GridXTransparency", 0);
        showGridlineY = new JetBoolean(this, "ShowYGrid", true);
        yPenStyle = new JetEnumeration(this, "GridYPenStyle", 18);
        yPenColor = new JetColor(this, "GridYPenColor", Color.black, true);
        yPenThickness = new JetUnitNumber(this, "GridYPenThickness");
        yEndCaps = new JetEnumeration(this, "GridYEndCaps", 14);
        yLineJoint = new JetEnumeration(this, "GridYLineJoint", 57);
        yOutlined = new JetBoolean(this, "GridYOutline", false);
        yVariabledDash = new JetBoolean(this, "GridYVariabledDash", false);
        gridYTrans = new JetNumber(this, "GridYTransparency", 0);
        showGridlineZ = new JetBoolean(this, "ShowZGrid", false);
        zPenStyle = new JetEnumeration(this, "GridZPenStyle", 18);
        zPenColor = new JetColor(this, "GridZPenColor", Color.black, true);
        zPenThickness = new JetUnitNumber(this, "GridZPenThickness");
        zEndCaps = new JetEnumeration(this, "GridZEndCaps", 14);
        zLineJoint = new JetEnumeration(this, "GridZLineJoint", 57);
        zOutlined = new JetBoolean(this, "GridZOutline", false);
        zVariabledDash = new JetBoolean(this, "GridZVariabledDash", false);
        gridZTrans = new JetNumber(this, "GridZTransparency", 0);
        xyFillPattern = new JetEnumeration(this, "XYWallFillPattern", 77);
        // XYWallBackgroundTransparency is the only wall-style transparency given a starting value
        // (0); the YZ, floor and bound-fill transparencies have none.
        xyBgTrans = new JetNumber(this, "XYWallBackgroundTransparency", 0);
        xyBgColor = new JetColor(this, "XYWallBackgroundColor", null, true);
        xyTextureStyle = new JetEnumeration(this, "XYWallTextureStyle", 96);
        xyForeColor = new JetColor(this, "XYWallTextureForeColor", Color.black, true);
        xyBackColor = new JetColor(this, "XYWallTextureBackColor", Color.white, true);
        xyGradientStyle = new JetEnumeration(this, "XYWallGradientStyle", 43);
        xyStartColor = new JetColor(this, "XYWallGradientStartColor", Color.blue, true);
        xyEndColor = new JetColor(this, "XYWallGradientEndColor", Color.red, true);
        xyGradX1 = new JetNumber(this, "XYWallGradientStartX", 0);
        xyGradY1 = new JetNumber(this, "XYWallGradientStartY", 0);
        xyGradX2 = new JetNumber(this, "XYWallGradientEndX", 100);
        xyGradY2 = new JetNumber(this, "XYWallGradientEndY", 100);
        yzFillPattern = new JetEnumeration(this, "YZWallFillPattern", 77);
        yzBgTrans = new JetNumber(this, "YZWallBackgroundTransparency");
        yzBgColor = new JetColor(this, "YZWallBackgroundColor", null, true);
        yzTextureStyle = new JetEnumeration(this, "YZWallTextureStyle", 96);
        yzForeColor = new JetColor(this, "YZWallTextureForeColor", Color.black, true);
        yzBackColor = new JetColor(this, "YZWallTextureBackColor", Color.white, true);
        yzGradientStyle = new JetEnumeration(this, "YZWallGradientStyle", 43);
        yzStartColor = new JetColor(this, "YZWallGradientStartColor", Color.blue, true);
        yzEndColor = new JetColor(this, "YZWallGradientEndColor", Color.red, true);
        yzGradX1 = new JetNumber(this, "YZWallGradientStartX", 0);
        yzGradY1 = new JetNumber(this, "YZWallGradientStartY", 0);
        yzGradX2 = new JetNumber(this, "YZWallGradientEndX", 100);
        yzGradY2 = new JetNumber(this, "YZWallGradientEndY", 100);
        floorFillPattern = new JetEnumeration(this, "FloorFillPattern", 77);
        floorBgTrans = new JetNumber(this, "FloorBackgroundTransparency");
        floorBgColor = new JetColor(this, "FloorBackgroundColor", null, true);
        floorTextureStyle = new JetEnumeration(this, "FloorTextureStyle", 96);
        floorForeColor = new JetColor(this, "FloorTextureForeColor", Color.black, true);
        floorBackColor = new JetColor(this, "FloorTextureBackColor", Color.white, true);
        floorGradientStyle = new JetEnumeration(this, "FloorGradientStyle", 43);
        floorStartColor = new JetColor(this, "FloorGradientStartColor", Color.blue, true);
        floorEndColor = new JetColor(this, "FloorGradientEndColor", Color.red, true);
        floorGradX1 = new JetNumber(this, "FloorGradientStartX", 0);
        floorGradY1 = new JetNumber(this, "FloorGradientStartY", 0);
        floorGradX2 = new JetNumber(this, "FloorGradientEndX", 100);
        floorGradY2 = new JetNumber(this, "FloorGradientEndY", 100);
        wallBoundFillPattern = new JetEnumeration(this, "WallBoundFillPattern", 77);
        wallBoundFillBgTrans = new JetNumber(this, "WallBoundFillTransparency");
        wallBoundFillBgColor = new JetColor(this, "WallBoundFillColor", null, true);
        wallBoundFillTextureStyle = new JetEnumeration(this, "WallBoundFillTextureStyle", 96);
        wallBoundFillForeColor = new JetColor(this, "WallBoundFillTextureForeColor", Color.black, true);
        wallBoundFillBackColor = new JetColor(this, "WallBoundFillTextureBackColor", Color.white, true);
        wallBoundFillGradientStyle = new JetEnumeration(this, "WallBoundFillGradientStyle", 43);
        wallBoundFillStartColor = new JetColor(this, "WallBoundFillGradientStartColor", Color.blue, true);
        wallBoundFillEndColor = new JetColor(this, "WallBoundFillGradientEndColor", Color.red, true);
        wallBoundFillGradX1 = new JetNumber(this, "WallBoundFillGradientStartX", 0);
        wallBoundFillGradY1 = new JetNumber(this, "WallBoundFillGradientStartY", 0);
        wallBoundFillGradX2 = new JetNumber(this, "WallBoundFillGradientEndX", 100);
        wallBoundFillGradY2 = new JetNumber(this, "WallBoundFillGradientEndY", 100);
        showXAxis = new JetBoolean(this, "ShowAxisX", true);
        showXTickLabels = new JetBoolean(this, "ShowTickMarkLabelsX", true);
        // NumOfLabelsX and NumOfLabelsZ start at -1, as do NumberOfTickMarks and AxisIncrement on
        // the Y axis.
        numOfXLabels = new JetNumber(this, "NumOfLabelsX", -1);
        labelEveryNTickMarksX = new JetNumber(this, "LabelEveryNTickMarksX", 1);
        labelAxisGapX = new JetNumber(this, "LabelAxisGapX", 16);
        tickTypeX = new JetEnumeration(this, "TickMarkTypeX", 97);
        tickMarkLengthX = new JetNumber(this, "TickMarkLengthX", 6);
        axisXPenStyle = new JetEnumeration(this, "AxisXPenStyle", 18);
        axisXPenColor = new JetColor(this, "AxisXPenColor", Color.black, true);
        axisXPenThickness = new JetUnitNumber(this, "AxisXPenThickness");
        axisXEndCaps = new JetEnumeration(this, "AxisXPenEndCaps", 14);
        axisXLineJoint = new JetEnumeration(this, "AxisXPenLineJoint", 57);
        axisXOutlined = new JetBoolean(this, "AxisXPenOutline", false);
        axisXVariabledDash = new JetBoolean(this, "AxisXPenVariabledDash", false);
        axisXTrans = new JetNumber(this, "AxisXTransparency", 0);
        tickXPenStyle = new JetEnumeration(this, "TickMarkXPenStyle", 18);
        tickXPenColor = new JetColor(this, "TickMarkXPenColor", Color.black, true);
        tickXPenThickness = new JetUnitNumber(this, "TickMarkXPenThickness");
        tickXEndCaps = new JetEnumeration(this, "TickMarkXPenEndCaps", 14);
        tickXLineJoint = new JetEnumeration(this, "TickMarkXPenLineJoint", 57);
        tickXOutlined = new JetBoolean(this, "TickMarkXPenOutline", false);
        tickXVariabledDash = new JetBoolean(this, "TickMarkXPenVariabledDash", false);
        tickXTrans = new JetNumber(this, "TickMarkXTransparency", 0);
        axisXFontName = new JetFont(this, "AxisXFontFace");
        axisXFontStyle = new JetFontStyle(this, "AxisXFontStyle");
        axisXUnderline = new JetEnumeration(this, "AxisXFontUnderline", 29);
        axisXStrikeThrough = new JetEnumeration(this, "AxisXFontStrikeThrough", 25);
        axisXFontSize = new JetUnitNumber(this, "AxisXFontSize");
        axisXFontShearing = new JetNumber(this, "AxisXFontShearing");
        axisXFontRotation = new JetNumber(this, "AxisXFontRotation");
        axisXFontEffect1 = new JetEnumeration(this, "AxisXFontSpecialEffect1", 22);
        axisXFontEffect2 = new JetEnumeration(this, "AxisXFontSpecialEffect2", 23);
        axisXFontPenStyle = new JetEnumeration(this, "AxisXFontPenStyle", 18);
        axisXFontPenColor = new JetColor(this, "AxisXFontPenColor", Color.black, true);
        axisXFontPenEndCaps = new JetEnumeration(this, "AxisXFontPenEndCaps", 14);
        axisXFontPenLineJoint = new JetEnumeration(this, "AxisXFontPenLineJoint", 57);
        axisXFontPenOutlined = new JetBoolean(this, "AxisXFontPenOutline", false);
        axisXFontPenVariabledDash = new JetBoolean(this, "AxisXFontPenVariabledDash", false);
        axisXFontPenTrans = new JetNumber(this, "AxisXFontPenTransparency", 0);
        axisXLabelWidth = new JetUnitNumber(this, "AxisXLabelWidth");
        drawtickXbesteffort = new JetBoolean(this, "DrawAxisXBestEffort", false);
        axisXFillPattern = new JetEnumeration(this, "AxisXFillPattern", 77);
        axisXBgTrans = new JetNumber(this, "AxisXBackgroundTransparency");
        axisXColor = new JetColor(this, "AxisXColor", Color.black, true);
        axisXTextureStyle = new JetEnumeration(this, "AxisXTextureStyle", 96);
        axisXForeColor = new JetColor(this, "AxisXTextureForeColor", Color.black, true);
        axisXBackColor = new JetColor(this, "AxisXTextureBackColor", Color.white, true);
        axisXGradientStyle = new JetEnumeration(this, "AxisXGradientStyle", 43);
        axisXStartColor = new JetColor(this, "AxisXGradientStartColor", Color.blue, true);
        axisXEndColor = new JetColor(this, "AxisXGradientEndColor", Color.red, true);
        // Axis label gradient points get no starting values, unlike the paper and wall gradients,
        // which start at 0,0 and 100,100.
        axisXGradX1 = new JetNumber(this, "AxisXGradientStartX");
        axisXGradY1 = new JetNumber(this, "AxisXGradientStartY");
        axisXGradX2 = new JetNumber(this, "AxisXGradientEndX");
        axisXGradY2 = new JetNumber(this, "AxisXGradientEndY");
        showYAxis = new JetBoolean(this, "ShowAxisY", true);
        showYTickLabels = new JetBoolean(this, "ShowTickMarkLabelsY", true);
        // MaxValue and MinValue both start at 0 and are stored as JetDoubleNumber, the same type
        // as the two threshold values.
        maxValue = new JetDoubleNumber(this, "MaxValue", 0);
        minValue = new JetDoubleNumber(this, "MinValue", 0);
        labelAxisGapY = new JetNumber(this, "LabelAxisGapY", 16);
        tickTypeY = new JetEnumeration(this, "TickMarkTypeY", 97);
        tickMarkLengthY = new JetNumber(this, "TickMarkLengthY", 6);
        numOfTick = new JetNumber(this, "NumberOfTickMarks", -1);
        axisIncrement = new JetDoubleNumber(this, "AxisIncrement", -1);
        axisYPenStyle = new JetEnumeration(this, "AxisYPenStyle", 18);
        axisYPenColor = new JetColor(this, "AxisYPenColor", Color.black, true);
        axisYPenThickness = new JetUnitNumber(this, "AxisYPenThickness");
        axisYEndCaps = new JetEnumeration(this, "AxisYPenEndCaps", 14);
        axisYLineJoint = new JetEnumeration(this, "AxisYPenLineJoint", 57);
        axisYOutlined = new JetBoolean(this, "AxisYPenOutline", false);
        axisYVariabledDash = new JetBoolean(this, "AxisYPenVariabledDash", false);
        axisYTrans = new JetNumber(this, "AxisYTransparency", 0);
        tickYPenStyle = new JetEnumeration(this, "TickMarkYPenStyle", 18);
        tickYPenColor = new JetColor(this, "TickMarkYPenColor", Color.black, true);
        // This is the only axis or tick pen thickness created with a value (1); the constructor
        // then replaces it with convertSize(2).
        tickYPenThickness = new JetUnitNumber(this, "TickMarkYPenThickness", 1);
        tickYEndCaps = new JetEnumeration(this, "TickMarkYPenEndCaps", 14);
        tickYLineJoint = new JetEnumeration(this, "TickMarkYPenLineJoint", 57);
        tickYOutlined = new JetBoolean(this, "TickMarkYPenOutline", false);
        tickYVariabledDash = new JetBoolean(this, "TickMarkYPenVariabledDash", false);
        tickYTrans = new JetNumber(this, "TickMarkYTransparency", 0);
        axisYFontName = new JetFont(this, "AxisYFontFace");
        axisYFontStyle = new JetFontStyle(this, "AxisYFontStyle");
        axisYUnderline = new JetEnumeration(this, "AxisYFontUnderline", 29);
        axisYStrikeThrough = new JetEnumeration(this, "AxisYFontStrikeThrough", 25);
        axisYFontSize = new JetUnitNumber(this, "AxisYFontSize");
        axisYFontShearing = new JetNumber(this, "AxisYFontShearing");
        axisYFontRotation = new JetNumber(this, "AxisYFontRotation");
        axisYFontEffect1 = new JetEnumeration(this, "AxisYFontSpecialEffect1", 22);
        axisYFontEffect2 = new JetEnumeration(this, "AxisYFontSpecialEffect2", 23);
        axisYFontPenStyle = new JetEnumeration(this, "AxisYFontPenStyle", 18);
        axisYFontPenColor = new JetColor(this, "AxisYFontPenColor", Color.black, true);
        axisYFontPenEndCaps = new JetEnumeration(this, "AxisYFontPenEndCaps", 14);
        axisYFontPenLineJoint = new JetEnumeration(this, "AxisYFontPenLineJoint", 57);
        axisYFontPenOutlined = new JetBoolean(this, "AxisYFontPenOutline", false);
        axisYFontPenVariabledDash = new JetBoolean(this, "AxisYFontPenVariabledDash", false);
        axisYFontPenTrans = new JetNumber(this, "AxisYFontPenTransparency", 0);
        axisYLabelWidth = new JetUnitNumber(this, "AxisYLabelWidth");
        drawtickYbesteffort = new JetBoolean(this, "DrawAxisYBestEffort", false);
        axisYFillPattern = new JetEnumeration(this, "AxisYFillPattern", 77);
        axisYBgTrans = new JetNumber(this, "AxisYBackgroundTransparency");
        axisYColor = new JetColor(this, "AxisYColor", Color.black, true);
        axisYTextureStyle = new JetEnumeration(this, "AxisYTextureStyle", 96);
        axisYForeColor = new JetColor(this, "AxisYTextureForeColor", Color.black, true);
        axisYBackColor = new JetColor(this, "AxisYTextureBackColor", Color.white, true);
        axisYGradientStyle = new JetEnumeration(this, "AxisYGradientStyle", 43);
        axisYStartColor = new JetColor(this, "AxisYGradientStartColor", Color.blue, true);
        axisYEndColor = new JetColor(this, "AxisYGradientEndColor", Color.red, true);
        axisYGradX1 = new JetNumber(this, "AxisYGradientStartX");
        axisYGradY1 = new JetNumber(this, "AxisYGradientStartY");
        axisYGradX2 = new JetNumber(this, "AxisYGradientEndX");
        axisYGradY2 = new JetNumber(this, "AxisYGradientEndY");
        showZAxis = new JetBoolean(this, "ShowAxisZ", true);
        showZTickLabels = new JetBoolean(this, "ShowTickMarkLabelsZ", true);
        numOfZLabels = new JetNumber(this, "NumOfLabelsZ", -1);
        labelEveryNTickMarksZ = new JetNumber(this, "LabelEveryNTickMarksZ", 1);
        labelAxisGapZ = new JetNumber(this, "LabelAxisGapZ", 16);
        tickTypeZ = new JetEnumeration(this, "TickMarkTypeZ", 97);
        tickMarkLengthZ = new JetNumber(this, "TickMarkLengthZ", 6);
        axisZPenStyle = new JetEnumeration(this, "AxisZPenStyle", 18);
        axisZPenColor = new JetColor(this, "AxisZPenColor", Color.black, true);
        axisZPenThickness = new JetUnitNumber(this, "AxisZPenThickness");
        axisZEndCaps = new JetEnumeration(this, "AxisZPenEndCaps", 14);
        axisZLineJoint = new JetEnumeration(this, "AxisZPenLineJoint", 57);
        axisZOutlined = new JetBoolean(this, "AxisZPenOutline", false);
        axisZVariabledDash = new JetBoolean(this, "AxisZPenVariabledDash", false);
        axisZTrans = new JetNumber(this, "AxisZTransparency", 0);
        tickZPenStyle = new JetEnumeration(this, "TickMarkZPenStyle", 18);
        tickZPenColor = new JetColor(this, "TickMarkZPenColor", Color.black, true);
        tickZPenThickness = new JetUnitNumber(this, "TickMarkZPenThickness");
        tickZEndCaps = new JetEnumeration(this, "TickMarkZPenEndCaps", 14);
        tickZLineJoint = new JetEnumeration(this, "TickMarkZPenLineJoint", 57);
        tickZOutlined = new JetBoolean(this, "TickMarkZPenOutline", false);
        tickZVariabledDash = new JetBoolean(this, "TickMarkZPenVariabledDash", false);
        tickZTrans = new JetNumber(this, "TickMarkZTransparency", 0);
        axisZFontName = new JetFont(this, "AxisZFontFace");
        axisZFontStyle = new JetFontStyle(this, "AxisZFontStyle");
        axisZUnderline = new JetEnumeration(this, "AxisZFontUnderline", 29);
        axisZStrikeThrough = new JetEnumeration(this, "AxisZFontStrikeThrough", 25);
        axisZFontSize = new JetUnitNumber(this, "AxisZFontSize");
        axisZFontShearing = new JetNumber(this, "AxisZFontShearing");
        axisZFontRotation = new JetNumber(this, "AxisZFontRotation");
        axisZFontEffect1 = new JetEnumeration(this, "AxisZFontSpecialEffect1", 22);
        axisZFontEffect2 = new JetEnumeration(this, "AxisZFontSpecialEffect2", 23);
        axisZFontPenStyle = new JetEnumeration(this, "AxisZFontPenStyle", 18);
        axisZFontPenColor = new JetColor(this, "AxisZFontPenColor", Color.black, true);
        axisZFontPenEndCaps = new JetEnumeration(this, "AxisZFontPenEndCaps", 14);
        axisZFontPenLineJoint = new JetEnumeration(this, "AxisZFontPenLineJoint", 57);
        axisZFontPenOutlined = new JetBoolean(this, "AxisZFontPenOutline", false);
        axisZFontPenVariabledDash = new JetBoolean(this, "AxisZFontPenVariabledDash", false);
        axisZFontPenTrans = new JetNumber(this, "AxisZFontPenTransparency", 0);
        axisZLabelWidth = new JetUnitNumber(this, "AxisZLabelWidth");
        drawtickZbesteffort = new JetBoolean(this, "DrawAxisZBestEffort", false);
        axisZFillPattern = new JetEnumeration(this, "AxisZFillPattern", 77);
        axisZBgTrans = new JetNumber(this, "AxisZBackgroundTransparency");
        axisZColor = new JetColor(this, "AxisZColor", Color.black, true);
        axisZTextureStyle = new JetEnumeration(this, "AxisZTextureStyle", 96);
        axisZForeColor = new JetColor(this, "AxisZTextureForeColor", Color.black, true);
        axisZBackColor = new JetColor(this, "AxisZTextureBackColor", Color.white, true);
        axisZGradientStyle = new JetEnumeration(this, "AxisZGradientStyle", 43);
        axisZStartColor = new JetColor(this, "AxisZGradientStartColor", Color.blue, true);
        axisZEndColor = new JetColor(this, "AxisZGradientEndColor", Color.red, true);
        axisZGradX1 = new JetNumber(this, "AxisZGradientStartX");
        axisZGradY1 = new JetNumber(this, "AxisZGradientStartY");
        axisZGradX2 = new JetNumber(this, "AxisZGradientEndX");
        axisZGradY2 = new JetNumber(this, "AxisZGradientEndY");
        // Bold and Italic are created so that afterInit can read old report values for them; they
        // are the only private properties.
        bold = new JetBoolean(this, "Bold", false);
        italic = new JetBoolean(this, "Italic", false);
        showThreshold = new JetBoolean(this, "ShowThresholdLine", false);
        showThreshold2 = new JetBoolean(this, "ShowThresholdLine2", false);
        // ThresholdValue 60 and ThresholdValue2 20 are doubles; the red and blue line colors match
        // the default gradient colors.
        thresholdValue = new JetDoubleNumber(this, "ThresholdValue", 60);
        thresholdLineColor = new JetColor(this, "ThresholdLineColor", Color.red, true);
        thresholdValue2 = new JetDoubleNumber(this, "ThresholdValue2", 20);
        thresholdLineColor2 = new JetColor(this, "ThresholdLineColor2", Color.blue, true);
        fillTransparent = new JetDoubleNumber(this, "FillTransparent", 60);
        contourPenStyle = new JetEnumeration(this, "ContourPenStyle", 18);
        contourPenColor = new JetColor(this, "ContourPenColor", Color.black, true);
        contourPenThickness = new JetUnitNumber(this, "ContourPenThickness");
        contourPenEndCaps = new JetEnumeration(this, "ContourPenEndCaps", 14);
        contourPenLineJoint = new JetEnumeration(this, "ContourPenLineJoint", 57);
        contourPenOutlined = new JetBoolean(this, "ContourPenOutline", false);
        contourPenVariabledDash = new JetBoolean(this, "ContourPenVariabledDash", false);
        contourPenTrans = new JetNumber(this, "ContourPenTransparency", 0);
        hintFontName = new JetFont(this, "HintFontFace");
        hintFontStyle = new JetFontStyle(this, "HintFontStyle");
        hintUnderline = new JetEnumeration(this, "HintFontUnderline", 29);
        hintStrikeThrough = new JetEnumeration(this, "HintFontStrikeThrough", 25);
        // Created with 12, but this value is overwritten by the constructor's convertSize(18).
        hintFontSize = new JetUnitNumber(this, "HintFontSize", 12);
        hintFontShearing = new JetNumber(this, "HintFontShearing");
        hintFontRotation = new JetNumber(this, "HintFontRotation");
        hintFontEffect1 = new JetEnumeration(this, "HintFontSpecialEffect1", 22);
        hintFontEffect2 = new JetEnumeration(this, "HintFontSpecialEffect2", 23);
        hintFontPenStyle = new JetEnumeration(this, "HintFontPenStyle", 18);
        hintFontPenColor = new JetColor(this, "HintFontPenColor", Color.black, true);
        hintFontPenEndCaps = new JetEnumeration(this, "HintFontPenEndCaps", 14);
        hintFontPenLineJoint = new JetEnumeration(this, "HintFontPenLineJoint", 57);
        hintFontPenOutlined = new JetBoolean(this, "HintFontPenOutline", false);
        hintFontPenVariabledDash = new JetBoolean(this, "HintFontPenVariabledDash", false);
        hintFontPenTrans = new JetNumber(this, "HintFontPenTransparency", 0);
        hintFillPattern = new JetEnumeration(this, "HintFontFillPattern", 77);
        hintBgTrans = new JetNumber(this, "HintFontBackgroundTransparency");
        hintColor = new JetColor(this, "HintFontColor", Color.black, true);
        hintTextureStyle = new JetEnumeration(this, "HintFontTextureStyle", 96);
        hintForeColor = new JetColor(this, "HintFontTextureForeColor", Color.black, true);
        hintBackColor = new JetColor(this, "HintFontTextureBackColor", Color.white, true);
        hintGradientStyle = new JetEnumeration(this, "HintFontGradientStyle", 43);
        hintStartColor = new JetColor(this, "HintFontGradientStartColor", Color.blue, true);
        hintEndColor = new JetColor(this, "HintFontGradientEndColor", Color.red, true);
        hintGradX1 = new JetNumber(this, "HintFontGradientStartX");
        hintGradY1 = new JetNumber(this, "HintFontGradientStartY");
        hintGradX2 = new JetNumber(this, "HintFontGradientEndX");
        hintGradY2 = new JetNumber(this, "HintFontGradientEndY");
        // Word wrap starts off for both the X and Z axes.
        axisXWordWrap = new JetBoolean(this, "AxisXWordWrap", false);
        axisZWordWrap = new JetBoolean(this, "AxisZWordWrap", false);
    }

    /**
     * Builds the property set, applies the defaults that need convertSize or an enumeration label,
     * and marks selected flags as not changeable by others. afterInit must run later to migrate
     * older reports.
     */
    public JetRptChartCoordinatepaper()
    {
		// Must come first: every statement below calls a method on a field that initProperties
		// assigns, and would throw a NullPointerException otherwise.
		initProperties();
        // Every size in the constructor passes through convertSize instead of being stored raw.
        // The three label widths get convertSize(-1).
        axisXLabelWidth.setUnitValue(convertSize(-1));
        axisYLabelWidth.setUnitValue(convertSize(-1));
        axisZLabelWidth.setUnitValue(convertSize(-1));
        // Axis fonts get size 12 here. Hint text gets 18 further down, replacing the 12 set in
        // initProperties.
        axisXFontSize.setUnitValue(convertSize(12));
        axisYFontSize.setUnitValue(convertSize(12));
        axisZFontSize.setUnitValue(convertSize(12));
        // The paper, grid and contour pens use convertSize(1), while the axis and tick pens below
        // use convertSize(2).
        penThickness.setUnitValue(convertSize(1));
        xPenThickness.setUnitValue(convertSize(1));
        yPenThickness.setUnitValue(convertSize(1));
        zPenThickness.setUnitValue(convertSize(1));
        axisXPenThickness.setUnitValue(convertSize(2));
        axisYPenThickness.setUnitValue(convertSize(2));
        axisZPenThickness.setUnitValue(convertSize(2));
        tickXPenThickness.setUnitValue(convertSize(2));
        tickYPenThickness.setUnitValue(convertSize(2));
        tickZPenThickness.setUnitValue(convertSize(2));
        contourPenThickness.setUnitValue(convertSize(1));
        hintFontSize.setUnitValue(convertSize(18));
        // Enumerations are chosen here by label; the getters and getPropertiesForAdhoc later read
        // the matching intValue.
        labelvalue.set("Intact");
        labelposition.set("Sticker");
        setObjectType(72);
        // Geometry defaults are 0, 37, 390 and 335, each converted by convertSize before it is
        // stored.
        x.setUnitValue(convertSize(0));
        y.setUnitValue(convertSize(37));
        width.setUnitValue(convertSize(390));
        height.setUnitValue(convertSize(335));
        // Paper-level enumeration defaults: mode "Rotation", a solid square-capped mitered border
        // pen, no fill, tiled image layout, small-dot texture and linear gradient.
        mode.set("Rotation");
        penStyle.set("Solid Line");
        endCaps.set("Square");
        lineJoint.set("Miter");
        fillPattern.set("None");
        layout.set("Tile");
        textureStyle.set("Small Dot");
        gradientStyle.set("Linear");
        xPenStyle.set("Solid Line");
        yPenStyle.set("Solid Line");
        zPenStyle.set("Solid Line");
        xEndCaps.set("Square");
        xLineJoint.set("Miter");
        yEndCaps.set("Square");
        yLineJoint.set("Miter");
        zEndCaps.set("Square");
        zLineJoint.set("Miter");
        // The two walls and the floor fill with a color by default, while the paper (FillPattern)
        // and the wall bound fill stay at "None".
        xyFillPattern.set("Color");
        xyTextureStyle.set("Small Dot");
        xyGradientStyle.set("Linear");
        yzFillPattern.set("Color");
        yzTextureStyle.set("Small Dot");
        yzGradientStyle.set("Linear");
        floorFillPattern.set("Color");
        floorTextureStyle.set("Small Dot");
        floorGradientStyle.set("Linear");
        wallBoundFillPattern.set("None");
        wallBoundFillTextureStyle.set("Small Dot");
        wallBoundFillGradientStyle.set("Linear");
        // All three axes draw their tick marks "Outside".
        tickTypeX.set("Outside");
        tickTypeY.set("Outside");
        tickTypeZ.set("Outside");
        axisXPenStyle.set("Solid Line");
        axisXEndCaps.set("Square");
        axisXLineJoint.set("Miter");
        axisYPenStyle.set("Solid Line");
        axisYEndCaps.set("Square");
        axisYLineJoint.set("Miter");
        axisZPenStyle.set("Solid Line");
        axisZEndCaps.set("Square");
        axisZLineJoint.set("Miter");
        tickXPenStyle.set("Solid Line");
        tickXEndCaps.set("Square");
        tickXLineJoint.set("Miter");
        tickYPenStyle.set("Solid Line");
        tickYEndCaps.set("Square");
        tickYLineJoint.set("Miter");
        tickZPenStyle.set("Solid Line");
        tickZEndCaps.set("Square");
        tickZLineJoint.set("Miter");
        // Only the X and Y axis font styles are set to "Plain" here, while all three underline,
        // strike-through and effect selectors are set to "None".
        axisXFontStyle.set("Plain");
        axisYFontStyle.set("Plain");
        axisXUnderline.set("None");
        axisYUnderline.set("None");
        axisZUnderline.set("None");
        axisXStrikeThrough.set("None");
        axisYStrikeThrough.set("None");
        axisZStrikeThrough.set("None");
        axisXFontEffect1.set("None");
        axisXFontEffect2.set("None");
        axisYFontEffect1.set("None");
        axisYFontEffect2.set("None");
        axisZFontEffect1.set("None");
        axisZFontEffect2.set("None");
        axisXFontPenStyle.set("Solid Line");
        axisXFontPenEndCaps.set("Square");
        axisXFontPenLineJoint.set("Miter");
        axisYFontPenStyle.set("Solid Line");
        axisYFontPenEndCaps.set("Square");
        axisYFontPenLineJoint.set("Miter");
        axisZFontPenStyle.set("Solid Line");
        axisZFontPenEndCaps.set("Square");
        axisZFontPenLineJoint.set("Miter");
        axisXFillPattern.set("Color");
        axisXTextureStyle.set("Small Dot");
        axisXGradientStyle.set("Linear");
        axisYFillPattern.set("Color");
        axisYTextureStyle.set("Small Dot");
        axisYGradientStyle.set("Linear");
        axisZFillPattern.set("Color");
        axisZTextureStyle.set("Small Dot");
        axisZGradientStyle.set("Linear");
        // White replaces the null colors that initProperties gave the two walls and the floor;
        // WallBoundFillColor stays null.
        xyBgColor.set(Color.white);
        yzBgColor.set(Color.white);
        floorBgColor.set(Color.white);
        // These flags are marked as not changeable by others: outline and dash of the border, grid
        // and axis pens; outline of the tick and axis font pens; the four margins; and the three
        // best-effort flags.
        outlined.setCanChangeByOthers(false);
        variabledDash.setCanChangeByOthers(false);
        xOutlined.setCanChangeByOthers(false);
        xVariabledDash.setCanChangeByOthers(false);
        yOutlined.setCanChangeByOthers(false);
        yVariabledDash.setCanChangeByOthers(false);
        zOutlined.setCanChangeByOthers(false);
        zVariabledDash.setCanChangeByOthers(false);
        axisXOutlined.setCanChangeByOthers(false);
        axisXVariabledDash.setCanChangeByOthers(false);
        axisYOutlined.setCanChangeByOthers(false);
        axisYVariabledDash.setCanChangeByOthers(false);
        axisZOutlined.setCanChangeByOthers(false);
        axisZVariabledDash.setCanChangeByOthers(false);
        tickXOutlined.setCanChangeByOthers(false);
        tickYOutlined.setCanChangeByOthers(false);
        tickZOutlined.setCanChangeByOthers(false);
        axisXFontPenOutlined.setCanChangeByOthers(false);
        axisYFontPenOutlined.setCanChangeByOthers(false);
        axisZFontPenOutlined.setCanChangeByOthers(false);
        top.setCanChangeByOthers(false);
        bottom.setCanChangeByOthers(false);
        left.setCanChangeByOthers(false);
        right.setCanChangeByOthers(false);
        drawtickXbesteffort.setCanChangeByOthers(false);
        drawtickYbesteffort.setCanChangeByOthers(false);
        drawtickZbesteffort.setCanChangeByOthers(false);
        contourPenOutlined.setCanChangeByOthers(false);
        contourPenVariabledDash.setCanChangeByOthers(false);
        // The contour pen is the only pen given a "Round" joint.
        contourPenStyle.set("Solid Line");
        contourPenEndCaps.set("Square");
        contourPenLineJoint.set("Round");
        // The hint pen flags and selectors follow the same pattern as the axis font pens, with the
        // hint fill set to "Color".
        hintFontPenOutlined.setCanChangeByOthers(false);
        hintFontPenVariabledDash.setCanChangeByOthers(false);
        hintUnderline.set("None");
        hintFontPenStyle.set("Solid Line");
        hintFontPenEndCaps.set("Square");
        hintFontPenLineJoint.set("Miter");
        hintStrikeThrough.set("None");
        hintFontEffect1.set("None");
        hintFontEffect2.set("None");
        hintFillPattern.set("Color");
        hintTextureStyle.set("Small Dot");
        hintGradientStyle.set("Linear");
	}
    
    /**
     * Returns a fixed, untranslated prefix, while getPrefix looks up the same text as a message
     * key through JResource.
     */
    public String getInstancePrefix()
    {
        return "ChartCoordinatepaper";
    }

    /**
     * Returns the localized text for the key "ChartCoordinatepaper"; what comes back depends on
     * JResource's resource bundle.
     */
    public String getPrefix()
    {
        return JResource.getMessage("ChartCoordinatepaper");
    }

    /**
     * Moves settings of older reports into the finer-grained properties of this class, then calls
     * super.afterInit. For each setting the binding name is copied if the source is bound to
     * another object (isChangeByOther), and the plain value is copied otherwise.
     */
    public void afterInit()
    {   
        // The rewrite runs only when isAfterInit() is false and the root object, cast to
        // JetRootable, reports a version of 65541 or lower. Newer reports skip straight to
        // super.afterInit.
        if(!isAfterInit() && ((JetRootable)JetObject.getRoot(this)).getVersion() <= 65541)
        {		            		
            // A bound backColor passes its binding name to both bgColor and penColor; an unbound
            // one passes its current Color. Either way, backColor is cleared afterwards.
            if(backColor.isChangeByOther())
            {
                String s = (String)backColor.getChangeByObject();
                bgColor.setChangeByObject(s);
                penColor.setChangeByObject(s);
            } else
            {
                Color color = (Color)backColor.get();
                bgColor.set(color);
                penColor.set(color);
            }
            backColor.set((Color)null);
            // FillPattern is set to the integer 1, the value that getPaperPattern's solid-color
            // case handles, so the copied background color is actually drawn.
            fillPattern.set(new Integer(1));
            // xPenColor is the single source for 14 other colors: the Y and Z grid pens, the three
            // axis pens, the three tick pens, the three axis font pens and the three axis label
            // fill colors.
            if(xPenColor.isChangeByOther())
            {
                String s = (String)xPenColor.getChangeByObject();
                yPenColor.setChangeByObject(s);
                zPenColor.setChangeByObject(s);
                axisXPenColor.setChangeByObject(s);
                axisYPenColor.setChangeByObject(s);
                axisZPenColor.setChangeByObject(s);
                tickXPenColor.setChangeByObject(s);
                tickYPenColor.setChangeByObject(s);
                tickZPenColor.setChangeByObject(s);
                axisXFontPenColor.setChangeByObject(s);
                axisYFontPenColor.setChangeByObject(s);
                axisZFontPenColor.setChangeByObject(s);
                axisXColor.setChangeByObject(s);
                axisYColor.setChangeByObject(s);
                axisZColor.setChangeByObject(s);
            } else
            {
                Color color = (Color)xPenColor.get();
                yPenColor.set(color);
                zPenColor.set(color);
                axisXPenColor.set(color);
                axisYPenColor.set(color);
                axisZPenColor.set(color);
                tickXPenColor.set(color);
                tickYPenColor.set(color);
                tickZPenColor.set(color);
                axisXFontPenColor.set(color);
                axisYFontPenColor.set(color);
                axisZFontPenColor.set(color);
                axisXColor.set(color);
                axisYColor.set(color);
                axisZColor.set(color);
            }
            // The XY wall color, or its binding, is copied to the YZ wall and the floor.
            if(xyBgColor.isChangeByOther())
            {
                String s = (String)xyBgColor.getChangeByObject();
                yzBgColor.setChangeByObject(s);
                floorBgColor.setChangeByObject(s);
            } else
            {
                Color color = (Color)xyBgColor.get();
                yzBgColor.set(color);
                floorBgColor.set(color);
            }
            // The X axis font face, or its binding, is copied to the Y and Z axes.
            if(axisXFontName.isChangeByOther())
            {
                String s = (String)axisXFontName.getChangeByObject();
                axisYFontName.setChangeByObject(s);
                axisZFontName.setChangeByObject(s);
            } else
            {
                String s = (String)axisXFontName.get();
                axisYFontName.set(s);
                axisZFontName.set(s);
            }
            // Font size is copied as an int through getInt and setInt and is never checked for a
            // binding, unlike the colors and the face above.
            int i = axisXFontSize.getInt();
            axisYFontSize.setInt(i);
            axisZFontSize.setInt(i);
            // If either flag is bound, the three font styles are left as they are, and an
            // UnsupportedFunctionException with message RPT_53 is logged naming "Bold and Italic",
            // "Bold" or "Italic". Nothing is logged when error logging is off.
            if(bold.isChangeByOther() || italic.isChangeByOther())
            {
                if(logger.isErrorEnabled())
                {
                    String s2 = "";
                    if(bold.isChangeByOther() && italic.isChangeByOther())
                        s2 = "Bold and Italic";
                    else
                    if(bold.isChangeByOther())
                        s2 = "Bold";
                    else
                        s2 = "Italic";
                    logger.error("", new UnsupportedFunctionException(JResource.getMessage("RPT_53", new String[] {
                        s2
                    })));
                }
            } else
            {
                // With both flags unbound, their values go to all three axis font styles. For
                // example, bold true and italic false gives bold-only labels on X, Y and Z.
                boolean flag = bold.get();
                boolean flag1 = italic.get();
                axisXFontStyle.setFontStyle(flag, flag1);
                axisYFontStyle.setFontStyle(flag, flag1);
                axisZFontStyle.setFontStyle(flag, flag1);
            }
            // Both flags are reset in every branch, so after migration they no longer hold the old
            // setting.
            bold.set(false);
            italic.set(false);
            // The X label width is copied as an int to Y and Z, the same way as the font size
            // above.
            i = axisXLabelWidth.getInt();
            axisYLabelWidth.setInt(i);
            axisZLabelWidth.setInt(i);
            // The best-effort flag follows the same bound-or-value copy as the colors.
            if(drawtickXbesteffort.isChangeByOther())
            {
                String s1 = (String)drawtickXbesteffort.getChangeByObject();
                drawtickYbesteffort.setChangeByObject(s1);
                drawtickZbesteffort.setChangeByObject(s1);
            } else
            {
                boolean flag2 = drawtickXbesteffort.get();
                drawtickYbesteffort.set(flag2);
                drawtickZbesteffort.set(flag2);
            }
        }
        // Called last, whether or not the rewrite ran, so the superclass sees the migrated values.
        super.afterInit();
    }

    /**
     * Returns a new ChartPenStyle for the paper border. The alpha is BorderTransparency/100, the
     * width is penThickness's int value as a float, and the remaining fields are the style, caps,
     * joint, outline and dash settings.
     */
    public ChartPenStyle getPaperPen()
    {
        ChartColorPattern chartcolorpattern = new ChartColorPattern((Color)penColor.getValue());
        ChartPenStyle chartpenstyle = new ChartPenStyle();
        chartpenstyle.setDashPattern(penStyle.intValue());
        // Float division keeps fractions: 7 gives 0.07F rather than 0.
        chartcolorpattern.setAlpha((float)borderTrans.intValue() / 100F);
        chartpenstyle.setPenWidth((float)penThickness.intValue());
        chartpenstyle.setEndCaps(endCaps.intValue());
        chartpenstyle.setPenColor(chartcolorpattern);
        chartpenstyle.setLineJoints(lineJoint.intValue());
        chartpenstyle.setOutlined(outlined.booleanValue());
        chartpenstyle.setVariabledDash(variabledDash.booleanValue());
        return chartpenstyle;
    }

    /**
     * Builds a new fill for the paper according to fillPattern. It returns null for 0, for a value
     * without a case, or for case 4 with no image name.
     */
    public ChartFillPattern getPaperPattern(Component component)
    {
        ChartFillPattern chartcustomizedpattern = null;
        int i = fillPattern.intValue();
        switch(i)
        {
        // Case 0 leaves the result null, the same as any value without a case.
        case 0: // '\0'
            break;

        case 1: // '\001'
            // Solid fill: BackgroundColor with alpha BackgroundTransparency/100, so 50 gives 0.5F.
            chartcustomizedpattern = new ChartColorPattern((Color)bgColor.getValue());
            ((ChartColorPattern)chartcustomizedpattern).setAlpha((float)bgTrans.intValue() / 100F);
            break;

        case 2: // '\002'
            // Any exception while building the texture is caught and dropped; the method then
            // returns whatever was assigned before the failure, possibly null.
            try
            {
                chartcustomizedpattern = new ChartTexturePattern(textureStyle.intValue(), new ChartColorPattern((Color)tForeColor.getValue()), new ChartColorPattern((Color)tBackColor.getValue()));
                ((ChartTexturePattern)chartcustomizedpattern).setAlpha((float)bgTrans.intValue() / 100F);
            }
            catch(Exception exception2) { }
            break;

        case 3: // '\003'
            try
            {
                // Percent coordinates become unit fractions, with y flipped. A start of 20,30
                // becomes (0.2, 0.7), and an end of 100,100 becomes (1.0, 0.0).
                java.awt.geom.Point2D.Float float1 = new java.awt.geom.Point2D.Float((float)gradX1.intValue() / 100F, 1.0F - (float)gradY1.intValue() / 100F);
                java.awt.geom.Point2D.Float float2 = new java.awt.geom.Point2D.Float((float)gradX2.intValue() / 100F, 1.0F - (float)gradY2.intValue() / 100F);
                // The gradient is built first and then given colors, points and alpha. An
                // exception at any step leaves the pattern as it was at that moment.
                chartcustomizedpattern = new ChartGradientPattern(gradientStyle.intValue());
                ((ChartGradientPattern)chartcustomizedpattern).setStartColor(new ChartColorPattern((Color)startColor.getValue()));
                ((ChartGradientPattern)chartcustomizedpattern).setEndColor(new ChartColorPattern((Color)endColor.getValue()));
                ((ChartGradientPattern)chartcustomizedpattern).setStartPoint(float1);
                ((ChartGradientPattern)chartcustomizedpattern).setEndPoint(float2);
                ((ChartGradientPattern)chartcustomizedpattern).setAlpha((float)bgTrans.intValue() / 100F);
            }
            catch(Exception exception1) { }
            break;

        case 4: // '\004'
            // Image case: the name comes from the image property, and a null or empty name breaks
            // out with no pattern.
            String s = image.get();
            if(s == null || s.length() <= 0)
                break;
            // Percentages become fractions of the unit square, with y flipped: ImageY 100 gives f1
            // = 0, and ImageY 25 gives 0.75.
            float f = (float)imgX.intValue() / 100F;
            float f1 = 1.0F - (float)imgY.intValue() / 100F;
            float f2 = (float)imgWidth.intValue() / 100F;
            float f3 = (float)imgHeight.intValue() / 100F;
            // The rectangle is trimmed so that it ends at 1. ImageX 30 with width 100 gives 0.3 +
            // 1.0 > 1, so the width becomes 0.7. Height is trimmed the same way against f1.
            if(f + f2 > 1.0F)
                f2 = 1.0F - f;
            if(f1 + f3 > 1.0F)
                f3 = 1.0F - f1;
            java.awt.geom.Rectangle2D.Float float3 = new java.awt.geom.Rectangle2D.Float(f, f1, f2, f3);
            int j = layout.intValue();
            // The image uses the same alpha source as the other fill cases:
            // BackgroundTransparency/100.
            float f4 = (float)bgTrans.intValue() / 100F;
            String s1 = "";
            // A name without a colon gets a directory prefix: the universe path of the report's
            // DataSet, or, if ReportTools finds no DataSet, the universe path of the data source
            // of the parent, which is cast to JetRptChartPlatform.
            if(s.indexOf(":") == -1)
            {
                DataSet dataset = ReportTools.getDataSet(this);
                if(dataset != null)
                    s1 = dataset.getUniversePath();
                else
                    s1 = ((JetRptChartPlatform)getParent()).dataSource.get().getUniversePath();
            }
            // The path is the prefix, File.separator and the image name, read again from the
            // property.
            s = (new StringBuffer()).append(s1).append(File.separator).append(image.get()).toString();
            // The path, the trimmed rectangle, the ImageLayout selector and the alpha go together
            // into one ChartCustomizedPattern.
            chartcustomizedpattern = new ChartCustomizedPattern(s, float3, j, f4);
            break;
        }
        return chartcustomizedpattern;
    }

    /**
     * Same recipe as getPaperPen, applied to the X gridlines, with GridXTransparency/100 as the
     * alpha. Here the color goes onto an empty ChartColorPattern through setColor.
     */
    public ChartPenStyle getGridXPen()
    {
        ChartColorPattern chartcolorpattern = new ChartColorPattern();
        ChartPenStyle chartpenstyle = new ChartPenStyle();
        chartpenstyle.setDashPattern(xPenStyle.intValue());
        chartcolorpattern.setColor((Color)xPenColor.getValue());
        // A transparency of 40 gives 0.4F here.
        chartcolorpattern.setAlpha((float)gridXTrans.intValue() / 100F);
        chartpenstyle.setPenWidth((float)xPenThickness.intValue());
        chartpenstyle.setEndCaps(xEndCaps.intValue());
        chartpenstyle.setPenColor(chartcolorpattern);
        chartpenstyle.setLineJoints(xLineJoint.intValue());
        chartpenstyle.setOutlined(xOutlined.booleanValue());
        chartpenstyle.setVariabledDash(xVariabledDash.booleanValue());
        return chartpenstyle;
    }

    /**
     * Y gridline pen, built the same way from the GridY fields.
     */
    public ChartPenStyle getGridYPen()
    {
        ChartColorPattern chartcolorpattern = new ChartColorPattern();
        ChartPenStyle chartpenstyle = new ChartPenStyle();
        chartpenstyle.setDashPattern(yPenStyle.intValue());
        chartcolorpattern.setColor((Color)yPenColor.getValue());
        chartcolorpattern.setAlpha((float)gridYTrans.intValue() / 100F);
        chartpenstyle.setPenWidth((float)yPenThickness.intValue());
        chartpenstyle.setEndCaps(yEndCaps.intValue());
        chartpenstyle.setPenColor(chartcolorpattern);
        chartpenstyle.setLineJoints(yLineJoint.intValue());
        chartpenstyle.setOutlined(yOutlined.booleanValue());
        chartpenstyle.setVariabledDash(yVariabledDash.booleanValue());
        return chartpenstyle;
    }

    /**
     * Z gridline pen, built the same way from the GridZ fields.
     */
    public ChartPenStyle getGridZPen()
    {
        ChartColorPattern chartcolorpattern = new ChartColorPattern();
        ChartPenStyle chartpenstyle = new ChartPenStyle();
        chartpenstyle.setDashPattern(zPenStyle.intValue());
        chartcolorpattern.setColor((Color)zPenColor.getValue());
        chartcolorpattern.setAlpha((float)gridZTrans.intValue() / 100F);
        chartpenstyle.setPenWidth((float)zPenThickness.intValue());
        chartpenstyle.setEndCaps(zEndCaps.intValue());
        chartpenstyle.setPenColor(chartcolorpattern);
        chartpenstyle.setLineJoints(zLineJoint.intValue());
        chartpenstyle.setOutlined(zOutlined.booleanValue());
        chartpenstyle.setVariabledDash(zVariabledDash.booleanValue());
        return chartpenstyle;
    }

    /**
     * Like getPaperPattern, but only selectors 1 to 3 have cases. Any other value, including 0,
     * returns null, and there is no image case.
     */
    public ChartFillPattern getXYWallPattern()
    {
        ChartFillPattern chartfillpattern = null;
        int i = xyFillPattern.intValue();
        switch(i)
        {
        case 1: // '\001'
            // Solid XY wall fill with alpha XYWallBackgroundTransparency/100; the starting value 0
            // gives alpha 0F.
            chartfillpattern = new ChartColorPattern((Color)xyBgColor.getValue());
            ((ChartColorPattern)chartfillpattern).setAlpha((float)xyBgTrans.intValue() / 100F);
            break;

        // An exception while building the texture is dropped, leaving null or a pattern without
        // its alpha.
        case 2: // '\002'
            try
            {
                chartfillpattern = new ChartTexturePattern(xyTextureStyle.intValue(), new ChartColorPattern((Color)xyForeColor.getValue()), new ChartColorPattern((Color)xyBackColor.getValue()));
                ((ChartTexturePattern)chartfillpattern).setAlpha((float)xyBgTrans.intValue() / 100F);
            }
            catch(Exception exception2) { }
            break;

        case 3: // '\003'
            try
            {
                // With the default points 0,0 and 100,100, the gradient runs from (0,1) to (1,0).
                java.awt.geom.Point2D.Float float1 = new java.awt.geom.Point2D.Float((float)xyGradX1.intValue() / 100F, 1.0F - (float)xyGradY1.intValue() / 100F);
                java.awt.geom.Point2D.Float float2 = new java.awt.geom.Point2D.Float((float)xyGradX2.intValue() / 100F, 1.0F - (float)xyGradY2.intValue() / 100F);
                chartfillpattern = new ChartGradientPattern(xyGradientStyle.intValue());
                ((ChartGradientPattern)chartfillpattern).setStartColor(new ChartColorPattern((Color)xyStartColor.getValue()));
                ((ChartGradientPattern)chartfillpattern).setEndColor(new ChartColorPattern((Color)xyEndColor.getValue()));
                ((ChartGradientPattern)chartfillpattern).setStartPoint(float1);
                ((ChartGradientPattern)chartfillpattern).setEndPoint(float2);
                ((ChartGradientPattern)chartfillpattern).setAlpha((float)xyBgTrans.intValue() / 100F);
            }
            catch(Exception exception1) { }
            break;
        }
        return chartfillpattern;
    }

    /**
     * YZ wall fill, with the same selector rules as getXYWallPattern and the YZ fields as sources.
     */
    public ChartFillPattern getYZWallPattern()
    {
        ChartFillPattern chartfillpattern = null;
        int i = yzFillPattern.intValue();
        switch(i)
        {
        case 1: // '\001'
            // Alpha comes from YZWallBackgroundTransparency, which initProperties creates without
            // a starting value.
            chartfillpattern = new ChartColorPattern((Color)yzBgColor.getValue());
            ((ChartColorPattern)chartfillpattern).setAlpha((float)yzBgTrans.intValue() / 100F);
            break;

        case 2: // '\002'
            try
            {
                chartfillpattern = new ChartTexturePattern(yzTextureStyle.intValue(), new ChartColorPattern((Color)yzForeColor.getValue()), new ChartColorPattern((Color)yzBackColor.getValue()));
                ((ChartTexturePattern)chartfillpattern).setAlpha((float)yzBgTrans.intValue() / 100F);
            }
            catch(Exception exception2) { }
            break;

        case 3: // '\003'
            try
            {
                // Percent to fraction with y flipped: a start of 50,50 maps to (0.5, 0.5), the
                // center.
                java.awt.geom.Point2D.Float float1 = new java.awt.geom.Point2D.Float((float)yzGradX1.intValue() / 100F, 1.0F - (float)yzGradY1.intValue() / 100F);
                java.awt.geom.Point2D.Float float2 = new java.awt.geom.Point2D.Float((float)yzGradX2.intValue() / 100F, 1.0F - (float)yzGradY2.intValue() / 100F);
                chartfillpattern = new ChartGradientPattern(yzGradientStyle.intValue());
                ((ChartGradientPattern)chartfillpattern).setStartColor(new ChartColorPattern((Color)yzStartColor.getValue()));
                ((ChartGradientPattern)chartfillpattern).setEndColor(new ChartColorPattern((Color)yzEndColor.getValue()));
                ((ChartGradientPattern)chartfillpattern).setStartPoint(float1);
                ((ChartGradientPattern)chartfillpattern).setEndPoint(float2);
                ((ChartGradientPattern)chartfillpattern).setAlpha((float)yzBgTrans.intValue() / 100F);
            }
            catch(Exception exception1) { }
            break;
        }
        return chartfillpattern;
    }

    /**
     * Floor fill, with the same selector rules as the wall getters and the Floor fields as
     * sources.
     */
    public ChartFillPattern getFloorPattern()
    {
        ChartFillPattern chartfillpattern = null;
        int i = floorFillPattern.intValue();
        switch(i)
        {
        case 1: // '\001'
            chartfillpattern = new ChartColorPattern((Color)floorBgColor.getValue());
            ((ChartColorPattern)chartfillpattern).setAlpha((float)floorBgTrans.intValue() / 100F);
            break;

        case 2: // '\002'
            try
            {
                chartfillpattern = new ChartTexturePattern(floorTextureStyle.intValue(), new ChartColorPattern((Color)floorForeColor.getValue()), new ChartColorPattern((Color)floorBackColor.getValue()));
                ((ChartTexturePattern)chartfillpattern).setAlpha((float)floorBgTrans.intValue() / 100F);
            }
            catch(Exception exception2) { }
            break;

        case 3: // '\003'
            try
            {
                // An end point of 100,0 maps to (1.0, 1.0), because y is flipped by 1 - y/100.
                java.awt.geom.Point2D.Float float1 = new java.awt.geom.Point2D.Float((float)floorGradX1.intValue() / 100F, 1.0F - (float)floorGradY1.intValue() / 100F);
                java.awt.geom.Point2D.Float float2 = new java.awt.geom.Point2D.Float((float)floorGradX2.intValue() / 100F, 1.0F - (float)floorGradY2.intValue() / 100F);
                chartfillpattern = new ChartGradientPattern(floorGradientStyle.intValue());
                ((ChartGradientPattern)chartfillpattern).setStartColor(new ChartColorPattern((Color)floorStartColor.getValue()));
                ((ChartGradientPattern)chartfillpattern).setEndColor(new ChartColorPattern((Color)floorEndColor.getValue()));
                ((ChartGradientPattern)chartfillpattern).setStartPoint(float1);
                ((ChartGradientPattern)chartfillpattern).setEndPoint(float2);
                ((ChartGradientPattern)chartfillpattern).setAlpha((float)floorBgTrans.intValue() / 100F);
            }
            catch(Exception exception1) { }
            break;
        }
        return chartfillpattern;
    }

    /**
     * Wall bound fill, with the same selector rules as the wall getters. The constructor sets its
     * selector to "None", so by default this returns null unless that label's int value is 1, 2 or
     * 3.
     */
    public ChartFillPattern getWallBoundFillPattern()
    {
        ChartFillPattern chartfillpattern = null;
        int i = wallBoundFillPattern.intValue();
        switch(i)
        {
        case 1: // '\001'
            // The solid case uses WallBoundFillColor, which the constructor leaves null.
            chartfillpattern = new ChartColorPattern((Color)wallBoundFillBgColor.getValue());
            ((ChartColorPattern)chartfillpattern).setAlpha((float)wallBoundFillBgTrans.intValue() / 100F);
            break;

        case 2: // '\002'
            try
            {
                chartfillpattern = new ChartTexturePattern(wallBoundFillTextureStyle.intValue(), new ChartColorPattern((Color)wallBoundFillForeColor.getValue()), new ChartColorPattern((Color)wallBoundFillBackColor.getValue()));
                ((ChartTexturePattern)chartfillpattern).setAlpha((float)wallBoundFillBgTrans.intValue() / 100F);
            }
            catch(Exception exception2) { }
            break;

        case 3: // '\003'
            try
            {
                java.awt.geom.Point2D.Float float1 = new java.awt.geom.Point2D.Float((float)wallBoundFillGradX1.intValue() / 100F, 1.0F - (float)wallBoundFillGradY1.intValue() / 100F);
                java.awt.geom.Point2D.Float float2 = new java.awt.geom.Point2D.Float((float)wallBoundFillGradX2.intValue() / 100F, 1.0F - (float)wallBoundFillGradY2.intValue() / 100F);
                chartfillpattern = new ChartGradientPattern(wallBoundFillGradientStyle.intValue());
                ((ChartGradientPattern)chartfillpattern).setStartColor(new ChartColorPattern((Color)wallBoundFillStartColor.getValue()));
                ((ChartGradientPattern)chartfillpattern).setEndColor(new ChartColorPattern((Color)wallBoundFillEndColor.getValue()));
                ((ChartGradientPattern)chartfillpattern).setStartPoint(float1);
                ((ChartGradientPattern)chartfillpattern).setEndPoint(float2);
                ((ChartGradientPattern)chartfillpattern).setAlpha((float)wallBoundFillBgTrans.intValue() / 100F);
            }
            catch(Exception exception1) { }
            break;
        }
        return chartfillpattern;
    }

    /**
     * X axis line pen, built the same way as the grid pens, with AxisXTransparency/100 as the
     * alpha.
     */
    public ChartPenStyle getAxisXPen()
    {
        ChartColorPattern chartcolorpattern = new ChartColorPattern();
        ChartPenStyle chartpenstyle = new ChartPenStyle();
        chartpenstyle.setDashPattern(axisXPenStyle.intValue());
        chartcolorpattern.setColor((Color)axisXPenColor.getValue());
        chartcolorpattern.setAlpha((float)axisXTrans.intValue() / 100F);
        // The thickness property's int value becomes the width; after the constructor it holds
        // whatever convertSize(2) produced.
        chartpenstyle.setPenWidth((float)axisXPenThickness.intValue());
        chartpenstyle.setEndCaps(axisXEndCaps.intValue());
        chartpenstyle.setPenColor(chartcolorpattern);
        chartpenstyle.setLineJoints(axisXLineJoint.intValue());
        chartpenstyle.setOutlined(axisXOutlined.booleanValue());
        chartpenstyle.setVariabledDash(axisXVariabledDash.booleanValue());
        return chartpenstyle;
    }

    /**
     * Y axis line pen from the AxisY fields.
     */
    public ChartPenStyle getAxisYPen()
    {
        ChartColorPattern chartcolorpattern = new ChartColorPattern();
        ChartPenStyle chartpenstyle = new ChartPenStyle();
        chartpenstyle.setDashPattern(axisYPenStyle.intValue());
        chartcolorpattern.setColor((Color)axisYPenColor.getValue());
        chartcolorpattern.setAlpha((float)axisYTrans.intValue() / 100F);
        chartpenstyle.setPenWidth((float)axisYPenThickness.intValue());
        chartpenstyle.setEndCaps(axisYEndCaps.intValue());
        chartpenstyle.setPenColor(chartcolorpattern);
        chartpenstyle.setLineJoints(axisYLineJoint.intValue());
        chartpenstyle.setOutlined(axisYOutlined.booleanValue());
        chartpenstyle.setVariabledDash(axisYVariabledDash.booleanValue());
        return chartpenstyle;
    }

    /**
     * Z axis line pen from the AxisZ fields.
     */
    public ChartPenStyle getAxisZPen()
    {
        ChartColorPattern chartcolorpattern = new ChartColorPattern();
        ChartPenStyle chartpenstyle = new ChartPenStyle();
        chartpenstyle.setDashPattern(axisZPenStyle.intValue());
        chartcolorpattern.setColor((Color)axisZPenColor.getValue());
        chartcolorpattern.setAlpha((float)axisZTrans.intValue() / 100F);
        chartpenstyle.setPenWidth((float)axisZPenThickness.intValue());
        chartpenstyle.setEndCaps(axisZEndCaps.intValue());
        chartpenstyle.setPenColor(chartcolorpattern);
        chartpenstyle.setLineJoints(axisZLineJoint.intValue());
        chartpenstyle.setOutlined(axisZOutlined.booleanValue());
        chartpenstyle.setVariabledDash(axisZVariabledDash.booleanValue());
        return chartpenstyle;
    }

    /**
     * X tick-mark pen from the TickMarkX fields, with TickMarkXTransparency/100 as the alpha.
     */
    public ChartPenStyle getTickXPen()
    {
        ChartColorPattern chartcolorpattern = new ChartColorPattern();
        ChartPenStyle chartpenstyle = new ChartPenStyle();
        chartpenstyle.setDashPattern(tickXPenStyle.intValue());
        chartcolorpattern.setColor((Color)tickXPenColor.getValue());
        chartcolorpattern.setAlpha((float)tickXTrans.intValue() / 100F);
        chartpenstyle.setPenWidth((float)tickXPenThickness.intValue());
        chartpenstyle.setEndCaps(tickXEndCaps.intValue());
        chartpenstyle.setPenColor(chartcolorpattern);
        chartpenstyle.setLineJoints(tickXLineJoint.intValue());
        chartpenstyle.setOutlined(tickXOutlined.booleanValue());
        chartpenstyle.setVariabledDash(tickXVariabledDash.booleanValue());
        return chartpenstyle;
    }

    /**
     * Y tick-mark pen from the TickMarkY fields.
     */
    public ChartPenStyle getTickYPen()
    {
        ChartColorPattern chartcolorpattern = new ChartColorPattern();
        ChartPenStyle chartpenstyle = new ChartPenStyle();
        chartpenstyle.setDashPattern(tickYPenStyle.intValue());
        chartcolorpattern.setColor((Color)tickYPenColor.getValue());
        chartcolorpattern.setAlpha((float)tickYTrans.intValue() / 100F);
        chartpenstyle.setPenWidth((float)tickYPenThickness.intValue());
        chartpenstyle.setEndCaps(tickYEndCaps.intValue());
        chartpenstyle.setPenColor(chartcolorpattern);
        chartpenstyle.setLineJoints(tickYLineJoint.intValue());
        chartpenstyle.setOutlined(tickYOutlined.booleanValue());
        chartpenstyle.setVariabledDash(tickYVariabledDash.booleanValue());
        return chartpenstyle;
    }

    /**
     * Z tick-mark pen from the TickMarkZ fields.
     */
    public ChartPenStyle getTickZPen()
    {
        ChartColorPattern chartcolorpattern = new ChartColorPattern();
        ChartPenStyle chartpenstyle = new ChartPenStyle();
        chartpenstyle.setDashPattern(tickZPenStyle.intValue());
        chartcolorpattern.setColor((Color)tickZPenColor.getValue());
        chartcolorpattern.setAlpha((float)tickZTrans.intValue() / 100F);
        chartpenstyle.setPenWidth((float)tickZPenThickness.intValue());
        chartpenstyle.setEndCaps(tickZEndCaps.intValue());
        chartpenstyle.setPenColor(chartcolorpattern);
        chartpenstyle.setLineJoints(tickZLineJoint.intValue());
        chartpenstyle.setOutlined(tickZOutlined.booleanValue());
        chartpenstyle.setVariabledDash(tickZVariabledDash.booleanValue());
        return chartpenstyle;
    }

    /**
     * Builds a new ChartTextStyle for the X labels in three stages: font settings and effects, a
     * font pen, and a fill passed to setFontColor. Because each call starts from a fresh style,
     * each toggle method below runs at most once.
     */
    public ChartTextStyle getLabelXStyle()
    {
        ChartTextStyle charttextstyle = new ChartTextStyle();
        // The font pen's color pattern is created first and gets its alpha later, when the pen is
        // assembled.
        ChartColorPattern chartcolorpattern = new ChartColorPattern((Color)axisXFontPenColor.getValue());
        charttextstyle.setFontName((String)axisXFontName.getValue());
        charttextstyle.setFontStyle(axisXFontStyle.intValue());
        charttextstyle.setUnderline(axisXUnderline.intValue());
        charttextstyle.setStrikethrough(axisXStrikeThrough.intValue());
        charttextstyle.setFontSize(axisXFontSize.intValue());
        // Shearing is stored in percent: 25 gives 0.25F.
        charttextstyle.setShearing((float)axisXFontShearing.intValue() / 100F);
        // Rotation is stored in degrees and converted to radians: 90 gives about 1.5708, and 180
        // gives pi.
        charttextstyle.setRotation((axisXFontRotation.doubleValue() * 3.1415926535897931D) / 180D);
        // First effect selector: 1 embossed, 2 engraved, 3 shadowed, 4 outlined, and 5 both
        // shadowed and outlined. Any other value adds no effect.
        int i = axisXFontEffect1.intValue();
        switch(i)
        {
        case 1: // '\001'
            charttextstyle.toggleEmbossed();
            break;

        case 2: // '\002'
            charttextstyle.toggleEngraved();
            break;

        case 3: // '\003'
            charttextstyle.toggleShadowed();
            break;

        case 4: // '\004'
            charttextstyle.toggleOutlined();
            break;

        case 5: // '\005'
            charttextstyle.toggleShadowed();
            charttextstyle.toggleOutlined();
            break;
        }
        // Second effect selector: 1 superscript, 2 subscript, and no change for any other value.
        i = axisXFontEffect2.intValue();
        switch(i)
        {
        case 1: // '\001'
            charttextstyle.toggleSuperscript();
            break;

        case 2: // '\002'
            charttextstyle.toggleSubscript();
            break;
        }
        // Font pen: dash, caps, joint, outline and dash flags from the AxisXFontPen fields. Its
        // color pattern gets alpha AxisXFontPenTransparency/100.
        ChartPenStyle chartpenstyle = new ChartPenStyle();
        chartpenstyle.setDashPattern(axisXFontPenStyle.intValue());
        chartcolorpattern.setAlpha((float)axisXFontPenTrans.intValue() / 100F);
        chartpenstyle.setEndCaps(axisXFontPenEndCaps.intValue());
        chartpenstyle.setPenColor(chartcolorpattern);
        chartpenstyle.setLineJoints(axisXFontPenLineJoint.intValue());
        chartpenstyle.setOutlined(axisXFontPenOutlined.booleanValue());
        chartpenstyle.setVariabledDash(axisXFontPenVariabledDash.booleanValue());
        charttextstyle.setFontPen(chartpenstyle);
        ChartFillPattern chartfillpattern = null;
        // Label fill with the same 1/2/3 selector as the wall getters. Other values, or an
        // exception in cases 2 and 3, leave null or a partly set pattern.
        int j = axisXFillPattern.intValue();
        switch(j)
        {
        case 1: // '\001'
            chartfillpattern = new ChartColorPattern((Color)axisXColor.getValue());
            ((ChartColorPattern)chartfillpattern).setAlpha((float)axisXBgTrans.intValue() / 100F);
            break;

        case 2: // '\002'
            try
            {
                chartfillpattern = new ChartTexturePattern(axisXTextureStyle.intValue(), new ChartColorPattern((Color)axisXForeColor.getValue()), new ChartColorPattern((Color)axisXBackColor.getValue()));
                ((ChartTexturePattern)chartfillpattern).setAlpha((float)axisXBgTrans.intValue() / 100F);
            }
            catch(Exception exception2) { }
            break;

        case 3: // '\003'
            try
            {
                // A start of 0,100 maps to (0, 0) and an end of 100,0 to (1, 1), because y is
                // flipped.
                java.awt.geom.Point2D.Float float1 = new java.awt.geom.Point2D.Float((float)axisXGradX1.intValue() / 100F, 1.0F - (float)axisXGradY1.intValue() / 100F);
                java.awt.geom.Point2D.Float float2 = new java.awt.geom.Point2D.Float((float)axisXGradX2.intValue() / 100F, 1.0F - (float)axisXGradY2.intValue() / 100F);
                chartfillpattern = new ChartGradientPattern(axisXGradientStyle.intValue());
                ((ChartGradientPattern)chartfillpattern).setStartColor(new ChartColorPattern((Color)axisXStartColor.getValue()));
                ((ChartGradientPattern)chartfillpattern).setEndColor(new ChartColorPattern((Color)axisXEndColor.getValue()));
                ((ChartGradientPattern)chartfillpattern).setStartPoint(float1);
                ((ChartGradientPattern)chartfillpattern).setEndPoint(float2);
                ((ChartGradientPattern)chartfillpattern).setAlpha((float)axisXBgTrans.intValue() / 100F);
            }
            catch(Exception exception1) { }
            break;
        }
        // The fill, which may be null, becomes the font color.
        charttextstyle.setFontColor(chartfillpattern);
        return charttextstyle;
    }

    /**
     * Y label style, built the same way as getLabelXStyle from the AxisY fields.
     */
    public ChartTextStyle getLabelYStyle()
    {
        ChartTextStyle charttextstyle = new ChartTextStyle();
        ChartColorPattern chartcolorpattern = new ChartColorPattern((Color)axisYFontPenColor.getValue());
        charttextstyle.setFontName((String)axisYFontName.getValue());
        charttextstyle.setFontStyle(axisYFontStyle.intValue());
        charttextstyle.setUnderline(axisYUnderline.intValue());
        charttextstyle.setStrikethrough(axisYStrikeThrough.intValue());
        charttextstyle.setFontSize(axisYFontSize.intValue());
        charttextstyle.setShearing((float)axisYFontShearing.intValue() / 100F);
        // A rotation of -45 degrees gives about -0.7854 radians.
        charttextstyle.setRotation((axisYFontRotation.doubleValue() * 3.1415926535897931D) / 180D);
        int i = axisYFontEffect1.intValue();
        switch(i)
        {
        case 1: // '\001'
            charttextstyle.toggleEmbossed();
            break;

        case 2: // '\002'
            charttextstyle.toggleEngraved();
            break;

        case 3: // '\003'
            charttextstyle.toggleShadowed();
            break;

        case 4: // '\004'
            charttextstyle.toggleOutlined();
            break;

        // Selector 5 applies two toggles, shadowed and then outlined, on the same fresh style.
        case 5: // '\005'
            charttextstyle.toggleShadowed();
            charttextstyle.toggleOutlined();
            break;
        }
        i = axisYFontEffect2.intValue();
        switch(i)
        {
        case 1: // '\001'
            charttextstyle.toggleSuperscript();
            break;

        case 2: // '\002'
            charttextstyle.toggleSubscript();
            break;
        }
        ChartPenStyle chartpenstyle = new ChartPenStyle();
        chartpenstyle.setDashPattern(axisYFontPenStyle.intValue());
        chartcolorpattern.setAlpha((float)axisYFontPenTrans.intValue() / 100F);
        chartpenstyle.setEndCaps(axisYFontPenEndCaps.intValue());
        chartpenstyle.setPenColor(chartcolorpattern);
        chartpenstyle.setLineJoints(axisYFontPenLineJoint.intValue());
        chartpenstyle.setOutlined(axisYFontPenOutlined.booleanValue());
        chartpenstyle.setVariabledDash(axisYFontPenVariabledDash.booleanValue());
        charttextstyle.setFontPen(chartpenstyle);
        ChartFillPattern chartfillpattern = null;
        // The Y label fill uses AxisYBackgroundTransparency for the alpha in every case.
        int j = axisYFillPattern.intValue();
        switch(j)
        {
        case 1: // '\001'
            chartfillpattern = new ChartColorPattern((Color)axisYColor.getValue());
            ((ChartColorPattern)chartfillpattern).setAlpha((float)axisYBgTrans.intValue() / 100F);
            break;

        case 2: // '\002'
            try
            {
                chartfillpattern = new ChartTexturePattern(axisYTextureStyle.intValue(), new ChartColorPattern((Color)axisYForeColor.getValue()), new ChartColorPattern((Color)axisYBackColor.getValue()));
                ((ChartTexturePattern)chartfillpattern).setAlpha((float)axisYBgTrans.intValue() / 100F);
            }
            catch(Exception exception2) { }
            break;

        case 3: // '\003'
            try
            {
                java.awt.geom.Point2D.Float float1 = new java.awt.geom.Point2D.Float((float)axisYGradX1.intValue() / 100F, 1.0F - (float)axisYGradY1.intValue() / 100F);
                java.awt.geom.Point2D.Float float2 = new java.awt.geom.Point2D.Float((float)axisYGradX2.intValue() / 100F, 1.0F - (float)axisYGradY2.intValue() / 100F);
                chartfillpattern = new ChartGradientPattern(axisYGradientStyle.intValue());
                ((ChartGradientPattern)chartfillpattern).setStartColor(new ChartColorPattern((Color)axisYStartColor.getValue()));
                ((ChartGradientPattern)chartfillpattern).setEndColor(new ChartColorPattern((Color)axisYEndColor.getValue()));
                ((ChartGradientPattern)chartfillpattern).setStartPoint(float1);
                ((ChartGradientPattern)chartfillpattern).setEndPoint(float2);
                ((ChartGradientPattern)chartfillpattern).setAlpha((float)axisYBgTrans.intValue() / 100F);
            }
            catch(Exception exception1) { }
            break;
        }
        charttextstyle.setFontColor(chartfillpattern);
        return charttextstyle;
    }

    /**
     * Z label style, built the same way from the AxisZ fields.
     */
    public ChartTextStyle getLabelZStyle()
    {
        ChartTextStyle charttextstyle = new ChartTextStyle();
        ChartColorPattern chartcolorpattern = new ChartColorPattern((Color)axisZFontPenColor.getValue());
        charttextstyle.setFontName((String)axisZFontName.getValue());
        charttextstyle.setFontStyle(axisZFontStyle.intValue());
        charttextstyle.setUnderline(axisZUnderline.intValue());
        charttextstyle.setStrikethrough(axisZStrikeThrough.intValue());
        charttextstyle.setFontSize(axisZFontSize.intValue());
        // A shearing of -10 gives -0.1F.
        charttextstyle.setShearing((float)axisZFontShearing.intValue() / 100F);
        charttextstyle.setRotation((axisZFontRotation.doubleValue() * 3.1415926535897931D) / 180D);
        int i = axisZFontEffect1.intValue();
        switch(i)
        {
        case 1: // '\001'
            charttextstyle.toggleEmbossed();
            break;

        case 2: // '\002'
            charttextstyle.toggleEngraved();
            break;

        case 3: // '\003'
            charttextstyle.toggleShadowed();
            break;

        case 4: // '\004'
            charttextstyle.toggleOutlined();
            break;

        case 5: // '\005'
            charttextstyle.toggleShadowed();
            charttextstyle.toggleOutlined();
            break;
        }
        i = axisZFontEffect2.intValue();
        switch(i)
        {
        case 1: // '\001'
            charttextstyle.toggleSuperscript();
            break;

        case 2: // '\002'
            charttextstyle.toggleSubscript();
            break;
        }
        ChartPenStyle chartpenstyle = new ChartPenStyle();
        chartpenstyle.setDashPattern(axisZFontPenStyle.intValue());
        chartcolorpattern.setAlpha((float)axisZFontPenTrans.intValue() / 100F);
        chartpenstyle.setEndCaps(axisZFontPenEndCaps.intValue());
        chartpenstyle.setPenColor(chartcolorpattern);
        chartpenstyle.setLineJoints(axisZFontPenLineJoint.intValue());
        chartpenstyle.setOutlined(axisZFontPenOutlined.booleanValue());
        chartpenstyle.setVariabledDash(axisZFontPenVariabledDash.booleanValue());
        charttextstyle.setFontPen(chartpenstyle);
        ChartFillPattern chartfillpattern = null;
        // The Z label fill uses AxisZColor, which afterInit may have copied from xPenColor in
        // older reports.
        int j = axisZFillPattern.intValue();
        switch(j)
        {
        case 1: // '\001'
            chartfillpattern = new ChartColorPattern((Color)axisZColor.getValue());
            ((ChartColorPattern)chartfillpattern).setAlpha((float)axisZBgTrans.intValue() / 100F);
            break;

        case 2: // '\002'
            try
            {
                chartfillpattern = new ChartTexturePattern(axisZTextureStyle.intValue(), new ChartColorPattern((Color)axisZForeColor.getValue()), new ChartColorPattern((Color)axisZBackColor.getValue()));
                ((ChartTexturePattern)chartfillpattern).setAlpha((float)axisZBgTrans.intValue() / 100F);
            }
            catch(Exception exception2) { }
            break;

        case 3: // '\003'
            try
            {
                java.awt.geom.Point2D.Float float1 = new java.awt.geom.Point2D.Float((float)axisZGradX1.intValue() / 100F, 1.0F - (float)axisZGradY1.intValue() / 100F);
                java.awt.geom.Point2D.Float float2 = new java.awt.geom.Point2D.Float((float)axisZGradX2.intValue() / 100F, 1.0F - (float)axisZGradY2.intValue() / 100F);
                chartfillpattern = new ChartGradientPattern(axisZGradientStyle.intValue());
                ((ChartGradientPattern)chartfillpattern).setStartColor(new ChartColorPattern((Color)axisZStartColor.getValue()));
                ((ChartGradientPattern)chartfillpattern).setEndColor(new ChartColorPattern((Color)axisZEndColor.getValue()));
                ((ChartGradientPattern)chartfillpattern).setStartPoint(float1);
                ((ChartGradientPattern)chartfillpattern).setEndPoint(float2);
                ((ChartGradientPattern)chartfillpattern).setAlpha((float)axisZBgTrans.intValue() / 100F);
            }
            catch(Exception exception1) { }
            break;
        }
        charttextstyle.setFontColor(chartfillpattern);
        return charttextstyle;
    }

    /**
     * Contour pen, built like the grid pens, with ContourPenTransparency/100 as the alpha and the
     * "Round" joint set by the constructor.
     */
    public ChartPenStyle getContourPen()
    {
        ChartColorPattern chartcolorpattern = new ChartColorPattern();
        ChartPenStyle chartpenstyle = new ChartPenStyle();
        chartpenstyle.setDashPattern(contourPenStyle.intValue());
        chartcolorpattern.setColor((Color)contourPenColor.getValue());
        chartcolorpattern.setAlpha((float)contourPenTrans.intValue() / 100F);
        chartpenstyle.setPenWidth((float)contourPenThickness.intValue());
        chartpenstyle.setEndCaps(contourPenEndCaps.intValue());
        chartpenstyle.setPenColor(chartcolorpattern);
        chartpenstyle.setLineJoints(contourPenLineJoint.intValue());
        chartpenstyle.setOutlined(contourPenOutlined.booleanValue());
        chartpenstyle.setVariabledDash(contourPenVariabledDash.booleanValue());
        return chartpenstyle;
    }

    /**
     * Hint text style, built the same way as the axis label styles from the Hint fields; its size
     * comes from convertSize(18) unless changed.
     */
    public ChartTextStyle getHintTextStyle()
    {
        ChartTextStyle charttextstyle = new ChartTextStyle();
        ChartColorPattern chartcolorpattern = new ChartColorPattern((Color)hintFontPenColor.getValue());
        charttextstyle.setFontName((String)hintFontName.getValue());
        charttextstyle.setFontStyle(hintFontStyle.intValue());
        charttextstyle.setUnderline(hintUnderline.intValue());
        charttextstyle.setStrikethrough(hintStrikeThrough.intValue());
        charttextstyle.setFontSize(hintFontSize.intValue());
        charttextstyle.setShearing((float)hintFontShearing.intValue() / 100F);
        // A rotation of 30 degrees gives about 0.5236 radians.
        charttextstyle.setRotation((hintFontRotation.doubleValue() * 3.1415926535897931D) / 180D);
        int i = hintFontEffect1.intValue();
        switch(i)
        {
        case 1: // '\001'
            charttextstyle.toggleEmbossed();
            break;

        case 2: // '\002'
            charttextstyle.toggleEngraved();
            break;

        case 3: // '\003'
            charttextstyle.toggleShadowed();
            break;

        case 4: // '\004'
            charttextstyle.toggleOutlined();
            break;

        case 5: // '\005'
            charttextstyle.toggleShadowed();
            charttextstyle.toggleOutlined();
            break;
        }
        i = hintFontEffect2.intValue();
        switch(i)
        {
        case 1: // '\001'
            charttextstyle.toggleSuperscript();
            break;

        case 2: // '\002'
            charttextstyle.toggleSubscript();
            break;
        }
        ChartPenStyle chartpenstyle = new ChartPenStyle();
        chartpenstyle.setDashPattern(hintFontPenStyle.intValue());
        chartcolorpattern.setAlpha((float)hintFontPenTrans.intValue() / 100F);
        chartpenstyle.setEndCaps(hintFontPenEndCaps.intValue());
        chartpenstyle.setPenColor(chartcolorpattern);
        chartpenstyle.setLineJoints(hintFontPenLineJoint.intValue());
        chartpenstyle.setOutlined(hintFontPenOutlined.booleanValue());
        chartpenstyle.setVariabledDash(hintFontPenVariabledDash.booleanValue());
        charttextstyle.setFontPen(chartpenstyle);
        ChartFillPattern chartfillpattern = null;
        // The hint fill follows the same 1/2/3 selector. The constructor picks "Color" and
        // HintFontColor starts black.
        int j = hintFillPattern.intValue();
        switch(j)
        {
        case 1: // '\001'
            chartfillpattern = new ChartColorPattern((Color)hintColor.getValue());
            ((ChartColorPattern)chartfillpattern).setAlpha((float)hintBgTrans.intValue() / 100F);
            break;

        case 2: // '\002'
            try
            {
                chartfillpattern = new ChartTexturePattern(hintTextureStyle.intValue(), new ChartColorPattern((Color)hintForeColor.getValue()), new ChartColorPattern((Color)hintBackColor.getValue()));
                ((ChartTexturePattern)chartfillpattern).setAlpha((float)hintBgTrans.intValue() / 100F);
            }
            catch(Exception exception2) { }
            break;

        case 3: // '\003'
            try
            {
                java.awt.geom.Point2D.Float float1 = new java.awt.geom.Point2D.Float((float)hintGradX1.intValue() / 100F, 1.0F - (float)hintGradY1.intValue() / 100F);
                java.awt.geom.Point2D.Float float2 = new java.awt.geom.Point2D.Float((float)hintGradX2.intValue() / 100F, 1.0F - (float)hintGradY2.intValue() / 100F);
                chartfillpattern = new ChartGradientPattern(hintGradientStyle.intValue());
                ((ChartGradientPattern)chartfillpattern).setStartColor(new ChartColorPattern((Color)hintStartColor.getValue()));
                ((ChartGradientPattern)chartfillpattern).setEndColor(new ChartColorPattern((Color)hintEndColor.getValue()));
                ((ChartGradientPattern)chartfillpattern).setStartPoint(float1);
                ((ChartGradientPattern)chartfillpattern).setEndPoint(float2);
                ((ChartGradientPattern)chartfillpattern).setAlpha((float)hintBgTrans.intValue() / 100F);
            }
            catch(Exception exception1) { }
            break;
        }
        charttextstyle.setFontColor(chartfillpattern);
        return charttextstyle;
    }

    /**
     * Passes the name through ChangedProperties.htJetRptChartCoordinatepaper before the normal
     * lookup. If that table has an entry for s, the first string of the entry is looked up
     * instead; otherwise s goes to the superclass unchanged.
     */
    public JetProperty nameToProperty(String s)
    {
        String as[] = (String[])ChangedProperties.htJetRptChartCoordinatepaper.get(s);
        if(as != null)
            return super.nameToProperty(as[0]);
        else
            return super.nameToProperty(s);
    }

    /**
     * Returns a clone of the property table in which the scale entries become fractions and the
     * enumeration, border-style and font-style entries become Integers. The puts go only to the
     * clone, so the object's own table is left untouched.
     */
    public Hashtable getPropertiesForAdhoc()
    {
        Hashtable hashtable = (Hashtable)getProperties().clone();
        // 80 becomes 0.8F. The Float replaces whatever the cloned table held under "ScaleX".
        hashtable.put("ScaleX", new Float((float)xscale.intValue() / 100F));
        hashtable.put("ScaleY", new Float((float)yscale.intValue() / 100F));
        hashtable.put("ScaleZ", new Float((float)zscale.intValue() / 100F));
        // Each entry from here on is replaced by the Integer from intValue, so these keys hold
        // plain numbers in the returned table.
        hashtable.put("Mode", new Integer(mode.intValue()));
        hashtable.put("BorderStyle", new Integer(borderStyle.intValue()));
        hashtable.put("PenStyle", new Integer(penStyle.intValue()));
        hashtable.put("EndCaps", new Integer(endCaps.intValue()));
        hashtable.put("LineJoint", new Integer(lineJoint.intValue()));
        hashtable.put("FillPattern", new Integer(fillPattern.intValue()));
        hashtable.put("TextureStyle", new Integer(textureStyle.intValue()));
        hashtable.put("GradientStyle", new Integer(gradientStyle.intValue()));
        hashtable.put("ImageLayout", new Integer(layout.intValue()));
        hashtable.put("LabelValue", new Integer(labelvalue.intValue()));
        hashtable.put("LabelPosition", new Integer(labelposition.intValue()));
        hashtable.put("GridXPenStyle", new Integer(xPenStyle.intValue()));
        hashtable.put("GridXEndCaps", new Integer(xEndCaps.intValue()));
        hashtable.put("GridXLineJoint", new Integer(xLineJoint.intValue()));
        hashtable.put("GridYPenStyle", new Integer(yPenStyle.intValue()));
        hashtable.put("GridYEndCaps", new Integer(yEndCaps.intValue()));
        hashtable.put("GridYLineJoint", new Integer(yLineJoint.intValue()));
        hashtable.put("GridZPenStyle", new Integer(zPenStyle.intValue()));
        hashtable.put("GridZEndCaps", new Integer(zEndCaps.intValue()));
        hashtable.put("GridZLineJoint", new Integer(zLineJoint.intValue()));
        hashtable.put("XYWallFillPattern", new Integer(xyFillPattern.intValue()));
        hashtable.put("XYWallTextureStyle", new Integer(xyTextureStyle.intValue()));
        hashtable.put("XYWallGradientStyle", new Integer(xyGradientStyle.intValue()));
        hashtable.put("YZWallFillPattern", new Integer(yzFillPattern.intValue()));
        hashtable.put("YZWallTextureStyle", new Integer(yzTextureStyle.intValue()));
        hashtable.put("YZWallGradientStyle", new Integer(yzGradientStyle.intValue()));
        hashtable.put("FloorFillPattern", new Integer(floorFillPattern.intValue()));
        hashtable.put("FloorTextureStyle", new Integer(floorTextureStyle.intValue()));
        hashtable.put("FloorGradientStyle", new Integer(floorGradientStyle.intValue()));
        hashtable.put("WallBoundFillPattern", new Integer(wallBoundFillPattern.intValue()));
        hashtable.put("WallBoundFillTextureStyle", new Integer(wallBoundFillTextureStyle.intValue()));
        hashtable.put("WallBoundFillGradientStyle", new Integer(wallBoundFillGradientStyle.intValue()));
        hashtable.put("TickMarkTypeX", new Integer(tickTypeX.intValue()));
        hashtable.put("AxisXPenStyle", new Integer(axisXPenStyle.intValue()));
        hashtable.put("AxisXPenEndCaps", new Integer(axisXEndCaps.intValue()));
        hashtable.put("AxisXPenLineJoint", new Integer(axisXLineJoint.intValue()));
        hashtable.put("TickMarkXPenStyle", new Integer(tickXPenStyle.intValue()));
        hashtable.put("TickMarkXPenEndCaps", new Integer(tickXEndCaps.intValue()));
        hashtable.put("TickMarkXPenLineJoint", new Integer(tickXLineJoint.intValue()));
        // Font styles are exported through JetFontStyle's own intValue, like the enumerations
        // around them.
        hashtable.put("AxisXFontStyle", new Integer(axisXFontStyle.intValue()));
        hashtable.put("AxisXFontUnderline", new Integer(axisXUnderline.intValue()));
        hashtable.put("AxisXFontStrikeThrough", new Integer(axisXStrikeThrough.intValue()));
        hashtable.put("AxisXFontSpecialEffect1", new Integer(axisXFontEffect1.intValue()));
        hashtable.put("AxisXFontSpecialEffect2", new Integer(axisXFontEffect2.intValue()));
        hashtable.put("AxisXFontPenStyle", new Integer(axisXFontPenStyle.intValue()));
        hashtable.put("AxisXFontPenEndCaps", new Integer(axisXFontPenEndCaps.intValue()));
        hashtable.put("AxisXFontPenLineJoint", new Integer(axisXFontPenLineJoint.intValue()));
        hashtable.put("AxisXFillPattern", new Integer(axisXFillPattern.intValue()));
        hashtable.put("AxisXTextureStyle", new Integer(axisXTextureStyle.intValue()));
        hashtable.put("AxisXGradientStyle", new Integer(axisXGradientStyle.intValue()));
        hashtable.put("TickMarkTypeY", new Integer(tickTypeY.intValue()));
        hashtable.put("AxisYPenStyle", new Integer(axisYPenStyle.intValue()));
        hashtable.put("AxisYPenEndCaps", new Integer(axisYEndCaps.intValue()));
        hashtable.put("AxisYPenLineJoint", new Integer(axisYLineJoint.intValue()));
        hashtable.put("TickMarkYPenStyle", new Integer(tickYPenStyle.intValue()));
        hashtable.put("TickMarkYPenEndCaps", new Integer(tickYEndCaps.intValue()));
        hashtable.put("TickMarkYPenLineJoint", new Integer(tickYLineJoint.intValue()));
        hashtable.put("AxisYFontStyle", new Integer(axisYFontStyle.intValue()));
        hashtable.put("AxisYFontUnderline", new Integer(axisYUnderline.intValue()));
        hashtable.put("AxisYFontStrikeThrough", new Integer(axisYStrikeThrough.intValue()));
        hashtable.put("AxisYFontSpecialEffect1", new Integer(axisYFontEffect1.intValue()));
        hashtable.put("AxisYFontSpecialEffect2", new Integer(axisYFontEffect2.intValue()));
        hashtable.put("AxisYFontPenStyle", new Integer(axisYFontPenStyle.intValue()));
        hashtable.put("AxisYFontPenEndCaps", new Integer(axisYFontPenEndCaps.intValue()));
        hashtable.put("AxisYFontPenLineJoint", new Integer(axisYFontPenLineJoint.intValue()));
        hashtable.put("AxisYFillPattern", new Integer(axisYFillPattern.intValue()));
        hashtable.put("AxisYTextureStyle", new Integer(axisYTextureStyle.intValue()));
        hashtable.put("AxisYGradientStyle", new Integer(axisYGradientStyle.intValue()));
        hashtable.put("TickMarkTypeZ", new Integer(tickTypeZ.intValue()));
        hashtable.put("AxisZPenStyle", new Integer(axisZPenStyle.intValue()));
        hashtable.put("AxisZPenEndCaps", new Integer(axisZEndCaps.intValue()));
        hashtable.put("AxisZPenLineJoint", new Integer(axisZLineJoint.intValue()));
        hashtable.put("TickMarkZPenStyle", new Integer(tickZPenStyle.intValue()));
        hashtable.put("TickMarkZPenEndCaps", new Integer(tickZEndCaps.intValue()));
        hashtable.put("TickMarkZPenLineJoint", new Integer(tickZLineJoint.intValue()));
        hashtable.put("AxisZFontStyle", new Integer(axisZFontStyle.intValue()));
        hashtable.put("AxisZFontUnderline", new Integer(axisZUnderline.intValue()));
        hashtable.put("AxisZFontStrikeThrough", new Integer(axisZStrikeThrough.intValue()));
        hashtable.put("AxisZFontSpecialEffect1", new Integer(axisZFontEffect1.intValue()));
        hashtable.put("AxisZFontSpecialEffect2", new Integer(axisZFontEffect2.intValue()));
        hashtable.put("AxisZFontPenStyle", new Integer(axisZFontPenStyle.intValue()));
        hashtable.put("AxisZFontPenEndCaps", new Integer(axisZFontPenEndCaps.intValue()));
        hashtable.put("AxisZFontPenLineJoint", new Integer(axisZFontPenLineJoint.intValue()));
        hashtable.put("AxisZFillPattern", new Integer(axisZFillPattern.intValue()));
        hashtable.put("AxisZTextureStyle", new Integer(axisZTextureStyle.intValue()));
        hashtable.put("AxisZGradientStyle", new Integer(axisZGradientStyle.intValue()));
        // The contour and hint entries close the list; none of the color or number properties is
        // rewritten here.
        hashtable.put("ContourPenStyle", new Integer(contourPenStyle.intValue()));
        hashtable.put("ContourPenEndCaps", new Integer(contourPenEndCaps.intValue()));
        hashtable.put("ContourPenLineJoint", new Integer(contourPenLineJoint.intValue()));
        hashtable.put("HintFontStyle", new Integer(hintFontStyle.intValue()));
        hashtable.put("HintFontUnderline", new Integer(hintUnderline.intValue()));
        hashtable.put("HintFontStrikeThrough", new Integer(hintStrikeThrough.intValue()));
        hashtable.put("HintFontSpecialEffect1", new Integer(hintFontEffect1.intValue()));
        hashtable.put("HintFontSpecialEffect2", new Integer(hintFontEffect2.intValue()));
        hashtable.put("HintFontPenStyle", new Integer(hintFontPenStyle.intValue()));
        hashtable.put("HintFontPenEndCaps", new Integer(hintFontPenEndCaps.intValue()));
        hashtable.put("HintFontPenLineJoint", new Integer(hintFontPenLineJoint.intValue()));
        hashtable.put("HintFontFillPattern", new Integer(hintFillPattern.intValue()));
        hashtable.put("HintFontTextureStyle", new Integer(hintTextureStyle.intValue()));
        hashtable.put("HintFontGradientStyle", new Integer(hintGradientStyle.intValue()));
        return hashtable;
    }

    /**
     * Returns the shared static map itself, not a copy, so a change made through it is seen by
     * every instance.
     */
    public HashMap getIndecialMap()
    {
        return indecialMap;
    }

    /**
     * Returns the shared static group table itself, so a change to a group's Vector is seen by
     * every instance.
     */
    public HashVector getPropGrpsDesc()
    {
        return propGroups;
    }

}

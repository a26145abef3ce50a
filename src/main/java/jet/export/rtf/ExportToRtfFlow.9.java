package jet.export.rtf;

import com.mirevo.util.JRLog;

import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.font.FontRenderContext;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Stack;
import jet.JResource;
import jet.datastream.DSField;
import jet.datastream.DSParagraph;
import jet.datastream.DSSection;
import jet.datastream.DSTableCell;
import jet.datastream.DSTabularCell;
import jet.datastream.JRVisiableResult;
import jet.export.util.CCUtil;
import jet.util.Containable;
import jet.util.FontSets;
import jet.util.Propertiable;

class ExportToRtfFlow extends BaseTool
{
    private int delete;
    private static final Toolkit C = Toolkit.getDefaultToolkit();
    private StringBuffer close;
    private StringBuffer containsKey;
    private StringBuffer convertInchToPixel;
    private Hashtable convertPixelToUnit;
    private Hashtable convertUnitToCentimeter;
    private int currentTimeMillis;
    private int cyan;
    private static final int FALSE[] = {
        20,1,2,3,19,202,75,24
    };
    private int deIndent;
    private int dispose;
    private int equalsIgnoreCase;
    private int exists;
    private int fillColor;
    public static final String NEWBORDERWIDTH[] = {
        "border-top-width", "border-left-width", "border-bottom-width", "border-right-width"
    };
    public static final String NEWBORDERCOLOR[] = {
        "border-top-color", "border-left-color", "border-bottom-color", "border-right-color"
    };
    private static final String QOIV[] = {
        "TopLine", "LeftLine", "BottomLine", "RightLine"
    };
    public static final String CONTACT;
    private static final char _colSpan[] = {
        '0', '1', '2', '3', '4', '5', '6', '7', 
        '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };
    private static final Hashtable _isMergeRowHead = new Hashtable();

    private void getFont(StringBuffer info, int shapeType, int width, Color color)
    {
        // The line is only switched on when a colour, a non-zero style and a non-zero width are
        // all given. The width property is still written when it is off.
        if(color != null && shapeType != 0 && width != 0)
            info.append("{\\sp{\\sn lineColor}{\\sv ").append(getImage(color)).append("}}").append("{\\sp{\\sn fLine}{\\sv 1}}");
        else
            info.append("{\\sp{\\sn fLine}{\\sv 0}}");
        switch(shapeType)
        {
        case 2:
            info.append("{\\sp{\\sn lineDashing}{\\sv 6}}");
            break;

        case 3:
            info.append("{\\sp{\\sn lineDashing}{\\sv 2}}");
            break;

        case 4:
            info.append("{\\sp{\\sn lineDashing}{\\sv 9}}");
            break;

        case 5:
            info.append("{\\sp{\\sn lineStyle}{\\sv 1}}");
            break;
        }
        // Style 5 doubles the width, so 12700 becomes 25400.
        if(shapeType != 5)
            info.append("{\\sp{\\sn lineWidth}{\\sv ").append(width).append("}}");
        else
            info.append("{\\sp{\\sn lineWidth}{\\sv ").append(width << 1).append("}}");
    }

    private String getFontInfo(int left, int top, int right, int bottom, Color color, int width, int shapeType)
    {
        StringBuffer fontInfo = new StringBuffer(128);
        fontInfo.append("{\\lang1024\\langfe1024\\noproof").append("{\\shp{\\*\\shpinst");
        fontInfo.append("\\shpfhdr").append(dispose);
        // With equalsIgnoreCase == 1, vertical positions are shifted down by fillColor and taken
        // relative to the page. Otherwise they are shifted up by getAscent and taken relative to
        // the margin. Horizontal positions are never shifted.
        if(equalsIgnoreCase == 1)
            fontInfo.append("\\shpleft").append(left).append("\\shptop").append(top + fillColor).append("\\shpright").append(right).append("\\shpbottom").append(bottom + fillColor);
        else
            fontInfo.append("\\shpleft").append(left).append("\\shptop").append(top - getAscent).append("\\shpright").append(right).append("\\shpbottom").append(bottom - getAscent);
        if(equalsIgnoreCase == 1)
            fontInfo.append("\\shpbxmargin\\shpbypage");
        else
            fontInfo.append("\\shpbxmargin\\shpbymargin");
        // delete and deIndent go up by one for every shape, so z-order and shape ids rise in the
        // order shapes are written.
        fontInfo.append("\\shpwr3\\shpwrk2\\shpfblwtxt0").append("\\shpz").append(delete++).append("\\shplid").append(deIndent++).append("{\\sp{\\sn shapeType}{\\sv ").append(FALSE[0]).append("}}");
        if(equalsIgnoreCase == 1)
            fontInfo.append("{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 1}}");
        else
            fontInfo.append("{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 0}}");
        // The width in centimetres times 360000 gives English Metric Units, so 0.5 cm becomes
        // 180000.
        getFont(fontInfo, shapeType, (int)(Unit.convertUnitToCentimeter(width) * 360000D), color);
        fontInfo.append("}}}");
        return fontInfo.toString();
    }

    private void getFontMetrics(int left, int top, int width, int height, Color color)
    {
        StringBuffer fontInfo = new StringBuffer(128);
        fontInfo.append("{\\lang1024\\langfe1024\\noproof").append("{\\shp{\\*\\shpinst");
        fontInfo.append("\\shpfhdr").append(dispose);
        // The bottom and right edges are inclusive. With top 100 and height 50, shpbottom is 149.
        if(equalsIgnoreCase == 1)
            fontInfo.append("\\shpleft").append(left).append("\\shptop").append(top + fillColor).append("\\shpbottom").append((top + height) - 1 + fillColor).append("\\shpright").append((left + width) - 1);
        else
            fontInfo.append("\\shpleft").append(left).append("\\shptop").append(top - getAscent).append("\\shpbottom").append((top + height) - 1 - getAscent).append("\\shpright").append((left + width) - 1);
        if(equalsIgnoreCase == 1)
            fontInfo.append("\\shpbxmargin\\shpbypage");
        else
            fontInfo.append("\\shpbxmargin\\shpbymargin");
        fontInfo.append("\\shpwr3\\shpwrk2\\shpfblwtxt0").append("\\shpz").append(delete++).append("\\shplid").append(deIndent++).append("{\\sp{\\sn shapeType}{\\sv ").append(FALSE[1]).append("}}").append("{\\sp{\\sn fillColor}{\\sv ").append(getImage(color)).append("}}").append("{\\sp{\\sn fLine}{\\sv 0}}").append("{\\sp{\\sn fBehindDocument}{\\sv 0}}");
        if(equalsIgnoreCase == 1)
            fontInfo.append("{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 1}}");
        else
            fontInfo.append("{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 0}}");
        fontInfo.append("}}}").append("\n");
        charAt.write(fontInfo.toString());
    }

    /**
     * peek needs a non-empty offset stack and throws EmptyStackException if it is empty.
     */
    private void getFontName(JRVisiableResult visableObj, int flowY)
    {
        boolean isShowBottomLine = getBooleanProperty(visableObj, "ShowBottomLine");
        if(!isShowBottomLine)
            return;
        Offset moveOffset = (Offset)getBytes.peek();
        int left = CONTACT(visableObj.getX() + moveOffset.dx);
        int top = CONTACT(getY(visableObj, flowY) + moveOffset.dy);
        int width = CONTACT(visableObj.getWidth());
        int height = CONTACT(visableObj.getHeight());
        // The line runs along the bottom edge in black, with width 98 and style 1.
        charAt.write(getFontInfo(left, top + height, left + width, top + height, Color.black, 98, 1));
    }

    private void getFontRender(JRVisiableResult visableObj, int flowY)
    {
        Offset moveOffset = (Offset)getBytes.peek();
        int left = CONTACT(visableObj.getX() + moveOffset.dx);
        int top = CONTACT(getY(visableObj, flowY) + moveOffset.dy);
        int width = CONTACT(visableObj.getWidth());
        int height = CONTACT(visableObj.getHeight());
        int borderStyle[] = new int[4];
        int borderWidth[] = new int[4];
        Color borderColors[] = new Color[4];
        // If any legacy BorderWidth, BorderColor or side-line lookup throws NullPointerException,
        // all four sides are read again from the per-side names, so values already filled in the
        // try are overwritten.
        try
        {
            for(int i = 4; --i >= 0;)
            {
                borderStyle[i] = CCUtil.getIntPropertyByName(visableObj, QOIV[i]);
                borderWidth[i] = CCUtil.getIntPropertyByName(visableObj, "BorderWidth");
                borderColors[i] = CCUtil.getColorPropertyByName(visableObj, "BorderColor");
            }

        }
        catch(NullPointerException e)
        {
            for(int i = 4; --i >= 0;)
            {
                borderStyle[i] = getGraphics(CCUtil.getIntPropertyByName(visableObj, QOIV[i]));
                borderWidth[i] = CCUtil.getIntPropertyByName(visableObj, NEWBORDERWIDTH[i]);
                borderColors[i] = CCUtil.getColorPropertyByName(visableObj, NEWBORDERCOLOR[i]);
            }

        }
        StringBuffer fontInfo = new StringBuffer(256);
        if(borderStyle[0] != 0 && borderWidth[0] != 0)
        {
            // Each line is moved inward by half its converted width so the stroke stays inside the
            // box. For example, a converted width of 20 moves the line by 10.
            int lineWidth = Unit.convertUnitToPixel(borderWidth[0], 1440) / 2;
            fontInfo.append(getFontInfo(left, top + lineWidth, left + width, top + lineWidth, borderColors[0], borderWidth[0], borderStyle[0]));
        }
        if(borderStyle[1] != 0 && borderWidth[1] != 0)
        {
            int lineWidth = Unit.convertUnitToPixel(borderWidth[1], 1440) / 2;
            fontInfo.append(getFontInfo(left + lineWidth, top, left + lineWidth, top + height, borderColors[1], borderWidth[1], borderStyle[1]));
        }
        // A section with ShowBottomLine gets a fixed bottom line instead of its bottom border.
        // That line is written to charAt right away, so it comes out before the top, left and
        // right borders, which stay buffered until the end.
        if((visableObj instanceof DSSection) && CCUtil.getBooleanPropertyByName(visableObj, "ShowBottomLine"))
            getFontName(visableObj, flowY);
        else
        if(borderStyle[2] != 0 && borderWidth[2] != 0)
        {
            int lineWidth = Unit.convertUnitToPixel(borderWidth[2], 1440) / 2;
            fontInfo.append(getFontInfo(left, top + height - lineWidth, left + width, top + height - lineWidth, borderColors[2], borderWidth[2], borderStyle[2]));
        }
        if(borderStyle[3] != 0 && borderWidth[3] != 0)
        {
            int lineWidth = Unit.convertUnitToPixel(borderWidth[3], 1440) / 2;
            fontInfo.append(getFontInfo(left + width - lineWidth, top, left + width - lineWidth, top + height, borderColors[3], borderWidth[3], borderStyle[3]));
        }
        fontInfo.append("\n");
        charAt.write(fontInfo.toString());
    }

    /**
     * Line types 0 to 5 pass through unchanged. Any other value becomes 0, which draws no border.
     */
    private int getGraphics(int lineType)
    {
        switch(lineType)
        {
        case 0:
            return 0;

        case 1:
            return 1;

        case 2:
            return 2;

        case 3:
            return 3;

        case 4:
            return 4;

        case 5:
            return 5;
        }
        return 0;
    }

    private int getGreen(int point)
    {
        // Returns twice the value converted at 72, so a conversion result of 10 gives 20.
        return 2 * Unit.convertUnitToPixel(point, 72);
    }

    private int getGridInfo(DSField dsField)
    {
        int forDeviceFontSize = getIntProperty(dsField, "FontSize");
        return Unit.convertUnitToPixel(forDeviceFontSize, 72);
    }

    /**
     * Returns -1 for fonts that are not TrueType.
     */
    private int getHGap(String fontName)
    {
        if(FontSets.isTrueType(fontName))
            return FontSets.getTrueTypeFontStyle(fontName);
        else
            return -1;
    }

    /**
     * Each resolved name is added to the font table once, under the current counter value, and the
     * counter then goes up. The name is returned, not its index.
     */
    private String getHeaderInfo(String header)
    {
        String name = (String)_isMergeRowHead.get(header);
        // When the name has no mapping, it falls back to the FontSets font name in the default
        // locale.
        if(name == null || name.length() == 0)
            name = FontSets.getFont(header, 0, 16).getFontName(Locale.getDefault());
        if(convertUnitToCentimeter.get(name) == null)
        {
            convertUnitToCentimeter.put(name, new Integer(currentTimeMillis));
            containsKey.append("{\\f").append(currentTimeMillis++).append("\\froman").append("\\charset0").append("\\fprq1 ").append(name).append(";}");
        }
        return name;
    }

    /**
     * Each distinct Color is added to the colour table once. Indices follow the order of first
     * use, so the table text must stay in step with cyan. Null gives -1.
     */
    private int getHeight(Color color)
    {
        if(color == null)
            return -1;
        if(convertPixelToUnit.get(color) == null)
        {
            convertPixelToUnit.put(color, new Integer(cyan));
            // Alpha is not written, yet colours that differ only in alpha get separate entries.
            convertInchToPixel.append("\\red").append(color.getRed()).append("\\green").append(color.getGreen()).append("\\blue").append(color.getBlue()).append(";");
            return cyan++;
        } else
        {
            return ((Integer)convertPixelToUnit.get(color)).intValue();
        }
    }

    // colour value in BGR order as used by RTF shape properties
    private String getImage(Color color)
    {
        // A null colour is written as white.
        if(color == null)
            color = Color.white;
        // Pure red gives 255 and pure blue gives 16711680.
        int value = (color.getBlue() << 16) + (color.getGreen() << 8) + color.getRed();
        return Integer.toString(value);
    }

    private static FontMetrics getInstance(Font font)
    {
        return C.getFontMetrics(font);
    }

    /**
     * Blocks until the image is loaded. A null image returns at once. An interruption is logged
     * and the method returns.
     */
    private void getIntProperty(Image image)
    {
        MediaTracker mediaTracker = new MediaTracker(new Container());
        if(image != null)
        {
            mediaTracker.addImage(image, 0);
            try
            {
                mediaTracker.waitForID(0);
            }
            catch(InterruptedException e)
            {
                if(JRLog.isError(2))
                    JRLog.error(2, 2403006, e);
            }
        }
    }

    /**
     * An absent display gives 0. A property value that is not a Number throws ClassCastException.
     */
    private int getIntPropertyByName(JRVisiableResult dsObject)
    {
        Propertiable property = dsObject.getPropertyByName("display");
        if(property != null)
            return ((Number)property.getObject()).intValue();
        else
            return 0;
    }

    /**
     * An absent float gives 0.
     */
    private int getIsTab(JRVisiableResult dsObject)
    {
        Propertiable property = dsObject.getPropertyByName("float");
        if(property != null)
            return ((Number)property.getObject()).intValue();
        else
            return 0;
    }

    /**
     * An absent position gives 2.
     */
    private int getLeaders(JRVisiableResult dsObject)
    {
        Propertiable property = dsObject.getPropertyByName("position");
        if(property != null)
            return ((Number)property.getObject()).intValue();
        else
            return 2;
    }

    /**
     * The checks run in a fixed order and the first match wins. Sections come first, then
     * paragraphs outside a paragraph or cell, then the exists and error counters, then the
     * position, float and display properties.
     */
    private int getMapImage(JRVisiableResult visableObj)
    {
        int objType = visableObj.getObjectType();
        if(visableObj instanceof DSSection)
        {
            if(objType == 514 || objType == 517)
                return 1;
            if(objType == 2562 && getBooleanProperty(visableObj, "ToBottom"))
                return 1;
        }
        boolean isParagraphInBody = false;
        if((objType & 0x100) == 256)
        {
            Containable parent = visableObj.getParent();
            if((parent instanceof DSParagraph) || (parent instanceof DSTableCell) || (parent instanceof DSTabularCell))
                isParagraphInBody = false;
            else
                isParagraphInBody = true;
        }
        if(isParagraphInBody)
            return 1;
        if(exists > 0)
            return 3;
        if(error > 0)
            return 1;
        int leader = getLeaders(visableObj);
        int isTab = getIsTab(visableObj);
        int display = getIntPropertyByName(visableObj);
        boolean first = leader == 2;
        boolean fsecnd = isTab != 2;
        boolean ssecnd = display == 1;
        boolean tsecnd = display == 0;
        // An object with no position property defaults to 2, so it returns 1 here.
        if(first)
            return 1;
        if(fsecnd)
            return 2;
        if(ssecnd)
            return 3;
        // A display value of 0 gives 0, and any value other than 0 or 1 gives 1.
        return !tsecnd ? 1 : 0;
    }

    /**
     * Type 0 and unknown types fall back to a single underline, so a control word is always
     * appended.
     */
    private void getMemImgSrc(StringBuffer buffer, int lineType)
    {
        String type;
        switch(lineType)
        {
        case 1:
            type = "\\ul";
            break;

        case 2:
            type = "\\uldb";
            break;

        case 3:
            type = "\\ulth";
            break;

        case 4:
            type = "\\uld";
            break;

        case 5:
            type = "\\ulthd";
            break;

        case 6:
            type = "\\uldash";
            break;

        case 7:
            type = "\\ulthdash";
            break;

        case 8:
            type = "\\ulldash";
            break;

        case 9:
            type = "\\ulthldash";
            break;

        case 10:
            type = "\\uldashd";
            break;

        case 11:
            type = "\\ulthdashd";
            break;

        case 12:
            type = "\\uldashdd";
            break;

        case 13:
            type = "\\ulthdashdd";
            break;

        case 14:
            type = "\\ulwave";
            break;

        case 15:
            type = "\\ulhwave";
            break;

        case 16:
            type = "\\ululdbwave";
            break;

        default:
            type = "\\ul";
            break;
        }
        buffer.append(type);
    }

    /**
     * A null array gives an empty string. Each byte becomes two lowercase hex digits, high nibble
     * first, so {0x0F, -1} gives "0fff".
     */
    private String getMessage(byte data[])
    {
        StringBuffer buffer = new StringBuffer();
        if(data == null)
            return buffer.toString();
        for(int i = 0; i < data.length; i++)
        {
            buffer.append(_colSpan[data[i] >> 4 & 0xf]);
            buffer.append(_colSpan[data[i] & 0xf]);
        }

        return buffer.toString();
    }

    /**
     * If the text already fits, it is returned unchanged. Flags 0 and 3 trim from the end and flag
     * 2 alternates. Any other flag trims from the start.
     */
    private String getNewColorProperty(String name, Font font, FontRenderContext frc, byte flag, int width)
    {
        int iWidth = getNewIntProperty(font, frc, name);
        if(iWidth > width)
        {
            String tmp = null;
            boolean backBool = false;
            boolean alternate = false;
            int tag = 1;
            if(flag == 0 || flag == 3)
                backBool = true;
            else
            if(flag == 2)
                alternate = true;
            // drop characters from the end, from the start, or alternately from both sides until the text fits
            for(; iWidth > width; tag = tag != 0 ? 0 : 1)
            {
                // Because tag starts at 1, alternate trimming removes the last character first and
                // then the first one.
                if(!backBool && (!alternate || tag == 0))
                {
                    // Trimming from the start stops at one character. Trimming from the end can go
                    // down to an empty string.
                    if(name.length() == 1)
                        return name;
                    char c = name.charAt(0);
                    tmp = String.valueOf(c);
                    // The remaining width is estimated by subtracting each removed character's own
                    // width, not by measuring the shorter text again.
                    iWidth -= getNewIntProperty(font, frc, tmp);
                    name = name.substring(1);
                } else
                {
                    int size = name.length() - 1;
                    if(name.length() == 0)
                        return name;
                    char c = name.charAt(size);
                    tmp = String.valueOf(c);
                    iWidth -= getNewIntProperty(font, frc, tmp);
                    name = name.substring(0, size);
                }
            }
        }
        return name;
    }

    /**
     * The width is rounded to the nearest whole unit.
     */
    private int getNewIntProperty(Font font, FontRenderContext renderContext, String text)
    {
        return (int)Math.round(font.getStringBounds(text, renderContext).getWidth());
    }

    /**
     * The header buffer, encoded with _rowSpan, must be written before the body copied from the
     * temp file. The temp file is deleted only after the whole copy.
     */
    private void getObject()
        throws IOException
    {
        File tempFile = new File(_object);
        RandomAccessFile raf = new RandomAccessFile(tempFile, "r");
        getBooleanProperty.write(close.toString().getBytes(_rowSpan));
        // The body is copied in chunks of 5120 bytes.
        byte bytes[] = new byte[5120];
        int offset = 0;
        while((offset = raf.read(bytes)) != -1) 
            getBooleanProperty.write(bytes, 0, offset);
        raf.close();
        tempFile.delete();
    }

    private String _object;
    private String _rowSpan;
    private PrintWriter charAt;
    private int error;
    private int getAscent = 0;
    private BufferedOutputStream getBooleanProperty;
    private Stack getBytes;

    static 
    {
        // Built once when the class loads, from the "Sale" resource message.
        CONTACT = (new StringBuffer()).append("to purchase contact ").append(JResource.getMessage("Sale")).toString();
    }
}

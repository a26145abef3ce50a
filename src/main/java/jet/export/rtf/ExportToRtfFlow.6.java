package jet.export.rtf;

import com.mirevo.util.JRLog;
import com.mirevo.util.loader.DynamicClassManager;

import guitools.toolkit.Offset;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.Vector;
import jet.JResource;
import jet.connect.DbBinary;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSParagraph;
import jet.datastream.DSPicture;
import jet.datastream.DSShape;
import jet.datastream.DSSubReport;
import jet.datastream.DSTable;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.util.CCUtil;
import jet.export.util.ImageEncoder;
import jet.udo.JRObjectRender;
import jet.util.BitmapReader;
import jet.util.FontSets;
import jet.util.PictureFileFormatDetector;

/**
 * Writes report results as RTF to charAt. The getBytes stack holds the origin of each nested
 * container. The deIndent counter hands out shape ids and delete hands out z-order, so every shape
 * or picture written moves them on.
 */
class ExportToRtfFlow extends BaseTool {
    private static final Toolkit C = Toolkit.getDefaultToolkit();

    /**
     * Entry 5 is written as the shapeType of the shape frame built in get, and entry 6 as the
     * shapeType of each embedded picture.
     */
    private static final int[] FALSE = { 20, 1, 2, 3, 19, 202, 75, 24 };

    /**
     * Order is top, left, bottom, right. It must match NEWBORDERCOLOR and QOIV, because elementAt
     * reads all three arrays by the same index.
     */
    public static final String[] NEWBORDERWIDTH = new String[]{
    	"border-top-width","border-left-width","border-bottom-width","border-right-width"
    };

    public static final String[] NEWBORDERCOLOR = new String[]{
    	"border-top-color","border-left-color","border-bottom-color","border-right-color"
    };

    /**
     * Same top, left, bottom, right order as NEWBORDERWIDTH, so index i names the same side in
     * both.
     */
    private static final String[] QOIV = { "TopLine", "LeftLine", "BottomLine", "RightLine" };

    public static final String CONTACT = "to purchase contact " + JResource.getMessage("Sale");

    public static final String PHONE = JResource.getMessage("SalePhone") + " / " + JResource.getMessage("homeURL");

    public static final Font FB = FontSets.getFont("*ArialNarrow", Font.PLAIN, 12);

	/**
	 * Lowercase hex digits in ascending order, so the index of each entry equals its nibble value.
	 */
	private static final char[] _colSpan = new char[] {
		'0', '1', '2', '3', '4', '5', '6', '7',
		'8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
	};

    private PrintWriter charAt;
    private int deIndent;
    private int delete;
    private int dispose;
    private int dx;
    private int dy;
    private int elementAt;
    private int elements;
    private int endsWith;
    private int equals;
    private int equalsIgnoreCase;
    private int error;
    private int exists;
    private int fillColor;
    private int fillRect;
    private int get;
    private int getAlignment;
    private int getAscent = 0;
    /**
     * The top entry is the origin for positions in the current container. Each push in dx is
     * matched by exactly one pop after the switch.
     */
    private Stack getBytes;

	/**
	 * Builds the whole fragment in a buffer and writes it with one call.
	 */
	private void dispose(String property, int[] widthList, int borderIndex, String property2, Color[] fcolorList, Color dcolor, Color lcolor) {
		StringBuffer sbuf = new StringBuffer(256);
		delete(property, widthList, borderIndex, property2, fcolorList, dcolor, lcolor, sbuf);
		charAt.write(sbuf.toString());
		sbuf = null;
	}

	/**
	 * Exports a subreport's children. Case 1 draws the container's background and borders through
	 * dy before the children. Any other mapping calls NEWBORDERWIDTH before them and PHONE after
	 * them. In both branches, error or endsWith goes up before the children and back down after
	 * them.
	 */
	private void dx(DSSubReport sub, int lastY) throws IOException {
		Vector<Object> udolist = new Vector<Object>();
		Vector<Object> piclist = new Vector<Object>();
		Vector<JRObjectResult> list = sub.getChildren();
		// Every child is exported with the subreport's start Y, not its own.
		int multiSize = sub.getStartYPos();
		switch (getMapImage(sub)) {
		case 1:
			error++;
			dy(sub, lastY);
			// Children are placed relative to this new origin, which is built from the current top
			// plus the subreport's x and adjusted y.
			getBytes.push(new Offset((Offset) getBytes.peek(), sub.getX(), getY(sub, lastY)));
			List<JRObjectResult> itemObjects = new ArrayList<JRObjectResult>();
			List<JRObjectResult> imageObjects = new ArrayList<JRObjectResult>();
			for (int i = 0; i < list.size(); i++) {
				JRObjectResult obj = list.get(i);
				JRObjectResult _obj = (getRealObject(obj));
				if (isExport(_obj)) {
					int objType = _obj.getObjectType();
					if (_obj instanceof DSTable) {
						itemObjects.add(_obj);
					} else if (objType == 16) {
						if(objType == 22){
							piclist.add(_obj);
						}else{
							udolist.add(_obj);
						}
					} else {
						imageObjects.add(_obj);
					}
				}
			}
			// Tables are written before all other children, whatever their order in the child
			// list.
			for (int i = 0; i < itemObjects.size(); i++) {
				JRObjectResult obj = itemObjects.get(i);
				FB(obj, obj.getObjectType(), multiSize);
			}

			for (int i = 0; i < imageObjects.size(); i++) {
				JRObjectResult obj = imageObjects.get(i);
				FB(obj, obj.getObjectType(), multiSize);
			}

			error--;
			break;
		default:
			endsWith++;
			NEWBORDERWIDTH(sub);
			getBytes.push(new Offset((Offset) getBytes.peek(), sub.getX(), getY(sub, lastY)));
			List<JRObjectResult> itemObjectsx = new ArrayList<JRObjectResult>();
			List<JRObjectResult> imageObjectsx = new ArrayList<JRObjectResult>();
			for (int i = 0; i < list.size(); i++) {
				JRObjectResult obj = list.get(i);
				JRObjectResult _obj = (getRealObject(obj));
				if (isExport(_obj)) {
					int objType = _obj.getObjectType();
					if (_obj instanceof DSTable) {
						itemObjectsx.add(_obj);
					} else if (objType == 16) {
						if(objType == 22){
							piclist.add(_obj);
						}else{
							udolist.add(_obj);
						}
					} else {
						imageObjectsx.add(_obj);
					}
				}
			}

			for (int i = 0; i < itemObjectsx.size(); i++) {
				JRObjectResult obj = itemObjectsx.get(i);
				FB(obj, obj.getObjectType(), multiSize);
			}

			for (int i = 0; i < imageObjectsx.size(); i++) {
				JRObjectResult obj = imageObjectsx.get(i);
				FB(obj, obj.getObjectType(), multiSize);
			}

			PHONE(sub);
			endsWith--;
			break;
		}
		// Popped before the deferred shapes below, so those are written while the enclosing
		// container's offset is on top.
		getBytes.pop();

		for (int i = 0; i < udolist.size(); i++) {
			getDefaultToolkit((DSShape) udolist.get(i));
		}

		for (int i = 0; i < piclist.size(); i++) {
			getDefaultToolkit((DSShape) piclist.get(i));
		}
	}

	/**
	 * Fills the background only when a Background color is set. Borders are always attempted.
	 */
	private void dy(DSContainer container, int lastY) {
		Offset offset = (Offset) getBytes.peek();
        int x = CONTACT(container.getX() + offset.dx);
        int y = CONTACT(getY(container, lastY) + offset.dy);
        int width = CONTACT(container.getWidth());
        int height = CONTACT(container.getHeight());
        Color cbkg = getColorProperty(container, "Background");
        if (cbkg != null) {
        	getFontMetrics(x, y, width, height, cbkg);
        }
        elementAt(x, y, width, height, container);
	}

	/**
	 * A side is drawn only when both its line style and its width are nonzero. Each line is moved
	 * inward by half its converted width so the stroke stays inside the box. For example, a
	 * converted width of 40 puts the top line at y + 20 and the right line at x + width - 20. The
	 * raw width is still what goes to getFontInfo.
	 */
	private void elementAt(int x, int y, int width, int height, JRVisiableResult base) {
		int[] lineStyles = elements(base);
		boolean isNewBorderProperty = false;
		// When the per-side top width property is present, all four sides are read from the
		// per-side properties. Otherwise BorderWidth and BorderColor apply to every side.
		if(base.getPropertyByName(NEWBORDERWIDTH[0])!=null) {
			isNewBorderProperty = true;
		}
		int[] widths = endsWith(base, isNewBorderProperty);
        Color[] cres = equals(base, isNewBorderProperty);
        StringBuffer sbuf = new StringBuffer(256);
        if ((lineStyles[0] != 0) && (widths[0] != 0)) {
        	int weight = CONTACT(widths[0]) / 2;
        	sbuf.append(getFontInfo(x, y + weight, x + width, y + weight, cres[0], widths[0], lineStyles[0]));
        }
        if ((lineStyles[1] != 0) && (widths[1] != 0)) {
        	int temp = CONTACT(widths[1]) / 2;
            sbuf.append(getFontInfo(x + temp, y, x + temp, y + height, cres[1], widths[1], lineStyles[1]));
        }
        if ((lineStyles[2] != 0) && (widths[2] != 0)) {
        	int temp = CONTACT(widths[2]) / 2;
            sbuf.append(getFontInfo(x, y + height - temp, x + width, y + height - temp, cres[2], widths[2], lineStyles[2]));
        }
        if ((lineStyles[3] != 0) && (widths[3] != 0)) {
        	int temp = CONTACT(widths[3]) / 2;
            sbuf.append(getFontInfo(x + width - temp, y, x + width - temp, y + height, cres[3], widths[3], lineStyles[3]));
        }
        // The newline is written even when no side is drawn.
        sbuf.append("\n");
        charAt.write(sbuf.toString());
	}

	private int[] elements(JRVisiableResult base) {
		int[] lineStyles = new int[4];
        for (int i = 0; i < 4; i++) {
        	lineStyles[i] = getIntProperty(base, QOIV[i]);
        }
		return lineStyles;
	}

	private int[] endsWith(JRVisiableResult base, boolean isNewBorderProperty) {
		int[] widths = new int[4];
        if(isNewBorderProperty == true){
			for (int i = 0; i < 4; i++) {
				widths[i] = getNewIntProperty(base, NEWBORDERWIDTH[i]);
			}
        }else{
        	int width = getIntProperty(base, "BorderWidth");
            for (int i = 0; i < 4; i++) {
            	widths[i] = width;
            }
        }
		return widths;
	}

	private Color[] equals(JRVisiableResult base, boolean isNewBorderProperty) {
		Color[] cres = new Color[4];
        if(isNewBorderProperty == true){
        	for (int i = 0; i < 4; i++) {
        		cres[i] = getNewColorProperty(base, NEWBORDERCOLOR[i]);
        	}
        }else{
        	Color c = getColorProperty(base, "BorderColor");
            for (int i = 0; i < 4; i++) {
            	cres[i] = c;
            }
        }
		return cres;
	}

	/**
	 * Loads the render class named by UDORenderName and paints it into an ARGB image the size of
	 * the result's bounds. The image is then placed according to getMapImage: 1 as a positioned
	 * shape, 2 as a shape inside the paragraph, 3 as an inline picture. Any other value writes an
	 * inline picture followed by a paragraph break. If the result is in a DSParagraph but is not
	 * its first child, a break is also written before the picture.
	 */
	private void equalsIgnoreCase(JRVisiableResult result, int lastY) throws IOException {
		Offset offset = (Offset) getBytes.peek();
        int x = CONTACT(result.getX() + offset.dx);
        int y = CONTACT(getY(result, lastY) + offset.dy);
        int dw = CONTACT(result.getWidth());
        int dh = CONTACT(result.getHeight());
        int x2 = x + dw;
        int y2 = y + dh;
        int type = getIsTab(result);
        if (type == 2) {
            type = 3;
        }
        Image img = null;
        try {
            String renderClassName = ((String) result.getPropertyByName("UDORenderName").getObject());
            Class c = DynamicClassManager.getInstance().getClass(renderClassName);
            Object obj;
            obj = c.newInstance();
            JRObjectRender rend = (JRObjectRender) obj;
            if (rend != null) {
                rend.setProperty(result);
                Rectangle rec = result.getBounds();
                ((Component) rend).setBounds(rec);
                img = new BufferedImage(rec.width, rec.height, BufferedImage.TYPE_INT_ARGB);
                Graphics graphics = img.getGraphics();
                try {
                    graphics.setClip(0, 0, rec.width, rec.height);
                    ((Component) rend).paint(graphics);
                } finally {
                    // Disposed in finally, so the context is released even when paint throws.
                    graphics.dispose();
                    graphics = null;
                }
                switch (getMapImage(result)) {
                    case 1: {
                        getAlignment(img, false, x, y, dw, dh, x2, y2, 0, null);
                        break;
                    }
                    case 2: {
                        getAlignment(img, true, x, y, dw, dh, x2, y2, 0, null);
                        break;
                    }
                    case 3: {
                        fillRect(img, dw, dh);
                        break;
                    }
                    default: {
                        if (result.getParent()instanceof DSParagraph && !result.equals(result.getParent().getChildren().get(0))) {
                            charAt.write("{\\par}");
                        }
                        fillRect(img, dw, dh);
                        charAt.write("{\\par}");
                        break;
                    }
                }
            }
        } catch (ClassNotFoundException cnfe) {
        	if(JRLog.isError(2)){
    			JRLog.error(2, 2403003, cnfe);
    		}
        } catch (InstantiationException ie) {
        	if(JRLog.isError(2)){
    			JRLog.error(2, 2403004, ie);
    		}
        } catch (IllegalAccessException ige) {
        	if(JRLog.isError(2)){
    			JRLog.error(2, 2403005, ige);
    		}
        }
	}

	/**
	 * Reads the picture bytes from the record cell named by ColumnName. A null cell or an empty
	 * array writes nothing. MediaType 2 means the format is detected from the bytes. Types 4 and 0
	 * are decoded by the Toolkit and type 1 as a BMP. Any other type writes nothing. x2 and y2 use
	 * converted sizes, while dw and dh stay unconverted.
	 */
	private void error(DSPicture pic, int lastY) throws IOException {
		Offset off = (Offset) getBytes.peek();
        int x = CONTACT(pic.getX() + off.dx);
        int y = CONTACT(getY(pic, lastY) + off.dy);
        int dw = pic.getWidth();
        int dh = pic.getHeight();
        int x2 = x + CONTACT(dw);
        int y2 = y + CONTACT(dh);
        int type = getIsTab(pic);
        if (type == 2) {
            type = 3;
        }
        DbBinary o = (DbBinary) pic.getRecord().getCell(CCUtil.getStringPropertyByName(pic, "ColumnName"));
        Image img = null;
        if (!o.isNull()) {
            byte[] b = o.get();
            int imgType = ((Integer) pic.getPropertyByName("MediaType").getObject()).intValue();
            if ((b != null) && (b.length > 0)) {
            	// media type 2: detect the format from the data
            	if(imgType == 2){
        			imgType = PictureFileFormatDetector.getPictureFileType(b);
            	}
            	if(imgType == 4 || imgType == 0){
            		img = C.createImage(b);
		        }else if(imgType == 1){
                    BitmapReader reader = BitmapReader.loadFromBMP(new DataInputStream(new ByteArrayInputStream(b)));
                    img = C.createImage(reader.getMemImgSrc());
		        }
            }

            if (img != null) {
                switch (getMapImage(pic)) {
                    case 1: {
                    	getAlignment(img, false, x, y, dw, dh, x2, y2, 0, null);
                        break;
                    }
                    case 2: {
                    	getAlignment(img, true, x, y, dw, dh, x2, y2, 0, null);
                        break;
                    }
                    case 3: {
                        fillRect(img, dw, dh);
                        break;
                    }
                    default: {
                        if (pic.getParent() instanceof DSParagraph && !pic.equals(pic.getParent().getChildren().get(0))) {
                            charAt.write("{\\par}");
                        }

                        fillRect(img, dw, dh);
                        charAt.write("{\\par}");
                        break;
                    }
                }
            }
        }
	}

	private void exists(DSPicture pic, int lastY) throws IOException {
		StringBuffer sbuf = new StringBuffer();
		_colSpan(pic, lastY, sbuf);
		charAt.write(sbuf.toString());
		sbuf = null;
	}

	/**
	 * Appends an inline PNG picture and writes the buffer to charAt itself, so callers must not
	 * write it again. picw and pich are the pixel size plus 216 and 48. For example, a 100x50
	 * image gives \picw316\pich98.
	 */
	private void fillColor(Image img, int dw, int dh, StringBuffer sbuf) throws IOException {
		CONTACT(dw);
		CONTACT(dh);
		sbuf.append("{{\\*\\shppict{\\pict{\\*\\picprop\\shplid").append(deIndent++)
				.append("{\\sp{\\sn shapeType}{\\sv ").append(FALSE[6]).append("}}")
				.append("{\\sp{\\sn pibFlags}{\\sv 2}}{\\sp{\\sn fLine}{\\sv 0}}")
				.append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}}").append("{\\sp{\\sn dxWrapDistLeft}{\\sv 0}}")
				.append("{\\sp{\\sn dxWrapDistRight}{\\sv 0}}")
				.append("\\picscalex100\\picscaley100\\piccropl0\\piccropr0\\piccropt0\\piccropb0").append("\\picw")
				.append(img.getWidth(null) + 216).append("\\pich").append(img.getHeight(null) + 48)
				.append("\\pngblip ");
		sbuf.append(getMessage(new ImageEncoder().renderImageToPNG(img)));
		sbuf.append("}}}").append("\n");
		charAt.write(sbuf.toString());
	}

	private void fillRect(Image img, int dw, int dh) throws IOException {
		if (img != null) {
			StringBuffer sbuf = new StringBuffer();
			// fillColor already writes the picture
			fillColor(img, dw, dh, sbuf);
			sbuf = null;
		}
	}

	/**
	 * Builds a shape holding a text box that contains the picture. In a paragraph, the shape runs
	 * from 0,0 to x2,y2, positioned relative to the column and paragraph. Otherwise x and y are
	 * used. Their vertical position is shifted down by fillColor and set relative to the page when
	 * equalsIgnoreCase is 1, and shifted up by getAscent relative to the margin in any other case.
	 * Each call uses one z-order value and two shape ids.
	 */
	private void get(Image image, boolean isInParagraph, int x, int y, int dw, int dh, int x2, int y2, int align, Color udoselelector, StringBuffer sbuf) throws IOException {
		sbuf.append("{\\lang1024\\langfe1024{\\shp{\\*\\shpinst");
		if (isInParagraph) {
			sbuf.append("\\shpleft").append(0).append("\\shptop").append(0).append("\\shpright").append(x2)
					.append("\\shpbottom").append(y2);
			sbuf.append("\\shpbxcolumn\\shpbxignore\\shpbypara\\shpbyignore");
			sbuf.append("\\shpwr2\\shpwrk0");
		} else {
			if (equalsIgnoreCase == 1) {
				sbuf.append("\\shpleft").append(x).append("\\shptop").append(y + fillColor).append("\\shpright")
						.append(x2).append("\\shpbottom").append(y2 + fillColor);
				sbuf.append("\\shpbxmargin\\shpbypage");
			} else {
				sbuf.append("\\shpleft").append(x).append("\\shptop").append(y - getAscent).append("\\shpright")
						.append(x2).append("\\shpbottom").append(y2 - getAscent);
				sbuf.append("\\shpbxmargin\\shpbymargin");
			}
			sbuf.append("\\shpwr3\\shpwrk2");
		}
		sbuf.append("\\shpfblwtxt0").append("\\shpz").append(delete++).append("\\shplid").append(deIndent++);
		sbuf.append("{\\sp{\\sn shapeType}{\\sv ").append(FALSE[5]).append("}}")
				.append("{\\sp{\\sn dxTextLeft}{\\sv 0}}").append("{\\sp{\\sn dyTextTop}{\\sv 0}}")
				.append("{\\sp{\\sn dxTextRight}{\\sv 0}}").append("{\\sp{\\sn dyTextBottom}{\\sv 0}}")
				.append("{\\sp{\\sn fFlipH}{\\sv 0}}").append("{\\sp{\\sn fFlipV}{\\sv 0}}")
				.append("{\\sp{\\sn fFitTextToShape}{\\sv 1}}").append("{\\sp{\\sn fRecolorFillAsPicture}{\\sv 0}}");
		// With no color the shape is left unfilled. With a color it is filled.
		if (udoselelector == null) {
			sbuf.append("{\\sp{\\sn fFilled}{\\sv ").append(0).append("}}");
		} else {
			sbuf.append("{\\sp{\\sn fillColor}{\\sv " + getImage(udoselelector) + "}}");
			sbuf.append("{\\sp{\\sn fFilled}{\\sv ").append(1).append("}}");
		}
		getFont(sbuf, 0, 0, null);
		if (isInParagraph) {
			sbuf.append("{\\sp{\\sn dxWrapDistLeft}{\\sv 0}}");
			sbuf.append("{\\sp{\\sn dxWrapDistRight}{\\sv 0}}");
		}
		if (equalsIgnoreCase == 1) {
			sbuf.append("{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 1}}");
		} else {
			sbuf.append("{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 0}}");
		}
		if (isInParagraph) {
			sbuf.append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}");
		}
		sbuf.append("{\\shptxt\\pard\\plain");
		// 0 is left, 1 is right, 2 is center. Any other value leaves the paragraph's default
		// alignment.
		switch (align) {
			case 0: {
				sbuf.append("\\ql");
				break;
			}
			case 1: {
				sbuf.append("\\qr");
				break;
			}
			case 2: {
				sbuf.append("\\qc");
				break;
			}
			default:
				break;
		}
		sbuf.append("{{\\*\\shppict{\\pict{\\*\\picprop\\shplid").append(deIndent++)
				.append("{\\sp{\\sn shapeType}{\\sv ").append(FALSE[6]).append("}}")
				.append("{\\sp{\\sn pibFlags}{\\sv 2}}{\\sp{\\sn fLine}{\\sv 0}}")
				.append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}}").append("{\\sp{\\sn dxWrapDistLeft}{\\sv 0}}")
				.append("{\\sp{\\sn dxWrapDistRight}{\\sv 0}}")
				.append("\\picscalex100\\picscaley100\\piccropl0\\piccropr0\\piccropt0\\piccropb0").append("\\picw")
				.append(image.getWidth(null) + 216).append("\\pich").append(image.getHeight(null) + 48)
				.append("\\pngblip ");
		sbuf.append(getMessage(new ImageEncoder().renderImageToPNG(image)));
		// The first group closes the picture groups. The second closes shptxt, shpinst, shp and
		// the outer lang group, in that order.
		sbuf.append("}}}");
		sbuf.append("}}}}").append("\n");
	}

	private void getAlignment(Image image, boolean isInParagraph, int x, int y, int dw, int dh, int x2, int y2, int align, Color udoselelector) throws IOException {
		// A null image writes nothing.
		if (image != null) {
			StringBuffer sbuf = new StringBuffer();
			get(image, isInParagraph, x, y, dw, dh, x2, y2, align, udoselelector, sbuf);
			charAt.write(sbuf.toString());
			sbuf = null;
		}
	}

	/**
	 * Paints the chart into an RGB image the size of its bounds and places it the same way the
	 * picture and UDO exports do.
	 */
	private void getAscent(DSChartPlatform result, int lastY) throws IOException {
		Offset offset = (Offset) getBytes.peek();
        int x = CONTACT(result.getX() + offset.dx);
        int y = CONTACT(getY(result, lastY) + offset.dy);
        int dw = result.getWidth();
        int dh = result.getHeight();
        int x2 = x + CONTACT(dw);
        int y2 = y + CONTACT(dh);
        int type = getIsTab(result);
        if (type == 2) {
            type = 3;
        }
        Rectangle rec = result.getBounds();
        Image img = new BufferedImage(rec.width, rec.height, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = img.getGraphics();
        // An RGB image has no alpha and starts black, so it is filled white first to give the
        // chart a white background.
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, rec.width, rec.height);
        result.paint(graphics);

        if (img != null) {
            switch (getMapImage(result)) {
                case 1: {
                	boolean isInParagraph=false;
                    getAlignment(img, isInParagraph, x, y, dw, dh, x2, y2, 0, null);
                    break;
                }
                case 2: {
                	boolean isInParagraph=true;
                    getAlignment(img, isInParagraph, x, y, dw, dh, x2, y2, 0, null);
                    break;
                }
                case 3: {
                    fillRect(img, dw, dh);
                    break;
                }
                default: {
                    if (result.getParent()instanceof DSParagraph && !result.equals(result.getParent().getChildren().get(0))) {
                        charAt.write("{\\par}");
                    }

                    fillRect(img, dw, dh);
                    charAt.write("{\\par}");
                    break;
                }
            }
        }
	}

}

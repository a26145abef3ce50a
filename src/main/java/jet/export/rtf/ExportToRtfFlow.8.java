package jet.export.rtf;

import com.mirevo.util.JRLog;

import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;
import jet.JResource;
import jet.datastream.DSBarcode;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSColumn;
import jet.datastream.DSContainer;
import jet.datastream.DSField;
import jet.datastream.DSShape;
import jet.datastream.DSTable;
import jet.datastream.DSTableCell;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderText;
import jet.export.util.CCUtil;
import jet.export.util.DSShapeRegion;
import jet.export.util.ImageEncoder;
import jet.util.FontSets;

class ExportToRtfFlow extends BaseTool {

	// RTF shape type ids, indexed by shape kind
	private static final int [] FALSE = {
		20,
		1,
		2,
		3,
		19,
		202,
		75,
		24
	};
	public static final String CONTACT = "to purchase contact " + JResource.getMessage("Sale"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final String PHONE = JResource.getMessage("SalePhone")+" / "+JResource.getMessage("homeURL"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$


	public static final Font FT = FontSets.getFont("*ArialNarrow",Font.PLAIN, 20);
	public static final Font FB = FontSets.getFont("*ArialNarrow",Font.PLAIN, 12);
	
	/**
	 * Scaled by 20 to match the twip coordinates used by the watermark loop.
	 */
	public static final int TH =FMT.getHeight() * 20;
	public static final int BH = FMB.getHeight() * 20;
	
	public static final int TW = FMT.stringWidth("JReport Evaluation Copy") * 20; //$NON-NLS-1$
	public static final int BW1 = FMB.stringWidth(CONTACT) * 20;
	public static final int BW2 = FMB.stringWidth(PHONE) * 20;
	
	public static final Color DEF_COLOR = Color.cyan;
    
    /**
     * One pixel at 1440 per inch, which is one twip, expressed in report units; used as the border
     * weight of tables and columns.
     */
    private static final int _isMergeHead 
    	= Unit.convertPixelToUnit(1, 1440);

	private boolean background;  
	
	private PrintWriter charAt;
	private Vector convertUnitToPixel;
	private int createImage;
	private int currentTimeMillis;
	private int cyan;
	private int deIndent;
	private int delete;
	private int dispose;
	private int dx;
	private int dy;
	private int equalsIgnoreCase;
	private int error;
	private int exists;
	private int fillColor;
	private int getAscent = 0;
	private Stack getBytes;


	private Hashtable getCell = new Hashtable();
	private static Integer[] getCells; 
	
	/**
	 * Closes a cell frame; for map type 4 a placeholder picture and a
	 * section break are written as well.
	 */
	private void getCells_old(int x, int y, int columns,
							   StringBuffer sbuf) {

		if (columns == 4) {
            sbuf.append("\\pard\\ql\\li0\\ri0\\widctlpar\\aspalpha\\aspnum\\faauto\\adjustright\\rin0\\lin0\\itap0 {\\par }");
            sbuf.append("}}}}");
            sbuf.append("{{\\pict{\\*\\picprop\\defshp");
            sbuf.append("{\\sp{\\sn shapeType}{\\sv 75}}");
            sbuf.append("{\\sp{\\sn fFlipH}{\\sv 0}}");
            sbuf.append("{\\sp{\\sn fFlipV}{\\sv 0}}");
            sbuf.append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}}");
            sbuf.append("\\picscalex100\\picscaley100\\piccropl0\\piccropr0\\piccropt0\\piccropb0");
			sbuf.append("\\picwgoal").append(x).append("\\pichgoal").append(y).append("\\wmetafile8"); 
            sbuf.append("}}}}");
            sbuf.append("\n"); //$NON-NLS-1$
            sbuf.append("\\sectd\\linex0\\endnhere\\sectdefaultcl");
            sbuf.append("{\\par}");
            sbuf.append("\n"); //$NON-NLS-1$
        } 
        else {
	        sbuf.append("\\pard\\ql\\li0\\ri0\\widctlpar\\aspalpha\\aspnum\\faauto\\adjustright\\rin0\\lin0\\itap0 {\\par }");
	        sbuf.append("}}}}");
	        sbuf.append("\n"); //$NON-NLS-1$
        }
	}

/**
	 * write a table cell
	 * @param cell table cell
	 * @param color background used when the cell has none
	 * @param flag take the x position from the cell's parent
	 * @param sbuf
	 * @throws IOException
	 */
	private void getChildren(DSTableCell cell, Color color, boolean flag,
					StringBuffer sbuf) throws IOException {
		JRVisiableResult jrresult2 = (JRVisiableResult) cell.getParent();

		// With flag set, the cell takes the x of its parent instead of its own.
		int x = flag ? CONTACT(jrresult2.getX()) : CONTACT(cell.getX());
		int width = CONTACT(cell.getWidth());
		Color color1 = CCUtil.getColorPropertyByName(cell, "Background"); //$NON-NLS-1$
		// A cell without its own background takes the given color.
		color1 = color1 == null ? color : color1;

		getCell(x, width, cell, color1, sbuf, false, false);
	}
	
	/**
	 * The chart is exported as a PNG picture in its own shape group, placed at the current offset.
	 */
	private void getClass(DSChartPlatform dschartplatform,
							   StringBuffer sbuf, int y) throws IOException {
		Offset offset = (Offset) getBytes.peek();
		int left = CONTACT(dschartplatform.getX() + offset.dx);
		int top = CONTACT(getY(dschartplatform, y) + offset.dy);
		int width = dschartplatform.getWidth();
		int height = dschartplatform.getHeight();
		int right = CONTACT(left + width - 1);
		int bottom = CONTACT(top + height - 1);
		Rectangle rect = dschartplatform.getBounds();
		Image image = new BufferedImage(rect.width, rect.height, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();

		// A TYPE_INT_RGB image starts black and has no alpha, so it is filled white before the
		// chart paints over it.
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, rect.width, rect.height);
		dschartplatform.paint(g);

		if (image != null) {
			// The target size is the chart size in pixels at 96 dpi; the rendered image is
			// rescaled only when its size differs.
			int w = Unit.convertUnitToPixel(width, 96);
			int h = Unit.convertUnitToPixel(height, 96);
			if (image.getWidth(null) != w || image.getHeight(null) != h) {
				image = image.getScaledInstance(w, h, Image.SCALE_SMOOTH);
			}

			getIntProperty(image);
			// wait until the scaled image has been produced
			if (w != 0 && h != 0 && image.getWidth(null) == 0
					&& image.getHeight(null) == 0) {
				// Polling is capped at 200 tries so the export never hangs on a scaled image that
				// stays unready; after that the PNG is encoded from whatever state the image is
				// in.
				for (int i = 0; i < 200
						&& image.getWidth(null) == 0
						&& image.getHeight(null) == 0; ++i) {
					getIntProperty(image);
				}
			}

			sbuf.append("{{\\*\\shppict{\\pict{\\*\\picprop\\shplid").append(deIndent++) //$NON-NLS-1$
					.append("{\\sp{\\sn shapeType}{\\sv ") //$NON-NLS-1$
					.append(FALSE[6]).append("}}") //$NON-NLS-1$
					.append("{\\sp{\\sn pibFlags}{\\sv 2}}") //$NON-NLS-1$
					.append("{\\sp{\\sn fLine}{\\sv 0}}") //$NON-NLS-1$
					.append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}}") //$NON-NLS-1$
					.append("{\\sp{\\sn dxWrapDistLeft}{\\sv 0}}") //$NON-NLS-1$
					.append("{\\sp{\\sn dxWrapDistRight}{\\sv 0}}") //$NON-NLS-1$
					.append("\\picscalex100\\picscaley100\\piccropl0\\piccropr0\\piccropt0\\piccropb0") //$NON-NLS-1$
					.append("\\picw").append(right + 216).append("\\pich") //$NON-NLS-1$ //$NON-NLS-2$
					.append(bottom + 48).append("\\pngblip "); //$NON-NLS-1$ 

			sbuf.append(getMessage(new ImageEncoder().renderImageToPNG(image)));
			sbuf.append("}}}").append("\n"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	private void getColNum(DSField dsfield, int x, int y, StringBuffer sbuf, int epsilon) throws IOException {
		Render render = dsfield.getRender();
		// 264: barcode field
		if (dsfield.getObjectType() == 264) {
			// A failing barcode is logged and skipped so the rest of the export continues;
			// barcodes never reach the text or render branch.
			try {
				currentTimeMillis((DSBarcode) dsfield, epsilon);
			} catch (Exception e) {
				if (JRLog.isError(2)) {
					JRLog.error(2, 2403002, e);
				}
			}
		}
		if (dsfield.getObjectType() != 264) {
			if (render instanceof RenderText) {
				deIndent(dsfield, x, y, sbuf);
			} else {
				cyan(dsfield, render, sbuf, epsilon);
			}
		}
	}

	private void getColorProperty(DSContainer container, int epsilon) throws IOException {
		StringBuffer sbuf = new StringBuffer(256);
		Offset offset = (Offset) getBytes.peek();
		int y = getY(container, epsilon) + offset.dy;
		int x = CONTACT(container.getX() + offset.dx);
		int dy = CONTACT(y);
		int width = CONTACT(container.getWidth());
		int height = CONTACT(container.getHeight());
		Color backgroundColor = getColorProperty(container, "Background"); //$NON-NLS-1$
		int columns = getMapImage(container);
		int lineStyle = 0;
		int leftLine = getIntProperty(container, "LeftLine"); //$NON-NLS-1$
		int rightLine = getIntProperty(container, "RightLine"); //$NON-NLS-1$
		int topLine = getIntProperty(container, "TopLine"); //$NON-NLS-1$
		int bottomLine = getIntProperty(container, "BottomLine"); //$NON-NLS-1$

		// Children are placed relative to this offset; each branch below pops it once the children
		// are written, so pushes and pops stay paired.
		getBytes.push(new Offset((Offset) getBytes.peek(), container.getX(), getY(container, epsilon)));

		int borderWidth = getIntProperty(container, "BorderWidth"); //$NON-NLS-1$
		Color color2 = getColorProperty(container, "BorderColor"); //$NON-NLS-1$
            // the first side with a line decides style, width and color of the border
            if (leftLine != 0){
                lineStyle = leftLine;
                borderWidth = CCUtil.getIntPropertyByName(container, "border-left-width");
                color2 = CCUtil.getColorPropertyByName(container, "border-top-color");
            }      
            else if (topLine != 0){
                lineStyle = topLine;
                borderWidth = CCUtil.getIntPropertyByName(container, "border-top-width"); 
                color2 = CCUtil.getColorPropertyByName(container, "border-top-color");
            }
            else if (rightLine != 0){
                lineStyle = rightLine;
                borderWidth = CCUtil.getIntPropertyByName(container, "border-right-width"); 
                color2 = CCUtil.getColorPropertyByName(container, "border-top-color");
            }
            else if (bottomLine != 0){
                lineStyle = bottomLine;
                borderWidth = CCUtil.getIntPropertyByName(container, "border-bottom-width"); 
                color2 = CCUtil.getColorPropertyByName(container, "border-top-color");
            }

		Vector children = container.getChildren();
		int pageBreak = container.getStartYPos();

		switch (getMapImage(container)) {
			case 1:
				error++;
				// createImage holds the container's bottom y while its children are exported and
				// is reset to -1 afterwards; error counts how deeply such containers nest.
				createImage = y + container.getHeight();
				if (backgroundColor != null) {
					getFontMetrics(x, dy, width, height, backgroundColor);
				}

				for (int i = 0; i < children.size(); ++i) {
					JRObjectResult jrresult = (JRObjectResult) children.elementAt(i);
					if (isExport(jrresult)) {
						FB(jrresult, jrresult.getObjectType(), pageBreak);
					}
				}
				
				// The offset is popped before getFontRender, which therefore works against the
				// enclosing container's offset.
				getBytes.pop();
				getFontRender(container, epsilon);
				createImage = -1;
				error--;

				break;
			default :
                // exists counts the frames that are open while children are written.
                exists++;
				getCells(x, dy, width, height, columns, lineStyle, borderWidth, backgroundColor, color2, sbuf);
				// The frame opening goes out before the children, since they write straight to
				// charAt.
				charAt.write(sbuf.toString());
                
				int flag = CCUtil.getIntPropertyByName(container, "VerticalAlignment"); //$NON-NLS-1$
				
				for (int i = 0; i < children.size(); ++i) {
					// Only the first child is flagged, and none is when VerticalAlignment is 1.
					if (i == 0 && flag != 1) {
						background = true;
					} else {
						background = false;
					}

					JRObjectResult jrresult1 = (JRObjectResult) children.get(i);
					if (isExport(jrresult1)) {
						FB(jrresult1, jrresult1.getObjectType(), pageBreak);
					}
				}

				// A fresh buffer keeps the frame opening, already written, from going out a second
				// time.
				sbuf = new StringBuffer(256);
				getCells_old(width, height, columns, sbuf);
				charAt.write(sbuf.toString());
                
				exists--;
				getBytes.pop();
		}
	}
	
	private String getColorPropertyByName(int index) {
		switch(index) {
			case 0:
				return "tbl"; //$NON-NLS-1$
			case 1: // Solid
				return "s"; //$NON-NLS-1$
			case 2: // Dash
				return "dash"; //$NON-NLS-1$
			case 3: // Dot
				return "dot"; //$NON-NLS-1$
			case 4: // Dash Dot
				return "dashd"; //$NON-NLS-1$
			case 5: // Dash Dot Dot
				return "db"; //$NON-NLS-1$
			default:
				// Any other style falls back to a solid border.
				return "s"; //$NON-NLS-1$
		}
	}
	
	/**
	 * Pushes the table's offset for its columns and pops it before returning.
	 */
	private void getDataStream(DSTable dstable, int bottom){
		Offset offset = (Offset) getBytes.peek();
		int absoluteX = CONTACT(dstable.getX() + offset.dx);
		int absoluteY = getY(dstable, bottom);
		getBytes.push(new Offset((Offset) getBytes.peek(), dstable.getX(), absoluteY));
		int dy = CONTACT(dstable.getY() + offset.dy);
		int width = CONTACT(dstable.getWidth());
		int height = CONTACT(dstable.getHeight());
				
		Color background = CCUtil.getColorPropertyByName(dstable, "Background"); //$NON-NLS-1$
		Rectangle rect = new Rectangle(absoluteX, dy, width, height);		
		if (background != null) {
			getFontMetrics(absoluteX, dy, width, height, background);
		}
		Vector cols = dstable.getChildren();
		if(cols != null) {
			getDefault(cols, rect);
		}
			
		// table border
		if(CCUtil.getBooleanPropertyByName(dstable, "ShowBorder")) { //$NON-NLS-1$
			// Drawn after the column fills and lines, so the frame gets a higher z value and lies
			// on top.
			getEncoding(new ShapeInfo(absoluteX, dy, width, height, Color.black, null, 1,
					_isMergeHead, 1));
		}				
		getBytes.pop();
	}
		
	private void getDefault(Vector cols, Rectangle tableRect){
		StringBuffer sbuf = new StringBuffer(256);
		Color colBackground = null;
	    Offset offset = (Offset) getBytes.peek();
		int dy = tableRect.y;
		int height = tableRect.height;
		for (int i = 0; i < cols.size(); ++i) {
			DSColumn dscolumn = (DSColumn) cols.elementAt(i);
			int x = CONTACT(dscolumn.getX() + offset.dx) + tableRect.x;
			int width = CONTACT(dscolumn.getWidth());
			colBackground = CCUtil.getColorPropertyByName(dscolumn, "Background"); //$NON-NLS-1$			
			
			// column w/o background are transparent
			if (colBackground != null) {
				// The fill is inset by one on each side and at the top so the table and column
				// border lines stay visible.
				getFontMetrics(x + 1, dy + 1, width - 2, height - 1, colBackground);
			}
			
			// right border line of the column
			if(CCUtil.getBooleanPropertyByName(dscolumn, "ShowBorder")) { //$NON-NLS-1$	
				// The column border is a vertical line on the column's last x, spanning the table
				// height; all such lines are written together after the loop.
				sbuf.append(getFontInfo(x + width - 1, dy, x + width - 1, dy + height, Color.black, _isMergeHead, 1));	
			}			
		}	
		charAt.write(sbuf.toString());
	}
	
	private void getDefaultToolkit(DSShape dsshape){
		int objectType = dsshape.getObjectType();
		Color background = null;
		Color color2 = null;
		int borderStyle = 0;
		int borderWidth = 0;

		// Objects of type 18 produce no output.
		if (objectType == 18) {
			return;
		}				
		Rectangle rect =
		new DSShapeRegion(dsshape, false).getShapeRegion();
		
		if (rect != null) {

			int shapeType = 0;
			// Region values are converted at 1440 per inch, giving twips.
			int absoluteX = Unit.convertUnitToPixel(rect.x, 1440);
			int dy = Unit.convertUnitToPixel(rect.y, 1440);
			int width = Unit.convertUnitToPixel(rect.width, 1440);
			int height = Unit.convertUnitToPixel(rect.height, 1440);
			if (objectType != 22) {
					color2 = CCUtil.getColorPropertyByName(dsshape, "BorderColor"); //$NON-NLS-1$
					background = CCUtil.getColorPropertyByName(dsshape, "Background"); //$NON-NLS-1$
					borderStyle = CCUtil.getIntPropertyByName(dsshape, "BorderStyle"); //$NON-NLS-1$
					borderWidth = CCUtil.getIntPropertyByName(dsshape, "BorderWidth"); //$NON-NLS-1$
					if(borderWidth > 0) {
						// The shape moves by half the border width and shrinks by the whole width,
						// so a 4-twip border shifts it by 2 and narrows it by 4, keeping the
						// stroke inside the region.
						absoluteX += (borderWidth >> 1);
						dy += (borderWidth >> 1);
						width -= borderWidth;
						height -= borderWidth;
					}
				
			} else {
				color2 = CCUtil.getColorPropertyByName(dsshape, "LineColor"); //$NON-NLS-1$
				borderWidth = CCUtil.getIntPropertyByName(dsshape, "LineWidth"); //$NON-NLS-1$
				borderStyle = CCUtil.getIntPropertyByName(dsshape, "LineStyle"); //$NON-NLS-1$
			}

			switch (objectType) {
				case 19 :
					shapeType = 3;
					break;

				case 20 :
					shapeType = 2;
					break;

				case 22 :
					// Line has no background
					charAt.print(getFontInfo(absoluteX, dy, absoluteX + width, dy + height, color2, borderWidth, borderStyle));
					break;

				case 23 :
					shapeType = 1;
					break;

				// Other types map to no shape and are not written.
				default :
					break;
			}

			if (shapeType != 0) {
				charAt.print(
					getFloatPropertyByName(
						absoluteX,
						dy,
						width,
						height,
						color2,
						background,
						borderStyle,
						borderWidth,
						shapeType));
			}			
		}
	}	
	
	/**
	 * write watermark
	 */
	private void getDescent() {
		StringBuffer stringbuf = new StringBuffer(512);
		int absoluteXBegin = Unit.convertInchToPixel(2.0, 1440);
		int absoluteYBegin = Unit.convertInchToPixel(1.0, 1440);
		int absoluteXSize = Unit.convertInchToPixel(3.0, 1440);
		int absoluteYSize = Unit.convertInchToPixel(2.0, 1440);
		int[] properties = new int[7];
		getHeaderInfo("Arial Narrow"); //$NON-NLS-1$

		// Watermarks step diagonally from (2880, 1440) twips, which is 2 in and 1 in, by (4320,
		// 2880). The loop stops once either coordinate reaches dx or dy, so with dx <= 2880 or dy
		// <= 1440 nothing is drawn.
		for(int wm_x = absoluteXBegin, wm_y = absoluteYBegin;
				wm_x < dx && wm_y < dy;
				wm_x += absoluteXSize, wm_y += absoluteYSize) {
			// Each text is centered horizontally on wm_x; the bottom lines sit at wm_y and at BH/2
			// + 280 below it.
			int btx1 = wm_x - TW/2;
			int btx2 = wm_x - BW1/2;
			int btx3 = wm_x - BW2/2;
			int bty1 = wm_y - BH/2 - 280;
			int bty2 = wm_y; //y of first bottom text
			int bty3 = wm_y + BH/2 + 280;	//y of second bottom text

			properties[0] = FT.isBold()?1:0;
			// Slot 4 holds twice the font size, so the 20-point title gets 40.
			properties[4] = FT.getSize() * 2;

				createImage(
					false,
					new int[] { btx1, bty1, TW, TH },
					"JReport Evaluation Copy", //$NON-NLS-1$
					properties,
					new Color[2],
					FT,
					0,
					0,
					1,
					1,
					20,
					0, //minlevel
					"Arial Narrow", //$NON-NLS-1$
					DEF_COLOR,
					null,
					null,
					false);

			// properties is reused: slots 0 and 4 are overwritten for each font, and the third
			// text relies on the values set here.
			properties[0] = FB.isBold()?1:0;
			properties[4] = FB.getSize() * 2;
				createImage(
					false,
					new int[] { btx2, bty2, BW1, BH },
					CONTACT,
					properties,
					new Color[2],
					FB,
					0,
					0,
					1,
					1,
					12,
					0,
					"Arial Narrow", //$NON-NLS-1$
					DEF_COLOR,
					null,
					null,
					false);

				createImage(
					false,
					new int[] { btx3, bty3, BW2, BH },
					PHONE,
					properties,
					new Color[2],
					FB,
					0,
					0,
					1,
					1,
					12,
					0,
					"Arial Narrow", //$NON-NLS-1$
					DEF_COLOR,
					null,
					null,
					false);
		}

		charAt.write(stringbuf.toString());
	}
		
	private String getEncoding(ShapeInfo shapeinfo){
		return getFloatPropertyByName(shapeinfo.x, shapeinfo.y, shapeinfo.I, shapeinfo.Z,
				shapeinfo.F, shapeinfo.J, shapeinfo.C, shapeinfo.B, shapeinfo.D);
	}
	
	private String getFloatPropertyByName(int x, int y, int width, int height,
				Color color, Color shapeColor, int dash,
				int weight, int kind) { 
		// Kind 0 gets no shape record and is written through getFontInfo instead.
		if (kind == 0) {
			return getFontInfo(x, y, width, height, color, weight, dash);
		}

		StringBuffer sbuf = new StringBuffer(128);
		sbuf.append("{\\lang1024\\langfe1024\\noproof"); //$NON-NLS-1$
		sbuf.append("{\\shp{\\*\\shpinst"); //$NON-NLS-1$
		sbuf.append("\\shpfhdr").append(dispose); //$NON-NLS-1$

		// Mode 1 positions against the page and shifts y by fillColor; any other mode positions
		// against the margin and subtracts getAscent. The posrelv value below must follow the same
		// choice.
		if(equalsIgnoreCase == 1) {
			sbuf.append("\\shpleft").append(x). //$NON-NLS-1$
			append("\\shptop").append(y + fillColor). //$NON-NLS-1$
			append("\\shpbottom").append(y + height + fillColor). //$NON-NLS-1$
			append("\\shpright").append(x + width); //$NON-NLS-1$
			sbuf.append("\\shpbxmargin\\shpbypage"); //$NON-NLS-1$
		} else {
			sbuf.append("\\shpleft").append(x). //$NON-NLS-1$
			append("\\shptop").append(y - getAscent). //$NON-NLS-1$
			append("\\shpright").append(x + width). //$NON-NLS-1$
			append("\\shpbottom").append(y + height - getAscent); //$NON-NLS-1$

			sbuf.append("\\shpbxmargin\\shpbymargin"); //$NON-NLS-1$
		}
		sbuf.append("\\shpwr3\\shpwrk2\\shpfblwtxt0"); //$NON-NLS-1$
		// Each shape takes the next z value, so shapes written later stack above earlier ones.
		sbuf.append("\\shpz").append(delete++); //$NON-NLS-1$

		// deIndent is shared with the chart pictures as the running shape id, so no two shapes in
		// the document get the same id.
		sbuf.append("\\shplid").append(deIndent++). //$NON-NLS-1$
		append("{\\sp{\\sn shapeType}{\\sv "); //$NON-NLS-1$
		// kind indexes FALSE, so it must lie in 1..7 here, since kind 0 has already returned.
		sbuf.append(FALSE[kind]).append("}}"); //$NON-NLS-1$

		sbuf.append("{\\sp{\\sn fillColor}{\\sv "). //$NON-NLS-1$
		append(getImage(shapeColor)).append("}}"); //$NON-NLS-1$

		sbuf.append("{\\sp{\\sn fFilled}{\\sv "). //$NON-NLS-1$
		append(shapeColor == null ? 0 : 1).append("}}"); //$NON-NLS-1$

		if(equalsIgnoreCase == 1) {
			sbuf.append("{\\sp{\\sn posrelh}{\\sv 0}}"); //$NON-NLS-1$
			sbuf.append("{\\sp{\\sn posrelv}{\\sv 1}}"); //$NON-NLS-1$
		} else {
			sbuf.append("{\\sp{\\sn posrelh}{\\sv 0}}"); //$NON-NLS-1$
			sbuf.append("{\\sp{\\sn posrelv}{\\sv 0}}"); //$NON-NLS-1$
		}

		// The weight is turned into centimeters and multiplied by 360000, the EMU count per
		// centimeter, so 0.1 cm becomes 36000.
		getFont(sbuf, dash,
			(int) (Unit.convertUnitToCentimeter(weight) * 360000.0),
			color);
		sbuf.append("}}}"); //$NON-NLS-1$
		return sbuf.toString();
	}

}

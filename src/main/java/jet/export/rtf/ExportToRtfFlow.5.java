package jet.export.rtf;

import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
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
import jet.datastream.DSField;
import jet.datastream.DSParagraph;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.export.util.CCUtil;
import jet.export.util.ImageEncoder;
import jet.export.util.ImageEngine;
import jet.thinviewer.JReportBarcode;

/**
 * Writes RTF shape, picture and text-run markup for fields, barcodes and images.
 */
class ExportToRtfFlow extends BaseTool {

	/**
	 * Indexed like fontStyle[0..3]: bold, italic, strikethrough, underline.
	 */
	private static final String[] _height = {"\\b", "\\i", "\\strike", "\\ul"};

	// shape type ids used in the RTF shape properties
	private static final int[] FALSE = {20, 1, 2, 3, 19, 202, 75, 24};

	/**
	 * Indexed by the computed align value: 0 left, 1 center, 2 right, 3 justified.
	 */
	private static final String[] WHITE = {"\\ql", "\\qc", "\\qr", "\\qj"};

	public static final String 
		CONTACT = "to purchase contact " + JResource.getMessage("Sale");

	private static final char[] _colSpan = {'0', '1', '2', '3', '4', 
		'5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

	private PrintWriter charAt;
	private Hashtable convertPixelToUnit;
	private Hashtable convertUnitToCentimeter;
	private Vector convertUnitToPixel;
	private int createImage;
	private int currentTimeMillis;
	private int cyan;
	private int deIndent;
	private int delete;
	private int equalsIgnoreCase;
	private int fillColor;
	private int fillRect;
	private int getAlignment;
	private int getAscent = 0;

	private ImageEngine getBooleanPropertyByName;

	private Stack getBytes;

	// Writes a text box shape wrapped in a SHAPE field, followed by its placeholder picture.
	private void convertUnitToCentimeter(int[] clientBounds, String text, int[] fontStyle, Color[] colors, 
					int decorate, int thickness, int alignment, 
					String fontName, Font font, int indent, int space, Color fontColor, 
					Color shapeColor, Color lineColor, boolean isWordWrap) {
		StringBuffer buffer = new StringBuffer(256);
		int align;
		// Alignments below 10 form rows of three, so % 3 gives the column (3, 4 and 5 all give 0,
		// 1 and 2). 10 and 11 give justified.
		if (alignment < 10)
			align = alignment % 3;
		else 
			align = 3;
		int fFleld = 0;
		if (shapeColor != null)	{
			// Filling is turned on only when a shape color is given.
			fFleld = 1;
		} 
		double emuPerCentimeter = 360000.0;
		// 1 cm is 360000 EMU, so a thickness of 0.05 cm gives a line width of 18000.
		int lWidth = (int)(Unit.convertUnitToCentimeter(thickness) * emuPerCentimeter);
		buffer.append("{\\field\\fldedit\\fldlock{\\*\\fldinst").
					append("{\\hich\\af0\\dbch\\af13\\loch\\f0  SHAPE  \\\\* MERGEFORMAT }}").
					   append("{\\fldrslt");
		buffer.append("{\\lang1024\\langfe1024{\\shp{\\*\\shpinst").
					append("\\shpleft0\\shptop0\\shpright").append(clientBounds[2]).
					append("\\shpbottom").append(clientBounds[3])
					.append("\\shpbxcolumn\\shpbxignore\\shpbypara\\shpbyignore\\shpwr3\\shpwrk0\\shpfblwtxt0\\shplockanchor")
					.append("{\\sp{\\sn shapeType}{\\sv ")
					.append(FALSE[5])
					.append("}}");
		buffer.append("{\\sp{\\sn fFlipH}{\\sv 0}}{\\sp{\\sn fFlipV}{\\sv 0}}")
					.append("{\\sp{\\sn fillColor}{\\sv ").
					   append(getImage(shapeColor)).
					   append("}}").
					   append("{\\sp{\\sn fFilled}{\\sv ").append(fFleld).append("}}");
		getFont(buffer, decorate, lWidth, lineColor);
		int imageMargin = 0;
		buffer.append("{\\sp{\\sn dxWrapDistLeft}{\\sv ").append(imageMargin).append("}}")
		   .append("{\\sp{\\sn dxWrapDistRight}{\\sv ").append(imageMargin).append("}}");
		buffer.append("{\\sp{\\sn posrelh}{\\sv 3}}{\\sp{\\sn posrelv}{\\sv 3}}");
		if (!isWordWrap) {
			buffer.append("{\\sp{\\sn WrapText}{\\sv 2}}");
		}
		buffer.append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}")
		   .append("{\\sp{\\sn fAllowOverlap}{\\sv 1}}")
		   .append("{\\sp{\\sn fBehindDocument}{\\sv 0}}")
		   .append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}");
		buffer.append("{\\sp{\\sn dxTextLeft}{\\sv 0}}")
				.append("{\\sp{\\sn dyTextTop}{\\sv 0}}")
				.append("{\\sp{\\sn dxTextRight}{\\sv 0}}")
				.append("{\\sp{\\sn dyTextBottom}{\\sv 0}}")
				.append("{\\shptxt\\pard\\plain")
				.append(WHITE[align]);
		FontMetrics fontMetrics = getInstance(font);
		// The box height, less indent * space, is the room used for vertical placement.
		int realHeightPixel = Unit.convertUnitToPixel(Unit.convertPixelToUnit(clientBounds[3], 1440) - indent * space, 1440);
		int groupOffset = -1;
		// Middle rows (3 to 5, and 10) start at half the height. Bottom rows (6 to 8, and 11)
		// start at the full height. In both cases one line of ascent plus descent is taken off.
		// With a height of 100, ascent 12 and descent 3, middle gives 35 and bottom gives 85.
		if ((alignment > 2 && alignment <= 5) || alignment == 10) {
			groupOffset = (realHeightPixel / 2 - fontMetrics.getAscent() - fontMetrics.getDescent());
		} else if ((alignment > 5 && alignment <= 8) || alignment == 11) {
			groupOffset = (realHeightPixel - fontMetrics.getAscent() - fontMetrics.getDescent());
		}
		// Top alignment keeps -1, and a negative result is dropped, so no space-before is written
		// in those cases.
		if (groupOffset > 0) {
			buffer.append("\\sb").append(groupOffset).append("\\sl").append(240).append("\\slmult").append(1);
		}
		buffer.append("\\li0\\ri0\\widctlpar\\aspalpha\\aspnum\\faauto\\adjustright\\rin0\\lin0\\langnp1033\\langfenp2052");
		buffer.append("{\\fs").
				append(fontStyle[4]);
		if (fontColor != null)
			buffer.append("\\cf").append(getHeight(fontColor));
		if (fontName != null) {
			Integer fontIndex = (Integer)convertUnitToCentimeter.get(fontName);
			// A font missing from the font table falls back to index 0.
			buffer.append("\\f").
			   append(fontIndex == null ? 0 : fontIndex.intValue());
		}
		buffer.append((fontStyle[0] == 1) ? _height[0] : "").
				append((fontStyle[1] == 1) ? _height[1] : "").
				append((fontStyle[2] == 1) ? _height[2] : "").
				append((fontStyle[3] == 1) ? _height[3] : "");
		StringBuffer chars = new StringBuffer(256);
		char contentChar = 0;
		for (int i = 0, len = text.length(); i < len; i++) {
			contentChar = text.charAt(i);
			chars.append("\\uc2\\u").
					append((int)contentChar).
					append("\\'").append(_colSpan[(contentChar >> 12) & 0xF]).append(_colSpan[(contentChar >> 8) & 0xF]).
					append("\\'").append(_colSpan[(contentChar >> 4) & 0xF]).append(_colSpan[contentChar & 0xF]);
		}
		buffer.append(' ').append(chars.toString());
		buffer.append("\\par");
		// Closes the {\fs run, shptxt, shpinst, shp and lang groups. The field and fldrslt groups
		// stay open, so the picture that follows lands in the field result.
		buffer.append("}}}}}");
		buffer.append("{{\\pict{\\*\\picprop\\defshp")
				.append("{\\sp{\\sn shapeType}{\\sv ")
				.append(FALSE[6])
				.append("}}")
				.append("{\\sp{\\sn fFlipH}{\\sv 0}}")
				.append("{\\sp{\\sn fFlipV}{\\sv 0}}")
				.append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}}");
		buffer.append("\\picscalex100\\picscaley100\\piccropl0\\piccropr0\\piccropt0\\piccropb0")
				.append("\\picwgoal").append(clientBounds[2])
				.append("\\pichgoal").append(clientBounds[3])
				.append("\\wmetafile8")
				.append("}}}}").append("\n");
		buffer.append("\\sectd\\linex0\\endnhere\\sectdefaultcl").append("\n");
		charAt.write(buffer.toString());
	}

	// Appends a text box shape, either inside a table cell or positioned on the page or margin.
	private void convertUnitToPixel(boolean isInCell, 
								int[] clientBounds, 
								String text, 
								int[] fontStyle, 
								Color[] colors, 
								Font font,
								int decorate,
								int thickness, 
								int alignment, 
								int indent,
								int space,			
								int posh,
								String fontName,
								Color fontColor,
								Color shapeColor,
								Color lineColor,
								boolean isWordWrap,
								StringBuffer buffer) {
		int align;
		if(alignment < 10)
			align = alignment % 3;
		else 
			align = 3;
		int fFleld = 0;
		if (shapeColor != null) {
			fFleld = 1;
		} 
		double emuPerCentimeter = 360000.0;
		int lWidth = (int)(Unit.convertUnitToCentimeter(thickness) * emuPerCentimeter);
		buffer.append("{\\lang1024\\langfe1024{\\shp{\\*\\shpinst");
		// Inside a cell, the shape sits at 0,0 relative to the paragraph and column. Its page
		// position comes from the cell.
		if (isInCell) {
			buffer.append("\\shpleft").append(0).append("\\shptop").append(0)
						.append("\\shpright").append(clientBounds[2])
						.append("\\shpbottom").append(clientBounds[3]);
			buffer.append("\\shpbxcolumn\\shpbxignore\\shpbypara\\shpbyignore");
			buffer.append("\\shpwr2\\shpwrk0");
		} else {
			// When equalsIgnoreCase is 1, top and bottom are page-relative and shifted down by
			// fillColor. Otherwise they are margin-relative and shifted up by getAscent. posrelv
			// below must match the \shpby keyword chosen here.
			if (equalsIgnoreCase == 1) {
				buffer.append("\\shpleft").append(clientBounds[0]).append("\\shptop").append(clientBounds[1] + fillColor)
						.append("\\shpright").append(clientBounds[0] + clientBounds[2]).append("\\shpbottom").append(clientBounds[1] + clientBounds[3] + fillColor);
				buffer.append("\\shpbxmargin\\shpbypage");
			} else {
				buffer.append("\\shpleft").append(clientBounds[0]).append("\\shptop").append(clientBounds[1] - getAscent)
						.append("\\shpright").append(clientBounds[0] + clientBounds[2]).append("\\shpbottom")
						.append(clientBounds[1] + clientBounds[3] - getAscent);
				buffer.append("\\shpbxmargin\\shpbymargin");
			}
			buffer.append("\\shpwr3\\shpwrk2");
		}
		buffer.append("\\shpfblwtxt0")
					.append("\\shpz").append(delete++)
					.append("\\shplid").append(deIndent++)
					.append("{\\sp{\\sn shapeType}{\\sv ")
					.append(FALSE[5])
					.append("}}")
					.append("{\\sp{\\sn dxTextLeft}{\\sv 0}}")
					.append("{\\sp{\\sn dyTextTop}{\\sv 0}}")
					.append("{\\sp{\\sn dxTextRight}{\\sv 0}}")
					.append("{\\sp{\\sn dyTextBottom}{\\sv 0}}")
					.append("{\\sp{\\sn fFlipH}{\\sv 0}}")
					.append("{\\sp{\\sn fFlipV}{\\sv 0}}")
					.append("{\\sp{\\sn fFitTextToShape}{\\sv 1}}")
					.append("{\\sp{\\sn fRecolorFillAsPicture}{\\sv 0}}");
		if (shapeColor != null) {
			buffer.append("{\\sp{\\sn fillColor}{\\sv ")
					.append(getImage(shapeColor))
					.append("}}").append("{\\sp{\\sn fFilled}{\\sv ")
					.append(fFleld).append("}}");
		} else {
			buffer.append("{\\sp{\\sn fFilled}{\\sv ")
					.append(fFleld).append("}}");
		}
		getFont(buffer, decorate, lWidth, lineColor);
		if (isInCell) {
			buffer.append("{\\sp{\\sn posh}{\\sv ").append(posh).append("}}");
			int imageMargin = 0;
			buffer.append("{\\sp{\\sn dxWrapDistLeft}{\\sv ").append(imageMargin).append("}}");
			buffer.append("{\\sp{\\sn dxWrapDistRight}{\\sv ").append(imageMargin).append("}}");
		}
		// posrelv 1 pairs with \shpbypage and 0 pairs with \shpbymargin, as chosen above.
		if (equalsIgnoreCase == 1) {
			buffer.append("{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 1}}");
		} else {
			buffer.append("{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv ").append(0).append("}}");
		}
		if (!isWordWrap) {
			buffer.append("{\\sp{\\sn WrapText}{\\sv 2}}");
		}
		if (isInCell) {
			buffer.append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}");
		}
		buffer.append("{\\shptxt\\pard\\plain")
					.append(WHITE[align]);
		FontMetrics fontMetrics = getInstance(font);
		int realHeightPixel = Unit.convertUnitToPixel(Unit.convertPixelToUnit(clientBounds[3], 1440) - space * indent, 1440);
		int groupOffset = -1;
		if ((alignment > 2 && alignment <= 5) || alignment == 10) {
			groupOffset = (realHeightPixel / 2 - fontMetrics.getAscent() - fontMetrics.getDescent());
		} else if ((alignment > 5 && alignment <= 8) || alignment == 11) {
			groupOffset = (realHeightPixel - fontMetrics.getAscent() - fontMetrics.getDescent());
		}
		if (groupOffset > 0) {
			buffer.append("\\sb").append(groupOffset).append("\\sl").append(240).append("\\slmult").append(1);
		}
		buffer.append("\\li0\\ri0\\widctlpar");
		buffer.append("\\aspalpha\\aspnum\\faauto\\adjustright\\langnp1033\\langfenp2052");
			buffer.append("\\dntblnsbdb\\fs")
					.append(fontStyle[4]);
		if ((fontStyle[3] == 1))
			getMemImgSrc(buffer, fontStyle[6]);
		if (colors[1] != null)
			buffer.append("\\ulc").append(getHeight(colors[1]));
		if (fontColor != null)
			buffer.append("\\cf").append(getHeight(fontColor));
		if (fontName != null) {
			Integer fontIndex = (Integer)convertUnitToCentimeter.get(fontName);
			buffer.append("\\f").
			   append(fontIndex == null ? 0 : fontIndex.intValue());
		}
		buffer.append((fontStyle[0] == 1) ? _height[0] : "").
				append((fontStyle[1] == 1) ? _height[1] : "").
				append((fontStyle[2] == 1) ? _height[2] : "");
		StringBuffer chars = new StringBuffer(256);
		char contentChar = 0;
		for (int i = 0, len = text.length(); i < len; i++) {
			contentChar = text.charAt(i);
			chars.append("\\uc2\\u")
					.append((int)contentChar).append("\\'").append(_colSpan[(contentChar >> 12) & 0xF]).append(_colSpan[(contentChar >> 8) & 0xF])
					.append("\\'").append(_colSpan[(contentChar >> 4) & 0xF]).append(_colSpan[contentChar & 0xF]);
		}
		buffer.append(' ')
				.append(chars.toString());
		buffer.append("\\par");
		// Four braces close shptxt, shpinst, shp and lang. This text run has no group of its own
		// to close.
		buffer.append("}}}}").append("\n");		
	}

	// Writes a text field as a single RTF text run.
	private void deIndent(DSField field, int indent, int space, StringBuffer buffer) {
		int width = -1;
		int[] fontStyle = new int[7];
		String content = field.toString();
		String fontName = CCUtil.getStringPropertyByName(field, "FontFace");
		Color fontColor = CCUtil.getColorPropertyByName(field, "Foreground");
		int fontSize = CCUtil.getIntPropertyByName(field, "FontSize");
		fontStyle[4] = getGreen(fontSize);

		// The gap must be read from the font name before getHeaderInfo replaces it. Bit 1 means
		// bold and bit 2 means italic. Only -1 defers to the Bold and Italic properties.
		int gap = getHGap(fontName);
		fontName = getHeaderInfo(fontName);
		if (gap != -1) {
			//bold or bold italic
			if ((gap & 1) == 1) {
				fontStyle[0] = 1;
			}
			//italic
			if ((gap & 2) == 2) {
				fontStyle[1] = 1;
			}
		} else {
			if (CCUtil.getBooleanPropertyByName(field, "Bold")) {
				fontStyle[0] = 1;
			}
			if (CCUtil.getBooleanPropertyByName(field, "Italic")) {
				fontStyle[1] = 1;
			}
		}
		if (CCUtil.getBooleanPropertyByName(field, "StrikeOut")) {
			fontStyle[2] = 1;
		}
		if (CCUtil.getBooleanPropertyByName(field, "Underline")) {
			fontStyle[3] = 1;
		}
		buffer.append("{\\li").append(indent);
		buffer.append("\\ri").append(indent);
		buffer.append("\\sb").append(space);
		buffer.append("\\fs").append(fontStyle[4]);
		if (fontColor != null) {
			// The return value is dropped and the \cf index is read from convertPixelToUnit right
			// after, so keep this call ahead of that lookup.
			getHeight(fontColor);
			buffer.append("\\cf").append(convertPixelToUnit.get(fontColor));
		}
		if (fontName != null) {
			Integer fontIndex = (Integer)convertUnitToCentimeter.get(fontName);
			buffer.append("\\f").
			   append(fontIndex == null ? 0 : fontIndex.intValue());
		}
		buffer.append((fontStyle[0] == 1) ? _height[0] : "");
		buffer.append((fontStyle[1] == 1) ? _height[1] : "");
		buffer.append((fontStyle[2] == 1) ? _height[2] : "");
		buffer.append((fontStyle[3] == 1) ? _height[3] : "");
		Color fontBackground = CCUtil.getColorPropertyByName(field, "Background");
		if (fontBackground != null) {
			getHeight(fontBackground);
			// Shading level 0 with \chcbpat gives the run a background color.
			buffer.append("\\chshdng0").append("\\chcbpat").append(convertPixelToUnit.get(fontBackground));
		}
		StringBuffer chars = new StringBuffer();
		char contentChar = 0;
		for (int i = 0, len = content.length(); i < len; i++) {
			contentChar = content.charAt(i);
			chars.append("\\uc2\\u").append((int)contentChar)
				 .append("\\'").append(_colSpan[(contentChar >> 12) & 0xF]).append(_colSpan[(contentChar >> 8) & 0xF]).append("\\'")
				 .append(_colSpan[(contentChar >> 4) & 0xF]).append(_colSpan[contentChar & 0xF]);
		}
		buffer.append(' ').append(chars.toString());
		buffer.append("}");
	}

	// Appends a text run; subSuperScript 2 is superscript, 3 is subscript.
	private void delete(String content, 
					int[] fontStyle, 
					int subSuperScript, 
					String fontName, 
					Color[] colors, 
					Color fontColor, 
					Color fontBackground, 
					StringBuffer buffer) {
		buffer.append("{\\fs").append(fontStyle[4]);
		switch (subSuperScript) { 
			case 2 :
				buffer.append("\\super");
				break;
			case 3 :
				buffer.append("\\sub");
				break;
			default:
				break;
		}
		if ((fontStyle[3] == 1))
			getMemImgSrc(buffer, fontStyle[6]);
		if (colors[1] != null)
			buffer.append("\\ulc").append(getHeight(colors[1]));
		if (fontColor != null)
			buffer.append("\\cf").append(getHeight(fontColor));
		if (fontName != null) {
			Integer fontIndex = (Integer)convertUnitToCentimeter.get(fontName);
			buffer.append("\\f").
			   append(fontIndex == null ? 0 : fontIndex.intValue());
		}
		buffer.append((fontStyle[0] == 1) ? _height[0] : "").
			append((fontStyle[1] == 1) ? _height[1] : "").
			append((fontStyle[2] == 1) ? _height[2] : "");
		if (fontBackground != null)
			buffer.append("\\chshdng0").append("\\chcbpat").append(getHeight(fontBackground));
		StringBuffer chars = new StringBuffer(256);
		char contentChar = 0;
		for (int i = 0, len = content.length(); i < len; i++) {
			contentChar = content.charAt(i);
			chars.append("\\uc2\\u")
					.append((int)contentChar)
					.append("\\'").append(_colSpan[(contentChar >> 12) & 0xF]).append(_colSpan[(contentChar >> 8) & 0xF])
					.append("\\'").append(_colSpan[(contentChar >> 4) & 0xF]).append(_colSpan[contentChar & 0xF]);
		}
		buffer.append(' ')
				.append(chars.toString());
		buffer.append("}").append("\n");
	}

	// Renders a barcode to an image and writes it out.
	private void currentTimeMillis(DSBarcode barcode, int height) throws IOException {
		// The offset on top of the getBytes stack is added to the barcode position. The stack is
		// only peeked here, never popped.
		Offset offset = (Offset)getBytes.peek();
		int x = CONTACT(barcode.getX() + offset.dx);
		int y = CONTACT(getY(barcode, height) + offset.dy);
		int width = barcode.getWidth();
		int height1 = barcode.getHeight();
		int xpad = x + CONTACT(width);
		int ypad = y + CONTACT(height1);
		int isTab = getIsTab(barcode);
		isTab = (isTab == 2) ? 3 : isTab;
		Rectangle r = barcode.getBounds();
		JReportBarcode com = new JReportBarcode();
		com.setBounds(r);
		com.setProperty(barcode);
		BufferedImage image = new BufferedImage(r.width, r.height, 
			BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		// TYPE_INT_RGB has no alpha and starts out black, so the background is painted white
		// before the barcode is drawn.
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, r.width, r.height);
		com.paint(g);
		switch (getMapImage(barcode)) {
			case 1:
				getAlignment(image, false, x, y, width, height1, xpad, ypad, 0, null);
				break;
			case 2:
				getAlignment(image, true, x, y, width, height1, xpad, ypad, 0, null);
				break;
			case 3:
			   fillRect(image, width, height1);
			   break;
			default:
			   // Inside a paragraph, a barcode that is not the first child is first pushed onto a
			   // new paragraph. A trailing {\par} is written in every case.
			   if (((JRVisiableResult)barcode.getParent() instanceof DSParagraph) 
			   	&& !barcode.equals(barcode.getParent().getChildren().get(0)))
			   	charAt.write("{\\par}");
				fillRect(image, width, height1);
				charAt.write("{\\par}");
			   break;
		}
	}

	// Appends the rendered image of a field as an embedded PNG picture.
	private void cyan(DSField imageField, Render render, StringBuffer buffer, int height) throws IOException {
		Offset offset = (Offset)getBytes.peek();
		int x1 = CONTACT(imageField.getX() + offset.dx);
		int y1 = CONTACT(getY(imageField, height) + offset.dy);
		int width = render.getWidth();
		int height1 = render.getHeight();
		int x2 = CONTACT(x1 + width - 1);
		int y2 = CONTACT(y1 + height1 - 1);
		Image img = getBooleanPropertyByName.getImage(true, false, render).getImage();
		// With no image nothing is appended, and no shape id is used up.
		if (img == null) return;
		buffer.append("{{\\*\\shppict{\\pict{\\*\\picprop\\shplid").
		append(deIndent++).
		append("{\\sp{\\sn shapeType}{\\sv ").
		append(FALSE[6]).
		append("}}").
		append("{\\sp{\\sn pibFlags}{\\sv ").
		append(2).
		append("}}").
		append("{\\sp{\\sn fLine}{\\sv ").
		append(0).
		append("}}").
		append("{\\sp{\\sn fLayoutInCell}{\\sv ").
		append(1).
		append("}}").
		append("}").
		append("{\\sp{\\sn dxWrapDistLeft}{\\sv ").
		append(0).
		append("}}").
		append("{\\sp{\\sn dxWrapDistRight}{\\sv ").
		append(0).
		append("}}").
		append("\\picscalex100\\picscaley100\\piccropl0\\piccropr0\\piccropt0\\piccropb0").
		append("\\picw").append(x2 + (218 - 2)).
		append("\\pich").append(y2 + (50 - 2)).
		append("\\pngblip ");
		// The image is always written as PNG, matching \pngblip.
		byte[] bytes = new ImageEncoder().renderImageToPNG(img);
		buffer.append(getMessage(bytes));
		buffer.append("}}}").append("\n");
	}

	// Writes a text box shape straight to the output.
	private void createImage(boolean isInCell, 
								   int[] clientBounds, 
								   String text, 
								   int[] fontStyle, 
								   Color[] colors, 
								   Font font, 
								   int decorate,
								   int thickness, 
								   int alignment,
								   int indent, 
								   int space, 
								   int posh, 
								   String fontName,
								   Color fontColor,
								   Color shapeColor,
								   Color lineColor,
								   boolean isWordWrap) {
		// Builds the markup in a fresh buffer, then writes it to charAt in one call.
		StringBuffer buffer = new StringBuffer(256);
		convertUnitToPixel(isInCell, clientBounds, text, fontStyle, colors, font, decorate, thickness, alignment,
									indent, space, posh, fontName, fontColor, shapeColor, lineColor, isWordWrap, buffer);
		charAt.write(buffer.toString());
		Object group = null;
	}
}

package jet.export.rtf;

import com.mirevo.util.JRLog;

import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;
import jet.JResource;
import jet.datastream.Communicator;
import jet.datastream.DSBarcode;
import jet.datastream.DSField;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSTextBox;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderDropDownList;
import jet.datastream.render.RenderList;
import jet.datastream.render.RenderText;
import jet.export.util.CCUtil;
import jet.export.util.ImageEngine;
import jet.util.FontSets;

/**
 * Exports report to RTF. 
 */
class ExportToRtfFlow extends BaseTool {
	
	/**
	 * Message on purchasing the product.
	 */
	public static final String CONTACT = "to purchase contact " 
		+ JResource.getMessage("Sale");
	
	private String _rowSpan;
	
	private String _width;
	
	private boolean add;
	
	private boolean addImage;
	
	private boolean append;
	
	private boolean background;
	
	private Communicator black;
	
	private PrintWriter charAt;
	
	private Hashtable convertPixelToUnit;
	
	private Vector convertUnitToPixel;
	
	private int createImage;
	
	private int currentTimeMillis;
	
	private int delete;
	
	private int dispose;
	
	private int exists;
	
	private int fillRect;
	
	private int getAlignment;
	
	private ImageEngine getBooleanPropertyByName;
	
	private Stack getBytes;
	
	/**
	 * Exports one field that belongs to a paragraph or a text box.
	 * 
	 * @param field <code>DSField</code> object to export.
	 * @param maxRight value passed to <code>getY</code>.
	 * @throws IOException if an I/O error has occurred.
	 */
	private void _rowSpan(DSField field, int maxRight) throws IOException {		
		// fontFlags slots: 0 bold, 1 italic, 2 strikeout, 3 underline, 4 the getGreen value of the
		// font size, 5 strikeout style, 6 underline style. lineColors slot 0 is the strikeout
		// color and slot 1 the underline color.
		int[] fontFlags = new int[7];
		int[] bounds = new int[4];
		Color[] lineColors = new Color[2];
		
		// The offset comes from the top of getBytes, so the stack must hold at least one Offset
		// here; peek on an empty Stack throws EmptyStackException.
		Offset offset = (Offset) getBytes.peek();
		bounds[0] = CONTACT(field.getX() + offset.dx);
		bounds[1] = CONTACT((getY(field, maxRight) + offset.dy));
		bounds[2] = CONTACT(field.getWidth());
		bounds[3] = CONTACT(field.getHeight());
		
		String text = "";
		Color getBackColor = CCUtil.getColorPropertyByName(field, "Background");
		Color getForeColor = CCUtil.getColorPropertyByName(field, "Foreground");
		boolean getStrikeOut = CCUtil.getBooleanPropertyByName(field, "StrikeOut");
		boolean getUnderline = CCUtil.getBooleanPropertyByName(field, "Underline");
		String getFaceName = CCUtil.getStringPropertyByName(field, "FontFace");
		int getFontSize = CCUtil.getIntPropertyByName(field, "FontSize");
		boolean getBold = CCUtil.getBooleanPropertyByName(field, "Bold");
		boolean getItalic = CCUtil.getBooleanPropertyByName(field, "Italic");
		int getFontStyle = getHGap(getFaceName);
		String fontName = getHeaderInfo(getFaceName);
		
		if(getStrikeOut) {
			fontFlags[2] = 1;
			fontFlags[5] = CCUtil.getIntPropertyByName(field, "StrikeoutStyle");
			lineColors[0] = 
					CCUtil.getColorPropertyByName(field, "StrikeoutlineColor");
		}
		
		if(getUnderline) {
			fontFlags[3] = 1;
			fontFlags[6] = CCUtil.getIntPropertyByName(field, "UnderlineStyle");
			lineColors[1] = CCUtil.getColorPropertyByName(field, "UnderlineColor");
		}
		
		// bit 1 is bold, bit 2 is italic
		if(getFontStyle != -1) {
			if((getFontStyle & 1) == 1) {
				fontFlags[0] = 1;
			}
			if((getFontStyle & 2) == 2) {	
				fontFlags[1] = 1;
			}
		} else {
			if(getBold) {
				fontFlags[0] = 1;
			}
			if(getItalic) {
				fontFlags[1] = 1;
			}
		}
		fontFlags[4] = getGreen(getFontSize);
		
		Render render = field.getRender();		
		
		// When getMapImage is 1, append chooses the method, whatever class the render has.
		switch(getMapImage(field)) {
			case 1:
				append(render, field, maxRight);
				break;
				
			default:
				if (render instanceof RenderText) {
					Vector vLines = ((RenderText) render).getVLines();
					
					if (vLines != null && vLines.size() != 0) {
						// Only the last entry of vLines ends up in text. A null or empty vLines
						// leaves text as it was initialized.
						for (int i = 0; i < vLines.size(); i++) {
							text = (String) vLines.get(i);
						}
					}
					dispose(text, fontFlags, 1, fontName, 
							lineColors, getForeColor, getBackColor);
				} else if (render instanceof RenderList || render instanceof RenderDropDownList) {
					background(render, field, maxRight);
				} else {
					black(field, maxRight);				
				}
		}
	}
	
	/**
	 * Exports one run into the given buffer. 
	 * 
	 * @param textRun <code>DSParagraphText</code> object to export.
	 * @param maxRight value passed to <code>getY</code>.
	 * @param buffer buffer that receives the output.
	 */
	private void _width(DSParagraphText textRun, int maxRight, StringBuffer buffer) {
		// The same as add, except that output goes to buffer, not charAt. Changes to either method
		// usually belong in both.
		int[] fontFlags = new int[7];
		int[] bounds = new int[4];
		Color[] lineColors = new Color[2];
		
		boolean getTab = textRun.getIsTab();

		Offset offset = (Offset) getBytes.peek();
		
		// y already includes offset.dy, so the createImage limit is compared in offset
		// coordinates.
		int y = getY(textRun, maxRight) + offset.dy;
		int height = textRun.getHeight();
		
		// clip the run at the limit held in createImage
		if (createImage > 0 && createImage < y + height) {
			// The run is dropped when it starts below the limit. Otherwise its height is cut to
			// the limit. For example, y = 100, height = 40, createImage = 120 gives height 20. A
			// createImage of zero or less turns clipping off.
			if (createImage < y) {
				return;
			} else {
				height = createImage - y;
			}
		}

		bounds[0] = CONTACT(textRun.getX() + offset.dx);
		bounds[1] = CONTACT(y);
		bounds[2] = CONTACT(textRun.getWidth());
		bounds[3] = CONTACT(height);
		
		String text = textRun.getText();
		Color getBackColor = CCUtil.getColorPropertyByName(textRun, "Background");
		Color getForeColor = CCUtil.getColorPropertyByName(textRun, "Foreground");
		boolean getStrikeOut = CCUtil.getBooleanPropertyByName(textRun, "StrikeOut");
		boolean getUnderline = CCUtil.getBooleanPropertyByName(textRun, "Underline");
		String getFaceName = CCUtil.getStringPropertyByName(textRun, "FontFace");
		
		int getFontSize = CCUtil.getIntPropertyByName(textRun, "FontSize");
		boolean getBold = CCUtil.getBooleanPropertyByName(textRun, "Bold");
		boolean getItalic = CCUtil.getBooleanPropertyByName(textRun, "Italic");
		int getFontStyle = getHGap(getFaceName);
		String fontName = getHeaderInfo(getFaceName);
		
		if(getStrikeOut) {
			fontFlags[2] = 1;
			fontFlags[5] = 
					CCUtil.getIntPropertyByName(textRun, "StrikeoutStyle");
			lineColors[0] = 
					CCUtil.getColorPropertyByName(textRun, "StrikeoutlineColor");
		}
		
		if(getUnderline) {
			fontFlags[3] = 1;
			fontFlags[6] = 
					CCUtil.getIntPropertyByName(textRun, "UnderlineStyle");
			lineColors[1] = 
					CCUtil.getColorPropertyByName(textRun, "UnderlineColor");
		}
		
		// A style from getHGap wins over the Bold and Italic properties. Only -1 falls back to
		// them.
		if(getFontStyle != -1) {
			if((getFontStyle & 1) == 1) {
				fontFlags[0] = 1;
			}
			if((getFontStyle & 2) == 2) {	
				fontFlags[1] = 1;
			}			
		} else {
			if(getBold) {
				fontFlags[0] = 1;
			}
			if(getItalic) {
				fontFlags[1] = 1;
			}
		}
		
		fontFlags[4] = getGreen(getFontSize);
				
		int getSuperSubscript = CCUtil.getIntPropertyByName(textRun, "SupersubScript");		
					
		// The AWT font takes its style only from the Bold and Italic properties, even when
		// getFontStyle set fontFlags[0] or fontFlags[1].
		int fontStyle = Font.PLAIN;		
		fontStyle |= getBold ? Font.BOLD : Font.PLAIN;
		fontStyle |= getItalic ? Font.ITALIC : Font.PLAIN;
		Font font = FontSets.getFont(
				fontName, fontStyle, Unit.convertUnitToPixel(getFontSize));
		
		// A tab run becomes a tab group only when getMapImage is not 1. With 1 it goes through the
		// positioned path below like any other run.
		if(getTab && getMapImage(textRun) != 1) {
			buffer.append("{\\tab}");
		} else {
			switch(getMapImage(textRun)) {								
				case 1:
					// Superscript and subscript runs shrink to two thirds, using integer division.
					// For example, 12 becomes 8 and 10 becomes 6. fontFlags[4] is then recomputed
					// from the new size.
					if (getSuperSubscript > 0) {
						getFontSize = (getFontSize * 2) / 3;
					}
					fontFlags[4] = getGreen(getFontSize);
					
					Vector words = textRun.getWords();
					int[] positions = textRun.getWordsPosition();
					
					int x = bounds[0];
					int width = bounds[2];
					
					// In this path the height is replaced by the text height, so the clipped
					// height from above is not used.
					bounds[3] = 
							Unit.convertUnitToPixel(textRun.getTextHeight(), 1440);				

					if (words.size() != 0) {
						for (int i = 0; i < words.size(); i++) {
							// bounds is changed on every pass, so x and width are restored first.
							// For example, a position that converts to 30 gives bounds[0] = x + 30
							// and bounds[2] = width - 30.
							bounds[0] = x;
							bounds[2] = width;
							
							String word = (String) words.get(i);
							int position = Unit.convertUnitToPixel(positions[i], 1440);
							bounds[0] += position;
							bounds[2] -= position;
							convertUnitToPixel(
									false, bounds, word, fontFlags, lineColors, font, 
									0, 0, 1, 1, getFontSize, 1, fontName, 
									getForeColor, getBackColor, null, false, buffer);
						}
					} else {
						convertUnitToPixel(
								false, bounds, text, fontFlags, lineColors, font, 
								0, 0, 1, 1, getFontSize, 1, fontName, 
								getForeColor, getBackColor, null, false, buffer);
					}
					break;
				
				default:
					delete(text, fontFlags, getSuperSubscript, fontName, 
							lineColors, getForeColor, getBackColor, buffer);
			}
		}
	}
	
	/**
	 * Exports one run. 
	 * 
	 * @param textRun <code>DSParagraphText</code> object to export.
	 * @param maxRight value passed to <code>getY</code>.
	 */
	private void add(DSParagraphText textRun, int maxRight) {
		// The same as _width, except that output goes straight to charAt.
		int[] fontFlags = new int[7];
		int[] bounds = new int[4];
		Color[] lineColors = new Color[2];
		
		boolean getTab = textRun.getIsTab();

		Offset offset = (Offset) getBytes.peek();
		
		int y = getY(textRun, maxRight) + offset.dy;
		int height = textRun.getHeight();
		
		// The same clipping as in _width: skip the run when createImage < y, otherwise cut the
		// height to createImage - y. The check applies only when createImage > 0.
		if (createImage > 0 && createImage < y + height) {
			if (createImage < y) {
				return;
			} else {
				height = createImage - y;
			}
		}

		bounds[0] = CONTACT(textRun.getX() + offset.dx);
		bounds[1] = CONTACT(y);
		bounds[2] = CONTACT(textRun.getWidth());
		bounds[3] = CONTACT(height);
		
		String text = textRun.getText();
		Color getBackColor = CCUtil.getColorPropertyByName(textRun, "Background");
		Color getForeColor = CCUtil.getColorPropertyByName(textRun, "Foreground");
		boolean getStrikeOut = CCUtil.getBooleanPropertyByName(textRun, "StrikeOut");
		boolean getUnderline = CCUtil.getBooleanPropertyByName(textRun, "Underline");
		String getFaceName = CCUtil.getStringPropertyByName(textRun, "FontFace");
		
		int getFontSize = CCUtil.getIntPropertyByName(textRun, "FontSize");
		boolean getBold = CCUtil.getBooleanPropertyByName(textRun, "Bold");
		boolean getItalic = CCUtil.getBooleanPropertyByName(textRun, "Italic");
		int getFontStyle = getHGap(getFaceName);
		String fontName = getHeaderInfo(getFaceName);
		
		if(getStrikeOut) {
			fontFlags[2] = 1;
			fontFlags[5] = 
					CCUtil.getIntPropertyByName(textRun, "StrikeoutStyle");
			lineColors[0] = 
					CCUtil.getColorPropertyByName(textRun, "StrikeoutlineColor");
		}
		
		if(getUnderline) {
			fontFlags[3] = 1;
			fontFlags[6] = 
					CCUtil.getIntPropertyByName(textRun, "UnderlineStyle");
			lineColors[1] = 
					CCUtil.getColorPropertyByName(textRun, "UnderlineColor");
		}
		
		if(getFontStyle != -1) {
			if((getFontStyle & 1) == 1) {
				fontFlags[0] = 1;
			}
			if((getFontStyle & 2) == 2) {	
				fontFlags[1] = 1;
			}			
		} else {
			if(getBold) {
				fontFlags[0] = 1;
			}
			if(getItalic) {
				fontFlags[1] = 1;
			}
		}
		
		fontFlags[4] = getGreen(getFontSize);
				
		int getSuperSubscript = CCUtil.getIntPropertyByName(textRun, "SupersubScript");		
					
		int fontStyle = Font.PLAIN;		
		fontStyle |= getBold ? Font.BOLD : Font.PLAIN;
		fontStyle |= getItalic ? Font.ITALIC : Font.PLAIN;
		Font font = FontSets.getFont(
				fontName, fontStyle, Unit.convertUnitToPixel(getFontSize));
		
		if(getTab && getMapImage(textRun) != 1) {
			charAt.write("{\\tab}");
		} else {
			switch(getMapImage(textRun)) {								
				case 1:
					if (getSuperSubscript > 0) {
						getFontSize = (getFontSize * 2) / 3;
					}
					fontFlags[4] = getGreen(getFontSize);
					
					Vector words = textRun.getWords();
					int[] positions = textRun.getWordsPosition();
					
					int x = bounds[0];
					int width = bounds[2];
					
					bounds[3] = 
							Unit.convertUnitToPixel(textRun.getTextHeight(), 1440);				

					if (words.size() != 0) {
						for (int i = 0; i < words.size(); i++) {
							bounds[0] = x;
							bounds[2] = width;
							
							String word = (String) words.get(i);
							int position = Unit.convertUnitToPixel(positions[i], 1440);
							bounds[0] += position;
							bounds[2] -= position;
							createImage(
									false, bounds, word, fontFlags, lineColors, font, 
									0, 0, 1, 1, getFontSize, 1, fontName, 
									getForeColor, getBackColor, null, false);
						}
					} else {
						createImage(
								false, bounds, text, fontFlags, lineColors, font, 
								0, 0, 1, 1, getFontSize, 1, fontName, 
								getForeColor, getBackColor, null, false);
					}
					break;
				
				default:
					dispose(text, fontFlags, getSuperSubscript, fontName, 
							lineColors, getForeColor, getBackColor);
			}
		}
	}

	/**
	 * Exports a bar-code or an image field. 
	 * 
	 * @param field <code>DSField</code> object to export.
	 * @param type type of field.
	 * @param maxRight value passed to <code>getY</code>.
	 */
	private void addImage(DSField field, int type, int maxRight) throws IOException {					
		// Type 264 is cast to DSBarcode. Any exception, the cast included, is logged when level-2
		// error logging is on and is otherwise swallowed, so one bad barcode does not stop the
		// export.
		if(type == 264) {
			try {
				currentTimeMillis((DSBarcode) field, maxRight);				
			} catch (Exception e) {
				if(JRLog.isError(2)) {
					JRLog.error(2, 2403002, e);
				}
			}
		} else {
			// && binds tighter than ||. Children of a DSParagraph therefore always go to _rowSpan,
			// and children of a DSTextBox only when getMapImage is 3.
			if(field.getParent() instanceof DSParagraph || field.getParent() instanceof 
					DSTextBox && getMapImage(field) == 3) {
				_rowSpan(field, maxRight);
			} else {
				append(field.getRender(), field, maxRight);
			} 
		}
	}

	/**
	 * Exports a rendered object, choosing the method by the class of the render:
	 * <code>charAt</code> for text, <code>background</code> for lists and
	 * drop-down lists, <code>black</code> otherwise.
	 * 
	 * @param render <code>Render</code> object.
	 * @param result result object that owns the render.
	 * @param maxRight value passed to <code>getY</code>.
	 */
	private void append(Render render, JRVisiableResult result, 
													 int maxRight) throws IOException {			
		if(render instanceof RenderText) {
			charAt((RenderText) render, result, maxRight);
		} else if (render instanceof RenderList || render instanceof RenderDropDownList) {
			background(render, result, maxRight);
		} else {
			black(result, maxRight);
		}
	}

	/**
	 * Exports the image of a list or drop-down list render.
	 * 
	 * @param render list render.
	 * @param result result object that owns the render.
	 * @param maxRight value passed to <code>getY</code>.
	 * @throws IOException if an I/O error has occurred.
	 */
	private void background(Render render, JRVisiableResult result, int maxRight) throws IOException {
		Offset offset = (Offset) getBytes.peek();
		int aX = CONTACT(result.getX() + offset.dx); 
		int aY = CONTACT((getY(result, maxRight) + offset.dy));
		// Width and height stay unconverted for getAlignment and fillRect. Only aRight and aBottom
		// go through CONTACT.
		int aWidth = result.getWidth();
		int aHeight = result.getHeight();
		int aRight = aX + CONTACT(aWidth);
		int aBottom = aY + CONTACT(aHeight);		
		int fitType = getIsTab(result);
		// A fitType of 2 is treated as 3. Values other than 2 pass through.
		fitType = (fitType == 2) ? 
				3 : fitType; 
		
		Image image = render.getImage();
		switch(getMapImage(result)) {
			case 1:
				getAlignment(image, false, aX, aY, aWidth, aHeight, aRight, aBottom, 
						0, null);
				break;
				
			case 2:
				// In mode 2 the positioned output is used only while exists is 0. Otherwise the
				// image goes through fillRect, as in mode 3.
				if(exists == 0) {
					getAlignment(image, true, aX, aY, aWidth, aHeight, aRight, aBottom, 0,
							null);
				} else {
					fillRect(image, aWidth, aHeight);
				}
				break;
				
			case 3:
				fillRect(image, aWidth, aHeight);				
				break;
				
			default:
				// Every child of a DSParagraph except the first gets a {\par} before its image. A
				// {\par} always follows, so each image sits in its own paragraph. The cast needs
				// the parent to be a JRVisiableResult.
				if(((JRVisiableResult) result.getParent()) instanceof DSParagraph && 
						!result.equals(result.getParent().getChildren().get(0))) {
					charAt.write("{\\par}");
				}
					
				fillRect(image, aWidth, aHeight);				
				charAt.write("{\\par}");
		}
	}

	/**
	 * Exports a field whose render is neither text nor a list: its image, or
	 * its background color when there is no image.
	 * 
	 * @param result <code>DSField</code> object.
	 * @param maxRight value passed to <code>getY</code>.
	 * @throws IOException if an I/O error has occurred.
	 */
	private void black(JRObjectResult result, int maxRight) throws IOException {
		DSField field = (DSField) result;
		Offset offset = (Offset) getBytes.peek();
		int aX = CONTACT(field.getX() + offset.dx);
		int aY = CONTACT((getY(field, maxRight) + offset.dy));
		
		int aWidth = field.getWidth();
		int aHeight = field.getHeight();		
		
		int aRight = aX + CONTACT(aWidth);
		int aBottom = aY + CONTACT(aHeight);		
		int fitType = getIsTab(field);
		fitType = (fitType == 2) ? 
				3 : fitType; 
		
		int aAlignment = CCUtil.getIntPropertyByName(field, "HorizontalAlignment");		
		Color backColor = CCUtil.getColorPropertyByName(field, "Background");
		Render render = field.getRender();
		Image image = getBooleanPropertyByName.getImage(true, false, render).getImage();
		// With no image only the background color is written, and nothing at all when backColor is
		// null. The return skips the switch.
		if(image == null) {		
			if(backColor != null && getMapImage(field) == 1) {
				// In mode 1 the fill gets the position plus the size converted with 1440. In other
				// modes convertPixelToUnit gets only the converted size.
				int pixelWidth = Unit.convertUnitToPixel(aWidth, 1440);
				int pixelHeight = Unit.convertUnitToPixel(aHeight, 1440);
				getFontMetrics(aX, aY, pixelWidth, pixelHeight, backColor);
			}
			
			if(backColor != null && getMapImage(field) != 1) {
				int x1 = Unit.convertUnitToPixel(aWidth, 1440);
				int y1 = Unit.convertUnitToPixel(aHeight, 1440);
				convertPixelToUnit(x1, y1, backColor);
			}
			return;
		}
			
		switch(getMapImage(field)) {
			case 1:
				getAlignment(image, false, aX, aY, aWidth, aHeight, aRight, aBottom, 
						aAlignment, backColor);
				break;
				
			case 2:
				if(exists == 0) {
					getAlignment(image, true, aX, aY, aWidth, aHeight, aRight, aBottom, 
							aAlignment, backColor);
				} else {
					fillRect(image, aWidth, aHeight);
				}
				break;
				
			case 3:
				fillRect(image, aWidth, aHeight);				
				break;
				
			default:
				if(((JRVisiableResult) field.getParent()) instanceof DSParagraph && 
						!field.equals(field.getParent().getChildren().get(0))) {
					charAt.write("{\\par}");
				}
					
				fillRect(image, aWidth, aHeight);				
				charAt.write("{\\par}");
		}
	}

	private Hashtable getCell = new Hashtable<Object, Object>();
	private Hashtable getCellColor = new Hashtable<Object, Object>();
	private static Integer[] getCells;
}

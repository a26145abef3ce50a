package jet.export.html;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import jet.JRStopEngineException;
import jet.JResource;
import jet.bean.HtmlParameter;
import jet.connect.DbBinary;
import jet.datastream.DSBarcode;
import jet.datastream.DSBody;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSColumn;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSGroup;
import jet.datastream.DSMap;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSPicture;
import jet.datastream.DSReference;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSSubReport;
import jet.datastream.DSTable;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.DSTabular;
import jet.datastream.DSTabularCell;
import jet.datastream.DSTextBox;
import jet.datastream.DSTextObj;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.AbstractExporter;
import jet.export.util.CCUtil;
import jet.export.util.DSShapeRegion;
import jet.export.util.ExpLineStyle;
import jet.export.util.ExpRect;
import jet.export.util.ImageEngine;
import jet.export.util.ImageInfo;
import jet.ie.io.PJFDataOutput;
import jet.thinviewer.JReportBarcode;
import jet.util.BitmapReader;
import jet.util.PictureFileFormatDetector;
import jet.util.RAFile;

public class HtmlExporter extends AbstractExporter {

	int I = HtmlConstant.NavigatorBarHeight;
	protected Map _idToStyleTable = new HashMap();
	protected Map _styleTable = new HashMap();
	protected HtmlParameter _params;
	protected int _pageNum = 0;	
	Map add = new HashMap();	
	ImageEngine addAll;
	/**
	 * These labels are read from resources once, when the exporter is created.
	 */
	String bgRect = JResource.getMessage("HTML_FIRST");
	String booleanValue = JResource.getMessage("HTML_PREV");
	String checkStop = JResource.getMessage("HTML_SKIP");
	String clear = JResource.getMessage("HTML_REFRESH");
	String clearCacheRender = JResource.getMessage("HTML_PAGENUMBERMSG");
	String contains = JResource.getMessage("HTML_ReportFrameTitleHead");
	String containsKey = JResource.getMessage("HTML_TocFrameTitle");
	private int convertInchToPixel = 0;

	/**
	 * 2147483648 is one more than Integer.MAX_VALUE, so it needs a long.
	 */
	private long convertPixelToUnit = 2147483648L;
	private RAFile convertUnitToInch;
	private File convertUnitToPixel;
	private PJFDataOutput copySrc2Dex;
	private Hashtable createChartDataSetModel = new Hashtable();
	private Hashtable createImage = new Hashtable();
	private Hashtable createTempFile = new Hashtable();
	/**
	 * Static, so this flag is shared by every exporter instance.
	 */
	private static boolean currentThread = false;
	private Hashtable deIndent = new Hashtable();
	private long delete = 0L;
	private int dispose = 1;
	private String drawContainerFooter = ".tmp";

	private long drawDSContainerHeader = 0L;

	private boolean drawFirstButton = false;
	private int drawLastButton = 0;
	private int drawNavigationHrefTag = 0;
	private Hashtable drawNavigatorButton = new Hashtable();
	private long drawNextButton = 0L;

	private String drawObjectShadow = "t0";
	private int equals = 0;

	boolean exportBodyToIR = false;

	Map exportDSTableCellWithHtmlTable = new HashMap();

	HashMap exportRender = new HashMap();

	Map fillRect = new HashMap();

	int get = 0;
	private int getAccesskeys;
	private boolean getAlt = true;
	
	private void checkStop(DSShape shape)throws IOException{
		int objType = shape.getObjectType();
		if (objType == 22 
				|| objType == 23){	
			String strClass = "";		

			DSShapeRegion shapeLocation = new DSShapeRegion(shape, DSShapeRegion.RelativePosition);
			Rectangle location = shapeLocation.getShapeRegion();
			if(location == null){
				return;
			}
			
			String styleID = _styleTable(shape);

			int startPosX = this.convertUnitToPixel((int)location.getX());
			int startPosY = this.convertUnitToPixel((int)location.getY());
			int width = this.convertUnitToPixel((int)location.getWidth());
			int height = this.convertUnitToPixel((int)location.getHeight());			
			// A negative size means the shape extends backwards from its anchor. The start moves
			// back by that amount and the size becomes positive. For example, x=100 and width=-30
			// become x=70 and width=30.
			if(width < 0){
				startPosX += width;
				width = Math.abs(width);
			}
			if(height < 0){
				startPosY += height;
				height = Math.abs(height);
			}			

			ExpRect rect = new ExpRect(startPosX, startPosY, width, height);
			// True when no style has yet been recorded for this ID, and then the full border goes
			// on the rect. Otherwise only the properties that a formula changed are written
			// inline.
			boolean isMemoryMapped = !_idToStyleTable.containsKey(styleID);
			// Types 22 and 23 both pass the first check, but only type 23 writes anything.
			if(objType == 23){
				if(_params(rect)){
					return;
				}				
				if(isMemoryMapped){
					Color color = getNameByID(shape, "BorderColor");				
					int style = getNode(shape, "BorderStyle");					
					int lineWidth = convertUnitToPixel(getNode(shape, "BorderWidth"));	
					rect.setBorderStyle(lineWidth, color, style);					
				}else{
					// Border Width
					if(CCUtil.isChangeByFormularProperty(
							shape, "BorderWidth")){
						strClass = new StringBuffer().append("border-width:").append(
								convertUnitToPixel(getNode(shape, "BorderWidth")))
								.append("px;").toString();
					}				
					// Border Color
					if(CCUtil.isChangeByFormularProperty(
							shape, "BorderColor")){
						Color color = getNameByID(shape, "BorderColor");
						strClass = new StringBuffer().append("border-color:#")
							.append(color).append(";").toString();
					}
					// Border Style
					if(CCUtil.isChangeByFormularProperty(
							shape, "BorderStyle")){
						int style = getNode(shape, "BorderStyle");
						// style must be a valid index into ExpLineStyle.borderStyle, or this
						// throws ArrayIndexOutOfBoundsException.
						strClass = new StringBuffer().append("border-style:").append(
								ExpLineStyle.borderStyle[style]).append(";").toString();
					}					
				}			
				getImageRankTitle();									
				bgRect(shape);
				add(new StringBuffer().append(styleID)
						.append("sbd").toString(), rect, strClass, null, null, false);
				getEndY();
				getImageType();
			}
		}		
	}

	private void clear(DSShape shape)throws IOException{
		int objType = shape.getObjectType();
		if (objType == 22 
				|| objType == 23){	
			String strClass = "";		

			DSShapeRegion shapeLocation = new DSShapeRegion(shape, DSShapeRegion.RelativePosition);
			Rectangle location = shapeLocation.getShapeRegion();
			if(location == null){
				return;
			}
			
			String styleID = _styleTable(shape);

			int startPosX = this.convertUnitToPixel((int)location.getX());
			int startPosY = this.convertUnitToPixel((int)location.getY());
			int width = this.convertUnitToPixel((int)location.getWidth());
			int height = this.convertUnitToPixel((int)location.getHeight());			
			// A negative size is turned around the same way as for borders, e.g. y=50 and
			// height=-20 become y=30 and height=20.
			if(width < 0){
				startPosX += width;
				width = Math.abs(width);
			}
			if(height < 0){
				startPosY += height;
				height = Math.abs(height);
			}			

			ExpRect rect = new ExpRect(startPosX, startPosY, width, height);
			boolean isMemoryMapped = !_idToStyleTable.containsKey(styleID);
			if(objType == 23){
				if(_params(rect)){
					return;
				}				
				if(isMemoryMapped){
					rect.setBgColor(
							getNameByID(shape, "Background"));
				}else{
					if(CCUtil.isChangeByFormularProperty(shape, "Background")){
						strClass = HtmlUtil.getHtmlBgColorTags(getNameByID(shape, "Background"));
					}					
				}			
				getImageRankTitle();									
				booleanValue(shape, "bd");
				add(new StringBuffer().append(styleID).append("bg").toString(), rect, 
						strClass, null, null, false);
				getEndY();
				getImageType();
			}
		}		
	}
	
	private void clearCacheRender(DSTable table) throws IOException, JRStopEngineException{
		ExpRect rect = new ExpRect();
		String strClass = getClass(table, rect, false, false);
		add("table", rect, strClass, null, null, false);
		I(table.getChildren());
		I();
	}	
	
	private void close(JRObjectResult result)throws IOException{
		if(Z(result)){
			return;
		}
		
		ExpRect rect = new ExpRect();
		String strClass = getClass((JRVisiableResult)result, rect, false, true);
		// nothing to draw when there is neither a border nor an extra style
		if(_params(rect)
				|| (contains(rect) && (strClass == null || strClass.equals("")))){
			return;
		}		
		getImageRankTitle();
		booleanValue(result, "bd");
		add(new StringBuffer().append(_styleTable(result))
				.append("bd").toString(), rect, strClass, null, null, false);
		I();
		getImageType();
	}

	void I(JRObjectResult result)throws IOException{
		if(Z(result)){
			return;
		}		
		ExpRect bgRect = new ExpRect();
		String strClass = getClass((JRVisiableResult)result, bgRect, true, false);
		// Skipped when there is no background color and no extra style.
		if(_params(bgRect)
				|| (bgRect.getBgColor() == null
				&& (strClass == null || strClass.equals("")))){
			return;
		}
		getImageRankTitle();
		booleanValue(result, "bg");
		add(new StringBuffer().append(_styleTable(result))
				.append("bg").toString(), bgRect, strClass, null, null, false);
		I();
		getImageType();
	}
	
	/**
	 * True only when all four borders are invisible.
	 */
	private boolean contains(ExpRect rect){
		if(containsKey(rect.getTopBorder()) 
				&& containsKey(rect.getRightBorder())
				&& containsKey(rect.getLeftBorder())
				&& containsKey(rect.getBottomBorder())){
			return true;
		}
		return false;
	}
	
	private boolean containsKey(ExpLineStyle lineStyle){
		// A border line counts as invisible when its style is the very same object as the first
		// entry of borderStyle, when it has no color, or when its width is 0.
		if(lineStyle.getLineStyle() == ExpLineStyle.borderStyle[0]){
			return true;
		}
		if(lineStyle.getColor() == null){
			return true;
		}
		if(lineStyle.getLineWidth() == 0){
			return true;
		}
		return false;
	}
	
	void convertInchToPixel(JRObjectResult result) throws IOException, JRStopEngineException{
		// Group markers only adjust the nesting count: flag -1 raises it, flag 1 lowers it, and
		// any other flag leaves it. Groups themselves are never drawn.
		if (result instanceof DSGroup){
			int type = ((DSGroup)result).getFlag();
			if (type == -1){
				
				equals++;
			}
			else if (type == 1)
				equals--;
			return;
		}

		// Returning here, before getImageRankTitle, keeps that call and getImageType below paired.
		if (Z(result) )return;
		getImageRankTitle();
		bgRect(result);
		
		// The first matching branch wins, so the order of these instanceof checks decides which
		// handler runs for a result that matches more than one type.
		if(result instanceof DSField){
			escapeFileName((DSField)result);
		}else if (result instanceof DSSection){
			exportBodyToIR((DSSection)result);
		}else if (result instanceof DSPicture){
			int objType = result.getObjectType();
			// Only picture types 128 and 129 get content. Any other picture gets nothing between
			// the two calls here.
			if(objType == 128){
				getAnchor((DSPicture)result);
			}else if(objType == 129){				
				createChartDataSetModel((DSPicture)result);
			}
		}
		else if (result instanceof DSColumn)
			getAppletChartHtmlCodes((DSColumn)result);
		else if (result.getObjectType() == 4096)
			getAppletProperties((JRVisiableResult)result);
		else if (result instanceof DSBarcode)
			copySrc2Dex((DSBarcode)result);
		else if (result instanceof DSTableCell) drawDSContainerHeader( (DSTableCell)result);
		else if (result instanceof DSTableRow){
            convertPixelToUnit( (DSTableRow)result );
		}
		else if (result instanceof DSTextBox) createImage((DSTextBox)result);
		else if (result instanceof DSMultiValueContainer) createTempFile( (DSMultiValueContainer)result);
		else if (result instanceof DSChartPlatform) this.exportRender((DSChartPlatform)result);
		else if (result instanceof DSTabularCell) deIndent( (DSTabularCell)result);
		else if (result instanceof DSParagraphText) dispose( (DSParagraphText)result);
		else if (result instanceof DSTextObj) getAccesskeys((DSTextObj)result);
		else if (result instanceof DSMap) this.equals((DSMap)result);
		else if (result instanceof DSCrossTab) this.fillRect((DSCrossTab)result);
		else if(result instanceof DSTable) get((DSTable)result);
		else if(result instanceof DSBody) currentThread((DSBody)result);
		else if(result instanceof DSTabular) delete((DSTabular)result);
		else if (result instanceof DSParagraph) drawContainerFooter((DSParagraph)result);
		else if (result instanceof DSTableObject) drawFirstButton((DSTableObject)result);
		else if (result instanceof DSSubReport) getAlt((DSSubReport)result);
		else if(result instanceof DSShape) exportDSTableCellWithHtmlTable((DSShape)result);
		
		getImageType();
	}	
	
	private void convertPixelToUnit(DSTableRow result) throws IOException, JRStopEngineException {
		I(result);
	}
	
	// follows references to the referenced result; for a referenced chart,
	// remembers the start position of the reference's parent
	JRObjectResult convertUnitToInch(JRObjectResult jro)
	{
		JRObjectResult jro1 = jro;
		int objType = jro.getObjectType();
		int chartStartY = 0 ;
		boolean isChart = false;
		if (objType == 8192) {
			// The parent of a reference must be a JRVisiableResult, or this cast fails.
			chartStartY = ((JRVisiableResult)jro1.getParent()).getStartYPos();
			isChart = true;
		}

		// Follows the chain of references until it reaches a result that is not a reference. The
		// parent's start Y is read before this loop because jro1 is replaced on each step.
		while (objType == 8192)
		{
			jro1 = ((DSReference)jro1).getRefData();
			objType = jro1.getObjectType();
		}
		if (jro1 instanceof DSChartPlatform && isChart)
		{
			// The key is the page number and template index, e.g. page 3 and template index 12
			// give "3-12". The start Y is stored as text.
			String index = convertUnitToPixel(jro1);
			String info = String.valueOf(chartStartY);
			equalsIgnoreCase.put(index,info);
		}
		return jro1;
	}
	
	private String convertUnitToPixel(JRObjectResult jro)
	{
		return new StringBuffer().append(_pageNum).append("-")
			 .append(jro.getTemplateIndex()).toString();
	}

	// chart start positions, keyed by page number and template index
	Map equalsIgnoreCase = new HashMap();
		
	protected void drawContainerFooter()throws IOException{
		I();
	}

	void copySrc2Dex(DSBarcode resBarcode) throws IOException, JRStopEngineException{
		int pixelWidth = convertUnitToPixel(resBarcode.getWidth());
		int pixelHeight = convertUnitToPixel(resBarcode.getHeight());
		Rectangle l = getPixelBounds(resBarcode);		
		JReportBarcode barcode = new JReportBarcode();
		barcode.setBounds(l);		
		barcode.setProperty(resBarcode);
		// BufferedImage rejects a zero or negative size, so a barcode under one pixel in either
		// direction is skipped. The barcode object is set up before this check but is not used.
		if(pixelWidth < 1 || pixelHeight < 1){
			return;
		}
		Image buf = new BufferedImage(pixelWidth, pixelHeight, BufferedImage.TYPE_INT_RGB);
		Graphics gImg = buf.getGraphics();
		// A TYPE_INT_RGB image starts black, so it is filled white before the barcode is painted.
		gImg.setColor(Color.WHITE);
		gImg.fillRect(0, 0, l.width, l.height);
		barcode.paint(gImg);		
		ImageInfo ii = new ImageInfo();
		ii.setWidth(l.width);
		ii.setHeight(l.height);
		ii.setType(0);
		getBgColor(resBarcode, buf, ii);
	}

	private void createChartDataSetModel(DSPicture picture)throws IOException{		
		String strClass = "", strStyle = "", strDetailURL = "";
		ExpRect rect = new ExpRect();
		strClass = getClass(picture, rect
				, true
				, true);
		if(_params(rect)){
			return;
		}
		drawObjectShadow(picture);
		boolean isClipped = false;
        // Overflow type 0 clips the picture to its box.
        if(_params.getOverflowType() == 0){
            isClipped = true;
		}
		strDetailURL = getChildren(picture);
		strClass = new StringBuffer().append(strClass)
			.append(getGridInfos(CCUtil.getStringPropertyByName(picture, "Html_style")))
			.toString();
		add(_styleTable(picture), rect, strClass, strStyle, strDetailURL, isClipped);

		getImageRankTitle();
		// The column's cell must be a DbBinary, or this cast fails.
		DbBinary cell = (DbBinary)picture.getRecord().getCell(
				CCUtil.getStringPropertyByName(picture, "ColumnName"));
		Image img = null;
		Toolkit tk = Toolkit.getDefaultToolkit();
		// A null cell draws nothing, and an empty byte array also leaves img null.
		if(!cell.isNull()){
			byte[] b = cell.get();
			int mediaType = ((Integer)picture.getPropertyByName("MediaType").getObject()).intValue();
			if(b != null && b.length > 0){
				// Media type 2 is replaced by the type detected from the bytes. Types 4 and 0 go
				// to the toolkit, type 1 goes to BitmapReader, and any other type draws nothing.
				if(mediaType == 2){
					mediaType = PictureFileFormatDetector.getPictureFileType(b);
				}
				if(mediaType == 4 || mediaType == 0){
					img = tk.createImage(b);
				}else if(mediaType == 1){
					BitmapReader bmp = BitmapReader.loadFromBMP(
								new DataInputStream(new ByteArrayInputStream(b)));
					if(bmp != null){
						img = tk.createImage(bmp.getMemImgSrc());
					}
				}
			}
			// The long description is added only for Section 508 output.
			if(_params.isSect508Html()) {
				strDetailURL = new StringBuffer().append(strDetailURL)
						.append(getGraphics(picture, "Longdesc")).toString();
			}			
			strClass = new StringBuffer().append(strClass)
					.append(getGridInfos(CCUtil.
							getStringPropertyByName(picture, "Html_style")))
					.toString();			
			if(img != null){
				getDrillDetailUrl(img, 0, 0, rect.getWidth(), rect.getHeight(), mediaType, null, strDetailURL, null, strClass);
			}
		}
		I();
	}
	
	void createImage(DSTextBox textBox) throws IOException, JRStopEngineException{
		I(textBox);
	}
	
	private void createTempFile(DSMultiValueContainer multipleValueResult) throws IOException, JRStopEngineException{
		I(multipleValueResult);
	}
	
	private void currentThread(DSBody body) throws IOException, JRStopEngineException{
		I(body);
	}
	
	private void deIndent(DSTabularCell tabularCell) throws IOException, JRStopEngineException{
		I(tabularCell);
	}
	
	private void delete(DSTabular tabular) throws IOException, JRStopEngineException{
		I(tabular);
	}
	
	private void dispose(DSParagraphText paragraph) throws IOException{
		getHeaderInfo(paragraph);
	}	

	private void drawContainerFooter(
			DSParagraph paragraph)throws IOException, JRStopEngineException{
			I(paragraph);
	}
	
	private void drawDSContainerHeader(DSTableCell tableCell)throws IOException, JRStopEngineException{
		I(tableCell);
	}	

	private void drawFirstButton(DSTableObject tableObject)throws IOException, JRStopEngineException{
		// A real HTML table is written when HTML tables or Section 508 output are requested.
		// Otherwise the object goes through the generic background path.
		if(_params.isUseHtmlTable() || _params.isSect508Html()){
			drawLastButton(tableObject);
		}else{
			I(tableObject);
		}	
	}
	
	void drawLastButton(DSTableObject textBox)throws IOException, JRStopEngineException{
		if(Z(textBox)){
			return;
		}
		ExpRect rect = new ExpRect();
		String strClass = getClass(textBox, rect, true, true);

		String styleName = _styleTable(textBox);
		addAll(styleName, rect, null);
		this.I(new StringBuffer().append("<table cellpadding=\"0\" cellspacing=\"0\" class=\"")
				.append(styleName).append("\"").toString());
		drawNextButton(rect);
		// strClass is written unescaped into the tag, so a double quote inside it would break the
		// markup.
		if(strClass != null){
			this.I(strClass);
		}
		this.I("position:absolute;\" ");
		this.I(getChildren(textBox));
        if(_params.isSect508Html()) {
			this.I(getGraphics(textBox, "Summary"));
		}        
		this.I(">");

		// A horizontal table is written as one row per list from getCells. Otherwise each
		// DSTableRow child becomes a row, and any other child is skipped.
		if(textBox.isHorizontal()){
			List columsList = textBox.getCells();
			int columsSize = columsList.size();
			for(int j = 0; j < columsSize; j++){
				drawNavigationHrefTag((List)columsList.get(j));
			}
		}else{
			Vector itemsList = textBox.getChildren();
			int itemsSize = itemsList.size();
			for(int i = 0; i < itemsSize; i++){
				if(itemsList.get(i) instanceof DSTableRow){
					drawNavigatorButton((DSTableRow)itemsList.get(i));
				}
			}	
		}
	    Z();
	    this.I("</table>");
		getImageType();
	}
	
	void drawNavigationHrefTag(List cellList)throws IOException, JRStopEngineException{
        Z();
		I("<tr>");
		int currentCol = error;
		int cellCount = cellList.size();
		for(int i = 0; i < cellCount; i++){
			// The background comes from each cell's own parent row, so cells in one list can take
			// different row colors.
			DSTableRow tableRow = (DSTableRow)((DSTableCell)cellList.get(i)).getParent();
			// A cell counts as a header only when its row is a table header and scope output is
			// enabled.
			boolean isHeader = tableRow.isTableHeader() && _params.isUseScope();
			Color color = getNameByID(tableRow, "Background");
			exportDSTableCellWithHtmlTable((DSTableCell)cellList.get(i), 
					isHeader, HtmlUtil.getHtmlBgColorTags(color),true);			
		}	
        Z();
		I("</tr>");
	
		getImageType();
	}
	
	void drawNavigatorButton(DSTableRow tableRow)throws IOException, JRStopEngineException{
		if(Z(tableRow)){
			return;
		}		
		ExpRect rect = new ExpRect();
		String strClass = getClass(tableRow, rect, true, true);
		String styleName = _styleTable(tableRow);		
		// Adds ALL styles of the table row
		addAll(styleName, rect, null); 		
		getImageRankTitle();

		I(new StringBuffer().append("<tr class=\"")
				.append(styleName).append("\"").toString());
	    // The style attribute is written only when there is extra style text.
	    if(strClass != null){
			I(" style=\"");
			I(strClass);
			I("\"");
		}
		I(getChildren(tableRow));
        I(" >");
       
        boolean isHeader = tableRow.isTableHeader();
		Vector models = tableRow.getChildren();
		int cellCount = models.size();
		// Every child of the row must be a DSTableCell, or this cast fails.
		for(int i = 0; i < cellCount; i++){
			exportDSTableCellWithHtmlTable((DSTableCell)models.get(i), isHeader, null, false);
		}
        Z();
        I("</tr>");
		getImageType();
	}
	
	private int error = -1;
	private int escapeFileName = 1;
	private int exists = 2;
}

package jet.export.html;

import chart.data.ChartDataSetModel;

import com.mirevo.util.JRLog;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.Env;
import jet.JRStopEngineException;
import jet.bean.HtmlParameter;
import jet.datastream.CTGridInfo;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSColumn;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSPage;
import jet.datastream.DSPicture;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.DSTable;
import jet.datastream.DSTextObj;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.export.AbstractExporter;
import jet.export.util.CCUtil;
import jet.export.util.ExpRect;
import jet.export.util.ImageEngine;
import jet.export.util.ImageInfo;

public class HtmlExporter extends AbstractExporter {
	
	int I = HtmlConstant.NavigatorBarHeight;

	protected List _rstFileList = new ArrayList();
	protected String _exportPath;

	protected Map _styleTable = new HashMap();
	protected HtmlParameter _params;
	protected List _drillDownPagesOfCurrentPage = new ArrayList();
	protected int _pageNum = 0;

	private OutputStream abs;
	
	Map add = new HashMap();
	ImageEngine addAll;
	
	private File convertUnitToPixel;
	private String drawContainerFooter = ".tmp";
			
	private long drawDSContainerHeader = 0;
	private long drawNextButton = 0;
	
	private String drawObjectShadow = "t0";
	
	private int escapeFileName = 1;
	
	HashMap exportPage = new HashMap();
	HashMap exportRender = new HashMap();
	Map fillColor = new HashMap();
	Map fillRect = new HashMap();
	Map flush = new HashMap();
	
	private Render format;
		
	HashMap generate = new HashMap();

	int get = 0;
	
	private int getAccesskeys;
	
	private boolean getAlt = true;
	
	class DrillDownPage {
		// the drill-down page
		DSPage I;
		// linked name of the page
		String Z;
		// page number
		int C;
		// escaped file name
		String B;
		DrillDownPage(DSPage page, String name, int pageNum, String path) {
			this.I = page;
			this.Z = name;
			this.C = pageNum;
			this.B = path;
		}
	}
		
	/**
	 * Copies chart.jar from the library path into the export path if it is not there yet.
	 */
	void exportDrillPage() throws IOException {
		// Copies once per export path: it returns early if the library has no chart.jar or the
		// export path already has one. The file list gets the path only after a full copy.
		String path = Env.libPath + "chart.jar";
		File f = new File(path);
		File f2 = new File(_exportPath, "chart.jar");
		if (!f.exists() || f2.exists()) {
			return;
		}
		FileInputStream is = new FileInputStream(f);
		FileOutputStream os = new FileOutputStream(f2);
		try {
			int c;
			byte[] buffer = new byte[102400];
			while ((c = is.read(buffer)) != -1) {
				os.write(buffer, 0, c);
			}
		} catch (IOException e) {
			throw e;
		} finally {
			is.close();
			os.close();
		}
		_rstFileList.add(_exportPath + File.separatorChar + "chart.jar");
	}
	
	/**
	 * The arguments run z then x, the reverse of exportPage; callers must keep this order.
	 */
	DSPage exportDrillPages(String zValue, String xValue, DSSection section) throws JRStopEngineException {
		// A page number of -1 means there are no drill-down pages, so no key gets a page.
		if (_pageNum == -1) {
			return null;
		}
		return _commu.getDrillDownPage(section.getDataStream().getSubIndex(), _pageNum, section.getRecordIndex(), section.getTemplateIndex(), 
				((Integer) section.getTemplate().getPropertyByName("BranchIdx").getObject()).intValue(), section.getObjectType(), zValue, xValue, section);
	}
	
	DrillDownPage exportPage(String xValue, String zValue, DSChartPlatform cp) throws JRStopEngineException {
		// Passes zValue before xValue to match the order of exportDrillPages.
		DSPage page = exportDrillPages(zValue, xValue, cp.getSection());
		if (page == null) {
			return null;
		}
		String fileName;
		// The file name is "z_x", or just x when there is no series. For example "East" and "Q1"
		// give "East_Q1", then the fillColor prefix is added and the whole name escaped.
		if (zValue == null) {
			fileName = xValue;
		} else {
			fileName = zValue + "_" + xValue;
		}
		String color = fillColor(cp);
		String name = HtmlUtil.escapeFileName(color + "_" + fileName);
		return new DrillDownPage(page, getLinkedComm(name), _pageNum, name);
	}

	void exportRender(DSChartPlatform cp) throws IOException, JRStopEngineException {
		cp.init();
		// drill-down keys for which no page exists
		List noFileSet = new ArrayList();
		
		ChartDataSetModel cdsm = cp.createChartDataSetModel();
		List xValues = cdsm.getCategoryNames();
		List zValues = cdsm.getSeriesNames();
		
		Rectangle rect = getPixelBounds(cp);
		// The same three-part test guards the image-map links and the applet colour below; all
		// three must stay in step.
		if (_params.isIncludeDrillDownFile() && getLineWidth(cp) && CCUtil.getBooleanPropertyByName(cp, "GotoDetail")) {
		
			if (cdsm.isOneGroup()) {
				for (int i = 0, size = xValues.size(); i < size; i++) {
					String v = xValues.get(i).toString();
					DrillDownPage ddp = exportPage(v, null, cp);
					if (ddp != null) {
						_drillDownPagesOfCurrentPage.add(ddp);
					} else {
						noFileSet.add(v + "_null");
					}
				}
			} else {
				for (int i = 0, sizei = xValues.size(); i < sizei; i++) {
					for (int j = 0, sizej = zValues.size(); j < sizej; j++) {
						String z = zValues.get(j) == null ? null : zValues.get(j).toString();
						String x = xValues.get(i) == null ? null : xValues.get(i).toString();
						DrillDownPage ddp = exportPage(x, z, cp);
						if (ddp != null) {
							_drillDownPagesOfCurrentPage.add(ddp);
						} else {
							noFileSet.add(x + "_" + z);
						}
					}
				}
			}
				
		}
		if (!_params.isExportAppletChart()) {
			// BufferedImage rejects a zero width or height, so a chart with no area writes neither
			// image nor map.
			if (rect.width < 1 || rect.height < 1) {
				return;
			}
			java.awt.Image image = new BufferedImage(rect.width, rect.height, BufferedImage.TYPE_INT_RGB);
			Graphics g = image.getGraphics();
			// TYPE_INT_RGB starts black, so the background is filled white before the chart
			// paints.
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, rect.width, rect.height);
			cp.paint(g);
			ImageInfo imageInfo = new ImageInfo();
			imageInfo.setImage(image);
			this.getBgColor(cp, image, imageInfo);
			
			this.getImageRankTitle();
			String imageName = this.getBrowserType(image);
			I("<map name=\"" + imageName + "\">");
			List list = cp.getHtmlDrilldownMap();
			HashMap hashMap = null;
			for (int i = 0; i < list.size(); i++) {
				String link = "";
				hashMap = (HashMap) list.get(i);
				String title = (String) hashMap.get("title");
				String hyperLink = (String) hashMap.get("hyperLink");
				if (title == null) {
					title = "";
				}
				if (hyperLink != null && hyperLink != "") {
					link = hyperLink;
				} else {	
					if (_params.isIncludeDrillDownFile() && getLineWidth(cp) && CCUtil.getBooleanPropertyByName(cp, "GotoDetail")) {		
						String z_value = (String) hashMap.get("zValue");
						// Builds "_z_x" so that, with the fillColor prefix and ".html", the link
						// matches the page name made in exportPage.
						if (z_value != null && z_value != "") {
							link = "_" + z_value;
						}
						String x_value = (String) hashMap.get("xValue");
						if (x_value != null && x_value != "") {
							link += "_" + x_value;
						}
						// Keys with no drill-down page get a null link, so their area is written
						// without an href.
						if (noFileSet.contains(x_value + "_" + z_value)) {
							link = null;
						}
						String color = this.fillColor(cp);
						if (link != null) {
							link = HtmlUtil.escapeFileName(color + link + ".html");
						}
					}
				}
				this.getImageRankTitle();
				I("<area ");
				if (link != null && link != "") {
					I(" href=\"" + link + "\"");
				}
				// The title is never null here, because of the default above; htmlAttributeText
				// would fail on null.
				I(" title=\"" + htmlAttributeText(title) + "\"");
				I(" alt=\"" + htmlAttributeText(title) + "\"");
				I(" shape=\"" + (String) hashMap.get("shape") + "\"");
				I(" coords=\"" + ((String) hashMap.get("coords")) + "\"");
				I("/>");
				this.getImageType();
			}
			this.getImageType();
			
			this.getImageRankTitle();
			I("</map>");
			this.getImageType();
		} else { //ExportAppletChart
			String color = null;
			if (_params.isIncludeDrillDownFile() && getLineWidth(cp) && CCUtil.getBooleanPropertyByName(cp, "GotoDetail")) {
				color = this.fillColor(cp);
			}
			StringBuffer accesskeyBuffer = new StringBuffer();
			String children = this.getChildren(cp);

			String graphics = "";
			String externalStyle = CCUtil.getStringPropertyByName(cp, "ExternalStyle");

			graphics = graphics + this.getGridInfos(externalStyle);
			accesskeyBuffer.append("<div" + children);
			accesskeyBuffer.append(" class=" + "\"" + _styleTable(cp)
					+ "\"" + " style=\"" + graphics + "position:absolute;left:"
					+ rect.x + "px;top:" + this.getY(cp) + "px;width:"
					+ rect.width + "px;height:" + rect.height + "px\">");
			
			/**
			 * get alt attribution for NLS
			 */
			String allInfor = this.getNLSProperties(cp,"alt");

			String htmlCodes = HtmlUtil.getAppletChartHtmlCodes(
					cp.getAppletProperties(), 0, 0, rect.width, rect.height,
					color,allInfor);

			accesskeyBuffer.append(htmlCodes);
			accesskeyBuffer.append("</div>");
			getNodeCount(accesskeyBuffer);
			exportDrillPage();
		}
	}

	/**
	 * Escapes the five characters that are special in a quoted attribute. For example a "b" & c
	 * becomes a &quot;b&quot; &amp; c. The value must not be null.
	 */
	private static String htmlAttributeText(String value) {
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char ch = value.charAt(i);
			switch (ch) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(ch);
			}
		}
		return sb.toString();
	}

	String fillColor(DSChartPlatform cp) {
		int type = cp.getSection().getObjectType();
		String color = "";
		// These section types use the message alone; every other type adds the section's full
		// group value.
		if (type == 2561 || type == 2562 || type == 513 || type == 516) {

			color = getMessage(0);
		} else {

			color = this.getFullGroupValue(cp.getSection(),getMessage(0) );
		}
		return color;
	}

	void fillRect(DSCrossTab ct) throws IOException, JRStopEngineException {
		// Section 508 or HTML-table output needs a real table; otherwise cells are drawn as
		// positioned boxes.
		if (_params.isUseHtmlTable() || _params.isSect508Html()) {
			flush(ct);
		} else {
			generate(ct);
		}
	}

	void flush(DSCrossTab ct) throws IOException, JRStopEngineException {
		if (Z(ct)) {
			return;
		}
		ExpRect text = new ExpRect();
		String s = getClass(ct, text, true, true);
		
		String name = _styleTable(ct);
		addAll(name, text, null);
		I("<table cellpadding=\"0\" cellspacing=\"0\" class="
				+ "\""+ name+ "\"");
		drawNextButton(text);
		if (s != null) {
			I(s);
		}
		
		I("position:absolute;" + "\" ");
		I(getGraphics(ct, "Summary"));
		I(getChildren(ct));
		I(">");
		List list = ct.getGridInfos();
		for (int i = 0; i < list.size(); i++) {
			getImageRankTitle();
			I("<tr>");
			List list2 = (List) list.get(i);
			for (int j = 0; j < list2.size(); j++) {
				CTGridInfo ctGridInfo = (CTGridInfo) list2.get(j);
				// The top-left cell is always an empty header spanning the merged corner, whatever
				// its children.
				if (i == 0 && j == 0) {
					getImageRankTitle();
					//the CrossTab Back system has the merged cell of  two  headerCell[first defined on top- left cell] ,it is , namely ,
					//merged COL and ROW. 
					I("<th colspan=\"" + ctGridInfo.getColSpan() + "\" rowspan=\"" + ctGridInfo.getRowSpan() + "\"></th>");
					getImageType();
				} else {
					text = new ExpRect(convertUnitToPixel(ctGridInfo.bgRect.x),
									   convertUnitToPixel(ctGridInfo.bgRect.y),
									   convertUnitToPixel(ctGridInfo.bgRect.width),
									   convertUnitToPixel(ctGridInfo.bgRect.height));
					if (_params(text)) {
						continue;
					}
					boolean hasborder = getName(ct, "Hasborder");
					Color color = getNameByID(ct, "BorderColor");
					if (hasborder) {
						text.setBorderStyle(1, color, 1);
					}
					if (ctGridInfo.fillColor != null) {
						text.setBgColor(ctGridInfo.fillColor);
					}
					// The style name comes from size and colour, so cells that look alike share a
					// style. For example an 80 by 20 cell gives "c80X20" plus the colour string.
					name = "c" + text.getWidth() + "X" + text.getHeight() + HtmlUtil.getColorString(text.getBgColor());
					addAll(name, text, null);
					getImageRankTitle();
					boolean isTH = false;
					// Types 1 and 2 are header cells and are written as th so table readers can
					// use them.
					if (ctGridInfo.type == 1 || ctGridInfo.type == 2) {
						I("<th ");
						isTH = true;
					} else {
						I("<td ");
					}
					// Only the first child supplies the scope, abbr, axis and headers attributes.
					if (ctGridInfo.getChildren().size() > 0) {
						JRObjectResult c = (JRObjectResult) ctGridInfo.getChildren().get(0);
						format(c);
					}
					int  colspan=ctGridInfo.getColSpan();
					int  rowspan=ctGridInfo.getRowSpan();
					if(colspan>1){
						I(" colspan=\"" +  colspan+ "\" ");
					}
					if(rowspan>1){
						I(" rowspan=\"" +  rowspan+ "\" ");
					}
					I(" class=\"" + name + "\"" + ">");
					getImageRankTitle();
					I("<div ");
					drawObjectShadow(text);
					I("position:relative;left:0px" + ";top:0px" + ";\" >");
					Vector children = ctGridInfo.getChildren();
					for (int k = 0; k < children.size(); k++) {
						DSField obj = (DSField) children.elementAt(k);
						this.escapeFileName(obj);
					}
					Z();
					getImageType();
					I("</div>");
					Z();
					if (isTH) {
						I("</th>");
					} else {
						I("</td>");
					}
					getImageType();
				}
			}
			Z();
			I("</tr>");
			getImageType();
		}
		Z();
		I("</table>");
		getImageType();
	}
	
	private void format(JRObjectResult c) throws IOException {
		I(getChildren(c));
		I(getGraphics(c, "Scope"));
		I(getGraphics(c, "Abbr"));
		I(getGraphics(c, "Axis"));
		I(getGraphics(c, "Headers"));
	}
	void generate(DSCrossTab ct)throws IOException, JRStopEngineException {
		int spx = 0;
		drawDSContainerHeader(ct);
		boolean hasborder = getName(ct, "Hasborder");
		Color color = getNameByID(ct, "BorderColor");
		// Holds the pixel top of the current row; every cell in a row starts at the same tempY,
		// not at its own y.
		int tempY = 0;
		List list = ct.getGridInfos();
		for (int i = 0; i < list.size(); i++) {

			getImageRankTitle();
			List list2 = (List) list.get(i);
			for (int j = 0, length = list2.size(); j < length; j++) {
				CTGridInfo ctGridInfo = (CTGridInfo) list2.get(j);
				// Unlike the table form, the corner cell is skipped here only when it is empty.
				if (i == 0 && j == 0 && ctGridInfo.getChildren().size() == 0) {
					continue;
				}
				// Only cells with a border or fill get a box; the rest stay transparent.
				if (hasborder || ctGridInfo.fillColor != null) {
				    
					// the last row stretches to the bottom of the cross tab
					if (i == list.size() - 1) {
						spx = convertUnitToPixel(ct.getHeight()) - tempY;
					} else {
						spx = convertUnitToPixel(ctGridInfo.bgRect.height);
					}
					ExpRect text = new ExpRect(convertUnitToPixel(ctGridInfo.bgRect.x), tempY, convertUnitToPixel(ctGridInfo.bgRect.width), spx);
				
					// The next row's top is set before the skip check below, so a skipped last
					// cell still moves on to the next row.
					if (j == length-1) {
						tempY = convertUnitToPixel(ctGridInfo.bgRect.y + ctGridInfo.bgRect.height);
					}
					if (_params(text)) {
						continue;
					}
					text.setBorderStyle(1, color, 1);
					if (ctGridInfo.fillColor != null) {
						text.setBgColor(ctGridInfo.fillColor);
					}
					String name = "c" + text.getWidth() + "X" + text.getHeight() + HtmlUtil.getColorString(text.getBgColor());
					abs(name, text, null, null, null);
					drawContainerFooter();
					
				}
			}
			getImageType();
		}
		
		Vector children = ct.getChildren();
		for (int i = 0; i < children.size(); i++) {
			JRObjectResult result = (JRObjectResult) children.elementAt(i);
			this.escapeFileName((DSField)result);
		}
		
		drawContainerFooter();
	}

	static int exportDrillPage = -1;
	private JRVisiableResult exportDrillPages;
	public static final int IMAGETYPE_ERROR = -1;
	public static final int IMAGETYPE_GIF = 4;
	public static final int IMAGETYPE_JPG = 0;
	public static final int IMAGETYPE_PNG = 3;

	void get(DSTable table)throws IOException, JRStopEngineException {
		I(table);
	}

	void getAccesskeys(DSTextObj text) throws IOException, JRStopEngineException {
		I(text);
	}
	/**
	 * Exports a sub report; a float sub report is skipped here.
	 * @param subreport
	 * @throws IOException
	 */
	void getAlt(DSSubReport subreport) throws IOException,
			JRStopEngineException {
		// Float sub reports are not written here.
		if (getFloatPropertyByName(subreport)) {
			return;
		}
		I(subreport);
	}
	
	

	void getAnchor(DSPicture picture) throws IOException, JRStopEngineException {
		ImageInfo imageInfo = addAll.getImage(true, true, picture);
		java.awt.Image image = imageInfo.getImage();
		if (image != null) {
			getBgColor(picture, image, imageInfo);
		} else {
			// With no image nothing is written; the error is logged only when trace level 2 is on.
			if (JRLog.isTrace(2)) {
				JRLog.error(2, 2400103, picture);
			}
		}
	}

	private void getAppletChartHtmlCodes(DSColumn applet) throws IOException {
		ExpRect text = new ExpRect();
		String s = getClass(applet, text, true, true);
		if (_params(text)) {
			return;
		}
		
		add(_styleTable(applet), text, s, null, null, false);
		getEndY();
	}
	
}

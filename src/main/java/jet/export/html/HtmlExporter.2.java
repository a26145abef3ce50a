package jet.export.html;

import com.mirevo.util.JRLog;
import java.awt.Rectangle;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import jet.JRStopEngineException;
import jet.JResource;
import jet.ReportEnv;
import jet.bean.HtmlParameter;
import jet.datastream.CommEnumeration;
import jet.datastream.DSPage;
import jet.datastream.DSTOC;
import jet.datastream.DataStream;
import jet.datastream.JRVisiableResult;
import jet.datastream.TOCNode;
import jet.export.AbstractExporter;
import jet.export.ExpException;
import jet.export.util.ExpRect;
import jet.export.util.ExportCache;
import jet.export.util.ExportUtil;
import jet.export.util.ImageEngine;
import jet.util.TempFile;

public class HtmlExporter extends AbstractExporter{
	
	// 导航条高度
	int I = HtmlConstant.NavigatorBarHeight;

	protected StringBuffer _cssBuffer;		//CSS buffer
	
	protected List _rstFileList = new ArrayList();  //文件链表，用来记录文件输出后的文件路径

	protected String _filename;		// 输出文件名称
	
	protected String _exportFileNameHeader;	// 输出HTML文件的名字的前缀，如"_export.html.normal"中的_export	
	
	protected String _exportPath;		// 输出路径
	
	protected Map _idToStyleTable = new HashMap();
	protected Map _styleTable = new HashMap();

	protected Map _imgPool = new HashMap();
		
	protected HtmlParameter _params;  //配置信息处理类
	
	// 分辨率
	private int CYAN = -1;
	
	// 编码
	private String DEFAULT_SHADOW_WIDTH = "UTF-8";

	protected List _drillDownPagesOfCurrentPage = new ArrayList();  //钻取页列表
	
	protected int _currentProcessPageCount = 0;
	
    protected int _pageNum = 0;		// 页码
    private CommEnumeration NavigatorBarHeight;
    
    HtmlDrillPageExporter RelativePosition = null;
    
	HashMap WHITE = new HashMap();
    
    private OutputStream abs; // 传递进来的输出流
    File B;
    BufferedWriter D;
    
	ImageEngine addAll;
	
	ExportCache background;
	
	// label
	String bgRect = JResource.getMessage("HTML_FIRST");
	String booleanValue = JResource.getMessage("HTML_PREV");
	String borderStyle = JResource.getMessage("HTML_NEXT");
	String checkFilePathExist = JResource.getMessage("HTML_LAST");
	String F = JResource.getMessage("HTML_BACK");
	String checkStop = JResource.getMessage("HTML_SKIP");
	String clear = JResource.getMessage("HTML_REFRESH");
	String clearCacheRender = JResource.getMessage("HTML_PAGENUMBERMSG");
	
	private int convertInchToPixel = 0;
	
	private File convertUnitToPixel;

	private String drawContainerFooter = ".tmp";
	
	private boolean drawFirstButton = false;
	
	private int drawLastButton = 0;
	
	private Hashtable drawNavigatorButton = new Hashtable();
	
	private long drawNextButton = 0L;
	
	Map drawPageNavigator = new HashMap();
	
	int drawPageNumber = 0;
	
	HashMap drawPriorButton = new HashMap();
	
	boolean exportBodyToIR = false;
	
	static int exportDrillPage = -1;
	
	private JRVisiableResult exportDrillPages;
	
	HashMap exportPage = new HashMap();
	
	int get = 0;
	
	// 初始化前的分辨率
	private int getAccesskeys;
    
	/**
	 * Holds one drill page to export after its parent page: the page in I, its name in Z, start
	 * page number in C and anchor name in B.
	 */
	class DrillDownPage
	{
		DrillDownPage(DSPage page, String pageName, int startPageNum, String anchorName)
		{
			this.I = page;
			this.Z = pageName;
			this.C = startPageNum;
			this.B = anchorName;
		} 
		
		DSPage I;
		String Z;
		int C;		
		String B;
	}	
	
	protected void init(boolean forExported) throws ExpException
	{
		JRLog.indent("Init parameters");
		if(JRLog.isTrace(4))
			JRLog.trace(4, 4400101);		
			
		if (forExported)
			waitCommunicator();
		
		// Parameters are required; without them init fails with code 131083.
		if (_params == null) {
			if(JRLog.isError(2))
				JRLog.error(2, 2400023);
			throw new ExpException(131083);		
		}
		
		// 检查输出流
		if (abs == null) {		
			// The path and file name prefix are derived only when no output stream was passed in.
			checkFilePathExist(_filename);
			File file1 = new File(_filename);
			_exportPath = file1.getParent();
			_exportFileNameHeader = HtmlUtil.getHtmlFileNameHeader(file1);
		}
		
		getAccesskeys = _commu.getResolution();

		// A positive resolution from the parameters wins; otherwise the communicator's own value
		// is kept. The prior value is saved in getAccesskeys first, because setResolution
		// overwrites it.
		CYAN = _params.getResolution();
		if (CYAN <= 0)
			CYAN = _commu.getResolution();
		_commu.setResolution(CYAN);
			
		// encoding		
		DEFAULT_SHADOW_WIDTH =  _commu.getEncoding(); 
		// Only the alias "utf8" (any case) is rewritten. The result is used both for writer
		// charsets and for getBytes, so header and body share one encoding.
		if (DEFAULT_SHADOW_WIDTH.equalsIgnoreCase("utf8"))
			DEFAULT_SHADOW_WIDTH = "UTF-8";
			
		// css
		_cssBuffer = getLinkedInfo();

		// label
		Properties nlsProperties = _params.getNLSProperties();
		if (nlsProperties != null)
			QOIV(nlsProperties);
		
		if (!_params.hasHyperlink() && !_params.hasPageNumber()) {
			// With neither hyperlinks nor page numbers the bar has nothing to show, but it still
			// takes one pixel of every page offset.
			I = 1;
		}
		
		JRLog.indent("Parameters list");
		if(JRLog.isTrace(5)){
			JRLog.trace(5, 5400001, _commu);
			JRLog.trace(5, 5400002, new Integer(_params.getResolution()));
			JRLog.trace(5, 5400026, new Integer(CYAN));			
			JRLog.trace(5, 5400005, new Boolean(_params.IsExportToMultiFiles()));
			JRLog.trace(5, 5400006, new Boolean(_params.hasHyperlink()));
			JRLog.trace(5, 5400007, new Boolean(_params.hasPageNumber()));
			JRLog.trace(5, 5400008, new Boolean(_params.isEmbededCSS()));
			JRLog.trace(5, 5400009, new Boolean(_params.isDhtml()));
			JRLog.trace(5, 5400010, new Boolean(_params.isNoMargin()));
			JRLog.trace(5, 5400011, new Boolean(_params.isExportAppletChart()));
			JRLog.trace(5, 5400012, new Boolean(_params.isIncludeDrillDownFile()));
			JRLog.trace(5, 5400013, new Boolean(_params.isForHtmlMail()));
			JRLog.trace(5, 5400018, new Integer(_params.getExportImageType()));
			JRLog.trace(5, 5400019, DEFAULT_SHADOW_WIDTH);
			JRLog.trace(5, 5400014, _filename);
			JRLog.trace(5, 5400015, _exportPath);
			JRLog.trace(5, 5400016, _exportFileNameHeader);
			JRLog.trace(5, 5400017, new Boolean(_params.isUseExtenalCSSValue()));
			JRLog.trace(5, 5400020, new Integer(_params.getOverflowType()));
			JRLog.trace(5, 5400021, _params.getURI());
			JRLog.trace(5, 5400022, _params.getUrl());
			JRLog.trace(5, 5400023, _params.getLastPageURL());
			JRLog.trace(5, 5400024, new Boolean(_params.isUseHtmlTable()));
			JRLog.trace(5, 5400025, new Boolean(_params.isUseScope()));
			JRLog.trace(5, 5400027, _params.getTitle());
			JRLog.trace(5, 5400028, new Integer(_params.getBrowserType()));
			JRLog.trace(5, 5400029, new Boolean(_params.isAbsoluteFontSize()));
			JRLog.trace(5, 5400030, "nls properties=" +  nlsProperties);			
			JRLog.trace(5, 5400030, "isSect508Html=" +  _params.isSect508Html() );			
		}	
		JRLog.deIndent("Parameters list");
		
		if(JRLog.isTrace(4))
			JRLog.trace(4, 4400102);
		JRLog.deIndent("Init parameters");			

		background = new ExportCache(null, "html");
		
		addAll = new ImageEngine();
		addAll.setResolusion(CYAN);
	}

	/**
	 * Labels are overridden from NLS keys 4000101 to 4000107. A missing key keeps the default read
	 * from JResource. The page-number message may use the placeholders handled in
	 * getPageNumberMessage.
	 */
	void QOIV(Properties nlsProperties) {
		String key;
		key = "4000101";
		String firstLabel_pro = (String)nlsProperties.get(key);
		if (firstLabel_pro != null)
			bgRect = firstLabel_pro;
		
		key = "4000102";
		String prevLabel_pro = (String)nlsProperties.get(key);
		if (prevLabel_pro != null)
			booleanValue = prevLabel_pro;
		
		key = "4000103";
		String nextLabel_pro = (String)nlsProperties.get(key);
		if (nextLabel_pro != null)
			borderStyle = nextLabel_pro;
		
		key = "4000104";
		String lastLabel_pro = (String)nlsProperties.get(key);
		if (lastLabel_pro != null)
			checkFilePathExist = lastLabel_pro;
		
		key = "4000105";
		String backLabel_pro = (String)nlsProperties.get(key);
		if (backLabel_pro != null)
			F = backLabel_pro;
		
		key = "4000106";
		String refreshLabel_pro = (String)nlsProperties.get(key);
		if (refreshLabel_pro != null)
			clear = refreshLabel_pro;
		
		key = "4000107";
		String pageNumberMessage_pro = (String)nlsProperties.get(key);
		if (pageNumberMessage_pro != null)
			clearCacheRender = pageNumberMessage_pro;
	}

	private void RelativePosition() throws IOException, ExpException, JRStopEngineException {
		int y_yuv = 0;
		// create tmp file
		B = new TempFile(ReportEnv.temporaryPath, _exportFileNameHeader + "_html").createTempFile();
		// The temp file uses the same encoding as the header bytes written later, so the copied
		// body matches the header.
		D = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(B), DEFAULT_SHADOW_WIDTH));
		
		if (_params.isDhtml())
			_exportFileNameHeader();
			
		// 遍历每页数据处理结果，并输出
		NavigatorBarHeight = new CommEnumeration(_commu);
		while (NavigatorBarHeight.hasMoreElements())
		{
			DSPage page = (DSPage)NavigatorBarHeight.nextElement();
			_currentProcessPageCount++;

			// Skipped and null pages are still counted, so _currentProcessPageCount stays the
			// physical page index used for file names and anchors.
			if (!getHyperLinkAreas(_currentProcessPageCount))
				continue;
			
			if (page == null) {
				if(JRLog.isTrace(4))
					JRLog.trace(4, 4400103, new Integer(_currentProcessPageCount));
				continue;
			}
			
			ExportUtil.checkStop(_commu);
			y_yuv = exportPage(page, y_yuv);
			
			// 分页生成HTML文件
			if (_params.IsExportToMultiFiles()) {
				// In multi-file mode each page is written out as soon as it is exported, before
				// its drill pages.
				writeHtmlFile(true, _currentProcessPageCount, y_yuv);
			}
			
			exportDrillPages();
		}
		
		// 不分页的情况
		if (!_params.IsExportToMultiFiles())
			writeHtmlFile(false, _currentProcessPageCount, y_yuv);
		
		if (_params.IsExportToMultiFiles() && !_params.isEmbededCSS())
			getMemImgSrc();

		// The temp file is removed once all output files are written.
		D.close();
		B.delete();
	}

	protected String writeHtmlFile(boolean isMultiPage, int pageNum, int y_yuv) throws IOException{
		
		String filename = getMapImage(pageNum);
						
		String cssFileName = _exportFileNameHeader + ".css";
		
		String doc_title = this.getImagePropertyByName(pageNum);
		
		// 写入文件
		if (isMultiPage && !_params.isEmbededCSS()) {
			writeHtmlFile(filename, cssFileName, null, doc_title, y_yuv);
		} else {
			writeHtmlFile(filename, null, _cssBuffer, doc_title, y_yuv);
		}
		
		// 重新获取css信息
		if (_params.isEmbededCSS()) {
			_cssBuffer = getLinkedInfo();
			_styleTable = new HashMap();
			_idToStyleTable = new HashMap();
		}        
		return I(pageNum);
	}
	
	protected void writeHtmlFile(String filename, String externalFile, StringBuffer css, String doc_title, int y_yuv) throws IOException {
		// Closing the writer flushes everything buffered into temp file B before it is read back
		// below. A new writer over B is opened at the end, which truncates B so the next output
		// file starts empty.
		D.close();	// 刷新缓存
		
		// The path is recorded in _rstFileList before the file is opened, so it stays listed even
		// if opening fails.
		BufferedOutputStream os = WHITE(filename);
		BufferedInputStream is = new BufferedInputStream(new FileInputStream(B));
		
		if(!_params.isOnlyExportHtmlBody()) {
			StringBuffer buffer = _commu(doc_title, DEFAULT_SHADOW_WIDTH, externalFile, css);
			os.write(buffer.toString().getBytes(DEFAULT_SHADOW_WIDTH));
			os.flush();
		}
		
		// The wrapper height is the accumulated vertical offset. Body-only output also sets a
		// width, taken from the last exported page.
		String styleString = new StringBuffer().append("<div style=\"position:relative;top:0;left:0;height:").append(y_yuv).append("px;").toString();
		if (_params.isOnlyExportHtmlBody())
			styleString = new StringBuffer()
				.append(styleString)
				.append("width:")
				.append(this.convertInchToPixel)
				.append("px;")
				.toString();
				
		os.write(new StringBuffer().append(styleString).append("\">").toString().getBytes(DEFAULT_SHADOW_WIDTH));
		
		// write tempFile
		HtmlUtil.copySrc2Dex(is, os);
		
		os.write("</div>".getBytes(DEFAULT_SHADOW_WIDTH));
		if(!_params.isOnlyExportHtmlBody()) {
			os.write("\n</body>\n</html>".getBytes(DEFAULT_SHADOW_WIDTH));
		}
		
		is.close();	
		
		os.close();
		
		// 清空缓存文件
		D = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(B), DEFAULT_SHADOW_WIDTH));
	}
	
	/** 
	 * 打开输出文件，并将其路径加入文件记录列表
	 * @param rstFileName
	 * @throws IOException
	 */
	private BufferedOutputStream WHITE(String rstFileName) throws IOException{
		// 将输出文件路径加入文件记录列表
		_rstFileList.add(rstFileName);
		BufferedOutputStream os;
		os = new BufferedOutputStream(new FileOutputStream(rstFileName));
		return os;
	}
	
	StringBuffer _commu(String doc_title, String encoding, String externalFile, StringBuffer css){
		StringBuffer buffer = new StringBuffer(256);
		// Header
		buffer.append("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">");
		buffer.append("\n<html xmlns=\"http://www.w3.org/1999/xhtml\">\n<head>");
		
		buffer.append(getHeight());
		
		//write out <title>...</title> content
		buffer.append("\n\t<title>").append(doc_title).append("</title>");
		
		if(externalFile != null){
			buffer.append("\n\t<link rel=\"stylesheet\" type=\"text/css\" href=\"").append(externalFile).append("\" />");
		}
		
		if(css != null){
			buffer.append("\n<style type=\"text/css\">\n<!--\n");
			buffer.append(css);
			buffer.append("-->\n</style>");	
		}
		
		buffer.append("\n</head>\n<body>\n");
		return buffer;
	}
	
	/** 
	 * 导出单个页面
	 * 
	 * @param page			DSPage
	 * @param y_yuv			页面的起始纵向偏移
	 * @return 下一页的起始纵向偏移
	 * @throws IOException
	 * @throws JRStopEngineException 
	 */
	protected int exportPage(DSPage page, int y_yuv) throws IOException, JRStopEngineException
	{
		_pageNum = page.getPageNum();
		int physicalIndex = _currentProcessPageCount;
				
        Rectangle pageArea = page.getPageArea();
		pageArea = new Rectangle(
				convertUnitToPixel((int)pageArea.getX()),
				convertUnitToPixel((int)pageArea.getY()),
				convertUnitToPixel((int)pageArea.getWidth()),
				convertUnitToPixel((int)pageArea.getHeight()));
				
		int width = (int)pageArea.getWidth();
		// Remembered for the body-only wrapper in writeHtmlFile; holds the width of the most
		// recent page only.
		this.convertInchToPixel = width;
		int height = (int)pageArea.getHeight();				
        
		// get is per-page state and restarts at zero for each page.
		get = 0;

		// 输出页面框架，主要是页头和容器
		_cssBuffer(y_yuv, width ,height);
		_pageNum(page);
		// The offset runs past the top navigator bar here. Line 467 then adds height + I, so in
		// one file each page moves the offset by height + 2*I. For example, height 1000 with I = 1
		// gives a next page top 1002 below this one.
		y_yuv += I;

		_currentProcessPageCount((int)_rstFileList(page).getX(), 
				physicalIndex,					
				(int)pageArea.getX(),
				width,
				height);
			
		int pageHeight = height + I;
		
		// drill link areas
		if (_params.isDhtml() || exportBodyToIR)
			_drillDownPagesOfCurrentPage(_currentProcessPageCount, y_yuv);

		if (!_params.IsExportToMultiFiles()) {
			y_yuv += pageHeight;
		} else {
			// Each file holds one page, so the next page starts again at the top.
			y_yuv = 0;
		}
		
		getLeftBorder(_currentProcessPageCount);
		// WHITE is per-page state and is emptied before the next page.
		WHITE.clear();
		return y_yuv;
	}

	protected void exportDrillPages() throws ExpException, IOException, JRStopEngineException 
	{
		int size = this._drillDownPagesOfCurrentPage.size();
		for(int i = 0; i < size; i++){
			ExportUtil.checkStop(_commu);
			// The page-number counter is handed to the drill exporter and read back, so numbering
			// carries on across drill pages. RelativePosition must be set before this runs on a
			// non-empty list.
			RelativePosition.drawPageNumber = this.drawPageNumber;
			exportDrillPage(i);
			this.drawPageNumber = RelativePosition.drawPageNumber;
		}
		
		// Cleared so the next page's drill pages are not exported again.
		this._drillDownPagesOfCurrentPage.clear();
	}
	
	protected void exportDrillPage(int i) throws ExpException, IOException, JRStopEngineException 
	{
		DrillDownPage rdp = (DrillDownPage)this._drillDownPagesOfCurrentPage.get(i);
		RelativePosition.exportDrillPage(rdp, _pageNum);
	}
	
	private void _cssBuffer(int offset, int width, int height) throws IOException {
		getImageRankTitle();
		I(new StringBuffer().append("<div style=\"position:absolute;overflow:visible;width:100%; top:").append(offset).append("px; \">").toString());
		
		drawPageNavigator(width, _currentProcessPageCount, 0);
		
		/**
		 * 输出整个页面框架
		 */
		ExpRect fstEma = new ExpRect(0, I, (int)width, (int)height);
		fstEma.setBgColor(this._commu.getHeaderInfo(0).background);
		Z();
		abs("pageFrame", fstEma, "position:absolute;", null, null);
		// 输出内容开始的锚点
		String mainContentID = new StringBuffer().append("mainContent").append(this._currentProcessPageCount).toString();
		
		if (_params.isSect508Html()) {
			if (_params.hasHyperlink()) {
				getImageRankTitle();
				I(new StringBuffer()
						.append("<a id=\"")
						.append(mainContentID)
						.append("\" name=\"mainContent\" style=\"width:25px;\"> </a>")
						.toString());
				getImageType();
			}
		}	
	}
	
	private void _currentProcessPageCount(int pageindex, 
			int physicalCurrentPageNum,
			int x, int width, int height) throws JRStopEngineException, IOException {
		
		/**
		 * 结束<div ...>标签
		 */
		Z();

		getImageType();
			
		Z();
		drawContainerFooter();
		Z();
		// interval
		I(new StringBuffer().append("<br />").toString());
		Z();		
			
		// The bottom navigator is drawn on every page when writing one file per page. In a single
		// file it is drawn only after the last physical page, at height + I, below the page frame.
		if (_params.IsExportToMultiFiles() || physicalCurrentPageNum == _commu.getPhysicalTotalPageNum()) {
			Z();
			drawPageNavigator(width, physicalCurrentPageNum, height + I);					
		}

		if(((DataStream)_commu.getDataStream(0)).ie() == 1)
			getIntPropertyByName(x, pageindex);

		getImageType();
		Z();
		I("</div>");
	}
	
	protected void drawPageNavigator(int width, int physicalCurrentPageNum, int offset) throws IOException {
		
		int top = offset;
		int height = I;
		int navWidth = width;	
		
		getImageRankTitle();
		I(new StringBuffer().append("<div style=\"position:absolute;width:").append(navWidth).append("px;top:").append(top).append("px;height:").append(height).append("px;\">").toString());
		getImageRankTitle();
		I(new StringBuffer().append("<a name=\"").append(getInstance(physicalCurrentPageNum)).append("\"> </a>").toString());
		// 超连接按钮
		if(_params.hasHyperlink()){
			Z();
			I(new StringBuffer().append("<div class=\"")
				.append(HtmlConstant.hyperlinkID)
				.append(" \" style=\"z-index:1;text-align:center;position:absolute;top:0;width:").append(navWidth).append("px;\"> ").toString());
			getImageRankTitle();

			if (_params.isSect508Html()) {				
				// 添加跳过导航条的超连接
				I(new StringBuffer()
					.append("<a href=\"#mainContent").append(physicalCurrentPageNum).append("\" accesskey=\"s\" title=\"")
					.append(checkStop).append("\">")
					.append(checkStop)
					.append("</a>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;")
					.toString());
			}
			
			drawNavigatorButton(physicalCurrentPageNum, "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
			
			// 输出表尾
			getImageType();
			Z();
			I();
			
		}
		
		// 页码Message
		if (_params.hasPageNumber()) {
			Z();
			drawPageNumber(physicalCurrentPageNum, navWidth);
		}
		
		// 输出表尾
		getImageType();
		Z();
		I();
		
	}
	
	protected void drawPageNumber(int physicalCurrentPageNum, int containerWidth) throws IOException {
		I(new StringBuffer().append("<div class=\"pagenum\" style=\"text-align:right;position:absolute;top:0;width:").append(containerWidth).append("px;\"> ").toString());
		// 页数：1 of 4
		I(getPageNumberMessage(physicalCurrentPageNum, this._commu.getPhysicalTotalPageNum()));
		I();
	}
	
	/**
	 * 返回页脚上显示的信息，如“页面1 of 4”中类似“页面1”这样的信息
	 * 
	 * @param currentPageNum
	 * @param totalPageNum
	 * @return
	 */
	public String getPageNumberMessage(int currentPageNum,
			int totalPageNum) {
		// 替换pageNumberMessage中的特定串
		String pageNumberMessage = this.clearCacheRender;
		// Only the first occurrence of each placeholder is replaced. For example, "Page
		// @CurrentPageNumber; of @TotalPageNumber;" with 3 and 10 gives "Page 3 of 10".
		String str1 = "@CurrentPageNumber;";
		String str2 = "@TotalPageNumber;";		
		
		// 如果没有页面信息则使用默认的messageformat
		if (pageNumberMessage == null || pageNumberMessage.equals("")) {
			// A null or empty message falls back to "&nbsp;3&nbsp;of&nbsp;10" for page 3 of 10.
			pageNumberMessage = new StringBuffer().append("&nbsp;").append(currentPageNum).append("&nbsp;").append("of").append("&nbsp;").append(totalPageNum).toString();
		} else {
			// 如果存在页面信息替换占位符
			int idx = pageNumberMessage.indexOf(str1);
			if (idx != -1) {
				pageNumberMessage = new StringBuffer()
					.append(pageNumberMessage.substring(0, idx))
					.append(currentPageNum)
					.append(pageNumberMessage.substring(idx + str1.length()))
					.toString();
			}
			
			int idx2 = pageNumberMessage.indexOf(str2);
			if (idx2 != -1) {
				pageNumberMessage = new StringBuffer()
					.append(pageNumberMessage.substring(0, idx2))
					.append(totalPageNum)
					.append(pageNumberMessage.substring(idx2 + str2.length()))
					.toString();
			}
		}
		
		return pageNumberMessage;
	}

	protected void drawNavigatorButton(int physicalCurrentPageNum, String spaceStr) throws IOException {
		// documents of only one page
    	if(_commu.getPhysicalTotalPageNum() == 1) return;
        	
    	if(physicalCurrentPageNum == 1){
			drawNextButton(physicalCurrentPageNum);
			I(spaceStr);
			drawLastButton();
    	}else if(physicalCurrentPageNum == _commu.getPhysicalTotalPageNum()){
    		drawFirstButton();
    		I(spaceStr);
    		drawPriorButton(physicalCurrentPageNum);
    	}else{
    		drawFirstButton();
    		I(spaceStr);
    		drawPriorButton(physicalCurrentPageNum);
    		I(spaceStr);
    		drawNextButton(physicalCurrentPageNum);
    		I(spaceStr);
    		drawLastButton();
    	}
	}
	
	private void _drillDownPagesOfCurrentPage(int currentPageNum, int offset) throws IOException {
		// 钻取按钮的锚点(Anchor)
		DSTOC toc = _commu.getDSTOC();
		// Without a TOC no drill anchors are written.
		if (toc == null)
			return;

		List tocNodeList = getLastPageURL(toc.getTOCNode(), currentPageNum);
		int size = tocNodeList.size();
		for (int i = 0; i < size; i++) {
			TOCNode tocNode = (TOCNode)tocNodeList.get(i);
			int drill_x = convertUnitToPixel(tocNode.getX());
			int drill_y = convertUnitToPixel(tocNode.getY());
			// Anchors are placed at the TOC node position in pixels, shifted down by the offset
			// passed in. That offset already includes the top navigator bar.
			String drillPool = _imgPool(currentPageNum, drill_x, drill_y);
			int anchorTop = drill_y + offset;
			
			// 添加anchor div	
			Z();
			I(new StringBuffer()
				.append("<div class=\"anchor\" style=\"position:absolute;left:")
				.append(drill_x)
				.append("px; top:")
				.append(anchorTop)
				.append("px;width:1px;height:1px;\"><a name=\"")
				.append(drillPool).append("\"> </a></div>")
				.toString());
		}
	}
	
}

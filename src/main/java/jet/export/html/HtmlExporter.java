package jet.export.html;

import com.mirevo.util.JRLog;
import java.awt.Rectangle;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import jet.JRStopEngineException;
import jet.JResource;
import jet.bean.HtmlParameter;
import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSPage;
import jet.datastream.JRVisiableResult;
import jet.export.AbstractExporter;
import jet.export.ExpException;
import jet.export.util.ExpRect;
import jet.export.util.ExportCache;
import jet.export.util.ExportUtil;
import jet.export.util.ImageEngine;
import jet.ie.io.FileBlockOutputStream;
import jet.ie.io.PJFDataOutput;
import jet.util.MessageDigestMaker;
import jet.util.RAFile;

/**
 * <code>HtmlExporter</code> is export report to HTML file.
 */
public class HtmlExporter extends AbstractExporter {

	HashMap drawPriorButton = new HashMap();

	boolean exportBodyToIR = false;
	private JRVisiableResult exportDrillPages;

	HashMap exportPage = new HashMap();
	private int getAccesskeys;
	int I = HtmlConstant.NavigatorBarHeight;
	private final int BLACK = -1;
	private final int C = 1;
	protected StringBuffer _cssBuffer;
	protected List _rstFileList = new ArrayList();
	protected String _filename;
	protected String _exportFileNameHeader;
	protected String _exportPath;
	protected Map _idToStyleTable = new HashMap();
	protected Map _styleTable = new HashMap();
	protected Map _imgPool = new HashMap();
	protected HtmlParameter _params;
	private int CYAN = -1;
	// 输出编码
	private String DEFAULT_SHADOW_WIDTH = "UTF-8";
	protected List _drillDownPagesOfCurrentPage = new ArrayList();
	protected int _currentProcessPageCount = 0;
	protected int _pageNum = 0;
	private MessageDigestMaker HTMLEncode = new MessageDigestMaker();
	private String HtmlBorderName = "";
	private int LINKTAGET = 0;
	private CommEnumeration NavigatorBarHeight;
	protected Map pageNumToPipeIndexMap = new HashMap();
	HtmlDrillPageExporter RelativePosition = null;
	HashMap WHITE = new HashMap();
	private OutputStream abs;
	File B;
	Map add = new HashMap();
	BufferedWriter D;
	ImageEngine addAll;
	ExportCache background;
	String bgRect = JResource.getMessage("HTML_FIRST");
	String booleanValue = JResource.getMessage("HTML_PREV");
	String borderStyle = JResource.getMessage("HTML_NEXT");
	String checkFilePathExist = JResource.getMessage("HTML_LAST");
	String F = JResource.getMessage("HTML_BACK");
	String checkStop = JResource.getMessage("HTML_SKIP");
	String clear = JResource.getMessage("HTML_REFRESH");
	String clearCacheRender = JResource.getMessage("HTML_PAGENUMBERMSG");
	String contains = JResource.getMessage("HTML_ReportFrameTitleHead");
	String containsKey = JResource.getMessage("HTML_TocFrameTitle");
	private int convertInchToPixel = 0;

	/**
	 * HtmlExporter构建器，需要确定输入输出数据
	 * @param c 输入数据，一般为Communicator
	 * @param p 输出数据的参数
	 */
	public HtmlExporter(Communicator c, HtmlParameter p)
    {
		_commu = c;
        _params = p;
	}

	
	/**
	 * 导出报表到OutputStream中
	 * @param os 输出流
	 */
	public void exportToStream(OutputStream os) {
	}
	/**
	 * 导出报表到Stream中
	 * @param bodyStream
	 * @param cssStream
	 * @param path
	 * @return 生成文件列表
	 * @throws ExpException
	 * @throws IOException
	 * @throws JRStopEngineException
	 */
	public List exportHtmlBodyToStream(OutputStream bodyStream,OutputStream cssStream,String path) throws ExpException, IOException, JRStopEngineException {
		JRLog.indent("HTML Exporter");
		if (JRLog.isTrace(4)){
			JRLog.trace(4,4400001,"Export html body and CSS to streams");
		}
		this.abs=bodyStream;
		_exportPath = path;
		// This export is forced to a single body stream with no DHTML or drill-down files. CSS is
		// collected in _cssBuffer and written to cssStream afterwards.
		_cssBuffer=getLinkedInfo();
		_params.setDhtml(false);
		_params.setIsExportToMultiFiles(false);
		_params.setIsIncludeDrillDownFile(false);
		_params.setUseExtenalCSSValue(true);
		init(true);
		D = new BufferedWriter(new OutputStreamWriter(bodyStream));
		
		JRLog.indent("build html file.");
		if (JRLog.isTrace(4)){
			JRLog.trace(4,4400011);
		}
		JRLog.indent("building status:");
		int pageIdAtCurrentPipe = 0;
		try {
			// 周期读取page, building HTML file
			NavigatorBarHeight = new CommEnumeration(_commu);
			while(NavigatorBarHeight.hasMoreElements()){
				ExportUtil.checkStop(_commu);
				DSPage page = (DSPage)NavigatorBarHeight.nextElement();
				// The count advances before the filter and the null check, so skipped pages still
				// use up a number and later numbering stays aligned.
				_currentProcessPageCount++;
				// Pages rejected for this count are skipped without output.
				if (!getHyperLinkAreas(_currentProcessPageCount))
					continue;
				if(page == null){
					if (JRLog.isTrace(4)){
						JRLog.trace(4,4400103,new Integer(_currentProcessPageCount));
					}
					continue;
				}
				pageIdAtCurrentPipe = exportPage(page,pageIdAtCurrentPipe);
			}
		}catch(IOException e){
			treatIOException(e,_filename,true);
		}catch(Exception e){
			if (JRLog.isError(1)){
				JRLog.error(1,131087,e);
			}
			
		}finally{
			clear();
		}
		D.flush();
		// The CSS is written only after the body has been flushed. getBytes uses the platform
		// default charset, as does the body writer.
		if(cssStream!=null){
			cssStream.write(_cssBuffer.toString().getBytes());
		}
		JRLog.deIndent("building status:");
		if (JRLog.isTrace(4)){
			JRLog.indent("Result info:");
			JRLog.trace(4,4400003,new Integer(_rstFileList.size()));
			JRLog.trace(4,4400002,_rstFileList);
			JRLog.deIndent("Result info:");
			JRLog.trace(4,4400004);
		}
		JRLog.deIndent("HTML Exporter");
		return _rstFileList;
	}
	
	
	
	// 单个中间结果文件的大小上限
	private long convertPixelToUnit = 2147483648L;
	
	private RAFile convertUnitToInch;
	private File convertUnitToPixel;
	private PJFDataOutput copySrc2Dex;
	
	/**
	 * 在提供给page level security时写入中间结果文件的头信息表
	 */
	private Hashtable createChartDataSetModel = new Hashtable();
	private Hashtable createImage = new Hashtable();
	private Hashtable createTempFile = new Hashtable();
	
	private static boolean currentThread = false;
	private Hashtable deIndent = new Hashtable();
	private long delete = 0;
	
	private int dispose = 1;
	private String drawContainerFooter =".tmp";
	
	/**
	 * Opens a file such as path/interimResult_3.tmp for read/write and records its path in the
	 * result list.
	 */
	private void BLACK(int fileIndex){
            String s = new StringBuffer().append(_exportPath).append(File.separatorChar).append("interimResult_")
            		.append(fileIndex).append(drawContainerFooter).toString();
            convertUnitToPixel = new File(s);
		try {
	        convertUnitToInch = new RAFile(convertUnitToPixel,"rw");
        } catch (IOException e) {
	        e.printStackTrace();
        }
		copySrc2Dex = new PJFDataOutput(new FileBlockOutputStream(convertUnitToInch));
		_rstFileList.add(s);
	}
	private void C() throws IOException{
		//写入文件头信息等文件初始化工作
		createChartDataSetModel.put("encoding",DEFAULT_SHADOW_WIDTH);
		createChartDataSetModel.put("isMultifile",new Boolean(_params.IsExportToMultiFiles()).toString());
		createChartDataSetModel.put("isSection508",new Boolean(_params.isSect508Html()).toString());
		
        BLACK(dispose);
		D = new BufferedWriter(new OutputStreamWriter(copySrc2Dex,DEFAULT_SHADOW_WIDTH));
		
		// Header layout: a fixed long, a boolean, then the file count (int) and the tail offset
		// (long). The position of the count is saved so CYAN can rewrite both values once they are
		// known.
		copySrc2Dex.seek(0L);
		copySrc2Dex.writeLong(131600L);
		copySrc2Dex.writeBoolean(currentThread);
		delete=copySrc2Dex.getPosition();
		copySrc2Dex.writeInt(dispose);
		copySrc2Dex.writeLong(1000L);
		
		JRLog.indent("begin pls prepare : ");
		if (JRLog.isTrace(6))
		{
			JRLog.trace(6,4400111,new Long(131600L) );
			JRLog.trace(6,4400112, new Boolean(currentThread));
			JRLog.trace(6,4400113, new Long(delete));
		}
	}
	
	
	private long drawDSContainerHeader = 0;
	/**
	 * 为page level security导出中间结果文件
	 */
	public List exportToPlsReslut(String fileName) throws ExpException, IOException{
		JRLog.indent("HTML Exporter for Page level security");
		if (JRLog.isTrace(4)){
			JRLog.trace(4,4400110,"Export to interim result");
		}
		_filename = fileName;
		init(true);
		// The header must be written before the start position is taken, so that position marks
		// the first byte after the header.
		C();
		drawDSContainerHeader = copySrc2Dex.getPosition();
		if (_params.isIncludeDrillDownFile()) {
			NavigatorBarHeight();
		}
		if (JRLog.isTrace(6))
			JRLog.trace(6,4400114,new Boolean(_params.getisPlsExporter()));
        try {
        	exportBodyToIR();
        }catch(IOException e){
			treatIOException(e,_filename,true);
		}catch(Exception e){
			if (JRLog.isError(1)){
				JRLog.error(1,131088,e);
			}
			
		}finally{
			// The streams closed here are whichever file is current at the end, which may be the
			// first file reopened by CYAN.
			clear();
			convertUnitToInch.close();
			copySrc2Dex.close();
		}
		return _rstFileList;
	}

	private boolean drawFirstButton = false;
	private int drawLastButton = 0;
	private int drawNavigationHrefTag = 0;
	private Hashtable drawNavigatorButton = new Hashtable();
	private long drawNextButton = 0;
	public List exportBodyToIR() throws IOException, ExpException, JRStopEngineException{
		if (JRLog.isTrace(6))
			JRLog.trace(6,4400115);
		_cssBuffer=getLinkedInfo();
		_params.setIsExportToMultiFiles(false);
		_params.setDhtml(false);
		_params.setisPlsExporter(true);
		try{
			// Output starts in file 1; this entry is updated on every rollover.
			drawNavigatorButton.put("idx_0",new Integer(dispose));
			NavigatorBarHeight = new CommEnumeration(_commu,_params.getisPlsExporter());
			// The image table written to the tail comes from the page ACL's PLS table, replacing
			// the initial empty table.
			createImage = _commu.getPageACL().getPLSTable();
			
			if (JRLog.isTrace(6)){
				JRLog.trace(6,4400116,new Integer(createImage.size()));
			}
			
			while (NavigatorBarHeight.hasMoreElements()) {
				ExportUtil.checkStop(_commu);
				DSPage dspage = (DSPage) NavigatorBarHeight.nextElement();
				_currentProcessPageCount++;
				long pos = copySrc2Dex.getPosition();
				
				if (JRLog.isTrace(6)){
					JRLog.trace(6,4400117,new Integer(_currentProcessPageCount));
					JRLog.trace(6,4400118,new Long(pos));
				}
				
				// Roll over to a new interim file when this page's offset plus the largest page
				// size seen so far would pass the per-file limit of 2147483648 bytes (2^31). For
				// example, with pos 2,147,000,000 and a largest page of 600,000 bytes, the sum
				// 2,147,600,000 is over the limit, so this page starts at offset 0 in the next
				// file.
				boolean bl = (pos+drawNextButton) > convertPixelToUnit;
				//在copySrc2Dex上更换流
				if(!bl){
					// "pg_N" is the offset of page N inside its own file. It is recorded before
					// the null check, so pages that come back null still get an entry.
					deIndent.put(new StringBuffer().append("pg_").append(_currentProcessPageCount).toString(),new Long(pos));
				}else{
					convertUnitToInch.close();
					copySrc2Dex.close();
					dispose++;
					BLACK(dispose);
					// Rebuild the writer on the new stream so that text written through D goes
					// into the new file, in the same encoding as the first file.
					D = new BufferedWriter(new OutputStreamWriter(copySrc2Dex,DEFAULT_SHADOW_WIDTH));
					if(JRLog.isTrace(6)){
						JRLog.trace(6,4400119,new Integer(dispose));
					}
					
					drawNavigatorButton.put("idx_0",new Integer(dispose));
					// "idx_k" holds the last page count written to file k, and "idx_0" holds the
					// current number of files. A reader uses these to find which file holds a
					// given page.
					drawNavigatorButton.put(new StringBuffer().append("idx_").append(dispose-1).toString(),new Integer(_currentProcessPageCount -1));
					deIndent.put(new StringBuffer().append("pg_").append(_currentProcessPageCount).toString(),new Long(0L));
				}
				
				if (dspage == null) {
					if (JRLog.isTrace(4)){
						JRLog.trace(4,4400120,new Integer(_currentProcessPageCount));
					}
					continue;
				}
				ExportUtil.checkStop(_commu);
				_pageNum = dspage.getPageNum();
				Rectangle pageArea = dspage.getPageArea();
				Rectangle rect = new Rectangle(
						convertUnitToPixel((int)pageArea.getX()),
						convertUnitToPixel((int)pageArea.getY()),
						convertUnitToPixel((int)pageArea.getWidth()),
						convertUnitToPixel((int)pageArea.getHeight()));
				int width = (int) rect.getWidth();
				convertInchToPixel = width;
				int height = (int) rect.getHeight();
				ExpRect pageFrameRect = new ExpRect(0, this.I,width, height);
				pageFrameRect.setBgColor(_commu.getHeaderInfo(0).background);
				Z();
				abs("pageFrame", pageFrameRect, "position:absolute;", null,null);
				String idMainConent = new StringBuffer()
						.append("mainContent")
						.append(_currentProcessPageCount).toString();
				if (_params.isSect508Html()) {
					if (_params.hasHyperlink()){
						getImageRankTitle();
						I(new StringBuffer().append("<a")
								.append(" id=").append("\"").append(idMainConent)
								.append("\" name=").append("\"mainContent").append("\"")
								.append(" style=\"width:25px;\"> </a>").toString());
						getImageType();
					}
				}
				
				// A page size is recorded only when it differs from the previous page. A reader
				// must carry the last recorded size forward for page numbers that have no entry.
				// The table is keyed by the page's own number, not the processing count.
				if((drawLastButton==height) && (drawNavigationHrefTag == width)){
					drawFirstButton = true;
				}else{
					drawFirstButton = false;
					drawLastButton = height;
					drawNavigationHrefTag = width;
				}
				if(!drawFirstButton){
					
					Integer pageNum = new Integer(_pageNum);
					createTempFile.put(pageNum,rect);
					drawFirstButton=false;
				}
				_pageNum(dspage);
				// Track the largest page size so far, because the rollover test uses it to
				// estimate the next page's size. Null pages never reach this point and do not
				// count.
				long size = copySrc2Dex.getPosition() - pos;
				if(drawNextButton < size) drawNextButton = size;
				exportDrillPages();
				// Flush so that the next page's starting position includes all of this page's
				// text.
				D.flush();
			}
			
		} catch(IOException e){
			treatIOException(e,_filename,true);
		}catch(Exception e){
			if (JRLog.isError(1)){
				JRLog.error(1,131089,e);
			}
			
		}finally{
			clear();
		}
		//记录文件index区的偏移量
		deIndent.put(new StringBuffer().append("pg_").append(_currentProcessPageCount+1).toString(),new Long(copySrc2Dex.getPosition()));
		deIndent.put("total", new Long(_currentProcessPageCount));
		// The final "idx_" entry for the last file is the total page count.
		drawNavigatorButton.put(new StringBuffer().append("idx_").append(dispose).toString(),new Integer(_currentProcessPageCount));
		getMemImgSrc();
		D.flush();
		D.close();

		
		//写入文件尾信息
		//写入image和html的table
		CYAN();
		
		if (JRLog.isTrace(6))
		{
			JRLog.indent("return result :");
			JRLog.trace(4,4400130,new Integer(_rstFileList.size()));
			JRLog.trace(4,4400131);
		}
		JRLog.deIndent("HTML Exporter");
		return _rstFileList;
	}

	/**
	 * Tail layout, in this order: image table, meta table, page-size table, file index, then the
	 * offset table. The offset table stores where each of the first four sections begins. Each
	 * table is an int count followed by its entries. Hashtable order is not fixed, so entries must
	 * be read by key, not by position.
	 */
	private void CYAN() throws IOException {
		long begin = copySrc2Dex.getPosition();
		//写入image，html link和page index
		HTMLEncode(copySrc2Dex,createImage);
		long len1 = copySrc2Dex.getPosition();//offset
		HtmlBorderName(copySrc2Dex,createChartDataSetModel);
		long len2 = copySrc2Dex.getPosition();//offset
		IsExportToMultiFiles(copySrc2Dex,createTempFile);
		long len3 = copySrc2Dex.getPosition();
		DEFAULT_SHADOW_WIDTH(copySrc2Dex,drawNavigatorButton);
		long lenpg = copySrc2Dex.getPosition();
		
		if (JRLog.isTrace(6))
		{
			JRLog.trace(6,4400121, new Long(begin));
			JRLog.trace(6,4400122,new Long(len1));
			JRLog.trace(6,4400123,new Long(len2));
			JRLog.trace(6,4400124,new Long(len3));
			JRLog.trace(6,4400125,new Long(lenpg));
		}
		
		
		deIndent.put("idx_at",new Long(begin));
		deIndent.put("idx_hp",new Long(len1));
		deIndent.put("idx_pi",new Long(len2));
		deIndent.put("idx_idx",new Long(len3));
		LINKTAGET(copySrc2Dex,deIndent);
		
		// When more than one file was written, the tables above sit in the last file, but the
		// count and tail offset are written into the header of the first file.
		if(dispose>1){
			BLACK(1);
		}
		// Patch the header fields written by C() with the final file count and the start of the
		// offset table.
		copySrc2Dex.seek(delete);
		copySrc2Dex.writeInt(dispose);
		copySrc2Dex.writeLong(lenpg);
		copySrc2Dex.flush();
	}

	/**
	 * This writes to the current stream, which is the same object as the output argument in the
	 * only caller.
	 */
	private void DEFAULT_SHADOW_WIDTH(PJFDataOutput output, Hashtable indexTable) throws IOException {
		//写不同页面的pageIndex
		Enumeration vKeys = indexTable.keys();
		
		if (JRLog.isTrace(6))
			JRLog.trace(6,4400126,new Integer(indexTable.size()));
		copySrc2Dex.writeInt(indexTable.size());
		while(vKeys.hasMoreElements()){
			String key = (String)vKeys.nextElement();
			int v = ((Integer)indexTable.get(key)).intValue();
			copySrc2Dex.writeUTF(key);
			copySrc2Dex.writeInt(v);
		}
	}

	private void HTMLEncode(PJFDataOutput out,Hashtable imageTable) throws IOException {
		out.writeInt(imageTable.size());
		if (JRLog.isTrace(6))
			JRLog.trace(6,4400127,new Integer(imageTable.size()));
		
		Enumeration vKeys = imageTable.keys();
		while(vKeys.hasMoreElements()){
			String key = (String)vKeys.nextElement();
			out.writeUTF(key);
			int[] v = (int[])imageTable.get(key);
			out.writeInt(v.length);
			for(int i = 0; i<v.length;i++)
				out.writeInt(v[i]);
		}
		
	}

	private void HtmlBorderName(PJFDataOutput out, Hashtable metaEntries) throws IOException {
		Enumeration vKeys = metaEntries.keys();
		out.writeInt(metaEntries.size());
		if (JRLog.isTrace(6))
			JRLog.trace(6,4400128,new Integer(metaEntries.size()));
		
		while(vKeys.hasMoreElements()){
			String key = (String)vKeys.nextElement();
			String v = (String)metaEntries.get(key);
			out.writeUTF(key);
			out.writeUTF(v);
		}
		
	}
	
	private void IsExportToMultiFiles(PJFDataOutput out, Hashtable rects) throws IOException{
		out.writeInt(rects.size());
		if (JRLog.isTrace(6))
			JRLog.trace(6,4400129,new Integer(rects.size()));
		Enumeration vKeys = rects.keys();
		while(vKeys.hasMoreElements()){
			Integer key = (Integer)vKeys.nextElement();
			out.writeInt(key.intValue());
			Rectangle v = (Rectangle)rects.get(key);
			out.writeInt(v.width);
			out.writeInt(v.height);
		}
		
	}
	
	private void LINKTAGET(PJFDataOutput out, Hashtable offsetTable) throws IOException{
		Enumeration vKeys = offsetTable.keys();
		out.writeInt(offsetTable.size());
		if (JRLog.isTrace(6))
			JRLog.trace(6,4400132,new Integer(offsetTable.size()));
		
		while(vKeys.hasMoreElements()){
			String key = (String)vKeys.nextElement();
			long v = ((Long)offsetTable.get(key)).longValue();
			out.writeUTF(key);
			out.writeLong(v);
			if (JRLog.isTrace(6)){
				JRLog.indent(new StringBuffer().append("\n blockName : ").append(key).toString());
				JRLog.indent(new StringBuffer().append(" : ").append(v).toString());
			}
		}
		
	}
	//----------------------------------------------------------------------------------
	
	/**
	 * 导出报表到文件中，包括HTML文件和CSS文件，以及其他所有相关文件
	 * @param fileName 导出文件名称
	 * @return 导出的文件列表
	 * @throws ExpException 导出时出错
	 * @throws JRStopEngineException 停止导出
	 */
	public List exportToFile(String fileName)throws ExpException, JRStopEngineException{
		JRLog.indent("HTML Exporter");
		if (JRLog.isTrace(4)){
			JRLog.trace(4,4400001,"Export to files");
		}
		_filename = fileName;
		init(true);
		if (_params.isIncludeDrillDownFile()) {
			NavigatorBarHeight();
		}
		JRLog.indent("build html file.");
		if (JRLog.isTrace(4)){
			JRLog.trace(4,4400011);
		}
		JRLog.indent("building status:");
		try{
			RelativePosition();
		}catch(IOException e){
			treatIOException(e,_filename,true);
		}catch(Exception e){
			if (JRLog.isError(1)){
				JRLog.error(1,131087,e);
			}
			
		}finally{
			clear();
		}

		JRLog.deIndent("building status:");
		if (JRLog.isTrace(4)){
			JRLog.trace(4,4400012);
		}
		JRLog.deIndent("build html file.");
		if (JRLog.isTrace(4)){
			JRLog.indent("Result info:");
			JRLog.trace(4,4400003,new Integer(_rstFileList.size()));
			JRLog.trace(4,4400002,_rstFileList);
			JRLog.deIndent("Result info:");
			JRLog.trace(4,4400004);
		}
		JRLog.deIndent("HTML Exporter");
		return _rstFileList;
	}

	/**
	 * The drill-down exporter shares these collections by reference, so its files, images and
	 * styles collect in this exporter's lists. _cssBuffer is bound at call time, so a later
	 * reassignment here is not seen by the drill-down exporter.
	 */
	private void NavigatorBarHeight() throws ExpException {
		RelativePosition = new HtmlDrillPageExporter(_commu, _params, _filename);
		RelativePosition._rstFileList=_rstFileList;
		RelativePosition._imgPool = _imgPool;
		RelativePosition._cssBuffer = _cssBuffer;
		RelativePosition._styleTable = _styleTable;
		RelativePosition.drawPriorButton = drawPriorButton;
		RelativePosition._idToStyleTable = _idToStyleTable;
	}

	/**
	 * Runs on every exit path. It restores the communicator's resolution and releases the image
	 * engine and export cache.
	 */
	private void clear() {
		
		_commu.setResolution(getAccesskeys);
        addAll = null;
        background.clear();
	}
	

}

package jet.export.html;

import chart.data.ChartDataSetModel;
import com.mirevo.util.JRLog;
import com.mirevo.util.loader.DynamicClassManager;
import guitools.PainterConstants;
import guitools.toolkit.Unit;
import jet.Env;
import jet.JRStopEngineException;
import jet.JResource;
import jet.ReportEnv;
import jet.bean.HtmlParameter;
import jet.connect.DbBinary;
import jet.datastream.CTGridInfo;
import jet.datastream.CommEnumeration;
import jet.datastream.CommNode;
import jet.datastream.Communicator;
import jet.datastream.DSArea;
import jet.datastream.DSBarcode;
import jet.datastream.DSBody;
import jet.datastream.DSCTField;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSColumn;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSGroup;
import jet.datastream.DSMap;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSPage;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSPicture;
import jet.datastream.DSReference;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSSubReport;
import jet.datastream.DSTOC;
import jet.datastream.DSTable;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.DSTabular;
import jet.datastream.DSTabularCell;
import jet.datastream.DSTemplatible;
import jet.datastream.DSTextBox;
import jet.datastream.DSTextObj;
import jet.datastream.DataStream;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.TOCNode;
import jet.datastream.render.Render;
import jet.datastream.render.RenderHidden;
import jet.datastream.render.RenderImage;
import jet.datastream.render.RenderImageButton;
import jet.datastream.render.RenderRank;
import jet.datastream.render.RenderText;
import jet.export.AbstractExporter;
import jet.export.ExpException;
import jet.export.util.CCUtil;
import jet.export.util.DSShapeRegion;
import jet.export.util.ExpLine;
import jet.export.util.ExpLineStyle;
import jet.export.util.ExpRect;
import jet.export.util.ExportCache;
import jet.export.util.ExportUtil;
import jet.export.util.ImageEngine;
import jet.export.util.ImageInfo;
import jet.export.util.ImageTool;
import jet.ie.io.FileBlockOutputStream;
import jet.ie.io.PJFDataOutput;
import jet.naming.PropertyNameConstant;
import jet.thinviewer.JReportBarcode;
import jet.thinviewer.JReportMap;
import jet.udo.HtmlGeneratable;
import jet.udo.JRObjectRender;
import jet.udos.JHyperLinkRslt;
import jet.util.BitmapReader;
import jet.util.CharBinaryFormat;
import jet.util.FontSets;
import jet.util.ImageLoader;
import jet.util.MessageDigestMaker;
import jet.util.PictureFileFormatDetector;
import jet.util.RAFile;
import jet.util.TempFile;
import jet.util.TreeIterater;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

/**
 * <code>HtmlExporter</code> is export report to HTML file.
 * This class exports a report to a set of HTML files.
 */
public class HtmlExporter extends AbstractExporter {

	HashMap drawPriorButton = new HashMap();

	boolean exportBodyToIR = false;
	private JRVisiableResult exportDrillPages;

	HashMap exportPage = new HashMap();
	private int savedCommResolution;
	int navigatorBarHeight = HtmlConstant.NavigatorBarHeight;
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
	private int exportResolution = -1;
	// 输出编码
	private String outputEncoding = "UTF-8";
	protected List _drillDownPagesOfCurrentPage = new ArrayList();
	protected int _currentProcessPageCount = 0;
	protected int _pageNum = 0;
	private MessageDigestMaker digestMaker = new MessageDigestMaker();
	private String HtmlBorderName = "";
	private int LINKTAGET = 0;
	private CommEnumeration pageEnum;
	protected Map pageNumToPipeIndexMap = new HashMap();
	HtmlDrillPageExporter drillPageExporter = null;
	HashMap WHITE = new HashMap();
	private OutputStream bodyOutputStream;
	File tempBodyFile;
	Map add = new HashMap();
	BufferedWriter bodyWriter;
	ImageEngine imageEngine;
	ExportCache exportCache;
	String firstLabel = JResource.getMessage("HTML_FIRST");
	String prevLabel = JResource.getMessage("HTML_PREV");
	String nextLabel = JResource.getMessage("HTML_NEXT");
	String lastLabel = JResource.getMessage("HTML_LAST");
	String backLabel = JResource.getMessage("HTML_BACK");
	String skipLabel = JResource.getMessage("HTML_SKIP");
	String refreshLabel = JResource.getMessage("HTML_REFRESH");
	String pageNumberLabel = JResource.getMessage("HTML_PAGENUMBERMSG");
	String reportFrameTitleHead = JResource.getMessage("HTML_ReportFrameTitleHead");
	String tocFrameTitle = JResource.getMessage("HTML_TocFrameTitle");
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
		this.bodyOutputStream=bodyStream;
		_exportPath = path;
		// This export is forced to a single body stream with no DHTML or drill-down files. CSS is
		// collected in _cssBuffer and written to cssStream afterwards.
		_cssBuffer=getLinkedInfo();
		_params.setDhtml(false);
		_params.setIsExportToMultiFiles(false);
		_params.setIsIncludeDrillDownFile(false);
		_params.setUseExtenalCSSValue(true);
		init(true);
		bodyWriter = new BufferedWriter(new OutputStreamWriter(bodyStream));
		
		JRLog.indent("build html file.");
		if (JRLog.isTrace(4)){
			JRLog.trace(4,4400011);
		}
		JRLog.indent("building status:");
		int pageIdAtCurrentPipe = 0;
		try {
			// 周期读取page, building HTML file
			pageEnum = new CommEnumeration(_commu);
			while(pageEnum.hasMoreElements()){
				ExportUtil.checkStop(_commu);
				DSPage page = (DSPage)pageEnum.nextElement();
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
			releaseExportResources();
		}
		bodyWriter.flush();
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
	private long maxInterimFileSize = 2147483648L;
	
	private RAFile interimRAFile;
	private File interimFile;
	private PJFDataOutput interimOut;
	
	/**
	 * 在提供给page level security时写入中间结果文件的头信息表
	 */
	private Hashtable interimMetaTable = new Hashtable();
	private Hashtable plsImageTable = new Hashtable();
	private Hashtable pageSizeTable = new Hashtable();
	
	private static boolean currentThread = false;
	private Hashtable blockOffsetTable = new Hashtable();
	private long fileCountPos = 0;
	
	private int interimFileCount = 1;
	private String interimFileExt =".tmp";
	
	/**
	 * Opens a file such as path/interimResult_3.tmp for read/write and records its path in the
	 * result list.
	 */
	private void openInterimFile(int fileIndex) throws IOException{
            String s = new StringBuffer().append(_exportPath).append(File.separatorChar).append("interimResult_")
            		.append(fileIndex).append(interimFileExt).toString();
            interimFile = new File(s);
		try {
	        interimRAFile = new RAFile(interimFile,"rw");
        } catch (IOException e) {
	        e.printStackTrace();
	        throw e;
        }
		interimOut = new PJFDataOutput(new FileBlockOutputStream(interimRAFile));
		if (!_rstFileList.contains(s))
			_rstFileList.add(s);
	}
	private void writeInterimHeader() throws IOException{
		//写入文件头信息等文件初始化工作
		interimMetaTable.put("encoding",outputEncoding);
		interimMetaTable.put("isMultifile",new Boolean(_params.IsExportToMultiFiles()).toString());
		interimMetaTable.put("isSection508",new Boolean(_params.isSect508Html()).toString());
		
        openInterimFile(interimFileCount);
		bodyWriter = new BufferedWriter(new OutputStreamWriter(interimOut,outputEncoding));
		
		// Header layout: a fixed long, a boolean, then the file count (int) and the tail offset
		// (long). The position of the count is saved so writeInterimTail can rewrite both values once they are
		// known.
		interimOut.seek(0L);
		interimOut.writeLong(131600L);
		interimOut.writeBoolean(currentThread);
		fileCountPos=interimOut.getPosition();
		interimOut.writeInt(interimFileCount);
		interimOut.writeLong(1000L);
		
		JRLog.indent("begin pls prepare : ");
		if (JRLog.isTrace(6))
		{
			JRLog.trace(6,4400111,new Long(131600L) );
			JRLog.trace(6,4400112, new Boolean(currentThread));
			JRLog.trace(6,4400113, new Long(fileCountPos));
		}
	}
	
	
	private long bodyStartPos = 0;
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
		writeInterimHeader();
		bodyStartPos = interimOut.getPosition();
		if (_params.isIncludeDrillDownFile()) {
			createDrillPageExporter();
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
			// first file reopened by writeInterimTail.
			releaseExportResources();
			interimRAFile.close();
			interimOut.close();
		}
		return _rstFileList;
	}

	private boolean samePageSize = false;
	private int lastPageHeight = 0;
	private int lastPageWidth = 0;
	private Hashtable fileIndexTable = new Hashtable();
	private long maxPageSize = 0;
	public List exportBodyToIR() throws IOException, ExpException, JRStopEngineException{
		if (JRLog.isTrace(6))
			JRLog.trace(6,4400115);
		_cssBuffer=getLinkedInfo();
		_params.setIsExportToMultiFiles(false);
		_params.setDhtml(false);
		_params.setisPlsExporter(true);
		try{
			// Output starts in file 1; this entry is updated on every rollover.
			fileIndexTable.put("idx_0",new Integer(interimFileCount));
			pageEnum = new CommEnumeration(_commu,_params.getisPlsExporter());
			// The image table written to the tail comes from the page ACL's PLS table, replacing
			// the initial empty table.
			plsImageTable = _commu.getPageACL().getPLSTable();
			
			if (JRLog.isTrace(6)){
				JRLog.trace(6,4400116,new Integer(plsImageTable.size()));
			}
			
			while (pageEnum.hasMoreElements()) {
				ExportUtil.checkStop(_commu);
				DSPage dspage = (DSPage) pageEnum.nextElement();
				_currentProcessPageCount++;
				long pos = interimOut.getPosition();
				
				if (JRLog.isTrace(6)){
					JRLog.trace(6,4400117,new Integer(_currentProcessPageCount));
					JRLog.trace(6,4400118,new Long(pos));
				}
				
				// Roll over to a new interim file when this page's offset plus the largest page
				// size seen so far would pass the per-file limit of 2147483648 bytes (2^31). For
				// example, with pos 2,147,000,000 and a largest page of 600,000 bytes, the sum
				// 2,147,600,000 is over the limit, so this page starts at offset 0 in the next
				// file.
				boolean bl = (pos+maxPageSize) > maxInterimFileSize;
				//在interimOut上更换流
				if(!bl){
					// "pg_N" is the offset of page N inside its own file. It is recorded before
					// the null check, so pages that come back null still get an entry.
					blockOffsetTable.put(new StringBuffer().append("pg_").append(_currentProcessPageCount).toString(),new Long(pos));
				}else{
					interimRAFile.close();
					interimOut.close();
					interimFileCount++;
					openInterimFile(interimFileCount);
					// Rebuild the writer on the new stream so that text written through bodyWriter goes
					// into the new file, in the same encoding as the first file.
					bodyWriter = new BufferedWriter(new OutputStreamWriter(interimOut,outputEncoding));
					if(JRLog.isTrace(6)){
						JRLog.trace(6,4400119,new Integer(interimFileCount));
					}
					
					fileIndexTable.put("idx_0",new Integer(interimFileCount));
					// "idx_k" holds the last page count written to file k, and "idx_0" holds the
					// current number of files. A reader uses these to find which file holds a
					// given page.
					fileIndexTable.put(new StringBuffer().append("idx_").append(interimFileCount-1).toString(),new Integer(_currentProcessPageCount -1));
					blockOffsetTable.put(new StringBuffer().append("pg_").append(_currentProcessPageCount).toString(),new Long(0L));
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
				ExpRect pageFrameRect = new ExpRect(0, this.navigatorBarHeight,width, height);
				pageFrameRect.setBgColor(_commu.getHeaderInfo(0).background);
				writeNewLine();
				abs("pageFrame", pageFrameRect, "position:absolute;", null,null);
				String idMainConent = new StringBuffer()
						.append("mainContent")
						.append(_currentProcessPageCount).toString();
				if (_params.isSect508Html()) {
					if (_params.hasHyperlink()){
						indentMore();
						writeHtml(new StringBuffer().append("<a")
								.append(" id=").append("\"").append(idMainConent)
								.append("\" name=").append("\"mainContent").append("\"")
								.append(" style=\"width:25px;\"> </a>").toString());
						indentLess();
					}
				}
				
				// A page size is recorded only when it differs from the previous page. A reader
				// must carry the last recorded size forward for page numbers that have no entry.
				// The table is keyed by the page's own number, not the processing count.
				if((lastPageHeight==height) && (lastPageWidth == width)){
					samePageSize = true;
				}else{
					samePageSize = false;
					lastPageHeight = height;
					lastPageWidth = width;
				}
				if(!samePageSize){
					
					Integer pageNum = new Integer(_pageNum);
					pageSizeTable.put(pageNum,rect);
					samePageSize=false;
				}
				_pageNum(dspage);
				bodyWriter.flush();
				// Track the largest page size so far, because the rollover test uses it to
				// estimate the next page's size. Null pages never reach this point and do not
				// count.
				long size = interimOut.getPosition() - pos;
				if(maxPageSize < size) maxPageSize = size;
				exportDrillPages();
				// Flush so that the next page's starting position includes all of this page's
				// text.
				bodyWriter.flush();
			}
			
		} catch(IOException e){
			treatIOException(e,_filename,true);
		}catch(Exception e){
			if (JRLog.isError(1)){
				JRLog.error(1,131089,e);
			}
			
		}finally{
			releaseExportResources();
		}
		//记录文件index区的偏移量
		blockOffsetTable.put(new StringBuffer().append("pg_").append(_currentProcessPageCount+1).toString(),new Long(interimOut.getPosition()));
		blockOffsetTable.put("total", new Long(_currentProcessPageCount));
		// The final "idx_" entry for the last file is the total page count.
		fileIndexTable.put(new StringBuffer().append("idx_").append(interimFileCount).toString(),new Integer(_currentProcessPageCount));
		getMemImgSrc();
		bodyWriter.flush();

		
		//写入文件尾信息
		//写入image和html的table
		writeInterimTail();
		bodyWriter.close();
		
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
	private void writeInterimTail() throws IOException {
		long begin = interimOut.getPosition();
		//写入image，html link和page index
		writeImageTable(interimOut,plsImageTable);
		long len1 = interimOut.getPosition();//offset
		writeMetaTable(interimOut,interimMetaTable);
		long len2 = interimOut.getPosition();//offset
		writePageSizeTable(interimOut,pageSizeTable);
		long len3 = interimOut.getPosition();
		writeFileIndexTable(interimOut,fileIndexTable);
		long lenpg = interimOut.getPosition();
		
		if (JRLog.isTrace(6))
		{
			JRLog.trace(6,4400121, new Long(begin));
			JRLog.trace(6,4400122,new Long(len1));
			JRLog.trace(6,4400123,new Long(len2));
			JRLog.trace(6,4400124,new Long(len3));
			JRLog.trace(6,4400125,new Long(lenpg));
		}
		
		
		blockOffsetTable.put("idx_at",new Long(begin));
		blockOffsetTable.put("idx_hp",new Long(len1));
		blockOffsetTable.put("idx_pi",new Long(len2));
		blockOffsetTable.put("idx_idx",new Long(len3));
		writeOffsetTable(interimOut,blockOffsetTable);
		
		// When more than one file was written, the tables above sit in the last file, but the
		// count and tail offset are written into the header of the first file.
		if(interimFileCount>1){
			interimOut.close();
			interimRAFile.close();
			openInterimFile(1);
		}
		// Patch the header fields written by writeInterimHeader() with the final file count and the start of the
		// offset table.
		interimOut.seek(fileCountPos);
		interimOut.writeInt(interimFileCount);
		interimOut.writeLong(lenpg);
		interimOut.flush();
	}

	/**
	 * This writes to the current stream, which is the same object as the output argument in the
	 * only caller.
	 */
	private void writeFileIndexTable(PJFDataOutput output, Hashtable indexTable) throws IOException {
		//写不同页面的pageIndex
		Enumeration vKeys = indexTable.keys();
		
		if (JRLog.isTrace(6))
			JRLog.trace(6,4400126,new Integer(indexTable.size()));
		interimOut.writeInt(indexTable.size());
		while(vKeys.hasMoreElements()){
			String key = (String)vKeys.nextElement();
			int v = ((Integer)indexTable.get(key)).intValue();
			interimOut.writeUTF(key);
			interimOut.writeInt(v);
		}
	}

	private void writeImageTable(PJFDataOutput out,Hashtable imageTable) throws IOException {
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

	private void writeMetaTable(PJFDataOutput out, Hashtable metaEntries) throws IOException {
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
	
	private void writePageSizeTable(PJFDataOutput out, Hashtable rects) throws IOException{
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
	
	private void writeOffsetTable(PJFDataOutput out, Hashtable offsetTable) throws IOException{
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
			createDrillPageExporter();
		}
		JRLog.indent("build html file.");
		if (JRLog.isTrace(4)){
			JRLog.trace(4,4400011);
		}
		JRLog.indent("building status:");
		try{
			exportPagesToHtml();
		}catch(IOException e){
			treatIOException(e,_filename,true);
		}catch(Exception e){
			if (JRLog.isError(1)){
				JRLog.error(1,131087,e);
			}
			
		}finally{
			releaseExportResources();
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
	private void createDrillPageExporter() throws ExpException {
		drillPageExporter = new HtmlDrillPageExporter(_commu, _params, _filename);
		drillPageExporter._rstFileList=_rstFileList;
		drillPageExporter._imgPool = _imgPool;
		drillPageExporter._cssBuffer = _cssBuffer;
		drillPageExporter._styleTable = _styleTable;
		drillPageExporter.drawPriorButton = drawPriorButton;
		drillPageExporter._idToStyleTable = _idToStyleTable;
	}

	/**
	 * Runs on every exit path. It restores the communicator's resolution and releases the image
	 * engine and export cache.
	 */
	private void releaseExportResources() {
		
		_commu.setResolution(savedCommResolution);
        imageEngine = null;
        exportCache.clear();
	}
	
	Map drawPageNavigator = new HashMap();
	
	int drawPageNumber = 0;
	
	static int exportDrillPage = -1;
	
	int get = 0;
    
	/**
	 * Holds one drill page to export after its parent page: the page in page, its name in pageName, start
	 * page number in startPageNum and anchor name in anchorName.
	 */
	class DrillDownPage
	{
		DrillDownPage(DSPage page, String pageName, int startPageNum, String anchorName)
		{
			this.page = page;
			this.pageName = pageName;
			this.startPageNum = startPageNum;
			this.anchorName = anchorName;
		} 
		
		DSPage page;
		String pageName;
		int startPageNum;		
		String anchorName;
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
		if (bodyOutputStream == null) {		
			// The path and file name prefix are derived only when no output stream was passed in.
			checkFilePathExist(_filename);
			File file1 = new File(_filename);
			_exportPath = file1.getParent();
			_exportFileNameHeader = HtmlUtil.getHtmlFileNameHeader(file1);
		}
		
		savedCommResolution = _commu.getResolution();

		// A positive resolution from the parameters wins; otherwise the communicator's own value
		// is kept. The prior value is saved in savedCommResolution first, because setResolution
		// overwrites it.
		exportResolution = _params.getResolution();
		if (exportResolution <= 0)
			exportResolution = _commu.getResolution();
		_commu.setResolution(exportResolution);
			
		// encoding		
		outputEncoding =  _commu.getEncoding(); 
		// Only the alias "utf8" (any case) is rewritten. The result is used both for writer
		// charsets and for getBytes, so header and body share one encoding.
		if (outputEncoding.equalsIgnoreCase("utf8"))
			outputEncoding = "UTF-8";
			
		// css
		_cssBuffer = getLinkedInfo();

		// label
		Properties nlsProperties = _params.getNLSProperties();
		if (nlsProperties != null)
			applyNlsLabels(nlsProperties);
		
		if (!_params.hasHyperlink() && !_params.hasPageNumber()) {
			// With neither hyperlinks nor page numbers the bar has nothing to show, but it still
			// takes one pixel of every page offset.
			navigatorBarHeight = 1;
		}
		
		JRLog.indent("Parameters list");
		if(JRLog.isTrace(5)){
			JRLog.trace(5, 5400001, _commu);
			JRLog.trace(5, 5400002, new Integer(_params.getResolution()));
			JRLog.trace(5, 5400026, new Integer(exportResolution));			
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
			JRLog.trace(5, 5400019, outputEncoding);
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

		exportCache = new ExportCache(null, "html");
		
		imageEngine = new ImageEngine();
		imageEngine.setResolusion(exportResolution);
	}

	/**
	 * Labels are overridden from NLS keys 4000101 to 4000107. A missing key keeps the default read
	 * from JResource. The page-number message may use the placeholders handled in
	 * getPageNumberMessage.
	 */
	void applyNlsLabels(Properties nlsProperties) {
		String key;
		key = "4000101";
		String firstLabel_pro = (String)nlsProperties.get(key);
		if (firstLabel_pro != null)
			firstLabel = firstLabel_pro;
		
		key = "4000102";
		String prevLabel_pro = (String)nlsProperties.get(key);
		if (prevLabel_pro != null)
			prevLabel = prevLabel_pro;
		
		key = "4000103";
		String nextLabel_pro = (String)nlsProperties.get(key);
		if (nextLabel_pro != null)
			nextLabel = nextLabel_pro;
		
		key = "4000104";
		String lastLabel_pro = (String)nlsProperties.get(key);
		if (lastLabel_pro != null)
			lastLabel = lastLabel_pro;
		
		key = "4000105";
		String backLabel_pro = (String)nlsProperties.get(key);
		if (backLabel_pro != null)
			backLabel = backLabel_pro;
		
		key = "4000106";
		String refreshLabel_pro = (String)nlsProperties.get(key);
		if (refreshLabel_pro != null)
			refreshLabel = refreshLabel_pro;
		
		key = "4000107";
		String pageNumberMessage_pro = (String)nlsProperties.get(key);
		if (pageNumberMessage_pro != null)
			pageNumberLabel = pageNumberMessage_pro;
	}

	private void exportPagesToHtml() throws IOException, ExpException, JRStopEngineException {
		int y_yuv = 0;
		// create tmp file
		tempBodyFile = new TempFile(ReportEnv.temporaryPath, _exportFileNameHeader + "_html").createTempFile();
		// The temp file uses the same encoding as the header bytes written later, so the copied
		// body matches the header.
		bodyWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tempBodyFile), outputEncoding));
		try {
		
		if (_params.isDhtml())
			_exportFileNameHeader();
			
		// 遍历每页数据处理结果，并输出
		pageEnum = new CommEnumeration(_commu);
		while (pageEnum.hasMoreElements())
		{
			DSPage page = (DSPage)pageEnum.nextElement();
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

		} finally {
		// The temp file is removed once all output files are written, or when the export ends early.
		bodyWriter.close();
		tempBodyFile.delete();
		}
	}

	protected String writeHtmlFile(boolean isMultiPage, int pageNum, int y_yuv) throws IOException{
		
		String filename = getMapImage(pageNum);
						
		String cssFileName = _exportFileNameHeader + ".css";
		
		String doc_title = this.getDocTitle(pageNum);
		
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
		return getPageFileName(pageNum);
	}
	
	protected void writeHtmlFile(String filename, String externalFile, StringBuffer css, String doc_title, int y_yuv) throws IOException {
		// Closing the writer flushes everything buffered into temp file tempBodyFile before it is read back
		// below. A new writer over tempBodyFile is opened at the end, which truncates tempBodyFile so the next output
		// file starts empty.
		bodyWriter.close();	// 刷新缓存
		
		// The path is recorded in _rstFileList before the file is opened, so it stays listed even
		// if opening fails.
		BufferedOutputStream os = WHITE(filename);
		BufferedInputStream is = new BufferedInputStream(new FileInputStream(tempBodyFile));
		
		if(!_params.isOnlyExportHtmlBody()) {
			StringBuffer buffer = _commu(doc_title, outputEncoding, externalFile, css);
			os.write(buffer.toString().getBytes(outputEncoding));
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
				
		os.write(new StringBuffer().append(styleString).append("\">").toString().getBytes(outputEncoding));
		
		// write tempFile
		HtmlUtil.copySrc2Dex(is, os);
		
		os.write("</div>".getBytes(outputEncoding));
		if(!_params.isOnlyExportHtmlBody()) {
			os.write("\n</body>\n</html>".getBytes(outputEncoding));
		}
		
		is.close();	
		
		os.close();
		
		// 清空缓存文件
		bodyWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tempBodyFile), outputEncoding));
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
		// The offset runs past the top navigator bar here. Line 467 then adds height + navigatorBarHeight, so in
		// one file each page moves the offset by height + 2*navigatorBarHeight. For example, height 1000 with navigatorBarHeight = 1
		// gives a next page top 1002 below this one.
		y_yuv += navigatorBarHeight;

		_currentProcessPageCount((int)_rstFileList(page).getX(), 
				physicalIndex,					
				(int)pageArea.getX(),
				width,
				height);
			
		int pageHeight = height + navigatorBarHeight;
		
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
			// carries on across drill pages. drillPageExporter must be set before this runs on a
			// non-empty list.
			drillPageExporter.drawPageNumber = this.drawPageNumber;
			exportDrillPage(i);
			this.drawPageNumber = drillPageExporter.drawPageNumber;
		}
		
		// Cleared so the next page's drill pages are not exported again.
		this._drillDownPagesOfCurrentPage.clear();
	}
	
	protected void exportDrillPage(int i) throws ExpException, IOException, JRStopEngineException 
	{
		DrillDownPage rdp = (DrillDownPage)this._drillDownPagesOfCurrentPage.get(i);
		drillPageExporter.exportDrillPage(rdp, _pageNum);
	}
	
	private void _cssBuffer(int offset, int width, int height) throws IOException {
		indentMore();
		writeHtml(new StringBuffer().append("<div style=\"position:absolute;overflow:visible;width:100%; top:").append(offset).append("px; \">").toString());
		
		drawPageNavigator(width, _currentProcessPageCount, 0);
		
		/**
		 * 输出整个页面框架
		 */
		ExpRect fstEma = new ExpRect(0, navigatorBarHeight, (int)width, (int)height);
		fstEma.setBgColor(this._commu.getHeaderInfo(0).background);
		writeNewLine();
		abs("pageFrame", fstEma, "position:absolute;", null, null);
		// 输出内容开始的锚点
		String mainContentID = new StringBuffer().append("mainContent").append(this._currentProcessPageCount).toString();
		
		if (_params.isSect508Html()) {
			if (_params.hasHyperlink()) {
				indentMore();
				writeHtml(new StringBuffer()
						.append("<a id=\"")
						.append(mainContentID)
						.append("\" name=\"mainContent\" style=\"width:25px;\"> </a>")
						.toString());
				indentLess();
			}
		}	
	}
	
	private void _currentProcessPageCount(int pageindex, 
			int physicalCurrentPageNum,
			int x, int width, int height) throws JRStopEngineException, IOException {
		
		/**
		 * 结束<div ...>标签
		 */
		writeNewLine();

		indentLess();
			
		writeNewLine();
		drawContainerFooter();
		writeNewLine();
		// interval
		writeHtml(new StringBuffer().append("<br />").toString());
		writeNewLine();		
			
		// The bottom navigator is drawn on every page when writing one file per page. In a single
		// file it is drawn only after the last physical page, at height + navigatorBarHeight, below the page frame.
		if (_params.IsExportToMultiFiles() || physicalCurrentPageNum == _commu.getPhysicalTotalPageNum()) {
			writeNewLine();
			drawPageNavigator(width, physicalCurrentPageNum, height + navigatorBarHeight);					
		}

		if(((DataStream)_commu.getDataStream(0)).ie() == 1)
			getIntPropertyByName(x, pageindex);

		indentLess();
		writeNewLine();
		writeHtml("</div>");
	}
	
	protected void drawPageNavigator(int width, int physicalCurrentPageNum, int offset) throws IOException {
		
		int top = offset;
		int height = navigatorBarHeight;
		int navWidth = width;	
		
		indentMore();
		writeHtml(new StringBuffer().append("<div style=\"position:absolute;width:").append(navWidth).append("px;top:").append(top).append("px;height:").append(height).append("px;\">").toString());
		indentMore();
		writeHtml(new StringBuffer().append("<a name=\"").append(getInstance(physicalCurrentPageNum)).append("\"> </a>").toString());
		// 超连接按钮
		if(_params.hasHyperlink()){
			writeNewLine();
			writeHtml(new StringBuffer().append("<div class=\"")
				.append(HtmlConstant.hyperlinkID)
				.append(" \" style=\"z-index:1;text-align:center;position:absolute;top:0;width:").append(navWidth).append("px;\"> ").toString());
			indentMore();

			if (_params.isSect508Html()) {				
				// 添加跳过导航条的超连接
				writeHtml(new StringBuffer()
					.append("<a href=\"#mainContent").append(physicalCurrentPageNum).append("\" accesskey=\"s\" title=\"")
					.append(skipLabel).append("\">")
					.append(skipLabel)
					.append("</a>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;")
					.toString());
			}
			
			drawNavigatorButton(physicalCurrentPageNum, "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
			
			// 输出表尾
			indentLess();
			writeNewLine();
			closeDiv();
			
		}
		
		// 页码Message
		if (_params.hasPageNumber()) {
			writeNewLine();
			drawPageNumber(physicalCurrentPageNum, navWidth);
		}
		
		// 输出表尾
		indentLess();
		writeNewLine();
		closeDiv();
		
	}
	
	protected void drawPageNumber(int physicalCurrentPageNum, int containerWidth) throws IOException {
		writeHtml(new StringBuffer().append("<div class=\"pagenum\" style=\"text-align:right;position:absolute;top:0;width:").append(containerWidth).append("px;\"> ").toString());
		// 页数：1 of 4
		writeHtml(getPageNumberMessage(physicalCurrentPageNum, this._commu.getPhysicalTotalPageNum()));
		closeDiv();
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
		String pageNumberMessage = this.pageNumberLabel;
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
			writeHtml(spaceStr);
			drawLastButton();
    	}else if(physicalCurrentPageNum == _commu.getPhysicalTotalPageNum()){
    		drawFirstButton();
    		writeHtml(spaceStr);
    		drawPriorButton(physicalCurrentPageNum);
    	}else{
    		drawFirstButton();
    		writeHtml(spaceStr);
    		drawPriorButton(physicalCurrentPageNum);
    		writeHtml(spaceStr);
    		drawNextButton(physicalCurrentPageNum);
    		writeHtml(spaceStr);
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
			writeNewLine();
			writeHtml(new StringBuffer()
				.append("<div class=\"anchor\" style=\"position:absolute;left:")
				.append(drill_x)
				.append("px; top:")
				.append(anchorTop)
				.append("px;width:1px;height:1px;\"><a name=\"")
				.append(drillPool).append("\"> </a></div>")
				.toString());
		}
	}

    Map exportDSTableCellWithHtmlTable = new HashMap();

    /**
     * Writes the TOC tree file.
     */
    private void _exportFileNameHeader() throws IOException {
        getHreflangs();
        Writer pw = getLinkedPage(getHtmlFileNameHeader());
        get = 0;
        DSTOC tree = _commu.getDSTOC();
        String[] pos = (tree != null) ? getEveryLinePos(tree) : new String[] {""};
        pw.write("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">");
        pw.write("\n<html xmlns=\"http://www.w3.org/1999/xhtml\">\n<head>");
        pw.write(getHeight());
        pw.write("\n<style type=\"text/css\">");
        pw.write("\n\tdiv{position:relative;left:5px;width:100%;}\n");
        pw.write("\n\t.tocNode{" + pos[0] + "}\n");
        pw.write("</style>");

        if (!_params.isSect508Html()) { // no javascript in 508 version
            // fold/unfold the subnodes
            pw.write("\n<script type=\"text/javascript\">");
            pw.write("\n\tfunction fold(obj){");
            pw.write("\n\t\t if(obj.style.display==\"none\"){");
            pw.write("\n\t\t obj.style.display=\"block\";");
            pw.write("\n\t\t }else {");
            pw.write("\n\t\t obj.style.display=\"none\"");
            pw.write("\n\t\t }");
            pw.write("\n\t }");
            pw.write("\n</script>");
        }
        pw.write("\n<title>JReport " + _exportFileNameHeader + " TOC tree</title>");
        pw.write("\n</head>");
        pw.write("\n<body style=\"margin:0;\" ");
        String bgColor = null;
        // The background is looked up only when a tree exists. Without a color the body tag gets
        // no bgcolor attribute.
        if (tree != null) {
            bgColor = HtmlUtil.getColorString(getNameByID(tree, "Background"));
        } 
        if (bgColor != null) {
            pw.write("bgcolor=\"#" + bgColor + "\"");
        }
        pw.write(">");

        String[] divStyles = {"a", "b" };

        pw.write("\n\t<div style=\"" + divStyles[0] + "\">");
        // With no TOC tree the file still holds an empty div.
        if (tree != null) {
            _exportPath(tree.getTOCNode(), pw, drawObjectShadow, tree);
        }
        pw.write("\n\t</div>");

        pw.write("\n</body>\n</html>");
        pw.close();
    }

    private String drawObjectShadow = "t0";

    /**
     * Writes a TOC node and its child nodes.
     * 
     * @param pw the writer of the TOC file
     * @param tocNodeId id of the node; a child's id is the parent's id followed by "_" and its index
     */
    private void _exportPath(TOCNode node, Writer pw, String tocNodeId, DSTOC tree)
            throws IOException {
        if (node == null) {
            return;
        }

        String displayValue = HtmlUtil.HTMLEncode(node.getNodeDisplayValue());

        int nodePage = node.getPage();

        int nodeX = convertUnitToPixel(node.getX());
        int nodeY = convertUnitToPixel(node.getY());
        int subNodesNum = node.getNodeCount();

        // HyperLink to anchorName
        String href = _idToStyleTable(nodePage, nodeX, nodeY);
        
        // The anchor name has the form a<page>_<x>x<y>. Page 3 at (72, 144) pixels gives
        // "a3_72x144", so two nodes at the same page and position share one anchor.
        add.put(node.getAnchor(), _imgPool(nodePage, nodeX, nodeY));

        pw.write("\n\t<div class=\"tocNode\" ");
        // Only the root, whose id equals drawObjectShadow ("t0"), takes the TOC font size.
        // Children use 1em, which CSS resolves against the parent div, so nested nodes keep the
        // root size.
        if (tocNodeId.equalsIgnoreCase(drawObjectShadow)) {
            // the root node uses the TOC font size
            String fontSizeValue = getFlag(getNode(tree, "FontSize"));
            pw.write("style=\"font-size:" + fontSizeValue + "\"");
        } else {
            pw.write("style=\"font-size:1em;\"");
        }
        pw.write(">");
        // image path
        String srcImagePath = _filename(node.getObjType());
        pw.write("<img src=\"" + srcImagePath + "\"");
        if (subNodesNum > 0 && !_params.isSect508Html()) {
            // The fold argument is the bare id of the child container written below, so the two
            // must stay identical.
            pw.write(" onclick=\"fold(" + tocNodeId + ");return false;\"");
        }
        pw.write(" alt=\"" + displayValue + "\" />");
        pw.write("<a href=\"" + href + "\" target=\"content\" title=\"" + displayValue
                + "\">" + displayValue + "</a>");

        if (subNodesNum > 0) {
            pw.write("<div id=\"" + tocNodeId + "\">");
            for (int i = 0; i < subNodesNum; i++) {
                // Child ids extend the parent's: the children of "t0" are "t0_0", "t0_1", and the
                // second child of "t0_1" is "t0_1_1".
                _exportPath((TOCNode) node.getNode(i), pw, tocNodeId + "_" + i, tree);
            }
            pw.write("</div>");
        }
        pw.write("</div>");
    }
    /**
     * Copy the icon image of a node type to the export directory when the type is first met.
     * 
     * @param iconType the node type
     * @return the icon file name
     */
    private String _filename(int iconType) throws IOException {
        // Cached by type rather than by file name, so a file shared by several types, such as
        // label.gif, is copied and listed once per type.
        String fileName = (String) drawPageNavigator.get(new Integer(iconType));
        if (fileName == null) {
            switch (iconType) {
            case 33:
                fileName = "subreport13.gif";
                break;
            case 34:
                fileName = "crosstab13.gif";
                break;
            case 40:
                fileName = "map_13.gif";
                break;
            case 44:
                fileName = "group13.gif";
                break;
            case 45:
                fileName = "sectionobject13.gif";
                break;
            case 46:
                fileName = "tabular13.gif";
                break;
            case 47:
                fileName = "tabularcell13.gif";
                break;
            case 128:
                fileName = "image13.gif";
                break;
            case 257:
                fileName = "textfiled13.gif";
                break;
            case 258:
                fileName = "label.gif";
                break;
            case 260:
                fileName = "specialfields13.gif";
                break;
            case 265:
            case 266:
            case 16777216:
                fileName = "label.gif";
                break;
            case 512:
                fileName = "section13.gif";
                break;
            case 16385:
            case 262179:
                fileName = "table13.gif";
                break;
            case 262177:
                fileName = "reportbody13.gif";
                break;
            case 262178:
                fileName = "detailinfo13.gif";
                break;
            case 262181:
                fileName = "textbox13.gif";
                break;
            // Unknown types fall back to label.gif and are cached like known ones, so the trace
            // message appears at most once per type.
            default:
                fileName = "label.gif";
                if (JRLog.isTrace(2)) {
                    JRLog.error(2, 2400101, new Integer(iconType));
                }
                break;
            }
            drawPageNavigator.put(new Integer(iconType), fileName);
            String srcFile = "resource/images/" + fileName;
            String targetFile = _exportPath + File.separatorChar + fileName;
            HtmlUtil.copyResource(srcFile, targetFile);
            _rstFileList.add(targetFile);
        }
        
        return fileName;
    }

    private String _idToStyleTable(int pageIdx, int nodeX, int nodeY) {
        String pageName = getPageFileName(pageIdx);
        String anchor = _imgPool(pageIdx, nodeX, nodeY);
        return pageName + "#" + anchor;
    }

    private String _imgPool(int pageIdx, int x, int y) {
        return "a" + pageIdx + "_" + x + "x" + y;
    }

    /**
     * Export one DSPage from datastream.
     * 
     * @param page the page which is a datastream page
     */
    void _pageNum(DSPage page) throws IOException, JRStopEngineException {

        Rectangle pageRect = _rstFileList(page);
        
        ExpRect rect = new ExpRect(pageRect);
        
        // Checked before anything is written, so a skipped page leaves no output.
        if (_params(rect)) {
            return;
        }
        rect.setBgColor(_commu.getHeaderInfo(0).background);
        indentMore();
        
        abs(_styleTable(page), rect, null, null, null);
        // sortElements returns a new list, so the removals done by the export methods leave the
        // page's own children untouched.
        I(sortElements(page.getChildren()));
        writeNewLine();
        
        drawContainerFooter();
        indentLess();
    }
    
    /**
     * Only negative sizes skip the page; a zero width or height is still exported.
     */
    private boolean _params(ExpRect rect) {
        if (!(rect.getHeight() >= 0 && rect.getWidth() >= 0)) {
            return true;
        }
        return false;
        
    }

    private Rectangle _rstFileList(DSPage page) {
        
        int x, y, w, h;
        
        // With no margin the full page area is used, otherwise only the printable area. Values are
        // truncated to int before conversion to pixels.
        if (_params.isNoMargin()) {
            x = (int) page.getPageArea().getX();
            y = (int) page.getPageArea().getY();
            w = (int) page.getPageArea().getWidth();
            h = (int) page.getPageArea().getHeight();
        } else {
            x = (int) page.getPrintableArea().getX();
            y = (int) page.getPrintableArea().getY();
            w = (int) page.getPrintableArea().getWidth();
            h = (int) page.getPrintableArea().getHeight();
        }
        
        
        return new Rectangle(convertUnitToPixel(x), convertUnitToPixel(y),
                                    convertUnitToPixel(w), convertUnitToPixel(h));
        
    }

    private String _styleTable(Object obj) {

        String id = null;
        if (obj instanceof DSPage) {
            DSPage page = ((DSPage) obj);
            // Pages of the same pixel size share a class: 1056 high by 816 wide gives
            // "page1056x816".
            int height = convertUnitToPixel((int) page.getPageArea().getHeight());
            int width = convertUnitToPixel((int) page.getPageArea().getWidth());
            id = "page" + height + "x" + width;
        } else if (obj instanceof JRObjectResult) {
            
            /* 
             * If an external CSS class is specified through the NLS properties, use it.
             * Otherwise map a style id to each distinct template.
             */
            String v = getNLSProperties((JRObjectResult)obj, "ExternalCSSClassValue");           
            
            // An external class name bypasses the template map entirely, so no c-id is allocated
            // for it.
            if (v != null && !v.equals("")) {
                return v;
            }
            
            DSTemplatible template = ((JRObjectResult) obj).getTemplate();

            // Each distinct template gets the next id in order, c0, c1 and so on. Meeting the same
            // template again returns its first id.
            id = (String) drawPriorButton.get(template);
            if (id == null) {
                id = "c" + drawPageNumber++;
                drawPriorButton.put(template, id);
            } 
        } else {
            // Objects that are neither pages nor results all share this one id.
            id = "DefaultStyleID";
            if (JRLog.isTrace(2)) {
                JRLog.error(2, 2400102, obj);
            }
        }
        
        return id;
    }
    void abs(String styleName, ExpRect rect, String inlineStyle, String flagStyle, String styleStr)
            throws IOException {
        add(styleName, rect, inlineStyle, flagStyle, styleStr, false);
    }

    void add(String styleName, ExpRect rect, String inlineStyle, String flagStyle,
            String styleStr, boolean isOverflow) throws IOException {

        String styleValue = "";
        writeHtml("<div ");
        if (styleName != null) {
            styleValue = addAll(styleName, rect, flagStyle);
            writeHtml(" class=\"" + styleName + "\"");
        }

        boolean flag = false;

        if (styleStr != null) {
            int i = styleStr.indexOf("noWrap");
            if (i == -1) {
                writeHtml(styleStr);
            } else {
                flag = true;
                // Cutting at i - 1 drops the character before "noWrap", and i + 7 drops the
                // character after it, so "a noWrap b" becomes "ab". The match is case-sensitive
                // and can sit inside a longer word.
                String styleStr1 = styleStr.substring(0, i - 1);
                String styleStr2 = styleStr.substring(i + 7, styleStr.length());
                styleStr = styleStr1 + styleStr2;
                
                writeHtml(styleStr);
            }
        }

        if (flag) {
            writeHtml(" style=\"position:absolute;white-space:nowrap;");
        } else {
            writeHtml(" style=\"position:absolute;");
        }
        if (isOverflow) {
            writeHtml(" overflow:visible;");
        } else {
            writeHtml(" overflow:hidden;");
        }

        // Borders whose style is not borderStyle[0] are taken out of the box size. A width of 100
        // with 2px left and right borders gives 96px.
        int wpx = rect.getWidth();
        int hpx = rect.getLeftBorder().getLineWidth();
        if (!rect.getLeftBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0]))
            wpx = wpx - hpx;
        hpx = rect.getRightBorder().getLineWidth();
        if (!rect.getRightBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0]))
            wpx = wpx - hpx;

        hpx = rect.getHeight();
        int wpy = rect.getTopBorder().getLineWidth();
        if (!rect.getTopBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0]))
            hpx = hpx - wpy;
        wpy = rect.getBottomBorder().getLineWidth();
        if (!rect.getBottomBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0]))
            hpx = hpx - wpy;

        drawPageNavigator(rect);

        // Clamped so that a box thinner than its borders yields 0px rather than a negative CSS
        // length.
        wpx = (wpx > 0 ? wpx : 0);
        hpx = (hpx > 0 ? hpx : 0);

        writeHtml("width:" + wpx + "px;");
        writeHtml("height:" + hpx + "px;");

        // With inline CSS the class's own style is repeated in the div, and inlineStyle is not
        // written.
        if (_params.isWriteCSSInline()) {
            writeHtml(styleValue);
        } else {
            if (inlineStyle != null) {
                writeHtml(inlineStyle);
            }
        }
        writeHtml("\" >");
    }

    private String addAll(String styleName, ExpRect rect, String flagStyle) {
        String styleValue;
        // each style class is written only once
        if (!_idToStyleTable.containsKey(styleName)) {
            StringBuffer ssb = new StringBuffer();
            if (flagStyle != null) {
                ssb.append(flagStyle);
            }
            ssb.append(HtmlUtil.getHtmlBgColorTags(rect.getBgColor()));
            ssb.append(background(rect));
            if (ssb.length() > 0) {
                appendCss(new StringBuffer().append("\t.")
                        .append(styleName).append("{").append(ssb.toString())
                        .append("}\n").toString());
            }
            styleValue = ssb.toString();
            _idToStyleTable.put(styleName, styleValue);
        } else {
            styleValue = (String) _idToStyleTable.get(styleName);
        }
        return styleValue;
    }

    StringBuffer append(String styleid, ExpLineStyle border) {
        StringBuffer css = new StringBuffer();

        // A border is written only when it has a positive width, a color, and a style other than
        // borderStyle[0].
        if (border != null && border.getLineWidth() > 0 && border.getColor() != null) {
            if (!border.getLineStyle().equals(ExpLineStyle.borderStyle[0])) {
                css.append(styleid).append(":");
                css.append(getFullGroupValue(border));
            }
        }
        return css;
    }

    // border css of a rect
    private StringBuffer background(ExpRect rect) {
        StringBuffer css = new StringBuffer();

        // borders are written only if none of them was changed
        if (!rect.isChangeby_topBorder() && !rect.isChangeby_bottomBorder()
                && !rect.isChangeby_leftBorder() && !rect.isChangeby_rightBorder()) {
            css.append(append("border-top", rect.getTopBorder()))
               .append(append("border-bottom", rect.getBottomBorder()))
               .append(append("border-left", rect.getLeftBorder()))
               .append(append("border-right", rect.getRightBorder()));
        }

        return css;
    }

    /**
     * Orders the elements: shapes of type 22, other shapes, the remaining
     * elements in reverse order, then tables.
     */
    protected List sortElements(Vector vector) {
        List listShape = new ArrayList();
        List listGShape = new ArrayList();
        List listCell = new ArrayList();
        List listTable = new ArrayList();
        JRObjectResult obj = null;
        Object tempObj = null;
        for (int i = 0, size = vector.size(); i < size; i++) {
            tempObj = vector.get(i);
            if (tempObj instanceof DSShape) {
                obj = (JRObjectResult) tempObj;
                if (obj.getObjectType() == 22) {
                    listGShape.add(tempObj);
                } else {
                    listShape.add(tempObj);
                }
            } else if (tempObj instanceof DSTable) {
                listTable.add(tempObj);
            } else {
                listCell.add(tempObj);
            }
        }
        // Input order is kept within each group except for the remaining elements, which are
        // reversed: [shape22, a, table, shape, b] becomes [shape22, shape, b, a, table].
        List resultList = new ArrayList();

        resultList.addAll(listGShape);
        resultList.addAll(listShape);

        for (int k = listCell.size() - 1; k >= 0; k--) {
            resultList.add(listCell.get(k));
        }
        resultList.addAll(listTable);
        return resultList;
    }

    boolean J = false;

    /**
     * Export elements of a page or a section of datastream.
     * 
     * @param children the element list of which will be exported
     */
    void I(List children) throws IOException, JRStopEngineException {

        if (_params.isUseExtenalCSSValue()) {
            borderStyle(children);
        } else {
            checkFilePathExist(children);
        }
        
    }

    boolean elementAt = false;
    private int equals = 0;

	private void bgRect(JRObjectResult result) throws IOException {
        booleanValue(result, "");
	}

    private void booleanValue(JRObjectResult result, String lv) throws IOException {
        // Nothing is written unless elementAt is set.
        if (elementAt) {

            // A non-empty label is followed by "==" inside the comment. bgRect passes "", so no
            // label appears.
            if ((lv != null) && !lv.equals("")) {
            	lv += "==";
            }

            // A failed write is printed and not rethrown, so these comments never stop the export.
            try {
            	writeHtml("<!--" + lv + result.getClass() + " templ name:" + result.getTemplate().getInstName() + "  template id:" + result.getTemplateIndex() + "-->");
            } catch (IOException e) {
                e.printStackTrace();
            }

            writeNewLine();
        }
    }

    /**
     * Export elements with external css: visible sections first, then visible
     * shapes, then the other elements.
     * 
     * @param results the result list which is a clip of the datastream
     * @throws IOException
     */
    private void borderStyle(List results) throws IOException, JRStopEngineException {
        List sectionList = new ArrayList();
        List shapelist = new ArrayList();
        DSTable table = null;
        // The scan runs backwards so that remove(i) never shifts an index still to be visited. As
        // a result, sectionList and shapelist hold their items in reverse list order.
        for (int i = results.size(); --i >= 0; ) {
            Object obj = results.get(i);
            if (obj instanceof DSSection) {
                sectionList.add(obj);
            } else if (obj instanceof DSShape) {
                shapelist.add(obj);
                results.remove(i);
            } else if (obj instanceof DSTable) {
                table = (DSTable) obj;
            }
        }

        // J is true only while the sections are handled and is reset before the shapes.
        J = true;
        for (int s = 0, sect_size = sectionList.size(); s < sect_size; s++) {
        	if (!isInvisibleResult((DSSection) sectionList.get(s))) {
                bgRect((DSSection) sectionList.get(s));
        		exportSection((DSSection) sectionList.get(s));
            }
        }
        J = false;

        for (int i = 0, size = shapelist.size(); i < size; i++) {

            if (!isInvisibleResult((DSShape) shapelist.get(i))) {
            	bgRect((DSShape) shapelist.get(i));
            	exportDSTableCellWithHtmlTable((DSShape) shapelist.get(i));
	        }
        }

        // Shapes were removed above, so this pass covers the sections, tables and other elements,
        // back to front.
        for (int i = results.size(); --i >= 0;) {
            JRObjectResult pObj = (JRObjectResult) results.get(i);
            JRObjectResult pInObj = convertUnitToInch(pObj);
            convertInchToPixel(pInObj);
        }
        
        if (table != null) {
            J = true; 
            for (int s = 0, sectS = sectionList.size(); s < sectS; s++) {
                if (!isInvisibleResult((JRObjectResult)sectionList.get(s))) {
                   close(convertUnitToInch((JRObjectResult) sectionList.get(s)));
                }
            }
            J = false;
        }

    }
    
    boolean isInvisibleResult(JRObjectResult result) {
        return getName(result, "Invisible");
    }

    /**
     * Export elements with inline css: the table, the sections, the visible
     * image shapes, then the other elements, followed by closing them.
     * 
     * @param results the result list which is a clip of the datastream
     * @throws IOException
     */
    private void checkFilePathExist(List results) throws IOException, JRStopEngineException {
        List sectionList = new ArrayList();
        List shapelist = new ArrayList();

        DSTable table = null;

        // Tables are removed from results here as well, so the reverse pass below skips them. With
        // several tables, table ends up as the one earliest in the list.
        for (int i = results.size(); --i >= 0; ) {
            Object obj = results.get(i);
            if (obj instanceof DSSection) {
                sectionList.add(obj);
            } else if (obj instanceof DSShape) {
                shapelist.add(obj);
                results.remove(i);
            } else if (obj instanceof DSTable) {
                table = (DSTable) obj;
                results.remove(i);
            }
        }

        // The table is opened before the sections and closed after them, so the section blocks
        // nest inside it.
        if (table != null) {
            indentMore();
            I(convertUnitToInch(table));
            indentLess();
        }

        J = true;


        for (int s = 0, sectS = sectionList.size(); s < sectS; s++) {
            I(convertUnitToInch((JRObjectResult) sectionList.get(s)));
        }
        
        if (table != null) {
            clearCacheRender(table);
        }


        for (int i = 0, size = shapelist.size(); i < size; i++) {
        	DSShape shape = ((DSShape) shapelist.get(i));
            if (shape.getObjectType() == 23
            		&& !isInvisibleResult(shape)) {
            	clear((DSShape) convertUnitToInch((JRObjectResult) shapelist.get(i)));
            }
         }

        J = false;
        // Sections were not removed from results, so they pass through this loop as well as
        // through the open and close loops.
        for (int i = results.size(); --i >= 0; ) {
            JRObjectResult pObj = (JRObjectResult) results.get(i);
            JRObjectResult pInObj = convertUnitToInch(pObj);
            convertInchToPixel(pInObj);
        }

        // Closing runs in the reverse of the opening order: sections first, then the table.
        for (int s = 0, sectS = sectionList.size(); s < sectS; s++) {
          close(convertUnitToInch((JRObjectResult) sectionList.get(s)));
        }

        if (table != null) {
            close(convertUnitToInch(table));
        }

        for (int i = 0, size = shapelist.size(); i < size; i++) {
            DSShape shape = (((DSShape) shapelist.get(i)));
            if (shape.getObjectType() == 23
            		&& !isInvisibleResult(shape)) {
            	checkStop((DSShape) convertUnitToInch((JRObjectResult) shapelist.get(i)));
            }
        }
        // Type 22 shapes are written last, after everything else is closed, and without the
        // visibility test used for type 23.
        for (int i = 0, size = shapelist.size(); i < size; i++) {
             DSShape shape = (((DSShape) shapelist.get(i)));
             if (shape.getObjectType() == 22) {
                convertInchToPixel(convertUnitToInch((JRObjectResult) shapelist.get(i)));
             }
        }
        
    }

	HashMap exportRender = new HashMap();

	Map fillRect = new HashMap();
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
							.append(HtmlUtil.getColorString(color)).append(";").toString();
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
				indentMore();									
				bgRect(shape);
				add(new StringBuffer().append(styleID)
						.append("sbd").toString(), rect, strClass, null, null, false);
				getEndY();
				indentLess();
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
				indentMore();									
				booleanValue(shape, "bd");
				add(new StringBuffer().append(styleID).append("bg").toString(), rect, 
						strClass, null, null, false);
				getEndY();
				indentLess();
			}
		}		
	}
	
	private void clearCacheRender(DSTable table) throws IOException, JRStopEngineException{
		ExpRect rect = new ExpRect();
		String strClass = getClass(table, rect, false, false);
		add("table", rect, strClass, null, null, false);
		I(table.getChildren());
		closeDiv();
	}	
	
	private void close(JRObjectResult result)throws IOException{
		if(isInvisibleResult(result)){
			return;
		}
		
		ExpRect rect = new ExpRect();
		String strClass = getClass((JRVisiableResult)result, rect, false, true);
		// nothing to draw when there is neither a border nor an extra style
		if(_params(rect)
				|| (allBordersInvisible(rect) && (strClass == null || strClass.equals("")))){
			return;
		}		
		indentMore();
		booleanValue(result, "bd");
		add(new StringBuffer().append(_styleTable(result))
				.append("bd").toString(), rect, strClass, null, null, false);
		closeDiv();
		indentLess();
	}

	void I(JRObjectResult result)throws IOException{
		if(isInvisibleResult(result)){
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
		indentMore();
		booleanValue(result, "bg");
		add(new StringBuffer().append(_styleTable(result))
				.append("bg").toString(), bgRect, strClass, null, null, false);
		closeDiv();
		indentLess();
	}
	
	/**
	 * True only when all four borders are invisible.
	 */
	private boolean allBordersInvisible(ExpRect rect){
		if(isBorderInvisible(rect.getTopBorder()) 
				&& isBorderInvisible(rect.getRightBorder())
				&& isBorderInvisible(rect.getLeftBorder())
				&& isBorderInvisible(rect.getBottomBorder())){
			return true;
		}
		return false;
	}
	
	private boolean isBorderInvisible(ExpLineStyle lineStyle){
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

		// Returning here, before indentMore, keeps that call and indentLess below paired.
		if (isInvisibleResult(result) )return;
		indentMore();
		bgRect(result);
		
		// The first matching branch wins, so the order of these instanceof checks decides which
		// handler runs for a result that matches more than one type.
		if(result instanceof DSField){
			exportField((DSField)result);
		}else if (result instanceof DSSection){
			exportSection((DSSection)result);
		}else if (result instanceof DSPicture){
			int objType = result.getObjectType();
			// Only picture types 128 and 129 get content. Any other picture gets nothing between
			// the two calls here.
			if(objType == 128){
				exportPicture((DSPicture)result);
			}else if(objType == 129){				
				exportDbPicture((DSPicture)result);
			}
		}
		else if (result instanceof DSColumn)
			exportColumn((DSColumn)result);
		else if (result.getObjectType() == 4096)
			getAppletProperties((JRVisiableResult)result);
		else if (result instanceof DSBarcode)
			exportBarcode((DSBarcode)result);
		else if (result instanceof DSTableCell) exportTableCell( (DSTableCell)result);
		else if (result instanceof DSTableRow){
            exportTableRow( (DSTableRow)result );
		}
		else if (result instanceof DSTextBox) exportTextBox((DSTextBox)result);
		else if (result instanceof DSMultiValueContainer) exportMultiValueContainer( (DSMultiValueContainer)result);
		else if (result instanceof DSChartPlatform) this.exportRender((DSChartPlatform)result);
		else if (result instanceof DSTabularCell) exportTabularCell( (DSTabularCell)result);
		else if (result instanceof DSParagraphText) exportParagraphText( (DSParagraphText)result);
		else if (result instanceof DSTextObj) exportTextObj((DSTextObj)result);
		else if (result instanceof DSMap) this.exportMap((DSMap)result);
		else if (result instanceof DSCrossTab) this.exportCrossTab((DSCrossTab)result);
		else if(result instanceof DSTable) exportTable((DSTable)result);
		else if(result instanceof DSBody) exportBody((DSBody)result);
		else if(result instanceof DSTabular) exportTabular((DSTabular)result);
		else if (result instanceof DSParagraph) exportParagraph((DSParagraph)result);
		else if (result instanceof DSTableObject) exportTableObject((DSTableObject)result);
		else if (result instanceof DSSubReport) exportSubReport((DSSubReport)result);
		else if(result instanceof DSShape) exportDSTableCellWithHtmlTable((DSShape)result);
		
		indentLess();
	}	
	
	private void exportTableRow(DSTableRow result) throws IOException, JRStopEngineException {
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
		closeDiv();
	}

	void exportBarcode(DSBarcode resBarcode) throws IOException, JRStopEngineException{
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

	private void exportDbPicture(DSPicture picture)throws IOException{		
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

		indentMore();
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
		closeDiv();
	}
	
	void exportTextBox(DSTextBox textBox) throws IOException, JRStopEngineException{
		I(textBox);
	}
	
	private void exportMultiValueContainer(DSMultiValueContainer multipleValueResult) throws IOException, JRStopEngineException{
		I(multipleValueResult);
	}
	
	private void exportBody(DSBody body) throws IOException, JRStopEngineException{
		I(body);
	}
	
	private void exportTabularCell(DSTabularCell tabularCell) throws IOException, JRStopEngineException{
		I(tabularCell);
	}
	
	private void exportTabular(DSTabular tabular) throws IOException, JRStopEngineException{
		I(tabular);
	}
	
	private void exportParagraphText(DSParagraphText paragraph) throws IOException{
		getHeaderInfo(paragraph);
	}	

	private void exportParagraph(
			DSParagraph paragraph)throws IOException, JRStopEngineException{
			I(paragraph);
	}
	
	private void exportTableCell(DSTableCell tableCell)throws IOException, JRStopEngineException{
		I(tableCell);
	}	

	private void exportTableObject(DSTableObject tableObject)throws IOException, JRStopEngineException{
		// A real HTML table is written when HTML tables or Section 508 output are requested.
		// Otherwise the object goes through the generic background path.
		if(_params.isUseHtmlTable() || _params.isSect508Html()){
			exportTableObjectAsHtmlTable(tableObject);
		}else{
			I(tableObject);
		}	
	}
	
	void exportTableObjectAsHtmlTable(DSTableObject textBox)throws IOException, JRStopEngineException{
		if(isInvisibleResult(textBox)){
			return;
		}
		ExpRect rect = new ExpRect();
		String strClass = getClass(textBox, rect, true, true);

		String styleName = _styleTable(textBox);
		addAll(styleName, rect, null);
		this.writeHtml(new StringBuffer().append("<table cellpadding=\"0\" cellspacing=\"0\" class=\"")
				.append(styleName).append("\"").toString());
		drawNextButton(rect);
		// strClass is written unescaped into the tag, so a double quote inside it would break the
		// markup.
		if(strClass != null){
			this.writeHtml(strClass);
		}
		this.writeHtml("position:absolute;\" ");
		this.writeHtml(getChildren(textBox));
        if(_params.isSect508Html()) {
			this.writeHtml(getGraphics(textBox, "Summary"));
		}        
		this.writeHtml(">");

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
	    writeNewLine();
	    this.writeHtml("</table>");
		indentLess();
	}
	
	void drawNavigationHrefTag(List cellList)throws IOException, JRStopEngineException{
        writeNewLine();
		writeHtml("<tr>");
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
        writeNewLine();
		writeHtml("</tr>");
	
		indentLess();
	}
	
	void drawNavigatorButton(DSTableRow tableRow)throws IOException, JRStopEngineException{
		if(isInvisibleResult(tableRow)){
			return;
		}		
		ExpRect rect = new ExpRect();
		String strClass = getClass(tableRow, rect, true, true);
		String styleName = _styleTable(tableRow);		
		// Adds ALL styles of the table row
		addAll(styleName, rect, null); 		
		indentMore();

		writeHtml(new StringBuffer().append("<tr class=\"")
				.append(styleName).append("\"").toString());
	    // The style attribute is written only when there is extra style text.
	    if(strClass != null){
			writeHtml(" style=\"");
			writeHtml(strClass);
			writeHtml("\"");
		}
		writeHtml(getChildren(tableRow));
        writeHtml(" >");
       
        boolean isHeader = tableRow.isTableHeader();
		Vector models = tableRow.getChildren();
		int cellCount = models.size();
		// Every child of the row must be a DSTableCell, or this cast fails.
		for(int i = 0; i < cellCount; i++){
			exportDSTableCellWithHtmlTable((DSTableCell)models.get(i), isHeader, null, false);
		}
        writeNewLine();
        writeHtml("</tr>");
		indentLess();
	}
	
	private int error = -1;
	private int escapeFileName = 1;
	private int exists = 2;

    private Render format;

    /**
     * 将表格单元输出为 th/td 标记, 内含一个定位的 div
     */
    public void exportDSTableCellWithHtmlTable(DSTableCell tblCell,
                                               boolean isTitle, String tblID,
                                               boolean isHorizon)
            throws IOException, JRStopEngineException {
        ExpRect expRect = new ExpRect();
        String css = getClass(tblCell, expRect, true, true);
        String cellClass = this._styleTable(tblCell);
        if (!isInvisibleResult(tblCell))
            this.addAll(cellClass, expRect, tblID);

        this.indentMore();
        if (isTitle)
            writeHtml("<th ");
        else
            writeHtml("<td ");

        String spanType = "colspan";
        // In horizontal layout, the cell's column span is written as rowspan.
        if (isHorizon)
            spanType = "rowspan";

        writeHtml(spanType + "=\"" + tblCell.getColSpan() + "\" ");

        writeHtml(" class=\"" + cellClass + "\"");

        this.drawObjectShadow(expRect);

        if (css != null)
            this.writeHtml(css);

        // This closes the style attribute that drawObjectShadow opens without closing, so css has
        // to be written before this line.
        writeHtml("\" ");
        this.writeCellAccessibilityAttributes(tblCell);
        writeHtml(">");
        this.indentMore();

        writeHtml("<div ");
        this.drawObjectShadow(expRect);

        // The literal ends the div's style attribute, which drawObjectShadow also left open.
        writeHtml("position:relative;left:0px;top:0px; \" >");
        I(tblCell.getChildren());
        this.writeNewLine();
        this.indentLess();

        writeHtml("</div>");
        this.writeNewLine();
        if (isTitle)
            writeHtml("</th>");
        else
            writeHtml("</td>");
        this.indentLess();
    }

    private void drawNextButton(ExpRect dstExpand) throws IOException {
        this.drawObjectShadow(dstExpand);
        this.drawPageNavigator(dstExpand);
    }

    /**
     * The border widths are subtracted so the content box plus its borders keeps the outer size.
     * Borders in style borderStyle[0] count as zero. For example, width 100 with 2px left and
     * right borders gives 96. Results below zero are clamped to 0.
     */
    private void drawObjectShadow(ExpRect dstExpand) throws IOException {
        writeHtml(" style=\"overflow:hidden;");

        int width = 0;
        int height = 0;
        width = dstExpand.getWidth();
        int w = dstExpand.getLeftBorder().getLineWidth();
        if (!dstExpand.getLeftBorder().getLineStyle().equals(
                ExpLineStyle.borderStyle[0]))
            width -= w;

        w = dstExpand.getRightBorder().getLineWidth();
        if (!dstExpand.getRightBorder().getLineStyle().equals(
                ExpLineStyle.borderStyle[0]))
            width -= w;

        height = dstExpand.getHeight();
        w = dstExpand.getTopBorder().getLineWidth();
        if (!dstExpand.getTopBorder().getLineStyle().equals(
                ExpLineStyle.borderStyle[0]))
            height -= w;

        w = dstExpand.getBottomBorder().getLineWidth();
        if (!dstExpand.getBottomBorder().getLineStyle().equals(
                ExpLineStyle.borderStyle[0]))
            height -= w;

        width = (width > 0) ? width : 0;
        height = (height > 0) ? height : 0;
        writeHtml("width:" + width + "px;height:" + height + "px;");
    }

    private void drawPageNavigator(ExpRect dstExpand) throws IOException {
        int x = dstExpand.getX();
        int y = dstExpand.getY();

        // Negative offsets are clamped to 0, so nothing is placed left of or above its container.
        x = (x > 0) ? x : 0;
        y = (y > 0) ? y : 0;
        writeHtml(" left:" + x + "px;top:" + y + "px;");
    }

    /**
     * The link comes from the enclosing area dsm, but the communicator and bounds come from the
     * child field. The shape is always a rectangle.
     */
    private void drawPageNumber(JRVisiableResult field, StringBuffer sOut,
            DSArea dsm) throws JRStopEngineException, IOException {
        sOut.append("<area ");
        elementAt(dsm, sOut);

        String alt = dsm.getAlt();
        if (alt != null && !alt.equalsIgnoreCase("")) {
            String altText = htmlAttrText(alt);
            sOut.append(" title=\"").append(altText).append("\"");
            sOut.append(" alt=\"").append(altText).append("\"");
        }

        sOut.append(getCurrentCommunicator(field));
        sOut.append(" shape=\"").append("rect");

        String bndbox = "";
        Rectangle rc;
        rc = getPixelBounds(field);
        int left = rc.x;
        int top = rc.y;
        int width = rc.width;
        int height = rc.height;

        String bx1 = left + "," + top + ",";
        String bx2 = left + width + "," + (top + height);
        bndbox = bx1 + bx2;
        sOut.append("\" coords=\"").append(bndbox).append("\"/>");
    }

    /**
     * These characters are escaped so the text cannot end the quoted attribute or open a tag. The
     * argument must be non-null, and callers check for null first.
     */
    private static String htmlAttrText(String s) {
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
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
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    private void drawPriorButton(DSArea dsm, StringBuffer sOut) throws JRStopEngineException,
            IOException {
        final String[] shapeArr = {
                "default", "rect", "circle", "poly"
        };

        sOut.append("<area ");
        elementAt(dsm, sOut);

        String alt = dsm.getAlt();
        if (alt != null && !alt.equalsIgnoreCase("")) {
            String altText = htmlAttrText(alt);
            sOut.append(" title=\"").append(altText).append("\"");
            sOut.append(" alt=\"").append(altText).append("\"");
        }

        sOut.append(getCurrentCommunicator(dsm));
        // The shape type indexes shapeArr, so it must be 0 to 3. Type 0 ("default") matches no
        // case below and leaves coords empty.
        sOut.append(" shape=\"").append(shapeArr[dsm.getShapeType()]);

        String bndbox = "";
        int left, top, width, height;
        Rectangle rc = getPixelBounds(dsm);
        left = rc.x;
        top = rc.y;
        width = rc.width;
        height = rc.height;
        String bx1, bx2;
        switch (dsm.getShapeType()) {
            case 1:
                bx1 = left + "," + top + ",";
                bx2 = left + width + "," + (top + height);
                bndbox = bx1 + bx2;
                break;
            case 2:
                // The circle radius uses the width alone and ignores the height. For example,
                // bounds at (10,20) sized 40x30 give "30,35,20".
                bx1 = left + (width / 2) + "," + (top + (height / 2)) + ",";
                bx2 = (width / 2) + "";
                bndbox = bx1 + bx2;
                break;
            case 3:
                int[][] bndHref = dsm.getPolygon();

                for (int ii = 0; ii < bndHref.length; ii++) {
                    int xx = left + convertUnitToPixel(bndHref[ii][0]);
                    int yy = top + convertUnitToPixel(bndHref[ii][1]);
                    bndbox += xx + "," + yy + ",";
                }
                // The closing vertex repeats the first one so the polygon is closed. An empty
                // polygon array throws here, so shape type 3 needs at least one vertex.
                bndbox += left + convertUnitToPixel(bndHref[0][0]) + ",";
                bndbox += top + convertUnitToPixel(bndHref[0][1]);
                break;
        }

        sOut.append("\" coords=\"").append(bndbox).append("\"/>");
    }

    /**
     * 生成 <b>html</b> 标记<b> target</b> 和<b> href</b><p>
     *
     * @param field :生成link url 的对象
     * @param sOut :输出
     * @return true:有 link
     * @throws IOException
     */
    private boolean elementAt(JRVisiableResult field, StringBuffer sOut) throws JRStopEngineException,
            IOException {
        boolean enableHref = true;
        // If the property is absent, links stay enabled. If it is present, it must hold a Boolean.
        if (field.getPropertyByName("EnableHyperlinkOnHTML") != null) {
            enableHref = ((Boolean) field.getPropertyByName("EnableHyperlinkOnHTML").getObject()).booleanValue();
        }

        boolean bHref = false;
        if (enableHref) {
            int linkInstance = -1;
            int linkComm = -1;
            if (pageEnum != null)
                linkComm = getLinkComm(pageEnum.getCurrentCommunicator(), field);
            // An internal report link takes precedence over a URL link. A single file uses an
            // in-page anchor, while multiple files point to the instance's own file.
            if (linkComm != -1) {
                if (!_params.IsExportToMultiFiles())
                    sOut.append(" href=\"#").append(getInstance(linkComm)).append(
                            "\"");
                else
                    sOut.append(" href=\"").append(getInstName(linkComm)).
                            append("\"");
                bHref = true;
            } else {
                // A URL is looked up only when the field has no internal link.
                if (field.getLinkComm() == -1) {
                    String sHref = ((pageEnum == null) ? null :
                                    pageEnum.getCurrentCommunicator().
                                    getLinkedInfo(field.getLinkCondition()));
                    if (sHref != null) {
                        try {
                            sHref = HtmlUtil.encodeUrl(sHref);
                        } catch (UnsupportedEncodingException e) {
                            if (listeners != null) {
                                for (int i = 0; i < listeners.length; i++) {
                                    listeners[i].noteError(Thread.currentThread(),
                                            e, 1,
                                            "");
                                }
                            }
                        }

                        sOut.append(
                                " href=\"").append(escapeAttribute(sHref)).append(
                                "\" target=\"").
                                append(
                                        HtmlConstant.LINKTAGET[CCUtil.
                                        getIntPropertyByName(
                                                field, "LinkURLTargetFrame")]).append("\"");
                        bHref = true;
                    }
                }

            }

        }
        // This returns true only when an href attribute was appended.
        return bHref;
    }

    void exportMap(DSMap dsMap) throws IOException, JRStopEngineException {
        Image img = new JReportMap().getMapImage(dsMap);
        Vector children = dsMap.getChildren();
        JRObjectResult data;
        if (img != null) {
            // TOC anchors are collected once per exporter, and only for non-DHTML output of a map
            // that produced an image.
            if (!_params.isDhtml() && !exportBodyToIR) {
                recordTocAnchors();
                exportBodyToIR = true;
            }

            // The same name serves as both name and id, so the image can reference the map either
            // way.
            String imgName = "Map" + dsMap.hashCode();
            ImageInfo info = new ImageInfo();
            info.setImage(img);

            this.getBgColor(dsMap, img, info);

            // 生成map
            StringBuffer html = new StringBuffer();
            html.append("<map name=\"").append(imgName);
            html.append("\" id=\"").append(imgName).append("\">");

            // 遍历map 内元素
            for (int i = 0; i < children.size(); i++) {
                data = (JRObjectResult) children.elementAt(i);
                // Only type 41 children are areas; every other child is skipped.
                if (data.getObjectType() == 41) {

                    DSArea dsm = (DSArea) data;

                    if (!this.getName(dsm, "Invisible")) {
                        // 生成标记<b>area</b>
                        drawPriorButton(dsm, html);
                    }

                    // The children of an invisible area are still exported; only the area's own
                    // tag is left out.
                    List area = dsm.getChildren();
                    for (int ii = 0; ii < area.size(); ii++) {
                        JRVisiableResult visRst = (JRVisiableResult) area.get(
                                ii);
                        if (!this.getName(visRst,
                                          "Invisible")) {
                            drawPageNumber(visRst, html, dsm);
                        }
                    }
                }
            }
            html.append("</map>");

            this.getNodeCount(html);
        }
    }

    private void recordTocAnchors() {
        this.recordTocNodeAnchors(this._commu.getDSTOC().getTOCNode());
    }

    /**
     * 记录toc 节点的锚点及其位置
     *
     * @param node
     */
    private void recordTocNodeAnchors(TOCNode node) {
        // This walks the TOC depth-first, with positions in pixels. A later node with the same
        // anchor replaces the earlier entry.
        if (node == null)
            return;

        int x, y;
        int imgPage = node.getPage();
        x = node.getX();
        y = node.getY();
        x = convertUnitToPixel(x);
        y = convertUnitToPixel(y);

        int count = node.getNodeCount();
        this.add.put(node.getAnchor(), _imgPool(imgPage, x, y));

        if (count > 0) {
            for (int i = 0; i < count; i++)
                this.recordTocNodeAnchors((TOCNode) node.getNode(i));
        }

    }

    /**
     * context 将写:<div>...</div>
     *
     * @param _field
     * @throws IOException
     */
    void exportField(DSField _field) throws IOException,
            JRStopEngineException {
        // 加入隐藏处理，如果隐藏，则不导出该对象
        if (isInvisibleObj(_field)) {
            // Hidden objects produce no markup at all, not even an empty div.
            return;
        }

        Render data = exportCache.getRender(_field);
        if (data instanceof RenderHidden) {
            return;
        }

        //对象出现的次序号
        int i = this.exists(_field);

        String[] ret = this.getEveryLinePos(_field);
        String l = ret[0];
        String t = ret[1];

        // The z-index is appended to the top value, so elements listed earlier in the parent draw
        // above later ones.
        String z = t + "z-index:" + i + ";";
        String append = new String();

        this.drawObjectShadow(_field);

        // 输出style ,风格
        ExpRect dstExpand = new ExpRect();
        String css = z + this.getClass(_field, dstExpand, true, true);
        if (this._params(dstExpand))
            return;

        boolean bWrap = false;
        if (_params.getOverflowType() == 0) // 0,换行
            bWrap = true;

        String initHTML = append;
        // With TransWhileToHtml set, the initial attributes start with noWrap instead of being
        // empty.
        if (CCUtil.getBooleanPropertyByName(_field, "TransWhileToHtml"))
            initHTML = " noWrap ";

        initHTML += this.getCells(_field, data);

        String style = css;

        style += this.getGridInfos(CCUtil.getStringPropertyByName(_field,
                "ExternalStyle"));

        this.add(this._styleTable(_field), dstExpand, style, l,
                     initHTML, bWrap);

        this.indentMore();

        this.exportRender(data, _field);

        // The cached render is cleared only after exportRender, which still uses it.
        data.clearCacheRender();

        data = null;

        this.indentLess();

        this.writeNewLine();
        this.getEndY();

    }

    /**
     * 获取field 在parent的 位置
     *
     * @param field
     * @return
     */
    private int exists(JRVisiableResult field) {
        DSTemplatible temp2 = field.getTemplate();
        // The rank is cached per template, so every instance of the same template reuses the rank
        // found for the first one.
        Object temp = this.exportDSTableCellWithHtmlTable.get(temp2);
        if (temp == null) {
            int rank = 0;
            List v = field.getParent().getChildren();
            int countElement = (v).size();
            for (int i = 0; i < countElement; i++) {
                if (v.get(i).equals(field)) {
                    // Earlier children get higher ranks, so they stack above later ones. For
                    // example, with 5 children and the field at index 1, the rank is 4. If the
                    // field is not found, 0 is returned and nothing is cached, so the search runs
                    // again next time.
                    rank = countElement - i;
                    this.exportDSTableCellWithHtmlTable.put(temp2,
                            new Integer(rank));
                    break;
                }
            }
            return rank;
        } else
            return ((Integer) temp).intValue();
    }

    /**
     * 获取对象的Y 坐标
     *
     * @param result
     * @return
     */
    protected int getY(JRVisiableResult result) {
        int y = (int) this.getPixelBounds(result).getY();
        // A non-zero start position replaces y instead of offsetting it. Only a section inside a
        // type 45 parent, or inside an embedded type 33 parent, gets a non-zero value. Every other
        // result then lands at 0.
        if (result.getStartYPos() != 0) {

            int sY = 0;

            if (result instanceof DSSection) {
                JRObjectResult parent = (JRObjectResult) ((DSSection) result).
                        getParent();
                if (parent.getObjectType() == 45 ||
                    (parent.getObjectType() == 33 &&
                     CCUtil.getBooleanPropertyByName(result,
                        "Embedded"))) {
                    // The parent is cast to DSSubReport for both parent types, so either type must
                    // be a DSSubReport here.
                    sY = Math.max(0, ((DSSection) result).getY() -
                                  ((DSSubReport) parent).getStartYPos());
                }
            }
            int pixel = convertUnitToPixel(sY);
            y = (pixel > 0) ? pixel : 0;
        } else if (result instanceof DSTable) {
            y = (y > 0) ? y : 0;
        } else if (result instanceof DSChartPlatform) {
            String chartID = convertUnitToPixel(result);
            // A stored offset for this chart wins over the parent's start position. It must be an
            // integer string, or Integer.valueOf throws.
            String eY = (String) equalsIgnoreCase.get(chartID);
            if (eY != null && !eY.equals(""))
                y -= convertUnitToPixel(Integer.valueOf(eY).intValue());
            else if (result.getParent() instanceof JRVisiableResult) {
                y -= convertUnitToPixel(((JRVisiableResult) result.getParent()).
                                        getStartYPos());
            }
        } else {
            if (result.getParent() instanceof JRVisiableResult) {
                y -= convertUnitToPixel(((JRVisiableResult) result.getParent()).
                                        getStartYPos());
            }
        }
        return y;
    }

    /**
     * 导出节段, 508 模式下补上段落或标题的结束标记
     *
     * @param dss
     * @throws IOException
     * @throws JRStopEngineException
     */
    void exportSection(DSSection dss) throws IOException,
            JRStopEngineException {
        this.I(dss);

        if (_params.isSect508Html()) {
            // In 508 mode, type 519 sections close a paragraph and type 515 sections close a
            // heading. The heading level comes from equals, and a level of 0 or below writes no
            // closing tag.
            if (dss.getObjectType() == 519) {
                this.writeHtml("\t</p>");

            } else if (equals > 0 && dss.getObjectType() == 515) {
                this.writeHtml("\t</h" + equals + ">");
            }
        }

        // Group values are exported unless J is set.
        if (!J) {
            this.getFullGroupValue(dss, _exportFileNameHeader +
                                   "_group");
        }
    }

    /**
     * 导出线条和矩形图形
     *
     * @param shp
     * @throws IOException
     */
    void exportDSTableCellWithHtmlTable(DSShape shp) throws IOException {
        int ty = shp.getObjectType();
        // Only type 22 (line) and type 23 (rectangle) shapes are exported; the rest are ignored.
        if (ty != 22 && ty != 23) {
            return;
        }

        String cellClass = "";

        Rectangle sp = new DSShapeRegion(shp, DSShapeRegion.RelativePosition).
                getShapeRegion();
        if (sp == null) {
            return;
        }

        String displayStyle = "";

        cellClass = this._styleTable(shp);

        int x = this.convertUnitToPixel((int) sp.getX());
        int y = this.convertUnitToPixel((int) sp.getY());
        int w = this.convertUnitToPixel((int) sp.getWidth());
        int h = this.convertUnitToPixel((int) sp.getHeight());

        // 反向时,坐标纠正
        if (w < 0) {
            x = x + w;
            w = Math.abs(w);
        }
        if (h < 0) {
            y = y + h;
            h = Math.abs(h);
        }

        String initHTML = this.getChildren(shp);

        String style = displayStyle;
        style += this.getGridInfos(CCUtil.getStringPropertyByName(shp,
                "ExternalStyle"));

        ExpRect dstExpand = new ExpRect(x, y, w, h);

        // True when the style class is not yet registered. In that case the border and background
        // go into the box itself. Otherwise only properties changed by formula are written inline.
        boolean dsTable = this._idToStyleTable.containsKey(cellClass);
        dsTable = dsTable ? false : true;

        if (ty == 22) {

            Color color = null;

            int wq = this.convertUnitToPixel(this.getNode(shp, "LineWidth"));
            Color lc = this.getNameByID(shp, "LineColor");
            int ls = this.getNode(shp, "LineStyle");
            ExpLineStyle se = new ExpLineStyle(wq, lc, ls);

            if (CCUtil.isChangeByFormularProperty(shp, "LineWidth")) {
                style = "border-width:" +
                        this.convertUnitToPixel(this.getNode(shp, "LineWidth")) +
                        "px;";
            }
            if (CCUtil.isChangeByFormularProperty(shp, "LineColor")) {
                style = "border-color:#" + HtmlUtil.getColorString(this.getNameByID(shp, "LineColor")) +
                        ";";
            }
            if (CCUtil.isChangeByFormularProperty(shp, "LineStyle")) {
                style = "border-style:" +
                        ExpLineStyle.borderStyle[this.getNode(shp, "LineStyle")] +
                        ";";
            }
            ExpLine expLine;
            // After the correction above, the line always runs from the box's top-left corner to
            // its bottom-right corner.
            expLine = new ExpLine(dstExpand.getX(), dstExpand.getY(),
                                  dstExpand.getX() + dstExpand.getWidth(),
                                  dstExpand.getY() +
                                  dstExpand.getHeight());
            expLine.setLineStyle(se);

            this.getEndX(cellClass, style, null, initHTML, expLine);
        } else if (ty == 23) {

            // The rectangle stops here, before any markup, when _params returns true for its box.
            if (this._params(dstExpand))
                return;

            if (dsTable) {
                Color bdc, bc;
                int bds; // 边框颜色、背景色、线型

                bdc = this.getNameByID(shp, "BorderColor");
                bc = this.getNameByID(shp, "Background");
                bds = this.getNode(shp, "BorderStyle");
                dstExpand.setBorderStyle(
                        this.convertUnitToPixel(this.getNode(shp, "BorderWidth")),
                        bdc, bds);
                dstExpand.setBgColor(bc);
            } else {
                if (CCUtil.isChangeByFormularProperty(shp, "BorderWidth")) {
                    style = "border-width:" +
                            this.convertUnitToPixel(this.getNode(shp, "BorderWidth")) +
                            "px;";
                }
                if (CCUtil.isChangeByFormularProperty(shp, "BorderColor")) {
                    style = "border-color:#" + HtmlUtil.getColorString(this.getNameByID(shp, "BorderColor")) +
                            ";";
                }
                if (CCUtil.isChangeByFormularProperty(shp, "BorderStyle")) {
                    style = "border-style:" +
                            ExpLineStyle.borderStyle[this.getNode(shp, "BorderStyle")] +
                            ";";
                }
                if (CCUtil.isChangeByFormularProperty(shp, "Background")) {
                    style = HtmlUtil.getHtmlBgColorTags(this.getNameByID(shp,
                            "Background"));
                }
            }

            this.add(cellClass, dstExpand, style, null, initHTML,
                         false);

            this.getEndY();
        }

    }
	Map fillColor = new HashMap();
	Map flush = new HashMap();
		
	HashMap generate = new HashMap();
		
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
			
			this.indentMore();
			String imageName = this.getBrowserType(image);
			writeHtml("<map name=\"" + imageName + "\">");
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
				this.indentMore();
				writeHtml("<area ");
				if (link != null && link != "") {
					writeHtml(" href=\"" + link + "\"");
				}
				// The title is never null here, because of the default above; htmlAttributeText
				// would fail on null.
				writeHtml(" title=\"" + htmlAttributeText(title) + "\"");
				writeHtml(" alt=\"" + htmlAttributeText(title) + "\"");
				writeHtml(" shape=\"" + (String) hashMap.get("shape") + "\"");
				writeHtml(" coords=\"" + ((String) hashMap.get("coords")) + "\"");
				writeHtml("/>");
				this.indentLess();
			}
			this.indentLess();
			
			this.indentMore();
			writeHtml("</map>");
			this.indentLess();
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

	void exportCrossTab(DSCrossTab ct) throws IOException, JRStopEngineException {
		// Section 508 or HTML-table output needs a real table; otherwise cells are drawn as
		// positioned boxes.
		if (_params.isUseHtmlTable() || _params.isSect508Html()) {
			flush(ct);
		} else {
			generate(ct);
		}
	}

	void flush(DSCrossTab ct) throws IOException, JRStopEngineException {
		if (isInvisibleResult(ct)) {
			return;
		}
		ExpRect text = new ExpRect();
		String s = getClass(ct, text, true, true);
		
		String name = _styleTable(ct);
		addAll(name, text, null);
		writeHtml("<table cellpadding=\"0\" cellspacing=\"0\" class="
				+ "\""+ name+ "\"");
		drawNextButton(text);
		if (s != null) {
			writeHtml(s);
		}
		
		writeHtml("position:absolute;" + "\" ");
		writeHtml(getGraphics(ct, "Summary"));
		writeHtml(getChildren(ct));
		writeHtml(">");
		List list = ct.getGridInfos();
		for (int i = 0; i < list.size(); i++) {
			indentMore();
			writeHtml("<tr>");
			List list2 = (List) list.get(i);
			for (int j = 0; j < list2.size(); j++) {
				CTGridInfo ctGridInfo = (CTGridInfo) list2.get(j);
				// The top-left cell is always an empty header spanning the merged corner, whatever
				// its children.
				if (i == 0 && j == 0) {
					indentMore();
					//the CrossTab Back system has the merged cell of  two  headerCell[first defined on top- left cell] ,it is , namely ,
					//merged COL and ROW. 
					writeHtml("<th colspan=\"" + ctGridInfo.getColSpan() + "\" rowspan=\"" + ctGridInfo.getRowSpan() + "\"></th>");
					indentLess();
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
					indentMore();
					boolean isTH = false;
					// Types 1 and 2 are header cells and are written as th so table readers can
					// use them.
					if (ctGridInfo.type == 1 || ctGridInfo.type == 2) {
						writeHtml("<th ");
						isTH = true;
					} else {
						writeHtml("<td ");
					}
					// Only the first child supplies the scope, abbr, axis and headers attributes.
					if (ctGridInfo.getChildren().size() > 0) {
						JRObjectResult c = (JRObjectResult) ctGridInfo.getChildren().get(0);
						writeCellAccessibilityAttributes(c);
					}
					int  colspan=ctGridInfo.getColSpan();
					int  rowspan=ctGridInfo.getRowSpan();
					if(colspan>1){
						writeHtml(" colspan=\"" +  colspan+ "\" ");
					}
					if(rowspan>1){
						writeHtml(" rowspan=\"" +  rowspan+ "\" ");
					}
					writeHtml(" class=\"" + name + "\"" + ">");
					indentMore();
					writeHtml("<div ");
					drawObjectShadow(text);
					writeHtml("position:relative;left:0px" + ";top:0px" + ";\" >");
					Vector children = ctGridInfo.getChildren();
					for (int k = 0; k < children.size(); k++) {
						DSField obj = (DSField) children.elementAt(k);
						this.exportField(obj);
					}
					writeNewLine();
					indentLess();
					writeHtml("</div>");
					writeNewLine();
					if (isTH) {
						writeHtml("</th>");
					} else {
						writeHtml("</td>");
					}
					indentLess();
				}
			}
			writeNewLine();
			writeHtml("</tr>");
			indentLess();
		}
		writeNewLine();
		writeHtml("</table>");
		indentLess();
	}
	
	private void writeCellAccessibilityAttributes(JRObjectResult c) throws IOException {
		writeHtml(getChildren(c));
		writeHtml(getGraphics(c, "Scope"));
		writeHtml(getGraphics(c, "Abbr"));
		writeHtml(getGraphics(c, "Axis"));
		writeHtml(getGraphics(c, "Headers"));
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

			indentMore();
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
			indentLess();
		}
		
		Vector children = ct.getChildren();
		for (int i = 0; i < children.size(); i++) {
			JRObjectResult result = (JRObjectResult) children.elementAt(i);
			this.exportField((DSField)result);
		}
		
		drawContainerFooter();
	}
	public static final int IMAGETYPE_ERROR = -1;
	public static final int IMAGETYPE_GIF = 4;
	public static final int IMAGETYPE_JPG = 0;
	public static final int IMAGETYPE_PNG = 3;

	void exportTable(DSTable table)throws IOException, JRStopEngineException {
		I(table);
	}

	void exportTextObj(DSTextObj text) throws IOException, JRStopEngineException {
		I(text);
	}
	/**
	 * Exports a sub report; a float sub report is skipped here.
	 * @param subreport
	 * @throws IOException
	 */
	void exportSubReport(DSSubReport subreport) throws IOException,
			JRStopEngineException {
		// Float sub reports are not written here.
		if (getFloatPropertyByName(subreport)) {
			return;
		}
		I(subreport);
	}
	
	

	void exportPicture(DSPicture picture) throws IOException, JRStopEngineException {
		ImageInfo imageInfo = imageEngine.getImage(true, true, picture);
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

	private void exportColumn(DSColumn applet) throws IOException {
		ExpRect text = new ExpRect();
		String s = getClass(applet, text, true, true);
		if (_params(text)) {
			return;
		}
		
		add(_styleTable(applet), text, s, null, null, false);
		getEndY();
	}

    void getAppletProperties(JRVisiableResult rs)
            throws IOException {
        String htmlSrc = null;
        String title = null;
        if (rs instanceof HtmlGeneratable) {
            htmlSrc = ((HtmlGeneratable) rs).toHTML();
        }

        Rectangle bound = getPixelBounds(rs);
        ExpRect rect = new ExpRect((int) bound.getX(), getY(rs), (int) bound.getWidth(), (int) bound.getHeight());

        if (_params(rect))
            return;

        String toolTipText = getNLSProperties(rs, "toolTipText");
        if (toolTipText == null || "".equals(toolTipText)) {
            title = "";
        } else {
            title = new StringBuffer().append(" title=\"").append(toolTipText).append("\" ").toString();
        }
        if (rs instanceof HtmlGeneratable) {
            if (htmlSrc != null) {
                int fSize = getNode(rs, "fontSize");
                String fontSize = "font-size:" + getFlag(fSize);
                String style = new StringBuffer().append(((HtmlGeneratable) rs).getStyle()).append(fontSize).toString();
                abs(_styleTable(rs), rect, style, null, title);
                indentMore();
                writeHtml(htmlSrc);
            } else {
                abs(_styleTable(rs), rect, null, null, title);
                indentMore();
            }

        } else {
            String align = getChildren(rs);
            String customStyle = new StringBuffer().append("").append(getGridInfos(CCUtil.getStringPropertyByName(rs, "ExternalStyle"))).toString();
            abs(_styleTable(rs), rect, customStyle, null, align);
            indentMore();
        }

        if (htmlSrc == null) {
            String[] links = null;
            String[] langs = null;
            String[] keys = null;
            Rectangle[] hyperlinkAreas = null;
            String alt = "";

            alt = getGraphics(rs, "Alt");
            try {
                JRObjectRender udo = (JRObjectRender) DynamicClassManager.getInstance().getClass((String) rs.getPropertyByName("UDORenderName").getObject()).newInstance();
                if (udo != null) {
                    udo.setProperty(rs);
                    ((Component) udo).setBounds(bound);
                    if (bound.width < 1 || bound.height < 1) {
                        return;
                    }
                    Image img = new BufferedImage(bound.width, bound.height, BufferedImage.TYPE_INT_ARGB);
                    Graphics g = img.getGraphics();
                    ((Component) udo).paint(g);
                    g.dispose();

                    String propertiesString = getChildren(rs);

                    String imageProperties = new StringBuffer().append(propertiesString).append(" usemap=\"#")
                            .append(_styleTable(rs)).append("_").append(rs.hashCode()).append("\"").toString();

                    int imageType = 3;
                    String preProperty = "";

                    imageProperties = new StringBuffer().append(imageProperties).append(alt).toString();
                    if (_params.isSect508Html()) {
                        imageProperties = new StringBuffer().append(imageProperties).append(getGraphics(rs, "Longdesc")).toString();
                    }
                    String appendProperties = "";
                    //process additional attributes
                    appendProperties = new StringBuffer().append(preProperty).append(getGridInfos(CCUtil.getStringPropertyByName(rs, "ExternalStyle"))).toString();

                    getDrillDetailUrl(img, 0, 0, bound.width, bound.height, imageType, null, appendProperties, null, imageProperties);

                    if (rs instanceof HtmlGeneratable) {

                        hyperlinkAreas = ((HtmlGeneratable) rs).getHyperLinkAreas();
                        // hyperlinks can be switched off for HTML output
                        boolean enableHTMLHyperlink = true;
                        if (rs.getPropertyByName("EnableHyperlinkOnHTML") != null) {
                            enableHTMLHyperlink = ((Boolean) rs.getPropertyByName("EnableHyperlinkOnHTML").getObject()).booleanValue();
                        }
                        if (enableHTMLHyperlink) {
                            links = ((HtmlGeneratable) rs).getHyperLinks();
                            if (rs instanceof JHyperLinkRslt) {
                                langs = ((JHyperLinkRslt) rs).getHreflangs();
                                keys = ((JHyperLinkRslt) rs).getAccesskeys();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                if (JRLog.isError(2)) {
                    JRLog.error(2, 2400104, rs, e);
                }
                if (listeners != null) {
                    for (int i = 0; i < listeners.length; i++) {
                        listeners[i].noteError(Thread.currentThread(), e, 1, "");
                    }
                }
            }
            StringBuffer areaTags = new StringBuffer();
            if (hyperlinkAreas != null && links != null) {
                writeNewLine();
                String mapName = "<map name=\"" + new StringBuffer().append(_styleTable(rs)).append("_").append(rs.hashCode()).toString();
                getNodeCount(areaTags.append(mapName).append("\">"));

                for (int i = 0; i < hyperlinkAreas.length && i < links.length; ++i) {
                    StringBuffer areaTag = new StringBuffer();
                    indentMore();
                    areaTag.append("<area ");
                    if (links[i] != "" && links[i].length() > 0) {
                        areaTag.append("href=\"");
                        areaTag.append(HtmlUtil.HTMLEncode(links[i]));
                        areaTag.append("\"");
                    }
                    String lang = langs != null ? langs[i] : null;
                    if (lang != null && !lang.equals("")) {
                        areaTag.append(" hreflang=\"").append(HtmlUtil.HTMLEncode(lang)).append("\" ");
                    }
                    String key = keys != null ? keys[i] : null;
                    if (key != null && !key.equals("")) {
                        areaTag.append(" accesskey=\"").append(HtmlUtil.HTMLEncode(key)).append("\" ");
                    }
                    areaTag.append(" title=\"");
                    areaTag.append(links[i] != null ? HtmlUtil.HTMLEncode(links[i]) : links[i]);

                    if (toolTipText == "" || toolTipText == null || toolTipText.length() == 0) {
                        areaTag.append(new StringBuffer().append("\"").append(alt).append(" ").toString());
                    } else {
                        areaTag.append(new StringBuffer().append("\" alt=\"").append(toolTipText).append("\" ").toString());
                    }

                    areaTag.append(" shape=\"rect\" coords=\"");
                    areaTag.append(hyperlinkAreas[i].x).append(',').append(hyperlinkAreas[i].y).append(',').append(hyperlinkAreas[i].x + hyperlinkAreas[i].width - 1).append(',').append(hyperlinkAreas[i].y + hyperlinkAreas[i].height - 1);
                    areaTag.append("\" target=\"_").append(rs.getPropertyByName("target").getObject()).append("\">");

                    getNodeCount(areaTag);
                    indentLess();

                    writeNewLine();
                }
                writeHtml("</map>");
            }
        }

        indentLess();
        writeNewLine();
        drawContainerFooter();
    }

    public boolean isRotation(Object rs) {
        double rotation = 0.0;
        if (rs instanceof DSPicture) {
            rotation = CCUtil.getIntPropertyByName((DSPicture) rs, "Rotation");
        } else if (rs instanceof RenderImage) {
            rotation = ((RenderImage) rs).getRotation();
        } else if (rs instanceof RenderRank) {
            rotation = ((RenderRank) rs).getRotation();
        }
        if (rotation != 0)
            return true;
        return false;
    }

    private void getBgColor(JRVisiableResult rs, Image img, ImageInfo ddd) throws IOException, JRStopEngineException {
        Rectangle rect = getPixelBounds(rs);

        int x = (int) rect.getX() - getBottomBorder(rs);
        int y = getY(rs) - getBooleanPropertyByName(rs);
        int width = (int) rect.getWidth();
        int height = (int) rect.getHeight();
        int imageType = 0;
        String mapName = null;
        String uri = null;
        int mapHashCode = 0;
        if (rs instanceof DSMap) {    //for imageMap
            mapName = ((DSMap) rs).getName();
            imageType = ddd.getType();
            mapHashCode = ((DSMap) rs).hashCode();
        } else if (rs instanceof DSChartPlatform) { //for chart
            mapName = getBrowserType(img);
            imageType = _params.getExportImageType();
        }
        String style = _styleTable(rs);

        int z = exists(rs);
        writeHtml(new StringBuffer().append("<div style=\"position:absolute;overflow:hidden;left:").append(x).append("px;top:").append(y).append("px;height:").append(height).append("px;width:").append(width).append("px;z-index:").append(z).append(";").append("\">").toString());

        boolean isLink = false;
        if (rs instanceof DSPicture) {
            isLink = getColorString(rs);
        }

        int x2, y2;
        int width2, height2;
        if (rs instanceof DSPicture) {
            img = ddd.getImage();
            x2 = convertUnitToPixel(ddd.getX());
            y2 = convertUnitToPixel(ddd.getY());
            imageType = ddd.getType();
            width2 = convertUnitToPixel(ddd.getWidth());
            height2 = convertUnitToPixel(ddd.getHeight());
            uri = getBounds(rs, img);
        } else {
            Rectangle bounds = ExportUtil.getImagePos(rs);
            x2 = convertUnitToPixel((int) bounds.getX());
            y2 = convertUnitToPixel((int) bounds.getY());
            if (rs instanceof DSMap || rs instanceof DSChartPlatform) {    //for imagemap , chart
                width2 = width;
                height2 = height;
            } else {
                Dimension dim = new Dimension(ddd.getWidth(), ddd.getHeight());
                width2 = (int) dim.getWidth();
                height2 = (int) dim.getHeight();
            }
        }
        style = new StringBuffer().append("class=\"").append(style).append("\"").toString();
        if (mapName != null) {
            String mapRef = (rs instanceof DSChartPlatform) ? mapName : "Map" + mapHashCode;
            style = new StringBuffer().append(style).append(" usemap=\"#").append(mapRef).append("\"").toString();
        }
        String customStyle = "";
        style = new StringBuffer().append(style).append(getGraphics(rs, "Alt")).toString();
        style = new StringBuffer().append(style).append(getChildren(rs)).toString();
        if (_params.isSect508Html()) {
            style = new StringBuffer().append(style).append(getGraphics(rs, "LongDesc")).toString();
        }
        //process additional attributes
        String appendProperties = new StringBuffer().append(customStyle).append(getGridInfos(CCUtil.getStringPropertyByName(rs, "ExternalStyle"))).toString();
        indentMore();
        getDrillDetailUrl(img, x2, y2, width2, height2, imageType, uri, appendProperties, null, style);
        if (isLink) {
            indentLess();
            writeNewLine();
            writeHtml("</a>");
        }

        indentLess();
        writeNewLine();
        writeHtml("</div>");
    }

    private int getBooleanPropertyByName(JRVisiableResult rs) {
        return getColSpan((JRVisiableResult) rs.getParent());
    }

    private int getBottomBorder(JRVisiableResult rs) {
        return getColSpan((JRVisiableResult) rs.getParent());
    }

    private String getBounds(JRVisiableResult rs, Image img) {
        DSTemplatible template = rs.getTemplate();
        Object obj = exportPage.get(template);
        if (obj != null) {
            return obj.toString();
        }
        String url = getEncoding(img);
        if (!CCUtil.isChangeByFormularProperty(rs, "PictureName")) {
            exportPage.put(template, url);
        }
        return url;
    }

    private String getBrowserType(Image image) {
        return getEncoding(image);
    }

    void I(DSContainer rs) throws IOException, JRStopEngineException {

        if (rs.getWidth() <= 0 || rs.getHeight() <= 0)
            return;

        if ((!(rs instanceof DSParagraph)) && isInvisibleObj(rs))
            return;

        // make shadow
        if (!(rs instanceof DSSection) || ((rs instanceof DSSection) && J)) {
            drawObjectShadow(rs);
        }
        // 开始
        drawDSContainerHeader(rs);
        if (rs instanceof DSMultiValueContainer) {
            // render
            exportRender(((DSMultiValueContainer) rs).getRender(), rs);
        } else if (rs instanceof DSSubReport) {
            I(sortElements(rs.getChildren()));
        } else if (rs instanceof DSSection) { // report
            getBytes((DSSection) rs);
            if (!J) {
                List childList = rs.getChildren();
                int count = childList.size();
                if (count > 1) {
                    List natural = new ArrayList(count);
                    for (int i = 0; i < count; ++i)
                        natural.add(childList.get(count - i - 1));
                    I(natural);
                } else {
                    I(childList);
                }
            }
        } else {
            I(rs.getChildren());
        }
        // 结束
        writeNewLine();
        drawContainerFooter();
    }

    private void getBytes(DSSection rs) throws IOException {
        String names = getCategoryNames(rs);
        if (names.length() != 0) {
            String str = new StringBuffer().append("\n<a name=\"").append(names).append("\" ").append("id=\"").append(names).append("_").append((int) (100 * Math.random())).append("\">").toString();
            str = new StringBuffer().append(str).append(" </a>").toString();
            writeHtml(str);
        }
        writeNewLine();
    }

    /**
     * get category names
     */
    private String getCategoryNames(DSSection rs) {
        String className = getFullGroupValue(rs, "");
        return HtmlUtil.HTMLEncode(className);
    }

    protected boolean isInvisibleObj(JRVisiableResult rs) {
        if (rs.getWidth() <= 0 || rs.getHeight() <= 0)
            return true;
        else
            return false;
    }

    protected void drawObjectShadow(JRVisiableResult rs) throws IOException {
        if (getCell(rs)) {
            int shadowWidth = convertUnitToPixel(PainterConstants.DEFAULT_SHADOW_WIDTH);

            Rectangle bounds = getPixelBounds(rs);
            ExpRect rect = new ExpRect((int) bounds.getX() + shadowWidth, getY(rs) + shadowWidth, (int) bounds.getWidth() - shadowWidth, (int) bounds.getHeight() - shadowWidth);

            if (_params(rect))
                return;

            String customStyle = null;
            String shadowColorPropertyName = "ShadowColor";
            Color color = getNameByID(rs, shadowColorPropertyName);
            if (CCUtil.isChangeByFormularProperty(rs, shadowColorPropertyName)) {
                customStyle = new StringBuffer().append("border-right-color:#").append(HtmlUtil.getColorString(color)).append(";border-bottom-color:#").append(HtmlUtil.getColorString(color)).append(";").toString();
            }

            rect.setRightBorder(shadowWidth, color, 1);
            rect.setBottomBorder(shadowWidth, color, 1);

            String key = new StringBuffer().append("s").append(_styleTable(rs)).toString();
            add(key, rect, customStyle, null, null, false);

            getEndY();
            writeNewLine();
        }
    }

    private boolean getCell(JRVisiableResult rs) {
        return CCUtil.getBooleanPropertyByName(rs, "Shadow");
    }

    String getCells(DSField rs, Render render) {
        String result = null;
        DSTemplatible template = rs.getTemplate();
        Object obj = exportRender.get(template);
        if (obj != null) {
            return (String) obj;
        }
        StringBuffer additionStyle = new StringBuffer();
        additionStyle.append(getGraphics(rs, "ExternalDir"));
        if (!(render instanceof RenderRank)) {
            additionStyle.append(getGraphics(rs, "ExternalTitle"));
        }
        additionStyle.append(getGraphics(rs, "ExternalID"));
        additionStyle.append(getGraphics(rs, "Lang"));
        result = additionStyle.toString();
        if (!CCUtil.isChangeByFormularProperty(rs, "ExternalDir") && !CCUtil.isChangeByFormularProperty(rs, "ExternalID") && !CCUtil.isChangeByFormularProperty(rs, "Lang") && !(render instanceof RenderRank) && !CCUtil.isChangeByFormularProperty(rs, "ExternalTitle")) {
            exportRender.put(template, additionStyle.toString());
        }
        return result;
    }

    String getChildren(JRObjectResult rs) {
        StringBuffer additionStyle = new StringBuffer();
        if (!(rs instanceof DSContainer)) {
            if (rs instanceof DSPicture) {
                additionStyle.append(getGraphics(rs, "Title"));
            } else {
                additionStyle.append(getGraphics(rs, "ExternalDir"));
                if (!(rs instanceof DSField && ((DSField) rs).getRender() instanceof RenderRank)) {
                    additionStyle.append(getGraphics(rs, "ExternalTitle"));
                }
            }
        }
        if (rs instanceof DSMultiValueContainer) {
            additionStyle.append(getGraphics(rs, "ExternalTitle"));
        }
        additionStyle.append(getGraphics(rs, "ExternalID"));
        additionStyle.append(getGraphics(rs, "Lang"));
        return additionStyle.toString();
    }

    protected void drawDSContainerHeader(DSContainer ddd) throws IOException {
        String customStyle = "";
        String startArea = "";
        ExpRect rect = new ExpRect();
        startArea = getClass(ddd, rect, true, true);
        String style = getChildren(ddd);
        customStyle = new StringBuffer().append(startArea).append(getGridInfos(CCUtil.getStringPropertyByName(ddd, "ExternalStyle"))).toString();

        // special feature for Paragraph
        if (ddd instanceof DSParagraph) {
            customStyle = new StringBuffer().append(customStyle).append("overflow:").append("visible").append(";").toString();
            add(_styleTable(ddd), rect, customStyle, null, style, false);
        } else if (ddd instanceof DSSection && !J) {
            add(null, rect, customStyle, null, style, false);
        } else {
            abs(_styleTable(ddd), rect, customStyle, null, style);
        }
    }

    protected Rectangle getPixelBounds(JRVisiableResult rs) {
        return rs.getBounds();
    }

    private String getClass(JRVisiableResult rs, ExpRect rect, boolean useFill, boolean usePreProperty) {
        String area = null;
        int rightBorder = 0;
        int bottomBorder = 0;
        if (rs.getParent() instanceof JRVisiableResult) {
            JRVisiableResult parent = (JRVisiableResult) rs.getParent();
            rightBorder = getColSpan(parent);
            bottomBorder = getColDesc(parent);
        }
        int cell = 0;
        if (getCell(rs)) {
            cell = convertUnitToPixel(PainterConstants.DEFAULT_SHADOW_WIDTH);
        }
        Rectangle bounds = getPixelBounds(rs);
        int x = (int) bounds.getX() - rightBorder;
        int y = getY(rs) - bottomBorder;
        if (rs instanceof DSCTField && (_params.isUseHtmlTable() || _params.isSect508Html())) {
            Rectangle parenDsCt = ((DSCTField) rs).getParentGridInfo().bgRect.getBounds();
            x = x - convertUnitToPixel((int) parenDsCt.getX());
            y = y - convertUnitToPixel((int) parenDsCt.getY());
        }
        int width = (int) bounds.getWidth();
        int height = (int) bounds.getHeight();

        width -= cell;
        height -= cell;

        rect.setRect(x, y, width, height);

        if (useFill) {
            // set fill color
            Color fillColor = getNameByID(rs, "Background");
            if (CCUtil.isChangeByFormularProperty(rs, "Background")) {
                area = HtmlUtil.getHtmlBgColorTags(fillColor);
            } else {
                rect.setBgColor(fillColor);
            }
        }

        if (usePreProperty) {
            if (area == null) {
                area = getHyperLinks(rs, rect).toString();
            } else {
                area = new StringBuffer().append(area).append(getHyperLinks(rs, rect)).toString();
            }
        }
        return area;
    }

    private int getColDesc(JRVisiableResult rs) {
        int topBorder = 0;
        if (rs != null) {
            DSTemplatible template = rs.getTemplate();
            if (fillColor.get(template) == null) {
                ExpRect prop = new ExpRect();
                getHyperLinks(rs, prop);
                if (!prop.getTopBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0])) {
                    topBorder = prop.getTopBorder().getLineWidth();
                }
                fillColor.put(template, new Integer(topBorder));
            } else {
                topBorder = ((Integer) fillColor.get(template)).intValue();
            }
        }

        return topBorder;
    }

	private int getColSpan(JRVisiableResult o)
	{

		// Returns the template's left border width, cached in fillRect per template. Results
		// sharing a template compute it only once. A null result gives 0.
		int returnvalue = 0;
		boolean sw;
		if (o != null)
		{
			DSTemplatible t = o.getTemplate();
			Object obj = fillRect.get(t);
			if (obj == null)
			{
				ExpRect rect = new ExpRect();
				getHyperLinks(o, rect);
				// The width counts only when the style differs from the first entry of
				// ExpLineStyle.borderStyle. Otherwise 0 is cached.
				sw = rect.getLeftBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0]);
				if (sw == false)
				{
					returnvalue = rect.getLeftBorder().getLineWidth();
				}
				fillRect.put(t, new Integer(returnvalue));
			} else
			{
				returnvalue = ((Integer) (fillRect.get(t))).intValue();
			}
		}
		return returnvalue;
	}

	public static final int SCALINGMODE_ACTUALSIZE = 0;
	public static final int SCALINGMODE_FITIMAGE = 1;
	public static final int SCALINGMODE_FITWIDTH = 2;
	public static final int SCALINGMODE_FITHEIGHT = 3;
	public static final int SCALINGMODE_CUSTOMSIZE = 4;
	public static final int SCALINGMODE_ORIGINALSIZE = 5;

	/**
	 * The hyperlink is tried first, and the drill-down link only when no hyperlink was opened, so
	 * at most one anchor is opened. When true, the tag is left open and the caller must close it.
	 */
	private boolean getColor(DSField o) throws JRStopEngineException, IOException
	{
		if (getColorString(o))
		{
			return true;
		} else if (getColorPropertyByName(o))
		{
			return true;
		}
		return false;
	}

	private boolean getColorPropertyByName(DSField o) throws JRStopEngineException, IOException
	{
		DSSection section = o.getSection();
		// Drill-down links need drill-down files in the export, the GotoDetail property, and a
		// known page number (not -1).
		if (_params.isIncludeDrillDownFile())
		{
			boolean isOpenHyperlinks = CCUtil.getBooleanPropertyByName(o, "GotoDetail");
			if (isOpenHyperlinks && section != null)
			{
				DrillDownPage p = null;
				// 515 and 518 are the section object types that support drill-down
				if ((section.getObjectType() == 515 || section.getObjectType() == 518)
						&& getLineWidth(o) == true && _pageNum != -1)
				{
					// The key combines sub-index, page, record and template index. A section
					// reached again reuses the same file name, so anchor and target stay
					// consistent.
					StringBuffer flushKey = new StringBuffer();
					flushKey.append(section.getDataStream().getSubIndex()).append("_").append(
							_pageNum).append("_").append(section.getRecordIndex()).append(
							"_").append(section.getTemplateIndex());
					String fileName = null;
					if (flush.get(flushKey.toString()) == null)
					{
						fileName = getFullGroupValue(section, getMessage(0));
						flush.put(flushKey.toString(), fileName);
					} else
					{
						fileName = flush.get(flushKey.toString()).toString();
					}
					fileName = HtmlUtil.escapeFileName(fileName);
					DSPage page;
					page = _commu.getDrillDownPage(section.getDataStream().getSubIndex(), _pageNum, section.getRecordIndex(),
							section.getTemplateIndex(), ((Integer) (section.getTemplate().getPropertyByName(
									"BranchIdx").getObject())).intValue(), section);
					p = new DrillDownPage(page, getLinkedComm(fileName), _pageNum, fileName);
					// A named anchor is placed before the link so the drill-down page can link
					// back to this position.
					writeHtml("<a name=\"" + p.anchorName + "\"> </a>");
					writeHtml("<a href=\"" + getDrillDetailUrl(p) + "\" ");
					getComm(o);
					if (_params.isOnlyExportHtmlBody())
					{
						writeHtml(" target=\"_blank\"");
					}
					writeHtml(">");
					_drillDownPagesOfCurrentPage.add(p);
					return true;
				}
			}
		}
		return false;
	}

	protected String getDrillDetailUrl(DrillDownPage p)
	{
		String s = null;
		s = _params.getURI();

		if (s == null || s.length() == 0)
		{
			return p.pageName;
		} else
		{
			return s + p.pageName;
		}
	}

	private boolean getColorString(JRVisiableResult jrobj) throws JRStopEngineException, IOException
	{
		// Hyperlinks are on unless EnableHyperlinkOnHTML is present and false.
		boolean enableQuery = true;
		boolean sw = false;
		if (jrobj.getPropertyByName("EnableHyperlinkOnHTML") != null)
		{
			enableQuery = ((Boolean) (jrobj.getPropertyByName("EnableHyperlinkOnHTML").getObject())).booleanValue();
		}
		if (enableQuery)
		{
			int linkComm_id = -1;
			if (pageEnum != null)
			{
				linkComm_id = getLinkComm(pageEnum.getCurrentCommunicator(), jrobj);
			}

			if (linkComm_id != -1)
			{
				// A link to another communicator: a fragment within the single output file, or a
				// file name when exporting to multiple files.
				if (!_params.IsExportToMultiFiles())
				{
					writeHtml("<a href=\"#" + getInstance(linkComm_id) + "\"");
				} else
				{
					writeHtml("<a href=\"" + getInstName(linkComm_id) + "\"");
				}
				sw = true;
			} else if (jrobj.getLinkComm() == -1)
			{
				String s = null;
				if (pageEnum != null)
				{
					s = pageEnum.getCurrentCommunicator().getLinkedInfo(jrobj.getLinkCondition());
				}
				if (s != null)
				{

					try
					{
						// If encoding fails, listeners are notified and the unencoded URL is used.
						s = HtmlUtil.encodeUrl(s);
					} catch (UnsupportedEncodingException e)
					{
						if (listeners != null)
						{
							for (int i = 0; i < listeners.length; i++)
								listeners[i].noteError(Thread.currentThread(), e, 1, "");
						}
					}
					writeHtml("<a href=\"" + escapeAttribute(s) + "\" target=\""
							+ HtmlConstant.LINKTAGET[CCUtil.getIntPropertyByName(jrobj, "LinkURLTargetFrame")] + "\"");
					sw = true;
				}
			}

			if (sw)
			{
				getComm(jrobj);
				writeHtml(">");
			}
		}
		return sw;
	}

	/**
	 * Replaces the five characters that could end a quoted attribute or start a tag. A null value
	 * throws NullPointerException.
	 */
	private static String escapeAttribute(String value)
	{
		StringBuffer sb = new StringBuffer(value.length() + 16);
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch (c)
			{
			case '&':
				sb.append("&amp;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private void getComm(JRVisiableResult o) throws IOException
	{
		String tPropertys = getCurrentCommunicator(o);
		writeHtml(tPropertys);
	}

	private String getCurrentCommunicator(JRVisiableResult o)
	{
		StringBuffer returnValue = new StringBuffer(100);

		returnValue.append(getGraphics(o, "HrefLang"));
		// Fields, areas and pictures read the External-prefixed property names; other results read
		// the plain names.
		if (o instanceof DSField || o instanceof DSArea || o instanceof DSPicture)
		{
			returnValue.append(getGraphics(o, "ExternalTitle"));
			returnValue.append(getGraphics(o, "ExternalAccessKey"));
			returnValue.append(getGraphics(o, "ExternalTabIndex"));
		} else
		{
			returnValue.append(getGraphics(o, "Title"));
			returnValue.append(getGraphics(o, "Accesskey"));
			returnValue.append(getGraphics(o, "TabIndex"));
		}
		return returnValue.toString();
	}

	protected void exportRender(Render format, JRVisiableResult o) throws IOException, JRStopEngineException
	{
		if (format instanceof RenderText)
			getDefaultToolkit((RenderText) format, o); // 正常输出
		else
			getDataStream(format, o);

	}

	public Dimension getScalingSize(int w, int h, int imageWidth, int imageHeight, int scalingMode, float maxScalingRatio)
	{
		// A zero cell side is returned unchanged. This also keeps w / h below from dividing by
		// zero.
		if (w == 0 || h == 0)
		{
			return new Dimension(w, h);
		}

		if (scalingMode == SCALINGMODE_ORIGINALSIZE)
		{
			return new Dimension(imageWidth, imageHeight);
		}

		if (scalingMode == SCALINGMODE_CUSTOMSIZE)
		{
			return new Dimension(w, h);
		}

		// Width over height as a float. With imageHeight 0 this gives infinity or NaN, so callers
		// are expected to pass a non-empty image.
		float ratio = (float) imageWidth / imageHeight;
		// FITIMAGE turns into FITWIDTH or FITHEIGHT by comparing aspect ratios. Example: a 200x100
		// image (ratio 2) in a 100x100 cell (ratio 1) becomes FITWIDTH with a factor of 0.5,
		// giving 100x50.
		if (scalingMode == SCALINGMODE_FITIMAGE)
		{
			float cellRatio = (float) w / h;
			if (ratio >= cellRatio)
			{
				scalingMode = SCALINGMODE_FITWIDTH; // 超宽
			} else
			{
				scalingMode = SCALINGMODE_FITHEIGHT; // 超高
			}
		}
		switch (scalingMode)
		{
		case SCALINGMODE_ACTUALSIZE:
			w = imageWidth;
			h = imageHeight;
			break;
		case SCALINGMODE_FITHEIGHT:
			float scalingRatio1 = (float) h / imageHeight;
			// A positive maxScalingRatio caps enlargement. Example: cell height 400 and a 50x100
			// image give a factor of 4; with a cap of 2 the result is 100x200 instead of filling
			// the cell. When uncapped, h stays the cell height.
			if (maxScalingRatio > 0 && scalingRatio1 > maxScalingRatio)
			{
				scalingRatio1 = maxScalingRatio;
				h = (int) (imageHeight * scalingRatio1);
			}
			w = (int) (imageHeight * ratio * scalingRatio1);
			break;
		case SCALINGMODE_FITWIDTH:
			float scalingRatio = (float) w / imageWidth;
			// Same cap along the width. Example: cell width 400 and a 100x50 image give a factor
			// of 4; with a cap of 2 the result is 200x100. When uncapped, w stays the cell width.
			if (maxScalingRatio > 0 && scalingRatio > maxScalingRatio)
			{
				scalingRatio = maxScalingRatio;
				w = (int) (imageWidth * scalingRatio);
			}
			h = (int) ((float) imageWidth / ratio * scalingRatio);
			break;
		default:
			w = imageWidth;
			h = imageHeight;
		}
		return new Dimension(w, h);
	}

	public Dimension getScaledSize(Dimension imageSize, int scalingMode, float maxScalingRatio, int w, int h, float resolutionRatio)
	{
		// Mutates the caller's imageSize in place. A ratio of 2 doubles both pixel sides.
		if (resolutionRatio != 1f && resolutionRatio > 0)// 分辨率缩放
		{
			imageSize.width = (int) (imageSize.width * resolutionRatio);
			imageSize.height = (int) (imageSize.height * resolutionRatio);
		}
		// Resolution used for the pixel-to-unit conversion: 96 times the ratio, e.g. 192 for a
		// ratio of 2.
		int s = (int) (96 * resolutionRatio);
		return getScalingSize(w, h, Unit.convertPixelToUnit(imageSize.width, s), Unit.convertPixelToUnit(imageSize.height, s),
				scalingMode, maxScalingRatio);
	}

	// true when the image fits its cell unrotated
	private boolean getDSTOC()
	{
		boolean sw = true;
		double rotation = 0;
		Dimension drawSize = new Dimension();
		Dimension cellSize = new Dimension();
		if (exportDrillPages instanceof DSPicture)
		{
			DSPicture template = (DSPicture) exportDrillPages;
			Image jrimage = CCUtil.getImagePropertyByName(template, "PictureName");
			if (jrimage == null)
			{
				return sw;
			}
			rotation = CCUtil.getIntPropertyByName(template, "Rotation");
			int scalingMode = CCUtil.getIntPropertyByName(exportDrillPages, "ScalingMode");
			float maxScalingRatio = CCUtil.getFloatPropertyByName(exportDrillPages, "MaxScalingRatio");
			int w = exportDrillPages.getWidth();
			int h = exportDrillPages.getHeight();
			float resolutionRatio = ImageTool.getResolutionRatio(exportResolution);
			drawSize = getScaledSize(new Dimension(jrimage.getWidth(null), jrimage.getHeight(null)), scalingMode, maxScalingRatio,
					w, h, resolutionRatio);
			// With no rotation the cell is clipped to the drawn size. For pictures, the check
			// below can therefore fail only when rotation is non-zero.
			w = rotation == 0 ? (drawSize.width > w ? w : drawSize.width) : w;
			h = rotation == 0 ? (drawSize.height > h ? h : drawSize.height) : h;
			cellSize = new Dimension(w, h);
		} else if (exportDrillPages instanceof DSField)
		{
			Image jrimage = format.getImage();
			if (jrimage == null)
			{
				return sw;
			}
			cellSize = new Dimension(format.getWidth(), format.getHeight());
			if (format instanceof RenderImage)
			{
				drawSize = ((RenderImage) format).getdrawSize();
				rotation = ((RenderImage) format).getRotation();
			} else if (format instanceof RenderImageButton)
			{
				drawSize = ((RenderImageButton) format).getdrawSize();
			} else if (format instanceof RenderRank)
			{
				drawSize = new Dimension(Unit.convertPixelToUnit(jrimage.getWidth(null)), Unit.convertPixelToUnit(jrimage
						.getHeight(null)));
				rotation = ((RenderRank) format).getRotation();
			}
		}
		sw = (drawSize.width > cellSize.width || drawSize.height > cellSize.height || rotation != 0) ? false : true;
		return sw;
	}

	public int getImageType(JRVisiableResult pages, boolean issize)
	{
		// Sets exportDrillPages, and format for fields, as side effects. getDSTOC and
		// getDataStream depend on them.
		this.exportDrillPages = pages;
		this.exportDrillPages.getTemplate();
		if (pages instanceof DSPicture || pages instanceof DSMap || pages instanceof DSField)
		{
			Image jrimage = null;
			if (exportDrillPages instanceof DSPicture)
			{
				jrimage = CCUtil.getImagePropertyByName(((DSPicture) exportDrillPages), "PictureName");
			} else if (exportDrillPages instanceof DSField)
			{
				format = ((DSField) exportDrillPages).getRender(null);
				jrimage = format.getImage();
			}
			int type = -1;
			// When size checking is requested and the image does not fit unrotated, 3 is returned
			// instead of the image's own type.
			if (issize && !getDSTOC())
			{
				type = 3;
			} else
			{
				if (exportDrillPages instanceof DSPicture)
				{
					type = ImageLoader.getImageType(jrimage);
				} else if (pages instanceof DSMap)
				{
					type = getOriginalImageType(exportDrillPages);
				} else if (exportDrillPages instanceof DSField)
				{
					type = getOriginalImageType(format);
				}
			}
			return type;
		}
		// Results that are not pictures, maps or fields have no image type.
		return -1;
	}

	public int getOriginalImageType(Object o)
	{
		int type = -1;
		if (o instanceof RenderImage)
		{
			type = ((RenderImage) o).getImageType();
		} else if (o instanceof RenderImageButton)
		{
			type = ((RenderImageButton) o).getImageType();
		} else if (o instanceof RenderRank)
		{
			type = ((RenderRank) o).getImageType();
		} else if (o instanceof DSPicture)
		{
			type = ImageLoader.getImageType(CCUtil.getImagePropertyByName((DSPicture) o, "PictureName"));
		} else if (o instanceof DSMap)
		{
			type = ((DSMap) o).getImageType();
		}
		return type;
	}

	private void getDataStream(Render format, JRVisiableResult t) throws IOException, JRStopEngineException
	{
		ImageInfo imageInfo = imageEngine.getImage(true, true, format);
		Image jrimage = imageInfo.getImage();
		// Images with a non-positive side are skipped before any anchor is opened, so no unmatched
		// </a> is produced.
		if (jrimage == null || jrimage.getWidth(null) <= 0 || jrimage.getHeight(null) <= 0)
			return;
		boolean getColor = false;
		if (t instanceof DSField)
		{
			getColor = getColor((DSField) t);
		}
		// Called only for its side effects on exportDrillPages and format. The returned type is
		// discarded.
		getImageType(t, true);

		Rectangle r = format.getBounds();

		if (jrimage == null)
		{
			return;
		}
		String props;
		String htmlPropertys = "";
		htmlPropertys = getChildren(t);
		if (format instanceof RenderRank)
		{
			String contenttitle = format.getAlt();
			if (contenttitle != null && !contenttitle.equalsIgnoreCase(""))
			{
				htmlPropertys += " alt=\"" + escapeAttribute(contenttitle) + "\"";
			}
			String Rank_title = ((RenderRank) format).getImageRankTitle();
			if (Rank_title != null && !Rank_title.equalsIgnoreCase(""))
			{
				htmlPropertys += " title=\"" + escapeAttribute(Rank_title) + "\"";
			}
		} else
		{
			htmlPropertys += getGraphics(t, "Alt");
		}
		if (_params.isSect508Html())
		{
			// LongDesc is added only in Section 508 mode.
			htmlPropertys += getGraphics(t, "LongDesc");
		}
		props = "";
		props = props + getGridInfos(CCUtil.getStringPropertyByName(t, "ExternalStyle"));
		// Position relative to the parent, shifted left and up by the parent's cached border
		// widths.
		int x = (int) r.getX() - getColSpan(format.getParent());
		int y = (int) r.getY() - getColDesc(format.getParent());
		if (format instanceof RenderImage || format instanceof RenderImageButton || format instanceof RenderRank)
		{
			getDrillDownPage(format, imageInfo, null, props, null, htmlPropertys);
		} else
		{
			getDrillDetailUrl(jrimage, x, y, imageInfo.getWidth(), imageInfo.getHeight(), imageInfo.getType(), null, props, null,
					htmlPropertys);
		}
		// Closes the anchor that getColor opened.
		if (getColor)
		{
			writeHtml("</a>");
		}
	}

	private void getDefaultToolkit(RenderText format, JRObjectResult t) throws IOException, JRStopEngineException
	{
		boolean getColor = false;
		if (t instanceof DSField)
		{
			getColor = getColor((DSField) t);
		}
		boolean TransWhileToHtml = CCUtil.getBooleanPropertyByName(t, "TransWhileToHtml");
		// Without TransWhileToHtml the object's text is output escaped in one piece, and nothing
		// below runs.
		if (!TransWhileToHtml)
		{
			writeHtml(HtmlUtil.HTMLEncode(t.toString()));
			if (getColor)
			{
				writeHtml(" </a>");
			}
			return;
		}

		Vector vln = format.getVLines();
		String gridPos2 = null;
		int pos[][] = format.getEveryLinePos();
		// With no line layout, an empty full-size span stands in for the text.
		if (vln == null || pos == null)
		{
			String props = "";
			if (getColor)
			{
				writeHtml("<span style=\"cursor:hand;");
			} else
			{
				writeHtml("<span style=\"");
			}
			writeHtml(props + "width:100%;height:100%;\"></span>");
		} else
		{
			// pos must hold at least one x/y pair per line in vln.
			for (int i = 0; i < vln.size(); i++)
			{
				String str = (String) vln.get(i);
				str = HtmlUtil.HTMLEncode(str);

				// Section 508 output drops absolute positioning and puts lines in reading order,
				// separated by <br/>.
				if (!_params.isSect508Html())
				{
					StringBuffer sb = new StringBuffer(100);
					sb.append("<span style=\"");
					if (getColor)
					{
						sb.append("cursor:hand;");
					}
					int x = convertUnitToPixel(pos[i][0]) - getColSpan((JRVisiableResult) t);
					int y = convertUnitToPixel(pos[i][1]) - getColDesc((JRVisiableResult) t);

					gridPos2 = "position:absolute;";
					sb.append(gridPos2);
					int overflowType = _params.getOverflowType();
					// Overflow type 0 lets text run outside its box; any other value clips it.
					if (overflowType == 0) // visible
					{
						sb.append("overflow:visible;left:" + x + "px;" + "top:" + y + "px;\">");
					} else
					{
						sb.append("overflow:hidden;left:" + x + "px;" + "top:" + y + "px;\">");

					}
					sb.append(str);
					sb.append("</span>");
					getNodeCount(sb);
				} else
				{
					writeHtml(str);
					writeHtml("<br/>");
				}

			}
		}
		if (getColor)
		{
			writeHtml(" </a>");
		}
	}

	private void getDrillDetailUrl(Image jrimage, int x, int y, int width, int height, int max, String key, String parameter,
			String gridPos, String title) throws IOException
	{
		if (jrimage == null)
			return;
		String imageName = null;
		try
		{
			if (key == null)
				imageName = "" + Math.abs(digestMaker.generate(jrimage).intValue());
			else
				imageName = key;
		} catch (Exception e)
		{
			// If the digest fails, the error is reported and no img tag is output.
			if (JRLog.isTrace(2))
			{
				JRLog.error(2, 2400105, jrimage);
			}
			if (listeners != null)
			{
				for (int i = 0; i < listeners.length; i++)
					listeners[i].noteError(Thread.currentThread(), e, 1, "");
				return;
			} else
				return;
		}
		// Each distinct image is written once. Its file is recorded in _rstFileList and its name
		// in _imgPool.
		if (!_imgPool.containsKey(imageName))
		{
			String reFileNm = HtmlUtil.writeImage(getFilenameHead(_currentProcessPageCount) + "_" + imageName, jrimage, max);
			if (reFileNm != null)
			{
				_rstFileList.add(reFileNm);
				_imgPool.put(imageName, HtmlUtil.getFilename(reFileNm));
			}
		}
		writeHtml("<img border=\"0\" style=\"position:absolute;top:" + y + "px;left:" + x + "px;");
		if (parameter != null)
		{
			writeHtml(parameter);
		}
		if (gridPos != null && _params.isWriteCSSInline())
		{
			writeHtml(gridPos);
		}
		writeHtml("\" ");
		writeHtml("width=\"" + width + "px\" " + "height=\"" + height + "px\" ");
		String fileName = (String) _imgPool.get(imageName);
		writeHtml(" src=\"");
		// HTML mail refers to the image as a cid content-ID part instead of a file path.
		if (_params.isForHtmlMail())
		{
			writeHtml("cid:" + fileName + ".mail@reports.example\"");
		} else
		{
			String url = _params.getURI();
			if (url != null && url.length() != 0)
			{
				writeHtml(url);
			}
			writeHtml(fileName + "\" ");
		}
		if (title != null)
		{
			writeHtml(title);
		}
		writeHtml(" />");
	}

    private void getDrillDownPage(Render render, ImageInfo imgInfo, String imgCode, String pos,
            String align, String descrip) throws IOException
    {
        Image image = imgInfo.getImage();
        int left = convertUnitToPixel(imgInfo.getX());
        int top = convertUnitToPixel(imgInfo.getY());
        int imgWidth = convertUnitToPixel(imgInfo.getWidth());
        int imgHeight = convertUnitToPixel(imgInfo.getHeight());
        // The outer div takes the render's position minus values obtained from its parent. The img
        // inside is then placed at the image's own x/y, and overflow:hidden clips it to the
        // render's box.
        int sLeft = convertUnitToPixel(render.getX()) - getColSpan(render.getParent());
        int sTop = convertUnitToPixel(render.getY()) - getColDesc(render.getParent());

        int sWidth = convertUnitToPixel(render.getWidth());
        int sHeight = convertUnitToPixel(render.getHeight());

        if (image == null)
            return;
        String imgCodeTemp = "";

        // With no code supplied, the image's digest becomes its pool key. If the digest fails, the
        // error goes to every listener and the image is not written at all.
        if (imgCode == null)
        {
            try
            {
                imgCodeTemp += Math.abs(digestMaker.generate(image).intValue());
            } catch (Exception ex)
            {
                if (JRLog.isTrace(2))
                    JRLog.error(2, 2400105, image);
                if (listeners != null)
                    for (int i = 0; i < listeners.length; i++)
                        listeners[i].noteError(Thread.currentThread(), ex, 1, "");
                return;
            }
        } else
            imgCodeTemp = imgCode;

        // Each distinct key is written to disk only once. Later images with the same key reuse the
        // stored file name, and the file is recorded in the output list only when a path comes
        // back.
        if (!_imgPool.containsKey(imgCodeTemp))
        {
            String filePath = HtmlUtil.writeImage(this.getFilenameHead(this._currentProcessPageCount)
                    + "_" + imgCodeTemp, image, imgInfo.getType());
            if (filePath != null)
            {
                _rstFileList.add(filePath);
                _imgPool.put(imgCodeTemp, HtmlUtil.getFilename(filePath));
            }
        }
        // 写向client的代码
        writeHtml("\n");

        writeHtml("<div style=\"position:absolute;overflow:hidden;top:" + sTop + "px;left:"
                + sLeft + "px;width:" + sWidth + "px;height:" + sHeight + "px;z-index:2;\">");
        writeHtml("\n");
        writeHtml("<img border=\"0\" style=\"position:absolute;top:" + top + "px;left:" + left + "px;");
        if (align != null)
            writeHtml(align);
        // The position text is added to the img style only when CSS is written inline.
        if (pos != null && _params.isWriteCSSInline())
            writeHtml(pos);

        writeHtml("\" ");
        writeHtml("width=\"" + imgWidth + "px\" height=\"" + imgHeight + "px\" ");

        String src = (String) _imgPool.get(imgCodeTemp);
        writeHtml(" src=\"");

        // HTML mail refers to the image through a cid: reference. Otherwise the optional URI is
        // put in front of the stored file name.
        if (_params.isForHtmlMail())
            writeHtml("cid:" + src + ".mail@htmlmail.example\"");
        else
        {
            String url = _params.getURI();
            if (url != null && url.length() != 0)
                writeHtml(url);
            writeHtml(src + "\" ");
        }
        if (descrip != null)
            writeHtml(descrip);
        writeHtml(" />");

        writeHtml("\n</div>");
    }

    /**
     * Caches one digest code per image in WHITE. A null image is never stored and returns null.
     */
    private String getEncoding(Image img)
    {
        Object ob = WHITE.get(img);
        if (ob != null)
            return "" + ob.toString();
        if (img == null)
            return null;

        int code = Math.abs(digestMaker.generate(img).intValue());
        WHITE.put(img, new Integer(code));
        return "" + code;
    }

    /**
     * Only lines parallel to an axis are drawn, and lines with no style, zero width or style
     * "none" are skipped. The CSS class for a name is emitted once, and later lines with that name
     * reuse the stored style text.
     */
    private void getEndX(String name, String alt, String groupName, String fullName, ExpLine line)
            throws IOException
    {
        int startX = line.getStartX();
        int startY = line.getStartY();
        int endX = line.getEndX();
        int endY = line.getEndY();

        // if the line not parrallel with axis
        if (startX != endX && startY != endY)
            return;

        ExpLineStyle expStyle = line.getLineStyle();

        if (expStyle == null || expStyle.getLineWidth() <= 0
                || expStyle.getLineStyle().equalsIgnoreCase("none"))
            return;

        StringBuffer style = new StringBuffer();

        if (!_idToStyleTable.containsKey(name))
        {
            appendCss("\t." + name + "{");
            if (groupName != null)
                appendCss(groupName);
            if (startX == endX)
                // vertical line
                style.append(" border-left:");
            else if (startY == endY)
                // horizontal line
                style.append(" border-top:");

            style.append(getFullGroupValue(expStyle));

            appendCssBuffer(style);
            appendCss("}\n");

            _idToStyleTable.put(name, style.toString());
        } else
            style.append((String) _idToStyleTable.get(name));

        writeHtml("<div" + fullName + " class=\"" + name
                + "\" style=\"position:absolute;overflow:hidden;left:" + line.getStartX()
                + "px; top:" + line.getStartY() + "px;");

        if (alt != null)
            writeHtml(alt);

        if (_params.isWriteCSSInline())
            getNodeCount(style);

        // A vertical line becomes a div as wide as the stroke. For example, (10,5)-(10,45) with
        // width 2 gives width:2px and height:40px.
        if (startX == endX) // vertical
            writeHtml(" width:" + expStyle.getLineWidth() + "px; height:"
                    + (line.getEndY() - line.getStartY()) + "px;\">");
        else if (startY == endY)
            // horizontally
            writeHtml(" width:" + (line.getEndX() - line.getStartX()) + "px; height:"
                    + expStyle.getLineWidth() + "px;\">");

        closeDiv();
    }

    private void getEndY()
            throws IOException
    {
        closeDiv();
    }

    /**
     * Returns two style strings: index 0 holds declarations fixed by the template, index 1 holds
     * those whose property a formula can change. The pair is cached per template only when index 1
     * is empty, because formula-driven values can differ from one result to the next.
     */
    private String[] getEveryLinePos(JRVisiableResult result)
    {
        StringBuffer node = new StringBuffer();
        StringBuffer dstnode = new StringBuffer();
        DSTemplatible temp = result.getTemplate();
        Object ob = generate.get(temp);

        if (ob != null)
            return (String[]) ob;

        String prop = "FontFace";

        String fontSet = HtmlUtil.getFontName(getNLSProperties(result, prop));
        getFontName(result, node, dstnode, "font-family:" + fontSet + ";" , prop);

        prop = "Foreground";

        String color = HtmlUtil.getColorString(getNameByID(result, prop));
        if (color != null)
            getFontName(result, node, dstnode, "color:#" + color + ";", prop);

        getExportPageNumberRange(result, node, dstnode);

        getExportImageType(result, node, dstnode);

        prop = "FontSize";
        getFontName(result, node, dstnode, "font-size:"
                + getFlag(getNode(result, prop)), prop);

        String[] temps = new String[2];
        temps[0] = node.toString();
        temps[1] = dstnode.toString();

        // only cache styles that no formula changes
        if (dstnode.toString().length() <= 0)
            generate.put(temp, temps);

        return temps;

    }

    /**
     * A font face starting with "*" takes its style bits from FontSets: bit 1 means bold and bit 2
     * means italic, so 3 gives both. For any other face the Bold and Italic properties decide.
     */
    private void getExportImageType(JRVisiableResult result, StringBuffer node, StringBuffer dstnode)
    {
        String bold = "font-weight:bold;";
        String italic = "font-style:italic;";
        String property = "FontFace";
        String name = getNLSProperties(result, property);

        int fontStyle = getExportPageNumberList(name);
        if (fontStyle != -1)
        {
            if ((fontStyle & 1) == 1)
                getFontName(result, node, dstnode, bold, property);
            if ((fontStyle & 2) == 2)
                getFontName(result, node, dstnode, italic, property);
        } else
        {
            property = "Bold";
            if (getName(result, property))
                getFontName(result, node, dstnode, bold, property);
            property = "Italic";
            if (getName(result, property))
                getFontName(result, node, dstnode, italic, property);
        }

    }

    private int getExportPageNumberList(String name)
    {
        if (name.startsWith("*"))
            return FontSets.getTrueTypeFontStyle(name);
        else
            return -1;
    }

    /**
     * Both flags set give "text-decoration:line-through underline;". The whole declaration becomes
     * dynamic if a formula can change either property.
     */
    private void getExportPageNumberRange(JRVisiableResult result, StringBuffer node,
            StringBuffer dstnode)
    {
        boolean line = getName(result, "StrikeOut");
        boolean underline = getName(result, "Underline");

        String prophandle = "";
        if (line)
            prophandle += "line-through";
        if (underline)
            prophandle += " underline";

        if (!prophandle.equals(""))
        {
            prophandle = "text-decoration:" + prophandle + ";";
            if (CCUtil.isChangeByFormularProperty(result, "StrikeOut")
                    || CCUtil.isChangeByFormularProperty(result,
                            "Underline"))
                dstnode.append(prophandle);
            else
                node.append(prophandle);
        }
    }

    private int getFilename(int originalValue)
    {
        return Unit.convertUnitToPixel(originalValue, exportResolution);
    }

    /**
     * Font size is either absolute pixels or points, where points are inches times 72. Browser
     * types 0 and 2 get em relative to 12pt, so 18pt gives 1.5em. Type 1 gets whole points, and
     * any other type falls back to 12pt.
     */
    String getFlag(int fontSize)
    {

        if (_params.isAbsoluteFontSize())
            return getFilename(fontSize) + "px;";

        double size = Unit.convertUnitToInch(fontSize) * 72.0;

        switch (_params.getBrowserType())
        {
            case 0:
            case 2:
                return size / 12.0 + "em;";
            case 1:
                return (int) size + "pt;";
        }
        return "12pt;";
    }

    private boolean getFloatPropertyByName(DSSubReport element)
    {

        return CCUtil.getSubReportInvisible(element, "Invisible");

    }

    /**
     * Sends a declaration to the dynamic buffer when a formula can change the named property,
     * otherwise to the static one. Everything built in getEveryLinePos depends on this split.
     */
    private void getFontName(JRVisiableResult result, StringBuffer output, StringBuffer dstOutput,
            String prp, String property)
    {
        if (CCUtil.isChangeByFormularProperty(result, property))
            dstOutput.append(prp);
        else
            output.append(prp);
    }

    /**
     * Returns null when the style equals borderStyle[0]. Otherwise it gives width, style and an
     * optional colour, for example "1px solid #FF0000;".
     */
    StringBuffer getFullGroupValue(ExpLineStyle expStyle)
    {
        StringBuffer value = new StringBuffer();
        if (expStyle.getLineStyle().equalsIgnoreCase(ExpLineStyle.borderStyle[0]))
            return null;
        value.append((expStyle.getLineWidth() + "px ") + expStyle.getLineStyle());
        String strNode = HtmlUtil.getColorString(expStyle.getColor());
        if (strNode != null)
            return value.append(" #" + strNode + ";");
        return value.append(";");
    }

    /**
     * Builds one HTML attribute, or "" when the value is null or empty. A tab index is kept only
     * when it is above 0, so ExternalTabIndex 3 gives ` tabindex="3"`.
     */
    String getGraphics(JRObjectResult result, String nodes)
    {

        String value = "";
        String nodes2 = nodes;
        if (nodes.equals("ExternalTabIndex") || nodes.equals("TabIndex"))
        {
            int temValue = CCUtil.getIntPropertyByName(result, nodes);
            if (temValue > 0)
                value += temValue;
        } else
            value = CCUtil.getStringPropertyByName(result, nodes);

        // For scope, "none" drops the attribute and "column" is written as "col".
        if (nodes2.equalsIgnoreCase("scope") && value != null)
        {
            if (value.equalsIgnoreCase("none"))
                value = ""; // if value is none then do not set it.
            else if (value.equalsIgnoreCase("column"))
                value = "col";
        }

        if (value != null && !value.equals(""))
        {
            // ExternalID|ExternalTitle|ExternalTabIndex|rtitle
            if (nodes.equalsIgnoreCase("ExternalID"))
                nodes2 = "id";
            else if (nodes.equalsIgnoreCase("rtitle"))
                nodes2 = "title";
            else if (nodes.equalsIgnoreCase("ExternalTabIndex"))
                nodes2 = "tabindex";
            else if (nodes.equalsIgnoreCase("ExternalDir"))
                nodes2 = "dir";
            else if (nodes.equalsIgnoreCase("ExternalAccessKey"))
                nodes2 = "accesskey";
            else if (nodes.equalsIgnoreCase("ExternalTitle"))
                nodes2 = "title";
            // Names that are not mapped are written lower-cased as they stand.
            nodes2 = nodes2.toLowerCase();

            return " " + nodes2 + "=\"" + value + "\"";
        }

        return "";

    }

    String getGridInfos(String gridInfo)

    {
        if (gridInfo != null)
            return gridInfo;
        else
            return "";
    }

    /**
     * Writes the object's div, then its text or field value, then closes the div. Nothing is
     * written when _params(rect) returns true.
     */
    private void getHeaderInfo(JRVisiableResult result)
            throws IOException
    {
        
            String alt = "", groupName = "";

            String header = getChildren(result);

            ExpRect rect = new ExpRect();
            groupName = getClass(result, rect, true, true);
            if (_params(rect))
            {
                return;
            }

            alt += getEveryLinePos(result)[0];
            groupName += getEveryLinePos(result)[1];

            //服务器端组织好的样式属性，需要覆盖建立的样式属性
            String prop = "ExternalStyle";
            String gridInfos = getGridInfos( CCUtil.getStringPropertyByName(result, prop));

            groupName += gridInfos;
            abs(_styleTable(result), rect, groupName, alt, header);
            String strValue = "";

            // deal with text
            if (result instanceof DSParagraphText)
            {
                strValue = ((DSParagraphText) result).getText();
                int textX = convertUnitToPixel(((DSParagraphText) result).getTextX());
                int textY = convertUnitToPixel(((DSParagraphText) result).getTextY());

                prop = "SupersubScript";
                int subType = CCUtil.getIntPropertyByName(result, prop);
                String propValue = "";

                // Superscript and subscript text uses two thirds of the font size with integer
                // division, so 12 becomes 8.
                if (subType == 1 || subType == 2)
                    propValue = "font-size:" + getFlag(getNode(result, "FontSize") * 2 / 3);

                // The parent of a DSParagraphText must be a DSParagraph, or this cast throws.
                DSParagraph para = (DSParagraph) result.getParent();
                prop = PropertyNameConstant.getNameByID(979);
                int horizontal = CCUtil.getIntPropertyByName(para, prop);
                int wordsNum = ((DSParagraphText) result).getWords().size();
                // 每个单词单独定位输出
                if (horizontal == 3 && wordsNum > 0)
                {
                    for (int i = 0; i < wordsNum; i++)
                    {
                        String tempValue = (String) ((DSParagraphText) result).getWords().elementAt(i);
                        float left = convertUnitToPixel(((DSParagraphText) result).getWordsPosition()[i]
                                + ((DSParagraphText) result).getTextX());
                        float top = convertUnitToPixel(((DSParagraphText) result).getTextY());
                        writeHtml("<div style=\"white-space:nowrap;position:absolute;overflow:hidden;left:"
                                + left + "px;top:" + top + "px;" + propValue + "\"xy>");
                        writeHtml(HtmlUtil.HTMLEncode(tempValue));
                        writeHtml("</div>");
                    }
                } else
                {
                    writeHtml("<div style=\"position:absolute;white-space:nowrap;overflow:hidden;left:"
                            + textX + "px;top:" + textY + "px;" + propValue + "\">");
                    writeHtml(HtmlUtil.HTMLEncode(strValue));

                    writeHtml("</div>");
                }

            } else
                if (result instanceof DSField)
                {
                    strValue = result.toString();
                    writeHtml(HtmlUtil.HTMLEncode(strValue));
                }
            // Closes the div opened by the abs call, on both the text and the field paths.
            writeHtml("</div>");
        
    }

    protected void drawPriorButton(int currentPageNumber)
        throws IOException
    {
        drawNavigationHrefTag(prevLabel,
                getInstName(currentPageNumber - 1), false);
    }

    protected void drawLastButton()
        throws IOException
    {

        drawNavigationHrefTag(lastLabel, getInstName(this._commu
                .getPhysicalTotalPageNum()), false);
    }

    // navigationBar
    protected void drawNextButton(int currentPageNumber)
        throws IOException
    {
        // The access key "n" is set only on the next link of page 1.
        boolean accessKey = false;

        if (currentPageNumber == 1)
            accessKey = true;

        drawNavigationHrefTag(nextLabel,
                getInstName(currentPageNumber + 1), accessKey);
    }

    protected void drawFirstButton()
        throws IOException
    {

        drawNavigationHrefTag(firstLabel, getInstName(1), true);
    }

    /**
     * The label is used both as the title and as the visible link text.
     */
    protected void drawNavigationHrefTag(String navigateLabel, String pagename, boolean accessKey)
            throws IOException
    {
        writeHtml("<a href=\"" + pagename + "\" title=\"" + navigateLabel + "\"");
        if (accessKey)
            writeHtml(" accesskey=\"n\" ");
        writeHtml(">" + navigateLabel + "</a>");
    }

    /**
     * Meta tags for the page head, with the charset taken from outputEncoding.
     */
    private String getHeight()
    {
        StringBuffer ret = new StringBuffer();

        ret.append("\n\t<meta name=\"GENERATOR\" content=\"JReport\" />");
        ret.append("\n\t<meta http-equiv=\"Content-Style-Type\" content=\"text/css; charset=" + this.outputEncoding + "\" />");
        ret.append("\n\t<meta http-equiv=\"Content-Type\" content=\"text/html; charset=" + this.outputEncoding + "\" />");

        return ret.toString();
    }

    /**
     * Writes the frameset page <header>_1.html. Its left frame shows <header>_11.html and its
     * right frame shows the page from getMessage(1). The writer is closed after the last tag.
     */
    private void getHreflangs()
            throws IOException
    {
        
            Writer wr = getLinkedPage(this._exportPath + "/"
                    + this._exportFileNameHeader + "_1" + ".html");
            wr.write("<!DOCTYPE html ");
            wr.write("PUBLIC \"-//W3C//DTD XHTML 1.0 Frameset//EN\" ");
            wr.write("\"http://www.w3.org/TR/xhtml1/DTD/xhtml1-frameset.dtd\">\n");

            wr.write("<html xmlns=\"http://www.w3.org/1999/xhtml\">\n<head>");
            wr.write(this.getHeight());
            wr.write("\n<title>DHTML --- " + this._exportFileNameHeader + "</title>\n"
                    + "</head>");
            wr.write("\n<frameset cols=\"20%,80%\">");
            wr.write("\n<noframes>");
            wr.write("\n<body>");
            wr.write("\n<h2>Frame Alert</h2>");

            wr.write("\n<p>");
            wr.write("This document is designed to be viewed using the frames feature. If "
                    + "you see this message, you are using a non-frame-capable "
                    + "web client.");
            wr.write("<br />Link to <a href=\"" + this.getHtmlDrilldownMap() + "\">"
                    + "Non-frame version.</a></p>");

            wr.write("\n</body>");
            wr.write("\n</noframes>");
            wr.write("\n<frame src=\"" + this.getHtmlBgColorTags() + "\" name=\"index\" " + "title=\""
                    + this.tocFrameTitle + "\" /> ");

            wr.write("\n<frame src=\"" + this.getHtmlDrilldownMap() + "\" name=\"content\" " + "title=\""
                    + this.reportFrameTitleHead + this._exportFileNameHeader + "\" /> \n");
            wr.write("</frameset>");
            wr.write("\n</html>");
            wr.close();

    }

    private String getHtmlBgColorTags()
    {
        return this._exportFileNameHeader + "_11.html";

    }

    private String getHtmlDrilldownMap()
    {
        return this.getMessage(1) + ".html";
    }

    /**
     * This is the same file as getHtmlBgColorTags, given here as a full path under the export
     * directory.
     */
    private String getHtmlFileNameHeader()
    {
        return this._exportPath + File.separator
                + this._exportFileNameHeader + "_11" + ".html";
    }

    // Whether the page is in the exported page list or in one of the exported page ranges.
    private boolean getHyperLinkAreas(int thisPage) {
        if (_params.getExportPageNumberList() == null & _params.getExportPageNumberRange() == null) {
            return true;
        }
        int pagelistLenth = 0;
        if (_params.getExportPageNumberList() != null) {
            pagelistLenth = _params.getExportPageNumberList().length;
        }
        for (int i = 0; i < pagelistLenth; i++) {
            int pagenumber = _params.getExportPageNumberList()[i];
            if (thisPage == pagenumber) {
                return true;
            }
        }

        int len = 0;
        if (_params.getExportPageNumberRange() != null) {
            len = _params.getExportPageNumberRange().length;
        }
        int startPage = 0, endPage = 0;
        for (int i = 0; i < len; i++) {
            int[] range = _params.getExportPageNumberRange()[i];
            startPage = range[0];
            endPage = range[1];
            if (thisPage >= startPage && thisPage <= endPage) {
                return true;
            }
        }
        return false;
    }


    /**
     * Builds the style string for borders changed by formulas and sets the borders of the rectangle.
     *
     * @param irst JRVisiableResult
     * @param clipRectangle ExpRect
     * @return StringBuffer
     */
    StringBuffer getHyperLinks(JRVisiableResult irst, ExpRect clipRectangle) {
        StringBuffer styleString = new StringBuffer();
        if (irst instanceof DSParagraphText) {
            return styleString;
        }
        if ((irst instanceof DSTable) || (irst instanceof DSColumn)) {
            if (getName(irst, "ShowBorder")) {
                clipRectangle.setBorderStyle(1, Color.black, 1);
            }
        } else if (irst instanceof DSField) {
            int lineWidth = convertUnitToPixel(getNode(irst, "BorderWidth"));
            Color lineColor = getNameByID(irst, "BorderColor");
            boolean isFormula = false; // Formula is for style
           
            if (CCUtil.isChangeByFormularProperty(irst, "BorderWidth") ||
                CCUtil.isChangeByFormularProperty(irst, "BorderColor")) {
                isFormula = true;
            }
            //for style string
            //top of the rectangle
            int style = getNode(irst, "TopLine");
            if (isFormula || CCUtil.isChangeByFormularProperty(irst, "TopLine")) {
                StringBuffer topValue = getFullGroupValue(new ExpLineStyle(lineWidth,
                    lineColor, style));
                if (topValue != null) {
                    styleString.append("border-top").append(":").append(topValue);
                }
                clipRectangle.setTopBorder(lineWidth, lineColor, style, true);
            } else {
                clipRectangle.setTopBorder(lineWidth, lineColor, style, false);
            }

            //left of the rectangle
            style = getNode(irst, "LeftLine");
            if (isFormula || CCUtil.isChangeByFormularProperty(irst, "LeftLine")) {
                StringBuffer leftValue = getFullGroupValue(new ExpLineStyle(lineWidth,
                    lineColor, style));
                if (leftValue != null) {
                    styleString.append("border-left").append(":").append(leftValue);
                }
                clipRectangle.setLeftBorder(lineWidth, lineColor, style, true);
            } else {
                clipRectangle.setLeftBorder(lineWidth, lineColor, style, false);
            }
            //ending of the rectangle
            style = getNode(irst, "BottomLine");
            if (isFormula || CCUtil.isChangeByFormularProperty(irst, "BottomLine")) {
                StringBuffer endValue = getFullGroupValue(new ExpLineStyle(lineWidth,
                    lineColor, style));
                if (endValue != null) {
                    styleString.append("border-bottom").append(":").append(endValue);
                }
                clipRectangle.setBottomBorder(lineWidth, lineColor, style, true);
            } else {
                clipRectangle.setBottomBorder(lineWidth, lineColor, style, false);
            }
            //right of the rectangle
            style = getNode(irst, "RightLine");
            if (isFormula || CCUtil.isChangeByFormularProperty(irst, "RightLine")) {
                StringBuffer rightValue = getFullGroupValue(new ExpLineStyle(lineWidth,
                    lineColor, style));
                if (rightValue != null) {
                    styleString.append("border-right").append(":").append(rightValue);
                }
                clipRectangle.setRightBorder(lineWidth, lineColor, style, true);
            } else {
                clipRectangle.setRightBorder(lineWidth, lineColor, style, false);
            }
        } else {
            String[] segments = {"TopLine", "LeftLine", "BottomLine", "RightLine"};
            String[] widths = {
                "border-top-width", "border-left-width", "border-bottom-width",
                "border-right-width"};
            String[] colors = {
                "border-top-color", "border-left-color", "border-bottom-color",
                "border-right-color"};
            int top = 0;
            int left = 1;
            int bottom = 2;
            int right = 3;
            int[] styles = new int[segments.length];
            int[] iconWidths = new int[segments.length];
            Color[] iconColors = new Color[segments.length];
            boolean isFormula = false; // Formula is for style
            for (int i = segments.length; --i >= 0; ) {
                styles[i] = getNode(irst, segments[i]);
                iconWidths[i] = convertUnitToPixel(getNode(irst, widths[i]));
                iconColors[i] = getNameByID(irst, colors[i]);
                
                if (CCUtil.isChangeByFormularProperty(irst, segments[i]) ||
                    CCUtil.isChangeByFormularProperty(irst, widths[i]) ||
                    CCUtil.isChangeByFormularProperty(irst, colors[i])) {
                    isFormula = true;
                }

                if (isFormula) {
                    StringBuffer value = getFullGroupValue(new ExpLineStyle(iconWidths[i],
                        iconColors[i], styles[i]));
                    if (value != null) {
                        styleString.append(HtmlConstant.HtmlBorderName[i]).append(":").append(value);
                    }
                }
                isFormula = false;
            }
            clipRectangle.setTopBorder(iconWidths[top], iconColors[top], styles[top]);
            clipRectangle.setLeftBorder(iconWidths[left], iconColors[left], styles[left]);
            clipRectangle.setRightBorder(iconWidths[right],
                                         iconColors[right], styles[right]);
            clipRectangle.setBottomBorder(iconWidths[bottom],
                                          iconColors[bottom], styles[bottom]);
        }

        //might set the bottom line if the section has no visible bottom border
        if (irst instanceof DSSection) {
            if (clipRectangle.getBottomBorder().getLineWidth() <= 0 ||
                clipRectangle.getBottomBorder().getLineStyle().equals(ExpLineStyle.
                    borderStyle[0])) {
                if (getName(irst, "ShowBottomLine")) {
                    clipRectangle.setBottomBorder(1, Color.black, 1);
                }
            }
        }
        return styleString;
    }

    void appendCss(String browserTag) {
        _cssBuffer.append(browserTag);
    }

    void appendCssBuffer(StringBuffer posBuffer) {
        appendCss(posBuffer.toString());
    }

    void closeDiv() throws IOException {
        writeHtml("</div>");
    }

    /**
     * Document name taken from the title, with the page number appended for multi-file export.
     *
     * @param pagenum int
     * @return String
     */
    private String getDocTitle(int pagenum) {
        String docName;
        String Nstring = "";
        String title = _params.getTitle();
        if (title == null) {
            docName = _exportFileNameHeader;
        } else {
            if (title.lastIndexOf('_') != -1) {
                docName = title.substring(0, title.lastIndexOf('_'));

            } else {
                docName = title;
            }
        }
        Nstring = docName;
        if (_params.IsExportToMultiFiles()) {
            Nstring = docName + "_" + pagenum;
        }
        docName = Nstring;

        return docName;
    } // whether output newline + indents

    void indentMore() throws IOException {
        get++;
        writeNewLine();
    }

    void indentLess() {
        get--;
    }

    void writeNewLine() throws IOException {
        if (getAlt) {
            writeHtml("\n");
            for (int i = 0; i < get; i++) {
                writeHtml("\t");
            }
        }
    }

    void writeHtml(String str) throws IOException {
        bodyWriter.write(str);
    }

    private String getInstName(int pageNumber) {
        if (!_params.IsExportToMultiFiles()) {
            return "#" + getInstance(pageNumber); //$NON-NLS-1$
        }
        return getPageFileName(pageNumber);
    }


    /**
     * Only for multi-file, get final page file name.
     *
     * @param pageNumber int
     * @return String
     */
    String getPageFileName(int pageNumber) {
        return getMessage(pageNumber) + ".html"; //$NON-NLS-1$
    }

    private String getInstance(int pageNumber) {
        return "page_" + pageNumber;
    }

    /**
     * Writes the evaluation notice blocks and their styles.
     *
     * @param pageMarginValueX int
     * @param pageMarginValueY int
     * @throws IOException
     */
    void getIntPropertyByName(int pageMarginValueX, int pageMarginValueY) throws IOException {
        int topMargin, leftMargin, width, height;
        String styleName;
        for (int i = 0; i < 3; i++) {
            leftMargin = pageMarginValueX + Unit.convertInchToPixel(0.5 + i * 3);
            //print1
            styleName = "evaluation" + i;
            if (_styleTable.get(styleName) == null) {
                StringBuffer builder = new StringBuffer(256);
                width = 256;
                height = Unit.convertInchToPixel(0.33);
                builder.append("\n.").append(styleName).append("0").append("{\n\tleft:")
                    .append(leftMargin).append("px;\n\twidth:").append(width).append(
                    "px;\n\theight:").append(height).append("px;");
                builder.append("\n\tfont-family:").append("Arial Narrow").append(
                    ";\n\ttext-align:center;\n\tfont-size:20pt;color:#").append(
                    HtmlUtil.getColorString(Color.cyan)).append("\n}");
                //print2
                width = 256;
                height = Unit.convertInchToPixel(0.6);
                builder.append("\n.").append(styleName).append("1").append("{\n\tleft:")
                    .append(leftMargin).append("px;\n\twidth:").append(width).append(
                    "px;\n\theight:").append(height).append("px;");
                builder.append("\n\tfont-family:").append("Arial Narrow").append(
                    ";\n\ttext-align:center;\n\tfont-size:12pt;color:#").append(
                    HtmlUtil.getColorString(Color.cyan)).append("\n}");
                appendCss(builder.toString());
                _styleTable.put(styleName, builder.toString());
            }
            topMargin = pageMarginValueY + Unit.convertInchToPixel(i * 2);

            // write <div class = "">
            StringBuffer builder = new StringBuffer(512);
            builder.append("<div class=\"").append(styleName).append("0")
                    .append("\" style=\"position:absolute;overflow:hidden;top:").
                    append(topMargin).
                    append("px;\">");
            builder.append("\tJReport&nbsp;Evaluation&nbsp;Copy");
            builder.append("</div>");
            topMargin = topMargin + Unit.convertInchToPixel(0.4);
            builder.append("<div class=\"").append(styleName).append("1").
                    append("\" style=\"position:absolute;overflow:hidden;top:").
                    append(topMargin).append("px;\">");
            builder.append("\tto&nbsp;purchase&nbsp;contact&nbsp;"+JResource.getMessage("Sale")+"<br />");
            builder.append("\t" + JResource.getMessage("SalePhone"));
            builder.append("&nbsp;<a href = \"http://").append(JResource.getMessage("homeURL")).
                    append("\" title=\"").append(JResource.getMessage("homeURL")).
                    append("\">").append(JResource.getMessage("homeURL")).append("</a>");
            builder.append("</div>");

            indentLess();
            writeNewLine();
            writeHtml(builder.toString());
        }
    }

    /**
     * get all TOCNodes on specified page.
     *
     * @param node TOCNode
     * @param pageNumber int
     * @return List
     */
    private List getLastPageURL(TOCNode node, int pageNumber) {
        List list = new ArrayList();
        if (node != null) {
            if (node.getPage() == pageNumber) {
                list.add(node);
            }
            for (int i = 0, count = node.getNodeCount(); i < count; ++i) {
                list.addAll(getLastPageURL( (TOCNode) node.getNode(i), pageNumber));
            }
            return list;
        }
        return list;
    }

    protected void writeMonitorLog(String info) {
        if (JRLog.isTrace(5)) {
            JRLog.trace(5, 5400101, info);
        }
    }

    void getLeftBorder(int pageNumber) {
        writeMonitorLog(new Integer(pageNumber) + "/" + _commu.getPhysicalTotalPageNum());
    }

    public String getFullGroupValue(DSSection section, String value) {
        if (section.getObjectType() != 515 && section.getObjectType() != 518) {
            return null;
        }
        String fullValue = null;
        int level = section.groupLevel;
        if (level < LINKTAGET) {
            int pos = -1;
            for (int i = 0; i < level; i++) {
                pos = HtmlBorderName.indexOf('\u0007', pos + 1);
            }
            HtmlBorderName = pos > 0 ? HtmlBorderName.substring(0, pos) : "";
        } else if (level == LINKTAGET) {
            HtmlBorderName = HtmlBorderName.substring(0, HtmlBorderName.lastIndexOf('\u0007'));
        }
        if (section.groupValue == null) {
            fullValue = HtmlBorderName + '\u0007' + "NULL";
        } else {
            fullValue = HtmlBorderName + '\u0007' + section.groupValue.toString().trim();
        }
        HtmlBorderName = fullValue;
        LINKTAGET = level;
        CharBinaryFormat formatter = new CharBinaryFormat("XXXXXXXXX...");
        String lineStyle = formatter.format(fullValue);
        return getLineStyle(value + lineStyle, '\u0007', "_");
    }

    /**
     * Replaces each occurrence of the control character with the given string.
     *
     * @param value String
     * @param control char
     * @param substring String
     * @return String
     */
    String getLineStyle(String value, char control, String substring) {
        if (value == null) {
            return "";
        } else {
            int indexof;
            if ( (indexof = value.indexOf(control)) != -1) {
                int oldindex = 0;
                StringBuffer sb = new StringBuffer(value.length() + substring.length());
                do {
                    sb.append(value.substring(oldindex, indexof++));
                    sb.append(substring);
                    oldindex = indexof;
                } while ( (indexof = value.indexOf(control, indexof)) != -1);
                sb.append(value.substring(oldindex));
                value = sb.toString();
            }
            return value;
        }
    }

    /**
     * is this element can be processed in a groupSection?
     *
     * @param element JRObjectResult
     * @return boolean
     */
    private boolean getLineWidth(JRObjectResult element) {
        boolean rslt = false;
        if (element instanceof DSField) {
            DSField field = (DSField) element;
            if (field.getObjectType() == 258) {
                DSDBField dbField = (DSDBField) field;
                rslt = dbField.getValue().getColDesc().isGroupable();
            }
        } else if (element instanceof DSChartPlatform) {
            DSChartPlatform dsChart = (DSChartPlatform) element;
            rslt = dsChart.getSection() != null;
        }

        return rslt;
    }

    /**
     * Page number of the link destination, or -1 if there is none.
     *
     * @param oldComm Communicator
     * @param hr JRVisiableResult
     * @return int
     * @throws JRStopEngineException
     */
    private int getLinkComm(Communicator oldComm, JRVisiableResult hr) throws
        JRStopEngineException {
        int commIndex = hr.getLinkComm();
        if (commIndex != -1) {
            //the link destination Comm
            Communicator newComm = oldComm.getLinkedComm(commIndex);
            if (newComm != null) {
                int linkedpage = newComm.getLinkedPage(hr.getLinkCondition());
                if (linkedpage >= 0) {
                    return getLinkCondition(oldComm, commIndex, linkedpage);
                }
            }
        }
        return -1;
    }

    // recompute the page number of source comm range.

    private int getLinkCondition(Communicator comm, int commIndex, int linkedPage) {
        if (commIndex != -1 || linkedPage != -1) {
            TreeIterater iter = new TreeIterater(new CommNode(_commu), false);
            CommNode root;
            Communicator linkComm = comm.getLinkedComm(commIndex);
            while ( (root = (CommNode) iter.next()) != null) {
                Communicator node = root.getComm();
                if (node == linkComm) {
                    return linkedPage;
                }
                linkedPage += node.getPageNum();
            }
        }
        return linkedPage;
    }

    private String getLinkedComm(String fileName) {
        return fileName + ".html";
    }

    /**
     * Styles of the page number and navigation bars.
     *
     * @return StringBuffer
     */
    private StringBuffer getLinkedInfo() {
        StringBuffer cssBuffer = new StringBuffer(5120);
        cssBuffer.append(
            "\t .pagenum{text-align:right;border-top:1px solid black;border-bottom:1px solid black;width:100%;}\n");
        cssBuffer.append("\t .").append(HtmlConstant.hyperlinkID).append(
            "{text-align:center;border-top:1px solid black;border-bottom:1px solid black;width:100%;}\n");
        if (_params.isSect508Html()) {
            cssBuffer.append("\t a:hover{background:highlight;color:highlighttext;}\n");
            cssBuffer.append("\t H1,H2,H3,H4,H5,H6,TH{font-size:1em;font-weight:normal;}\n");
        }
        return cssBuffer;
    }

    private Writer getLinkedPage(String filename) throws IOException {
        _rstFileList.add(filename);
        return new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filename), outputEncoding));
    }

    String getMapImage(int pagenum) {
        return getFilenameHead(pagenum) + ".html"; //$NON-NLS-1$
    }

    private void getMemImgSrc() throws IOException {
        Writer wt;
        if (!_params.getisPlsExporter()) {
            wt = getLinkedPage(_exportPath + File.separatorChar + _exportFileNameHeader +
                               ".css");
        } else {
            wt = getLinkedPage(_exportPath + File.separatorChar + "report.css");
        }

        wt.write(_cssBuffer.toString());
        wt.close();

    }

    /**
     * Path and name of the exported file for the page, without extension.
     *
     * @param pageNum int
     * @return String
     */
    protected String getFilenameHead(int pageNum) {
        String fname = getMessage(pageNum);
        fname = _exportPath + File.separatorChar + fname;
        return fname;
    }


    private String getMessage(int pageNumber) {
        //generate file name
        String fname = _exportFileNameHeader;
        if (_params.isDhtml()) {
            fname += "_12";
        }
        if (_params.IsExportToMultiFiles() && pageNumber != 0) {
            fname += "_" + pageNumber;
            //remove the special character
            fname = HtmlUtil.escapeFileName(fname);
        }
        return fname;
    }

    private String getNLSProperties(JRObjectResult properties, String name) {
        return CCUtil.getStringPropertyByName(properties, name);
    }

    /**
     * Boolean property
     * @param properties JRObjectResult
     * @param name String
     * @return boolean
     */
    boolean getName(JRObjectResult properties, String name) {
        return CCUtil.getBooleanPropertyByName(properties, name);
    }

    /**
     * Color property
     * @param properties JRObjectResult
     * @param name String
     * @return Color
     */
    Color getNameByID(JRObjectResult properties, String name) {
        return CCUtil.getColorPropertyByName(properties, name);
    }

    /**
     * Integer property
     * @param properties JRObjectResult
     * @param name String
     * @return int
     */
    int getNode(JRObjectResult properties, String name) {
        return CCUtil.getIntPropertyByName(properties, name);
    }

    /**
     * Convert Unit to Pixel for HTML.
     *
     * @param value int
     * @return int
     */
    protected int convertUnitToPixel(int value) {
        return Unit.convertUnitToPixel(value, exportResolution);
    }

    void getNodeCount(StringBuffer buffer) throws IOException {
        writeHtml(buffer.toString());
    }

    /**
     * Make a image by image bytes.
     *
     * @param binary DbBinary
     * @return Image
     */
    public Image getImageFromBytes(DbBinary binary) {
        if (!binary.isNull()) {
            byte[] imageBytes = binary.get();
            return Toolkit.getDefaultToolkit().createImage(imageBytes);
        } else {
            return null;
        }
    }
}

/*
 * Serializes a finished report communicator, its sub reports and its linked reports as blocks
 * written in sequence to one PJFDataOutput. write walks the reports in index order, and each block
 * gets a header, a reserved address table, a template, a record declaration and its record data;
 * report 0 also gets the parallel info, the page declaration and the pageset offsets. Many fields
 * are first written as zero placeholders and later patched by seeking back, so the write position
 * is always restored afterwards. Report 0's address table (recordDecl) gathers the offsets of sub
 * reports, linked reports, ancestors, targets and the image mapping, and it is filled back last.
 * IOException and DSException are rethrown as VersionException with a code.
 */
package jet.ie;

import com.mirevo.util.JRLog;

import java.io.IOException;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.datastream.DataStream;
import jet.ie.io.PJFDataOutput;
import jet.log.JRLogger;
import jet.rptengine.JCommunicator;
import jet.rptengine.fakeObj.FakeDbBufferCursor;
import jet.util.ImageLoader;
import jet.util.JFieldValueNLSManager;

public class RSTBlockWriter
{
	public static final boolean ISFAKE = true;
	
	private final JCommunicator communicator;
        private final boolean qualityFlag;
	private final int reportCount;

	private PJFDataOutput output = null;

	private final RSTWriteTool writeTool;
	private final GroupWriter groupWriters[];
	
	/**
	 * Address table of the report currently being written; it is replaced on each pass of the loop
	 * in write, and for report 0 it is the same object as recordDecl.
	 */
	private RSTBlockAddressTableWriter pageDecl;
	//主模块段信息
	private RSTBlockAddressTableWriter recordDecl;

	private static JRLogger logger = JRLogger.getLogger(RSTBlockWriter.class.getName());
	private String catalogPath;

	/**
	 * Blocks on communicator.waitFinished before reading reportCount, so the count and all data
	 * read later come from a finished communicator; one GroupWriter is made per report, indexed
	 * like the reports.
	 */
	public RSTBlockWriter(JCommunicator communicator, boolean qualityFlag)
	{
		this.communicator = communicator;
                this.qualityFlag = qualityFlag;
		waitFinished();
		reportCount = this.communicator.reportCount();
		writeTool = new RSTWriteTool();
		groupWriters = new GroupWriter[reportCount];
		for(int i=0;i<reportCount;i++)
			groupWriters[i] = new GroupWriter();
	}
	
	/**
	 * Writes the rst blocks of the main report and its sub reports,
	 * followed by fonts, linked reports, the image mapping and the
	 * filled back address table of the main report.
	 */
	public void write(PJFDataOutput output) throws VersionException,JRStopEngineException
	{
		this.output = output;
		RSTBlockHeader header = RSTWriteTool.creatHeader(communicator);
		// Header and parallel info are built once from the main communicator; the header is reused
		// for every report block.
		ParallelInfo info = RSTWriteTool.creatParallelInfo(communicator);
		Vector vFonts = new Vector();
		try{
			for(int i=0;i<reportCount;i++) {
				writeBlockHeader(header);
				if(i==0)
					writeParallelInfo(info); // @Block2
									
				pageDecl = createAddressTable(i);
				if(i==0)
					recordDecl = pageDecl;

				if(i==0)
					
					writePageDecl();
			
				// Moves to the end of the output so the template is appended after everything
				// written so far, including the space reserved for the address table.
				output.seek(output.length());

				writeTemplateEntry(vFonts,i);
			
				writeRecordInfo(i);

				if(i==0)
				writePagesetOffsets();
				
				writeRecordEntry(i);
			
				writeDataDecl(i);
			}
			// Fonts gathered from all templates into vFonts are written once, after every report
			// block.
			writeTool.writeFonts(vFonts,output);		
			writeLinks();
			saveImageMapping(communicator.getListOfPicName());
			
			//need to fill back the recordDecl
			long curPosition = output.getPosition();
			fillBackRecordDecl();
			output.seek(curPosition);
		}catch(DSException ex){
			if(JRLog.isError(2)) JRLog.error(2, 2407003, ex);
			throw new VersionException(407003, ex);
		}catch(IOException ex){
			if(JRLog.isError(2)) JRLog.error(2, 2407004, ex);
			throw new VersionException(407004, ex);
		}
	}

	/**
	 * Records where the image mapping starts in the main table; an IOException here is only
	 * logged, so write still finishes. catalogPath is null unless setCatalogPath was called, which
	 * writeLinks never does for linked-report writers.
	 */
	private void saveImageMapping(List listOfPic)
	{
		try
		{
			recordDecl.changByFLMImgEntry = output.getPosition();
			ImageLoader.saveChgByMapping(output,catalogPath,listOfPic);
		}
		catch(IOException e)
		{
			if(JRLog.isError(2))
			{
				JRLog.error(2,2407214,e);
			}
		}		
	}

	//===========================================================================
	
	/**
	 * Write header of a rst block.
	 */
	private void writeBlockHeader(RSTBlockHeader header) throws VersionException
	{
		try {
			RSTWriteTool.writeBlockHeader(header, output);
		}catch (IOException ex){
			if(JRLog.isError(2)) JRLog.error(2, 2407005, ex);
			throw new VersionException(407005, ex);
		}
	}
	
	/**
	 * write Parallel Info Block.
	 */
	private void writeParallelInfo(ParallelInfo info) throws VersionException
	{
		try {
			RSTWriteTool.writeParallelInfo(info, output);
		}catch (IOException ex){
			if(JRLog.isError(2)) JRLog.error(2, 2407006, ex);
			throw new VersionException(407006, ex);
		}
	}
	
	/**
	 * Create the address table of a report and reserve its space in the output.
	 */
	private RSTBlockAddressTableWriter createAddressTable(int idx) throws VersionException,JRStopEngineException 
	{
		// Only the main report's table gets sized arrays: for example, with reportCount 3 it gets
		// subReportCount 2, plus one linkReportsEntry and one linkCommNLSEntry slot per linked
		// communicator. Sub report tables keep their default fields.
		try {
			boolean bMainComm;
			bMainComm = (idx==0);
			RSTBlockAddressTableWriter tableWriter = new RSTBlockAddressTableWriter();
			if (bMainComm) { // It is main communicator
				int sz = reportCount-1;
				if (sz != 0) {
					tableWriter.subReportCount = sz;
					tableWriter.subReportsEntry = new long[sz];
				}
				Vector vLinkReports = communicator.getLinkComms();
				//判断连接模块的数目
				if(vLinkReports != null && vLinkReports.size() != 0){
					sz = vLinkReports.size();
					tableWriter.linkReportCount = sz;
					tableWriter.linkReportsEntry = new long[sz];
					tableWriter.linkCommNLSEntry = new long[sz];
				}
				Vector linkAncestors = communicator.getLinkAncestors();
				if(linkAncestors != null && linkAncestors.size() != 0){
					sz = linkAncestors.size();
					tableWriter.linkAncestorCount = sz;
					tableWriter.linkAncestorsEntry = new long[sz];
				}
				String[] linkTargets = communicator.getLinkTargets();
				if(linkTargets != null && linkTargets.length != 0){
					sz = linkTargets.length;
					tableWriter.linkTargetCount = sz;
				}
			}
			// Reserves the table's space at the current position, so fillBack can later write the
			// real offsets there.
			tableWriter.skip(output);
			return tableWriter;
		}catch (IOException ex){
			if(JRLog.isError(2)) JRLog.error(2, 2407007, ex);
			throw new VersionException(407007, ex);
		}
	}

	/**
	 * write the page decl.
	 */
	private void writePageDecl() throws VersionException
	{
		try {
			pageDecl.declEntry = output.getPosition();
			RSTWriteTool.writePageDecl(RSTWriteTool.createPageDecl(communicator), output);
		}catch (IOException ex){
			if(JRLog.isError(2)) JRLog.error(2, 2407007, ex);	
			throw new VersionException(407007, ex);
		}
	}

	/**
	 * Writes the template reference index; -1 means this report's own template follows inline,
	 * with its fonts added to vFonts. Any other value writes only the index.
	 */
	private void writeTemplateEntry(Vector vFonts,int idx) throws VersionException
	{ 
		try {
			pageDecl.tmplEntry = output.getPosition();
			int refIdx = communicator.getTplIndex(idx);
			output.writeInt(refIdx);
			if(refIdx == -1)
				RSTWriteTool.writeTemplate(communicator.getTemplates(idx), output,vFonts);
			if(JRLog.isTrace(5)) {
				JRLog.trace(5, 5407003, new Object[]{new Integer(reportCount), new Long(output.getPosition()-pageDecl.tmplEntry)});
			}
		}catch(IOException ex){
			if(JRLog.isError(2)) JRLog.error(2, 2407008, ex);
			throw new VersionException(407008, ex);
		}
	}

	/**
	 * Must run before writeRecordEntry for the same idx: when the report owns its data buffer
	 * (reference index -1), it gives groupWriters[idx] its root model and writes the group tree
	 * model, which writeRecordEntry later uses to write the group data. A fake cursor is marked by
	 * a single true flag.
	 */
	private void writeRecordInfo(int idx) throws VersionException
	{
		try {
			pageDecl.dataDeclEntry = output.getPosition();
			JDbBufferCursor record = communicator.getDbBuffer(idx);
			if(!(record instanceof FakeDbBufferCursor)){ 
				output.writeBoolean(false);
				RSTWriteTool.writeRecordDecl(writeTool.createRecordDecl(record), output);
				int index = communicator.getRefDatabufferIndex(idx);
				output.writeInt(index);
				if(index == -1){
					Vector vGroup = GroupWriter.groupTrees(communicator.getSubRoots(idx));//从第idx个模块中获得第一个group
					// The first group of the tree supplies the root model.
					Group group = (Group)(vGroup.get(0));
					groupWriters[idx].setRootModel(group.getGroupModel());
					groupWriters[idx].writeModel(vGroup,output);
				}
			}else{
				// Handle the fake case
				output.writeBoolean(true);
			}
		}catch (IOException ex){
			if(JRLog.isError(2)) JRLog.error(2, 2407009, ex);
			throw new VersionException(407009, ex);
		}
	}
	
	/**
	 * Reserves one zero long per page, lets writePageset write data stream 0 and return the
	 * offsets, then seeks back to overwrite the placeholders and returns to the end. Called for
	 * report 0 only.
	 */
	private void writePagesetOffsets() throws VersionException,JRStopEngineException
	{
		try {
			pageDecl.pagesetEntry = output.getPosition();
			for(int i=0;i<communicator.getPageNum();i++){
				output.writeLong(0L);
			}
			//只选择第一个communicator
			long[] pagesetOffsets = RSTWriteTool.writePageset((DataStream)communicator.getDataStream(0), output, communicator,qualityFlag);
			long temp = output.getPosition();
			output.seek(pageDecl.pagesetEntry);
			for(int i=0;i<pagesetOffsets.length;i++){
				output.writeLong(pagesetOffsets[i]);
			}
			if(JRLog.isTrace(5)) {
				JRLog.trace(5, 5407004, new Long(temp-pageDecl.pagesetEntry));
			}
			output.seek(temp);
		}catch (IOException ex){
			if(JRLog.isError(2)) JRLog.error(2, 2407010, ex);
			throw new VersionException(407010, ex);
		}
	}
    
	private void writeRecordEntry(int idx) throws DSException,VersionException
	{
		try {
			// Block layout for a real cursor: false flag, short 0, long group-data offset, long
			// recordset offset, short 0, int reference index, group data if the index is -1, then
			// the recordset. Both longs start as zero and are patched below.
			pageDecl.datasetEntry = output.getPosition();
			JDbBufferCursor record = communicator.getDbBuffer(idx);
			if(!(record instanceof FakeDbBufferCursor)) {
				output.writeBoolean(false);
				output.writeShort(0);
				// placeholders for the group data offset and the recordset offset, filled back below
				long temp = output.getPosition();
				output.writeLong(0L);
				long temp1 = output.getPosition();
				output.writeLong(0L);
				output.writeShort(0);
				long temp2 = output.getPosition();
				int idxTmp = communicator.getRefDatabufferIndex(idx);
				output.writeInt(idxTmp);
				if(idxTmp == -1){
					groupWriters[idx].writeData(output);
					groupWriters[idx].fillBack(output);
				}
				// The group writer is not needed after this point, so its slot is cleared.
				groupWriters[idx] = null;
				long temp3 = output.getPosition();
				RSTWriteTool.writeRecordset(record, output,qualityFlag);
				long temp4 = output.getPosition();
				// Patches the first placeholder with the start of the reference index (temp2) and
				// the second with the recordset start (temp3), then returns to the end (temp4).
				output.seek(temp);
				output.writeLong(temp2);
				output.seek(temp1);
				output.writeLong(temp3);
				output.seek(temp4);
				if(JRLog.isTrace(5)) {
					JRLog.trace(5, 5407005, new Object[]{new Integer(idx), new Long(temp4-pageDecl.datasetEntry)});
				}
			}else{
				if(JRLog.isTrace(5)) {
					JRLog.trace(5, 5407006, new Integer(idx));
				}
				// Handle the fake case
				output.writeBoolean(true);
			}
		}catch(IOException ex){
			if(JRLog.isError(2)) JRLog.error(2, 2407011, ex);
			throw new VersionException(407011, ex);
		}
	}

	/**
	 * Runs after each report block. From the second report on, it fills back that report's own
	 * table; for idx below reportCount-1, it stores the current end as subReportsEntry[idx], which
	 * is where the next report's header is written. With reportCount 3: idx 0 stores report 1's
	 * start, idx 1 fills report 1's table and stores report 2's start, and idx 2 only fills report
	 * 2's table.
	 */
	private void writeDataDecl(int idx) throws VersionException
	{
		int sz = this.reportCount-1;
		try {
			
			long curPos = output.getPosition();
			if(sz != 0){
				if(idx != 0){
					pageDecl.fillBack(output);
				}
				if(idx < sz){
					recordDecl.subReportsEntry[idx] = curPos;
				}
			}
			// fillBack may move the position, so it is returned to the end before the next block.
			output.seek(curPos);
		} catch (IOException ex) {
			if(JRLog.isError(2)) JRLog.error(2, 2407013, ex);
			throw new VersionException(407013, ex);
		}
	}

	private void writeLinks() throws VersionException,JRStopEngineException
	{
		try{
			Vector linkReports = communicator.getLinkComms();
			if(linkReports!=null&&linkReports.size()!=0){
				for(int i = 0;i < linkReports.size();i++){
					JCommunicator comm = (JCommunicator)linkReports.elementAt(i);
					// Each linked report begins at the current end of the output; that offset goes
					// to both the main table and the linked communicator, and it is written there
					// again after the nested write.
					recordDecl.linkReportsEntry[i] = output.length();
					comm.setLinkReportsEntry(output.length());
					// A nested writer appends the whole linked report, with its own sub reports
					// and links, to the same output.
					new RSTBlockWriter(comm,this.qualityFlag).write(output);
					// After the linked report comes a flag: true and its NLS manager stored under
					// the key "linkReport", or false if it has none.
					recordDecl.linkCommNLSEntry[i] = output.getPosition();
					JFieldValueNLSManager fieldNLSManager = comm.getFieldNLSManager();
					if(fieldNLSManager != null){
						output.writeBoolean(true);
						Hashtable hashtable = new Hashtable(1);
						hashtable.put("linkReport",fieldNLSManager);

						RSTWriteTool.writeNLSManagers(output,hashtable);
					}else{
						output.writeBoolean(false);
					}
					output.seek(output.length());
					comm.setLinkReportsEntry(recordDecl.linkReportsEntry[i]);
				}
				if(JRLog.isTrace(5)) {
					JRLog.trace(5, 5407008, new Long(output.getPosition()-recordDecl.linkReportsEntry[0]));
				}
			}
			
			Vector linkAncestors = communicator.getLinkAncestors();
			if(linkAncestors!=null&&linkAncestors.size()!=0){
				for(int i = 0;i < linkAncestors.size();i++){
					JCommunicator comm = (JCommunicator)linkAncestors.elementAt(i);
					// Ancestor entries are not written here; they copy the offset that
					// getLinkReportsEntry returns for each ancestor communicator.
					recordDecl.linkAncestorsEntry[i] = comm.getLinkReportsEntry();
				}
			}

			String[] nameTargetMap = communicator.getLinkTargets();
			int lengthMap = nameTargetMap == null ? 0 : nameTargetMap.length;
			if(lengthMap < 1)
				return;
			// Target names are appended at the end as UTF strings, and their start is kept in the
			// main table; with no targets, linkTargetsEntry is left untouched.
			output.seek(output.length());
			recordDecl.linkTargetsEntry = output.getPosition();
			for(int i = 0;i < lengthMap;i++){
				String dsName = nameTargetMap[i];
				output.writeUTF(dsName);
			}
		}catch(IOException ioex){
			if(JRLog.isError(2)) JRLog.error(2, 2407016, ioex);
			throw new VersionException(407016,ioex);
		}
	}

	private void fillBackRecordDecl() throws VersionException
	{
		try{
			recordDecl.fillBack(output);
		}catch(IOException ex){
			if(JRLog.isError(2)) JRLog.error(2, 2407002, ex);
			throw new VersionException(407002,ex);
		}
	}
	
	public void setCatalogPath(String path)
	{
		catalogPath = path;
	}

	private void waitFinished()
	{
		communicator.waitFinished();
	}
	
	/**
	 * Looks up a class by name and turns ClassNotFoundException into NoClassDefFoundError.
	 */
	static Class class$(String s)
	{
		try{
			return Class.forName(s);
		}catch(ClassNotFoundException ex){
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	static Class cachedClass;

}

/*
 * Routes report pages and data between report engines, which produce them, and the viewers,
 * exporters and printers that read them. Every registered engine gets one slot, at the same
 * position, in engines, templateMaps, indexMaps, dataStreams, bufferCursors and subRootLists, and
 * subNameIndex maps names to those slots. On the producer side setDbBuffer or initDataStream
 * creates the main data stream and first page, then append, breakPage and finish fill and close
 * pages while waking waiters. On the reader side getPage, getDataStream and getOnDemandPage poll
 * in 300 ms waits on this object or pageLock until the page exists, the run finishes or a stop is
 * requested. The class also resolves links to other reports, tracks dirty pages for refresh
 * listeners, builds chart record ranges from group trees and tears down through clear, clearMem or
 * clearForReusing.
 */
package jet.rptengine;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.Stack;
import java.util.TimeZone;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.ReportEnv;
import jet.connect.DbColDesc;
import jet.connect.DbDate;
import jet.connect.DbDateTime;
import jet.connect.DbValue;
import jet.controls.JetBoolean;
import jet.controls.JetObject;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.DbBufferDataFactory;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.dataengine.api.dbbuffer.JDbBufferWriteAbleCursor;
import jet.dataengine.api.dbbuffer.JParallelDbBuffer;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.JRecordModel;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.dataengine.groupengine.GroupModel;
import jet.dataengine.groupengine.LeafGroupList;
import jet.dataengine.groupengine.LeafGroupModel;
import jet.dataengine.groupengine.ParaGroupModel;
import jet.datastream.CommFinder;
import jet.datastream.Communicator;
import jet.datastream.DSBody;
import jet.datastream.DSChartDataset;
import jet.datastream.DSContainer;
import jet.datastream.DSDBField;
import jet.datastream.DSDataStreamable;
import jet.datastream.DSGroupModel;
import jet.datastream.DSLeafGroup;
import jet.datastream.DSPage;
import jet.datastream.DSParagraph;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.DSTOC;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.DSTabular;
import jet.datastream.DSTabularCell;
import jet.datastream.DSTemplatible;
import jet.datastream.DSTextBox;
import jet.datastream.DataStream;
import jet.datastream.DirtyFieldInParagraphManager;
import jet.datastream.FindResult;
import jet.datastream.JRObjectResult;
import jet.datastream.ReportHeaderInfo;
import jet.exception.EngingPreinitException;
import jet.exception.InvalidParameterException;
import jet.formula.FormulaQueue;
import jet.formula.JetRptFormula;
import jet.formula.ParamDesc;
import jet.jetc.LoaderNoCache;
import jet.jetc.ReadFailureException;
import jet.jetc.ReportLoader;
import jet.report.JRObjectTemplate;
import jet.report.JReportNLSSupport;
import jet.report.JetLink;
import jet.report.JetRptDataContainer;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptField;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPagePanel;
import jet.report.JetRptReportBody;
import jet.report.JetRptReportFooterPanel;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSection;
import jet.report.JetRptSubLink;
import jet.report.JetRptTextObject;
import jet.report.SubReportLinks;
import jet.report.chart.JetRptChartPlatform;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.creator.AbstractCreator;
import jet.rptengine.creator.FormCreator;
import jet.rptengine.fakeObj.FakeDbBufferCursor;
import jet.rptengine.fakeObj.FakeRecordModel;
import jet.rptengine.util.RunTimeTools;
import jet.rptengine.util.TargetDbValueComparer;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.manager.EngineManager;
import jet.rptservice.util.ReportTools;
import jet.rptservice.pub.RSDInfo;
import jet.security.PageACL;
import jet.util.DbValueComparer;
import jet.util.ExportEngineInfo;
import jet.util.IntKeyHashtable;
import jet.util.IntVector;
import jet.util.JFieldValueNLSManager;
import jet.util.NLSBundleInfo;
import jet.util.RandomInputable;
import jet.util.RuntimeInfo;
import jet.util.TreeIterater;

import timer.Clocker;

public class JCommunicator implements Communicator {
  /**
   * One more than the number of pages handed to the data stream: breakPage and fault raise it,
   * getPageNum subtracts one. After two breakPage calls it is 3 and getPageNum returns 2.
   */
  private int pageCount = 1;
  /**
   * engineFinished is set by finish and fault, lastPage by lastPage() and fault; clear and
   * clearForReusing reset them.
   */
  private boolean engineFinished, added, lastPage;
  JDataStream dataStream;
  private DSPage curPage;
  /**
   * Index map of the last registered engine, captured when the main data stream is created;
   * clearMem and clearForReusing clear its contents.
   */
  private Hashtable lastIndexMap;
  /**
   * Template to object creator, filled through setObjectCreater and read back with a cast in
   * getTextObjCreater.
   */
  private Hashtable objectCreaters = new Hashtable(3);
  /**
   * Dirty-info id to the IntVector of page numbers where addDirtyInfo saw it; dirtyPages holds the
   * reverse view, page number to ids.
   */
  private Hashtable dirtyInfoPages = new Hashtable(3);
  /**
   * Record id to record; addItemInRecMap keeps the first record stored under an id.
   */
  private Hashtable recMap = new Hashtable(3);
  private Vector groupTrees = new Vector();
  private IntKeyHashtable dirtyPages = new IntKeyHashtable();
  /**
   * Pages that were still dirty when broken under dirtyCaching; finish passes each one to every
   * refresh listener.
   */
  private IntVector dirtyPageList = new IntVector();
  private TreeIterater treeIterater = new TreeIterater();
  /**
   * Built lazily by addReportEngine, which adds this communicator; getLinkedReport adds linked
   * communicators, and findSubCommunicator searches it.
   */
  Vector allCommunicators = null;
  Locale locale;
  String encoding;
  TimeZone timeZone;
  /**
   * Taken from the last engine passed to addReportEngine; when false, creating the main data
   * stream wakes threads waiting on this object.
   */
  boolean allRecords;
  public Vector listeners;
  Vector finishedListeners, refreshListeners;
  Vector bufferDatas = new Vector();
  /**
   * finishFlag is what the page wait loops test: finish and fault set it, and setFinish can change
   * it from outside.
   */
  boolean dirtyCaching, finishFlag;

  boolean adHoc;
  private StreamEngine streamEngine;
  /**
   * Volatile so the polling loops in getPage, getDataStream and getOnDemandPage see a stop request
   * from another thread within one 300 ms wait.
   */
  private volatile boolean beStopping = false;
  /**
   * Query key (query id plus "T" or "F") to total record count; stays null until the first
   * storeTotalRecords call.
   */
  private Hashtable totalRecords = null;
  private Vector picNames = null;
  public Hashtable dataSourceListeners = new Hashtable(3);
  int engineId;
  long startTime;
  DSTOC dstoc;
  boolean fastPass = false;
  boolean preDefinedCol = false;
  /**
   * Separate monitor for creation of the main data stream, so page readers can wait for the stream
   * without waiting on this object.
   */
  private final Object pageLock = new Object();
  /**
   * Sub-report name to loaded panel; getSubReport uses it only on the DHTML or re-run path.
   */
  Hashtable subReports;
  /**
   * Number of parallel cursor sets that setDbBuffer has registered; parallelLength[n] holds how
   * many buffers set n has and parallelPos[n] its first index in bufferCursors. Both arrays start
   * with ten -1 slots and grow by ten when needed.
   */
  private int parallelBufSize = 0;
  int[] parallelLength = new int[]{-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
  int[] parallelPos = new int[]{-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
  private Vector errSubReports = new Vector();
  private FormCreator formCreator = null;

  /**
   * Null until the first addPicName call, so callers must accept null.
   */
  public Vector getListOfPicName() {
    return picNames;
  }
  public void addPicName(String name){
    if (this.picNames == null){
      this.picNames = new Vector();
    }
    this.picNames.addElement(name);
  }

  private long subIOTime = 0L;
  private boolean cacheZip = false;
  private int parameterKey = -1;
  private Hashtable parameterGroups = null;

  /**
   * Each call with create true returns the next key, starting at 0; false returns -1 and takes no
   * key.
   */
  public int getParameterKey(boolean create){
    if(create){
      this.parameterKey++;
      return this.parameterKey;
    }
    return -1;
  }

  /** Parameter key to the parameter values (name to text) the data of a placement ran with; null for none. */
  public Hashtable getParameterGroups(){
    return this.parameterGroups;
  }

  /**
   * A second call with the same key replaces the earlier properties.
   */
  public void addParameterGroup(int key, Properties properties){
    if(this.parameterGroups == null){
      this.parameterGroups = new Hashtable();
    }
    this.parameterGroups.put(new Integer(key), properties);
  }

  /**
   * Climbs from the result through its containers; the first ancestor of the table object type or
   * the sub-report type decides. Its parameter key of -1 gives null, otherwise the stored group.
   * Reaching the top, a parent that is not a DSContainer, or a missing parameterGroups table all
   * end in null through the catch.
   */
  public Properties getParameterInfoProperties(JRObjectResult result){
    try{
      DSContainer parent = (DSContainer)result.getParent();
      for(; parent != null; parent = (DSContainer)parent.getParent()){
        // table object
        if(parent.getObjectType() == 16385){
          int key = ((DSTableObject)parent).getParameterKey();
          return -1 == key ? null : (Properties)this.parameterGroups.get(new Integer(key));
        }
        // sub report
        if(parent.getObjectType() == 33){
          int key = ((DSSubReport)parent).getParameterKey();
          return -1 == key ? null : (Properties)this.parameterGroups.get(new Integer(key));
        }
      }
      return null;
    }catch(Exception ex){
      return null;
    }
  }

  /**
   * Adds to a running total; getSubIOTimeReset returns that total and zeroes it, and retSubIOTime
   * only zeroes it.
   */
  public void addSubIOTime(long time){
    this.subIOTime += time;
  }

  public void retSubIOTime(){
    this.subIOTime = 0L;
  }

  public long getSubIOTimeReset(){
    long time = this.subIOTime;
    this.subIOTime = 0L;
    return time;
  }

  public boolean isFastPass(){
    return this.fastPass;
  }

  public void setFastPass(boolean fastPass){
    this.fastPass = fastPass;
  }

  public boolean isPreDefinedCol(){
    return this.preDefinedCol;
  }

  public void setPreDefinedCol(boolean preDefinedCol){
    this.preDefinedCol = preDefinedCol;
  }

  /**
   * The engine's position in engines becomes its slot, and subCount grows with it. allRecords is
   * overwritten by each new engine's singleThread flag. This communicator is appended to
   * allCommunicators on every call, so repeated calls add it more than once.
   */
  public void addReportEngine(JReportEngine engine){
    if(this.allCommunicators == null){
      this.allCommunicators = new Vector();
    }
    this.allCommunicators.addElement(this);
    this.engines.addElement(engine);
    this.subCount++;
    this.allRecords = engine.singleThread;
  }

  /**
   * Compares hash codes from the last engine down to index 1 and never checks index 0, so both the
   * main engine and an engine that is not registered give 0.
   */
  public int getEngineIndex(JReportEngine engine){
    for(int i=engines.size()-1;i>0;i--){
      if(engine.hashCode() == engines.elementAt(i).hashCode()){
        return i;
      }
    }
    return 0;
  }

  /**
   * Slot index (the page or template-map index) to the slot whose templates it shares; filled for
   * extra parallel buffers in setDbBuffer and for section objects in initSectionObject.
   */
  Hashtable linkedEngineIndex = new Hashtable();

  /**
   * Returns -1 when the slot shares no templates.
   */
  public int getTplIndex(int npage){
    Integer i = (Integer)this.linkedEngineIndex.get(new Integer(npage));
    return i!=null?i.intValue():-1;
  }
  public JetRptReport getReportPanel(int index){
    return ((JReportEngine)engines.elementAt(index)).getReport();
  }
  public JReportEngine getReportEngine(int index){
    return (JReportEngine)engines.elementAt(index);
  }

  /**
   * Record model of a writable copy made here to the record model of the cursor it was copied
   * from.
   */
  private Hashtable originalRecordModels = new Hashtable();
  public JRecordModel getOriginalRM(JRecordModel rm){
    return (JRecordModel)this.originalRecordModels.get(rm);
  }

  // copies the first descriptor and every further descriptor that has a column name, re-indexed
  private Vector copyNamedColDescs(DbColDesc[] colDescs){
    // Descriptor 0 is always copied with its index unchanged, even without a name. Descriptors [A,
    // "", B] give A, then B re-indexed to 1.
    Vector result = new Vector();
    result.addElement(new DbColDesc(colDescs[0]));
    int index=1;
    for(int i=1;i<colDescs.length;i++){
      String name = colDescs[i].getColName();
      if(name==null || name.length()<=0){
        continue;
      }
      DbColDesc dbd = new DbColDesc(colDescs[i]);
      dbd.setColIndex(index++);
      result.addElement(dbd);
    }
    return result;
  }
  /**
   * Copies every descriptor, keeping its own column index.
   */
  private DbColDesc[] copyColDescs(DbColDesc[] colDescs){
    DbColDesc[] result = new DbColDesc[colDescs.length];
    for(int i=0;i<colDescs.length;i++){
      result[i] = new DbColDesc(colDescs[i]);
    }
    return result;
  }

  /**
   * Returns the column layout for a writable copy of a cursor, or null when the incoming cursor
   * should be used as it is. Sub engines that are not comp engines always give null. With formula
   * queues, the layout is the named columns followed by one column per distinct formula name.
   * Without them, the named columns are copied unless fast pass runs without a temp file, or a
   * newly created cursor belongs to a body container under the first engine, or a newly created
   * cursor arrives before any cursor is registered.
   */
  private RecordModelInfo createRecordModelInfo(JReportEngine engine, JetRptReport report, JetRptDataContainer dc, JRecordModel rm, boolean newCreated, int parallelIndex){
    RecordModelInfo result = null;
    Hashtable sectionQueue=null;
    FormulaQueue queue = null;
    JSubReportEngine subEngine=null;
    if(engine instanceof JSubReportEngine){
      subEngine = (JSubReportEngine)engine;
      if(!subEngine.isCompEngine()){
        return null;
      }
      queue = subEngine.getFormulaQueue();
    }
    Vector containerQueue = null;
    if(queue!=null){
      sectionQueue = queue.getSectionQueue();
      containerQueue = queue.getContainerQueue();
    }
    // Keyed by formula name, so a formula found in several section queues or in the container
    // queue adds only one column; the first descriptor found wins.
    Hashtable fqueue = new Hashtable();
    if(sectionQueue != null && sectionQueue.size()>0 || containerQueue!=null && containerQueue.size()>0){
      if(sectionQueue!=null){
        Enumeration enume = sectionQueue.keys();
        while(enume.hasMoreElements()){
          Vector queues = (Vector)sectionQueue.get(enume.nextElement());
          if(queues!=null){
            for(int i=0;i<queues.size();i++){
              JetRptFormula formula = (JetRptFormula)queues.elementAt(i);
              String name = formula.getName();
              DbColDesc cdesc = (DbColDesc)fqueue.get(name);
              if(cdesc!=null){
                continue;
              }
              cdesc = formula.getColDesc();
              // The formula's descriptor takes the formula name as its column name before it joins
              // the layout.
              cdesc.setColName(name);
              fqueue.put(name, cdesc);
            }
          }
        }
      }
      if(containerQueue != null){
        for(int i=0;i<containerQueue.size();i++){
          JetRptFormula formula = (JetRptFormula)containerQueue.elementAt(i);
          String name = formula.getName();
          DbColDesc cdesc = (DbColDesc)fqueue.get(name);
          if(cdesc!=null){
            continue;
          }
          cdesc = formula.getColDesc();
          cdesc.setColName(name);
          fqueue.put(name, cdesc);
        }
      }
      Vector colDescs = copyNamedColDescs(rm.getColDescs());
      int size = colDescs.size();
      // Three named columns plus two formulas give an array of five, with the formulas at indexes
      // 3 and 4. Formula order follows Hashtable enumeration, not queue order.
      DbColDesc[] ncolDescs = new DbColDesc[size+fqueue.size()];
      for(int i=0;i<size;i++){
        ncolDescs[i]=(DbColDesc)colDescs.elementAt(i);
      }
      Enumeration enume = fqueue.keys();
      while(enume.hasMoreElements()){
        ncolDescs[size] = (DbColDesc)fqueue.get(enume.nextElement());
        // Post-increment: each formula column gets the current size as its index, and size then
        // moves on.
        ncolDescs[size].setColIndex(size++);
      }
      result = new RecordModelInfo(ncolDescs);
    }else if(!(this.fastPass && report.noTempFile.get())
             && !(dc!=null && dc.getParent() instanceof JetRptReportBody && subEngine!=null
                  && this.getEngineIndex(subEngine.getMainEngine()) == 0 && newCreated)
             && !(this.bufferCursors.size()==0 && newCreated)){
      Vector colDescs = copyNamedColDescs(rm.getColDescs());
      int size = colDescs.size();
      DbColDesc[] ncolDescs = new DbColDesc[size];
      for(int i=0;i<size;i++){
        ncolDescs[i]=(DbColDesc)colDescs.elementAt(i);
      }
      result = new RecordModelInfo(ncolDescs);
    }
    if(JRLog.isAd()){
      JRLog.print(" ret ==========="+result);
    }
    return result;

  }

  /**
   * Slot of an extra parallel buffer to the slot of the first buffer in its set.
   */
  Hashtable writeAbleCursorIndex = new Hashtable();
  public int getRefDatabufferIndex(int npage){
    Integer i = (Integer)this.writeAbleCursorIndex.get(new Integer(npage));
    return i!=null?i.intValue():-1;
  }
  public void setDbBuffer(JDbBufferCursor dbBuffer, boolean allRecords){
    setDbBuffer(dbBuffer, allRecords, null);
  }
  public void setDbBuffer(JDbBufferCursor dbBuffer, boolean allRecords,  JParallelDbBuffer parallelCursor){
    setDbBuffer(dbBuffer, allRecords, parallelCursor, null);
  }
  public void setDbBuffer(JDbBufferCursor dbBuffer, boolean allRecords,  JParallelDbBuffer parallelCursor, JetRptDataContainer ext){
    setDbBuffer(dbBuffer,allRecords,parallelCursor,ext,-1);
  }
  private Vector nlsCursors = new Vector(3);
  /**
   * Registers a data cursor for the engine that owns ext (found by run-time name) or, without ext,
   * for the last engine. isSub is true while fewer cursors than engines exist, meaning the newest
   * engine still needs its cursor. A null dbBuffer with isSub takes the parallel path, a given
   * dbBuffer may be swapped for a writable copy, and a non-sub call with a parallel cursor only
   * maps record models. The first call also creates the main data stream and page 1.
   */
  public void setDbBuffer(JDbBufferCursor dbBuffer, boolean allRecords, JParallelDbBuffer parallelCursor, JetRptDataContainer ext, int ngroups){
    JReportEngine engine;
    int pos;
    if(ext!=null){
      pos = getSubIdx(ext);
      engine = (JReportEngine)engines.elementAt(pos);
    }else{
      engine = lastReportEngine();
      pos = engines.indexOf(engine);
    }
    JetRptReport report = getReportPanel(0);
    // ext survives only for comp sub engines, so createRecordModelInfo applies its container test
    // only to them.
    ext = (ext==null || !(engine instanceof JSubReportEngine) || !((JSubReportEngine)engine).isCompEngine())?
          null:ext;
    boolean isSub = bufferCursors.size()<subCount;
    int[] allIndexs = null;
    JDbBufferCursor[] ndbBuffers = null;
    // Slot of the last engine registered before this call, used below to number the streams of
    // extra parallel buffers.
    int si=subCount-1;
    boolean pcEnable = parallelCursor!=null;

    if(isSub){
      if (dbBuffer==null) {
        // Parallel path: each buffer of the parallel cursor gets a writable copy with copied
        // columns and a cloned group list.
        ++parallelBufSize;
        JDbBufferCursor[] parallelBuffers = null;
        try{
          allIndexs = parallelCursor.getAllIndex();
          parallelBuffers = parallelCursor.getBuffers();
        } catch (DSException ex) {
          if (JRLog.isError(1)) {
            JRLog.error(1, ex);
          }
          fault(ex);
          return;
        }
        ndbBuffers = new JDbBufferCursor[parallelBuffers.length];
        for(int i=0;i<parallelBuffers.length;i++){
          JRecordModel rm = parallelBuffers[i].getRecordModel();
          RecordModelInfo sm = new RecordModelInfo(copyColDescs(rm.getColDescs()));
          sm.setGroupable((LeafGroupList)((LeafGroupList)(rm.getGroupable())).clone());
          ndbBuffers[i] = this.createCursor(sm, dbBuffer);
          originalRecordModels.put(ndbBuffers[i].getRecordModel(), rm);

        }
        int bufSize = ndbBuffers.length;
        int position = bufferCursors.size();
        // On the eleventh set both arrays grow from 10 to 20 slots, keeping the old entries.
        if(parallelBufSize>parallelLength.length){
          int nlength = parallelLength.length+10;
          int[] nl = new int[nlength];
          int[] pl = new int[nlength];
          System.arraycopy(parallelLength, 0, nl, 0, parallelLength.length);
          System.arraycopy(parallelPos, 0, pl, 0, parallelPos.length);
          this.parallelLength = nl;
          this.parallelPos = pl;
        }
        this.parallelLength[parallelBufSize-1] = bufSize;
        this.parallelPos[parallelBufSize-1] = position;
        for(int i=0;i<bufSize;i++){
          // The first buffer takes the current engine's slot (subCount-1) and each further buffer
          // the next one. With subCount 2 and three buffers the slots are 1, 2 and 3, and after
          // the update below subCount is 4.
          subNameIndex.put(allIndexs[i]+"."+engine.hashCode(), new Integer(this.subCount+i-1));
          bufferCursors.addElement(ndbBuffers[i]);
          // Buffers after the first point back to the first buffer's position for their templates
          // and writable cursor.
          if(i>0){
            linkedEngineIndex.put(new Integer(position+i), new Integer(position));
            writeAbleCursorIndex.put(new Integer(position+i), new Integer(position));
          }
        }
        this.subCount+=bufSize-1;
      } else {
        // Chart platform containers, and cursors whose layout is null, keep the original cursor;
        // nlsCursors records it so teardown does not close it.
        if(!(ext instanceof JetRptChartPlatform)){
          JRecordModel orm = dbBuffer.getRecordModel();
          RecordModelInfo rm = createRecordModelInfo(engine, report, ext, orm, allRecords, ngroups);
          if(rm!=null){
            // The group list is cloned only when a cursor is already registered, so the first
            // cursor's copy gets none.
            if(bufferCursors.size()!=0){
              LeafGroupList lgl = (LeafGroupList)orm.getGroupable();
              if(lgl!=null){
                rm.setGroupable((LeafGroupList)lgl.clone());
              }
            }
            dbBuffer = createCursor(rm, dbBuffer);
            originalRecordModels.put(dbBuffer.getRecordModel(), orm);
          }else{
            nlsCursors.addElement(dbBuffer);
          }
        }else{
          nlsCursors.addElement(dbBuffer);
        }
        bufferCursors.addElement(dbBuffer);
        if(JRLog.isTrace(6)){
          JRLog.trace(6," add buffer to dbbuffers from method of setDBbuffer(..),The current buffer arrary in Jcommunicator is:"+bufferCursors+", the added cursor is:"+dbBuffer);
        }
      }
    } else if(pcEnable){
      JDbBufferCursor[] parallelBuffers = null;
      try{
        allIndexs = parallelCursor.getAllIndex();
        parallelBuffers = parallelCursor.getBuffers();
      } catch (DSException ex) {
        if (JRLog.isError(1)) {
          JRLog.error(1, ex);
        }
        fault(ex);
        return;
      }
      for(int i=0;i<parallelBuffers.length;i++){
        getDbBuffer(allIndexs[i], engine);
        originalRecordModels.put(getDbBuffer(allIndexs[i], engine).getRecordModel(), parallelBuffers[i].getRecordModel());
      }
    }
    // The stream is published under pageLock with notifyAll so readers blocked in getPage or
    // getFastPassPage go on at once; the first DSPage takes pageSeq 1.
    if (dataStream == null) {
      addHeaderInfo(report);
      synchronized (pageLock) {
        dataStream = new JDataStream(this, engineId, report.resultBufferSize.get());
        dataStream.setCacheZip(this.cacheZip);
        pageLock.notifyAll();
      }
      dataStream.setID(engineId);
      dataStreams.addElement(dataStream);
      curPage = new DSPage(dataStream, pageSeq++);
      lastIndexMap = (Hashtable)indexMaps.lastElement();
      // Wakes threads waiting on this object, such as getDataStream, which wait for the stream.
      if(!this.allRecords){
        synchronized (this) {
          try {
            notifyAll();
          } catch (Exception ex) {
            if (JRLog.isError(2)) {
              JRLog.error(2, ex);
            }
          }
        }
      }
    } else if (isSub) {
      // Each later sub slot reads through a JSubStream bound to its engine slot.
      dataStreams.addElement(new JSubStream(this, pos));
    }

    // Every extra parallel buffer repeats the engine and its template and index maps and gets its
    // own sub stream. This keeps engines, templateMaps, indexMaps and dataStreams aligned with
    // bufferCursors slot for slot.
    if(pcEnable && isSub && ndbBuffers!=null){
      int ncount = ndbBuffers.length;
      for(int i=1;i<ncount;i++){
        engines.addElement(engine);
        templateMaps.addElement(templateMaps.lastElement());
        indexMaps.addElement(indexMaps.lastElement());
        JSubStream subS = new JSubStream(this, si+i);
        dataStreams.addElement(subS);
      }
    }
    // Makes sure subRootLists has a Vector at this engine's slot, with nulls padded before it.
    addSubRoot(pos, null);
  }

  /**
   * Fake-cursor form of setDbBuffer's first-stream setup. It wakes only one waiter on this object
   * and does not notify pageLock, so getPage waiters see the stream on their next 300 ms poll.
   */
  public void initDataStream(FakeRecordModel frm, FakeDbBufferCursor buffer) {
    boolean isSub = this.bufferCursors.size()<this.subCount;
    JetRptReport report = lastReportEngine().getReport();
    if(isSub){
      this.bufferCursors.addElement(buffer);
      if(JRLog.isTrace(6)){
        JRLog.trace(6,"Add fake buffer to dbbuffers from method of initDataStream(...),The added fake dbbuffer"+buffer);
      }
    }
    if (this.dataStream == null) {
      this.addHeaderInfo(report);
      synchronized(pageLock){
        this.dataStream = new JDataStream(this,this.engineId, report.resultBufferSize.get());
        this.dataStream.setCacheZip(this.cacheZip);
      }
      this.dataStream.setID(this.engineId);
      this.dataStreams.addElement(this.dataStream);
      this.curPage = new DSPage(dataStream, this.pageSeq++);
      this.lastIndexMap = (Hashtable)this.indexMaps.lastElement();
      if(!this.allRecords){
        synchronized (this) {
          try {
            this.notify();
          } catch (Exception ex) {
            if (JRLog.isError(2)) {
              JRLog.error(2, ex);
            }
          }
        }
      }
    }else if(isSub){
      dataStreams.addElement(new JSubStream(this, this.engines.size()-1));
    }
  }
  /**
   * The key is range index plus engine hash, as registered on setDbBuffer's parallel path; an
   * unregistered key throws NullPointerException when unboxed.
   */
  public DSDataStreamable getCurDataStreamNoLock(int rangeIndex, JReportEngine engine){
    String key = rangeIndex+"."+engine.hashCode();
    int subidx = ((Integer)this.subNameIndex.get(key)).intValue();
    return (DSDataStreamable)dataStreams.elementAt(subidx);
  }
  /**
   * Templates that do not resolve to a slot (-1) read from the main stream.
   */
  public DSDataStreamable getCurDataStreamNoLockTmp(DSTemplatible template){
    int idx = this.getSubIdx(template);
    if(idx!=-1){
      return (DSDataStreamable)dataStreams.elementAt(idx);
    }else{
      return this.dataStream;
    }
  }
  public JDbBufferCursor getDbBuffer(int rangeIndex, JReportEngine engine){
    String key = rangeIndex+"."+engine.hashCode();
    int subidx = ((Integer)this.subNameIndex.get(key)).intValue();
    return (JDbBufferCursor)bufferCursors.elementAt(subidx);
  }

  // buffer index -> (record index -> page number)
  Hashtable pageIndexes = new Hashtable();

  /**
   * Returns the page where the first record matching the comparer appears, or -1. A value other
   * than -1 in comparerIndexes is returned at once; registerLinkTarget seeds -1. The buffer is
   * picked by main report alias plus "__" plus the dataset name, or slot 0 with no dataset.
   * Records are scanned in order, and a match with no page recorded is passed over. A found page
   * is cached; misses and data errors return -1 without caching.
   */
  private Integer findLinkedPage(TargetDbValueComparer comparer) throws JRStopEngineException {
    String dataset = comparer.targetInstName;

    Integer result = (Integer) comparerIndexes.get(comparer);
    if (result.intValue() != -1) {
      return result;
    }
    int subIndex = 0;
    if (bufferCursors == null) {
      return new Integer(-1);
    }

    if (dataset != null) {
      Object eng;
      String bookmark = this.getReportPanel(0).getRuntimeReportAlias() + "__" + dataset;
      eng = this.subNameIndex.get(bookmark);
      if (eng == null) {
        return new Integer(-1);
      }
      subIndex = ((Integer) eng).intValue();
    }
    if (subIndex > -1) {
      Hashtable pageIdx = (Hashtable) this.pageIndexes.get(new Integer(subIndex));
      if (pageIdx == null) {
        return new Integer(-1);
      }
      JDbBufferCursor buffer = (JDbBufferCursor) bufferCursors.get(subIndex);

      try {
        if (buffer.isNoRecord() != 2) {
          JRecord record = buffer.createRecord();
          buffer.beforeFirst();
          while (buffer.next()) {
            // The shared record is moved to the cursor position and refreshed before each
            // comparison.
            record.setRecordIndex(buffer.getPosition());
            record.refresh(false);
            if (comparer.compare(record)) {
              Integer index = (Integer) pageIdx.get(new Integer(record.getPosition()));
              if (index == null) {
                continue;
              }
              comparerIndexes.put(comparer, index);
              return index;
            }
          }
        }
      } catch (DSException e) {
        if (JRLog.isError(2)) {
          JRLog.error(2, e);
        }
      } catch (SQLException e) {
        if (JRLog.isError(2)) {
          JRLog.error(2, e);
        }
      }
    }
    return new Integer(-1);
  }

  /**
   * Record count of the first cursor; 0 when the main engine has no record or on any failure.
   */
  public int getRecNum() {
    try {
      return getReportEngine(0).isNoRecord()?0:((JDbBufferCursor) bufferCursors.firstElement()).size();
    } catch (Exception e) {
      if (JRLog.isError(2)) {
        JRLog.error(2, e);
      }
      return 0;
    }
  }

  /**
   * With linkComm on, sections and bodies are indexed after they are added, so findLinkedPage can
   * later map their records to this page.
   */
  public void append(JRObjectResult section) {
    curPage.getChildren().addElement(section);
    section.setParent(curPage);
    if (linkComm) {
      if (section instanceof DSSection) {
        indexChildren((DSContainer)section);
      } else if (section.getObjectType() == 262177) { // body
        indexChildren((DSContainer)section);
      }
    }
  }

  // remembers the page where each record of a section or table row first appears
  private void indexRecordPage(DSContainer contains) {
    JRecord record = null;
    int subIndex=-1;
    if (contains instanceof DSSection) {
      DSSection section = (DSSection)contains;
      record = section.getRecord();
      subIndex = section.getDataStream().getSubIndex();
    } else if (contains instanceof DSTableRow) {
      DSTableRow row = (DSTableRow)contains;
      record = row.getRecord();
      subIndex = row.getDataStream().getSubIndex();
    } else {
      return;
    }
    Hashtable er = (Hashtable) this.pageIndexes.get(new Integer(subIndex));
    if (er == null) {
      er = new Hashtable();
      this.pageIndexes.put(new Integer(subIndex), er);
    }
    Integer i = new Integer(record.getRecordIndex());
    if (er.get(i) == null) {
      er.put(i, new Integer(curPage.getPageNum()));
    }
  }

  /**
   * Depth-first: every nested container is indexed, then its own children.
   */
  private void indexChildren(DSContainer contains) {
    Vector sections;
    int i;
    JRObjectResult section;
    sections = contains.getChildren();
    for (i = 0; i < sections.size(); i++) {
      section = (JRObjectResult)sections.get(i);
      if (section instanceof DSContainer) {
        indexRecordPage((DSContainer)section);
        indexChildren((DSContainer) section);
      }
    }

  }

  /**
   * Walks the current page's sections from the bottom up, passing over page footers. Each report
   * footer is stacked upward from top: visible footers take their height off h, and a footer is
   * moved down to h when it sits above it. The walk stops at the footer built from rpt or at the
   * first other section. With top 1000 and footers of 50 and 100 from the bottom, they land at 950
   * and 850.
   */
  public void RFToBottom(int top, JetRptSection rpt) {
    int h = top;
    Vector sections = curPage.getChildren();
    for (int i = sections.size() - 1; i >= 0; i--) {
      JRObjectResult rs = (JRObjectResult) sections.elementAt(i);
      if (rs instanceof DSSection) {
        DSSection section = (DSSection) rs;
        JetRptSection panel = (JetRptSection) section.getTemplate();
        if (panel instanceof JetRptPageFooterPanel) {
          continue;
        } else if (panel instanceof JetRptReportFooterPanel) {
          if (!((JetBoolean) rs.getPropertyByName("Invisible")).get()
              && !((JetBoolean) rs.getPropertyByName("Underlay")).get()) {
            h -= section.getHeight();
          }
          if (h > section.getY()) {
            section.setY(h);
          }
          if (panel == rpt) {
            break;
          }
        } else {
          break;
        }
      }
    }
  }

  /**
   * Removes page footers suppressed on the last page and returns the total height of the visible
   * ones removed. Later page footers that are kept move down by that total: a removed 40-unit
   * footer shifts a kept footer at y 500 to 540. When the template property was changed by other,
   * the section's own property decides. i-- keeps the index on the element that moved into the
   * removed slot.
   */
  public int checkSuppLastPage() {
    int h = 0;
    Vector sections = curPage.getChildren();
    for (int i = 0; i < sections.size(); i++) {
      JRObjectResult rs = (JRObjectResult) sections.elementAt(i);
      if (rs instanceof DSSection) {
        DSSection section = (DSSection) rs;
        JetRptSection panel = (JetRptSection) section.getTemplate();
        if (panel instanceof JetRptPageFooterPanel) {
          boolean b = ( (JetRptPageFooterPanel) panel).suppressInLastPage.
              isChangeByOther() ?
              ( (JetBoolean) rs.getPropertyByName("SuppressInLastPage")).get() :
              ( (JetRptPageFooterPanel) panel).suppressInLastPage.get();
          if (b) {
            if (!((JetBoolean) rs.getPropertyByName("Invisible")).get()
                && !((JetBoolean) rs.getPropertyByName("Underlay")).get()) {
              h += section.getHeight();
            }
            sections.removeElement(rs);
            i--;
          } else {
            if (h > 0) {
              section.setY(h + section.getY());
            }
          }
        }
      }

    }
    return h;
  }

  /**
   * Number for the next new DSPage; isCurEngineFinished sets it to -1 once the run is done.
   */
  private int pageSeq = 1;
  private boolean cacheSection;

  private void increasePageCount(){
    this.pageCount++;
  }
  /**
   * Synchronized because readers wait on this object: notifyAll after the new page wakes getPage
   * waiters to recheck pageCount. A dirty page under dirtyCaching is marked ignored and queued for
   * refresh at finish.
   */
  public synchronized void breakPage() {
    if (!this.fastPass) {
      dataStream.addPage(curPage);
    }
    else {
      dataStream.addFastPassPage(curPage);
    }
    increasePageCount();
    if(this.dirtyCaching && this.curPage.isDirty()){
      this.curPage.setIgnore(true);
      this.dirtyPageList.addElement(this.getCurPageNum());
    }
    if (JRLog.isTrace(5)) {
      JRLog.trace(5, 5300060, new Object[] {new Integer(pageCount),this});
    }
    curPage = new DSPage(dataStream, pageSeq++);
    this.notifyAll();
  }

  /**
   * Adds a page built elsewhere and counts it, but keeps the current page; pageSeq does not
   * change.
   */
  public synchronized void breakPage(DSPage page) {
    if (!this.fastPass) {
      dataStream.addPage(page);
    }else{
      dataStream.addFastPassPage(page);
    }
    increasePageCount();
    if(this.dirtyCaching&& page.isDirty()){
      page.setIgnore(true);
      this.dirtyPageList.addElement(page.getPageNum());
    }
    this.notifyAll();
  }

  /**
   * Afterwards getCurPageNum reports 1 until a new page is set up.
   */
  public void removeBlankPage(){
    if (this.curPage!=null) {
      this.curPage.removeAll();
    }
    this.curPage = null;
  }
  /**
   * Under dirtyCaching, every refresh listener is told of each queued dirty page, last page first.
   * Writable cursors are finished before the data stream so their data is complete, then
   * finishFlag and notifyAll release page waiters. Finished listeners are called only under
   * dirtyCaching.
   */
  public synchronized void finish() {
    if(this.dirtyCaching ){
      this.dirtyPageList.trimToSize();
      if(refreshListeners!=null && this.dirtyPageList.size()>0){
        int[] deDirtys = this.dirtyPageList.getAllElements();
        for(int i=deDirtys.length;--i>=0;){
          Enumeration enume = refreshListeners.elements();
          while(enume.hasMoreElements()){
            EngineRefreshListener erl = (EngineRefreshListener)enume.nextElement();
            erl.refresh(deDirtys[i]);
            dirtyPageList.removeElement(deDirtys[i]);
          }
        }
      }
    }
    this.curPage = null;
    engineFinished = true;

    int len = bufferCursors.size();

    for (int i = 0; i < len; i++) {
      JDbBufferCursor ncur = (JDbBufferCursor)bufferCursors.elementAt(i);
      if(ncur instanceof JDbBufferWriteAbleCursor){
        ((JDbBufferWriteAbleCursor)ncur).finish();
      }
    }
    dataStream.finish();
    finishFlag = true;
    notifyAll();
    if(this.dirtyCaching && this.finishedListeners!=null){
      Enumeration enume = this.finishedListeners.elements();
      while(enume.hasMoreElements()){
        ((FinishedListener)enume.nextElement()).finished();
      }
    }
    if(JRLog.isAd()){
      JRLog.print("Record engine finish!");
    }
  }

  protected void waitLinkedRptEnginesFinished(){
    if(this.linkComms != null){
      int i = 0;
      int len = this.linkComms.size();
      for(;i<len;i++){
        JCommunicator comm = (JCommunicator)this.linkComms.elementAt(i);
        comm.waitFinished();
      }
    }
  }
  /**
   * Only logs when there is no stream engine or no report engine to wait on.
   */
  public void waitFinished(){
    if(streamEngine != null){
      JReportEngine o = streamEngine.engine;
      if(o != null){
        o.waitFinished();
      }else{
        if (JRLog.isError(2)) {
          JRLog.error(2, "reportEngine is null, can not invoke it\'s waitFinished() method!");
        }
      }
    }else{
      if (JRLog.isError(2)) {
        JRLog.error(2, "StreamEngine is null, so can not find reportEngine by it!");
      }
    }
  }
  /**
   * Resets to a state where only the main engine is registered: its header, templates, data stream
   * and page 1 are rebuilt. The main engine is read before engines is emptied. Cursor 0 is kept,
   * and the others are closed unless they came from the data engine (nlsCursors).
   */
  synchronized void clear() {
    if(JRLog.isTrace(5)){
      JRLog.trace(5, "invoking clear(), this communicator is:"+ this);
    }
    this.clearLink();
    this.picNames = null;
    this.summaryCollected = false;
    dataStream.clearMem();
    dataStream = null;
    pageCount = 1;
    pageSeq = 1;
    engineFinished = false;
    lastPage = false;
    finishFlag = false;
    JReportEngine mainEngine = this.getReportEngine(0);
    dataStreams.removeAllElements();
    engines.removeAllElements();
    subRootLists.removeAllElements();
    subNameIndex.clear();
    subCount = 0;
    headerInfos.removeAllElements();
    templateMaps.removeAllElements();
    indexMaps.removeAllElements();
    this.pageACL = null;
    if (this.dirtyCaching) {
      this.dirtyInfoPages.clear();
      this.dirtyPages.clear();
      this.dirtyPageList.removeAllElements();
    }
    // clearLink above removed this communicator from allCommunicators; addReportEngine puts it
    // back.
    this.addReportEngine(mainEngine);
    this.addHeaderInfo(mainEngine.getReport());
    this.dataStream = new JDataStream(this, engineId, mainEngine.getReport().resultBufferSize.get());
    this.dataStream.setCacheZip(this.cacheZip);
    this.dataStream.setID(engineId);
    dataStreams.addElement(dataStream);
    this.curPage = new DSPage(this.dataStream, this.pageSeq++);
    int len = bufferCursors.size();
    for(int i=1;i<len;i++){
      JDbBufferCursor oldDB = (JDbBufferCursor)bufferCursors.elementAt(i);
      try {
        if (!this.nlsCursors.contains(oldDB)) {
          oldDB.close();
        }
      } catch (DSException ex) {
        if (JRLog.isError(2)) {
          JRLog.error(2, ex);
        }
      }
    }
    bufferCursors.setSize(1);
  }

  /**
   * Appends one header per call, so headerInfos stays aligned with the slots indexed by the
   * indexTemplates call below. Paper and printable areas come from the first page panel; with no
   * page panel they stay unset and an error is logged. The TOC is attached only when the main
   * engine is DHTML.
   */
  private void addHeaderInfo(JetRptReport report){
      ReportHeaderInfo header = new ReportHeaderInfo();
      if (ReportEnv.ie() || report.ie()) {
    	  header.setie(1);
      }
      header.background = report.background.get();
      header.setEmbFonts(report.fontNamess.toString());
      Vector v = ObjectLogicFactory.getPageLogic().getPagePanels(report);
      if (v!=null && v.size()>0) {
        JetRptPagePanel panel = (JetRptPagePanel)v.get(0);
        header.setPaperArea(panel.getUnitBounds());
        header.setPrintableArea(panel.getUnitClientBounds());
      } else {
        if (JRLog.isError(6)) {
          JRLog.error(6, 6300072);
        }
      }
      header.setExcelBufSize(report.excelBufferSize.get());
      header.setRowsPerSheet(report.rowsPerSheet.get());
      header.setRootLabel(report.rootLabel.get());
      header.setColWidthList(report.colWidthList.get());
      header.setPreDefinedCol(report.columned.get());
      headerInfos.addElement(header);
      indexMainTemplates(report);
      if(getReportEngine(0).isDHTML()){
        header.setTOC(dstoc);
      }
  }

  private void indexMainTemplates(JetRptReportPanel panel) {
    indexTemplates(panel, false);
  }

  /**
   * Walks the report tree and gives every object template and group panel the next short index,
   * stored both ways (index to template, template to index). Each group panel's headers and
   * footers get the group number in walk order. Non-sub detail panels get their recycle status set
   * once and turn cacheSection on if they can be recycled. cacheSection is reset at the start, so
   * it reflects the last report indexed. A template, a group panel and another template get
   * indexes 0, 1 and 2, and that group's sections get group number 0.
   */
  private void indexTemplates(JetRptReportPanel panel, boolean isSub) {
    treeIterater.reset(panel, false);
    JetObject overall = null;
    short idx = 0;
    Hashtable tps = new Hashtable();
    Hashtable tis = new Hashtable();
    int groupIndex = 0;
    cacheSection = false;
    while ((overall = (JetObject) treeIterater.next()) != null) {
      if (overall instanceof DSTemplatible &&
          !(overall instanceof JetRptReportPanel)) {
        if (overall instanceof JRObjectTemplate) {
          ( (JRObjectTemplate) overall).setTemplateIndex(idx);
          Short sidx = new Short(idx++);
          tps.put(sidx, overall);
          tis.put(overall, sidx);
        }
        else if (overall instanceof JetRptGroupPanel) {
          ( (JetRptGroupPanel) overall).setTemplateIndex(idx);
          Short sidx = new Short(idx++);
          tps.put(sidx, overall);
          tis.put(overall, sidx);
          Vector sections = ( (JetRptGroupPanel) overall).getChildren();
          for (int i = 0; i < sections.size(); i++) {
            Object section = sections.elementAt(i);
            if (section instanceof JetRptGroupHeaderPanel) {
              ( (JetRptGroupHeaderPanel) section).groupNumber.set(groupIndex);
            }
            else if (section instanceof JetRptGroupFooterPanel) {
              ( (JetRptGroupFooterPanel) section).groupNumber.set(groupIndex);
            }
          }
          groupIndex++;
        }
        if (overall instanceof JetRptDetailPanel && !isSub) {
          JetRptDetailPanel drp = (JetRptDetailPanel) overall;
          if (!drp.isRefreshed()) {
            DSObjectRecycler.setRecycleStatus(drp);
            drp.setRefreshed(true);
          }
          if(drp.canBeRecycled()){
            this.cacheSection = true;
          }
        }
      }
    }
    templateMaps.addElement(tps);
    indexMaps.addElement(tis);
  }

  public boolean getCacheSection(){
    return cacheSection;
  }
  private Vector headerInfos = new Vector(3), bufferCursors = new Vector(3), templateMaps = new Vector(3), indexMaps = new Vector(3);
  /**
   * Default pixels-per-unit used by getPageFormat, unless setResolution changes it.
   */
  private int resolution = Unit.getResolution();
  private Vector leafGroupIndexes;
  private DSLeafGroup[][] allGroupBranches;

  public ReportHeaderInfo getHeaderInfo(int offset) {
    return (ReportHeaderInfo) headerInfos.elementAt(offset);
  }

  /**
   * An offset with no map gives a fresh empty table instead of an exception.
   */
  public Hashtable getTemplates(int offset) {
   try{
    return (Hashtable) templateMaps.elementAt(offset);
   }catch(Exception ex){
    return new Hashtable();
   }
  }

  public DSDataStreamable getDataStreamNoLock(int idx) {
    if (this.dataStream == null) {
      return null;
    }
    return (DSDataStreamable) dataStreams.elementAt(idx);
  }
  public DSDataStreamable getMainDataStream(){
    return this.dataStream;
  }

  /**
   * Offset is counted from the position of the given stream in dataStreams.
   */
  public DSDataStreamable getDataStream(DSDataStreamable dataStream, int offset) {
    int idx = dataStreams.indexOf(dataStream);
    return (DSDataStreamable) dataStreams.elementAt(idx+offset);
  }

  /**
   * Waits until the main stream exists or the run finishes, polling every 300 ms so a missed
   * notify only delays; a stop request throws.
   */
  public synchronized DSDataStreamable getDataStream(int idx) throws JRStopEngineException{
    while (dataStream == null && !finishFlag) {
      if (this.beStopping) {
        throw new JRStopEngineException();
      }
      try {
        this.wait(300);
      } catch (Exception e) {
        if (JRLog.isError(2)) {
          JRLog.error(2, e);
        }
      }
    }
    return (DSDataStreamable) dataStreams.elementAt(idx);
  }

  /**
   * pageIdx is one-based and exists when pageCount is greater than it: after two breakPage calls
   * pageCount is 3, so page 2 returns at once and page 3 waits. The method waits for the stream on
   * pageLock, then for the page on this object. A stop before the page exists throws. A finished
   * run without the page logs and returns null, and an IO failure calls fault and returns an empty
   * page.
   */
  public synchronized DSPage getPage(int pageIdx) throws JRStopEngineException {
    this.requestedPage = pageIdx;
    DSPage result = null;

    synchronized(pageLock){
      while (dataStream == null && !this.beStopping) {
        try {
          this.pageLock.wait(300);
        } catch (InterruptedException e) {
          if (JRLog.isError(2)) {
            JRLog.error(2, e);
          }
        }
      }
    }
    if (this.beStopping && this.pageCount <= pageIdx) {
      throw new JRStopEngineException();
    }

    while (!finishFlag && this.pageCount <= pageIdx && !this.beStopping) {
      try {
        this.wait(300);
      } catch (InterruptedException e) {
        if (JRLog.isError(2)) {
          JRLog.error(2, e);
        }
      }
    }
    if (this.beStopping && this.pageCount <= pageIdx) {
      throw new JRStopEngineException();
    }

    if (pageCount > pageIdx) {
      try{
        result = dataStream.getPage(pageIdx);
      }catch(IOException ex){
        if (JRLog.isError(2)) {
          JRLog.trace(5, "appear IO error in get page(" + pageIdx +
                      "), details check exception stack!");
          JRLog.error(2, ex);
        }

        this.fault(ex);

        result =new DSPage(dataStream,pageIdx);
      }
    } else {
      JRLog.trace(6,
                  "   Request an invalid page: " + pageIdx +
                  ". total page number to be: " + pageCount);
    }
    // The dirty flag is set on every page read, from both the broken-dirty list and the dirty-info
    // map.
    if (this.dirtyCaching && result != null) {
      result.setBeDirty(this.isDirtyPage(result.getPageNum()));
    }

    return result;
  }

  /**
   * Unlike getPage, a stop request throws even when the page already exists, and after finish the
   * data stream is asked without a range check. notifyAll afterwards wakes other waiters on this
   * object.
   */
  public synchronized DSPage getFastPassPage(int pageIdx)throws JRStopEngineException {
    this.requestedPage = pageIdx;
    DSPage result = null;

    synchronized(pageLock){
      while (dataStream == null && !this.beStopping) {
        try {
          this.pageLock.wait(300);
        } catch (InterruptedException e) {
          if (JRLog.isError(2)) {
            JRLog.error(2, e);
          }
        }
      }
    }
    if (this.beStopping) {
      throw new JRStopEngineException();
    }

    while (!finishFlag && this.pageCount <= pageIdx && !this.beStopping) {
      try {
        this.wait(300);
      } catch (InterruptedException e) {
        JRLog.trace(2, e);
      }
    }
    if (this.beStopping) {
      throw new JRStopEngineException();
    }

    result = dataStream.getFastPassPage(pageIdx);
    this.notifyAll();
    return result;

  }

  public boolean isInMemory(int pageIdx) {
    // The page being built counts as in memory even though the data stream has not received it.
    return ( (pageIdx == curPage.getPageNum())) ||
        dataStream.isInMemory(pageIdx);
  }

  public void update(DSPage page) throws IOException {
    dataStream.update(page);
  }

  public void lastPage() {
    lastPage = true;
  }

  public boolean isLastPage(int pageIdx) {
    // With pageCount 5 (four pages), page 4 is the last once lastPage() was called or the run
    // finished.
    if (pageIdx >= pageCount - 1 && (lastPage || this.finishFlag)) {
      return true;
    }
    else {
      return false;
    }
  }

  public InputStream getRecordBlock(int position, int recordCount){
    // Block and index queries exist only on remote communicators; here they always throw.
    throw new RuntimeException(
        "Can not access this method on local commuicator.");

  }
  public InputStream getIndexColumn(DbColDesc index){
    throw new RuntimeException(
        "Can not access this method on local commuicator.");
  }
  public InputStream getIndexColumn(int position){
    throw new RuntimeException(
        "Can not access this method on local commuicator.");
  }
  public InputStream getIndexPages(DbValue value){
    throw new RuntimeException(
    "Can not access this method on local commuicator.");
  }

  public int getPageNum() {
    if(JRLog.isTrace(6)){
      JRLog.trace(6,
          "in getPageNum() of JCommunicator, iTotalPage is: "+ this.pageCount
      );
    }
    return this.pageCount-1;
  }
  public boolean isEngineFinished(){
    if(streamEngine != null){
      JReportEngine o = streamEngine.engine;
      if(o != null){
        return o.isEngineFinished();
      }else{
        if (JRLog.isError(2)) {
          JRLog.error(2, "reportEngine is null, can not invoke it\'s isEngineFinished() method!");
        }
        return false;
      }
    }else{
      if (JRLog.isError(2)) {
        JRLog.error(2, "StreamEngine is null, so can not find reportEngine by it and invoke it\'s isEngineFinished()!");
      }
      return false;
    }
  }
  public boolean isCurEngineFinished(){
    // On the first call after the engine finished, pageCount is aligned to pageSeq-1 and pageSeq
    // becomes -1, so this happens once. After that pageSeq-1 is -2 and the first test always
    // passes.
    if(this.pageCount>=pageSeq-1){
      if(this.engineFinished && this.pageSeq!=-1){
        this.pageCount = pageSeq-1;
        this.pageSeq = -1;
      }
      return this.engineFinished;
    }else{
      return false;
    }
  }

  public JDbBufferCursor getDbBuffer(int idx) {
    if(JRLog.isTrace(6)){
      JRLog.trace(6, "in getdbbuffer(), The current buffer arrary in Jcommunicator is:"+bufferCursors);
    }
    return (JDbBufferCursor) bufferCursors.elementAt(idx);
  }
  public JDbBufferCursor getDbBuffer(DSTemplatible dsht){
    return this.getDbBuffer(this.getSubIdx(dsht));
  }
  /**
   * Only data containers resolve, by run-time instance name, with -1 for an unknown name; every
   * other template maps to slot 0.
   */
  public int getSubIdx(DSTemplatible dsht){
    if(dsht instanceof JetRptDataContainer){
      return subIndex((String)dsht.getPropertyByName("RunTimeInstName").getObject());
    }else{
      return 0;
    }
  }

	public DSLeafGroup getGroupBranch(int level, int branch) {

    throw new RuntimeException(
    "Can not access this method on local commuicator.");
	}

	/**
	 * Cached after the first call whatever reportIndex is later passed. The root is the last group
	 * added to the slot, and the walk along nextToMe collects the group index of every leaf model.
	 */
	public Vector getLeafGroupIndexes(int reportIndex){
    if(this.leafGroupIndexes != null){
      return this.leafGroupIndexes;
    }
    this.leafGroupIndexes = new Vector();
    Group root = null;
    if(this.subRootLists.get(reportIndex) instanceof Vector){
      Vector ilist =  (Vector)this.subRootLists.get(reportIndex);
      root = (Group) ilist.get(ilist.size()-1);
    }
    GroupModel stem = root.getGroupModel();
    do{
      if(stem instanceof LeafGroupModel){
         this.leafGroupIndexes.addElement(new Integer(stem.getGroupIndex()));
      }
    }while((stem = stem.nextToMe())!=null);

    return this.leafGroupIndexes;
  }

  /**
   * Built once and cached. One DSGroupModel per level is made from the model chain, with the
   * preprocess column index or -1. leafGroupIndexes is filled here only when getLeafGroupIndexes
   * has not already built it.
   */
  public DSLeafGroup[][] getAllGroupBranch(int reportIndex){
    if(allGroupBranches ==null){
      Vector groupModels = new Vector(5);
      Group root = null;
      if(this.subRootLists.get(reportIndex)!=null && this.subRootLists.get(reportIndex) instanceof Vector){
        Vector ilist =  (Vector)this.subRootLists.get(reportIndex);
        root = (Group) ilist.get(ilist.size()-1);
      }
      GroupModel stem = root.getGroupModel();
      boolean b = this.leafGroupIndexes==null;
      if(b){
        this.leafGroupIndexes = new Vector();
      }
      do{
        if(b && stem instanceof LeafGroupModel){
           this.leafGroupIndexes.addElement(new Integer(stem.getGroupIndex()));
        }
        DbColDesc ddc = stem.getPreprocess();
        DSGroupModel dsgm = new DSGroupModel(new int[0], ddc!=null?ddc.getColIndex():-1);
        dsgm.setGroupBy(ddc!=null?ddc.getColName():null);
        groupModels.addElement(dsgm);
      }while((stem = stem.nextToMe())!=null);
      // collect the groups of each group level; siblings are walked through a stack
      int level = groupModels.size();
      Vector[] trees = new Vector[level];
      for(int i=0;i<level;i++){
        trees[i] = new Vector();
      }
      TreeIterater ti = new TreeIterater();
      ti.reset(root, false);
      Stack stack = new Stack();

      // The iterator walks one group tree; siblings are pushed on the stack, and when the iterator
      // runs dry a popped sibling restarts it until the stack is empty too.
      for(Group g = null;(g=(Group)ti.next())!=null||stack.size()!=0;){
        if(g==null){
          g = (Group)stack.pop();
          ti.reset(g, false);
          g.getGroupModel().getGroupIndex();
        }else{
          trees[g.getGroupModel().getGroupIndex()].addElement(g);
          Vector siblings=g.getAvailSiblings();
          int opop=siblings==null?0:siblings.size();
          for(int i=0;i<opop;i++){
            stack.push(siblings.elementAt(i));
          }
        }
      }
      // Group to converted DSLeafGroup; a parent is found here only if its level was converted
      // earlier in the ascending level loop, otherwise setParent receives null.
      Hashtable temp = new Hashtable();

      this.allGroupBranches = new DSLeafGroup[level][];
      for(int i=0;i<level;i++){
        DSGroupModel dgm = (DSGroupModel)groupModels.elementAt(i);
        Vector groups = trees[i];
        int len = groups.size();
        this.allGroupBranches[i] = new DSLeafGroup[len];
        for(int j= 0;j<len;j++){
          Group ngroup = (Group)groups.elementAt(j);
          DSLeafGroup dnl = new DSLeafGroup(0, dgm, ngroup.getGroupName());
          Group pngroup = ngroup.getParent();
          if(pngroup!=null){
            dnl.setParent((DSLeafGroup)temp.get(pngroup));
          }
          temp.put(ngroup, dnl);
          this.allGroupBranches[i][j] = dnl;
        }
      }
    }
    return this.allGroupBranches;
	}

  public DSPage getDrillDownPage(int mode, int type, int level, short visible, int groupIndex, JRObjectResult section)
      throws JRStopEngineException {
    return this.commFinder.getDrillDownPage(this, mode, type, level, visible, groupIndex, section);
  }

  public DSPage getDrillDownPage(int mode, int type, int level, short visible, int groupIndex)
      throws JRStopEngineException {
    return this.commFinder.getDrillDownPage(this, mode, type, level, visible, groupIndex);
  }

	public DSPage getDrillDownPage(int mode, int idx, int level, short visible,
			int pageIdx, int groupIndex, String fieldName, String fieldValue)
      throws JRStopEngineException{
    return this.commFinder.getDrillDownPage(this, mode, idx, level, visible, pageIdx, groupIndex, fieldName, fieldValue);
	}
  public DSPage getDrillDownPage(int mode, int idx, int level, short visible,
      int pageIdx, int groupIndex, String fieldName, String fieldValue, JRObjectResult section)
  throws JRStopEngineException{
    return this.commFinder.getDrillDownPage(this, mode, idx, level, visible, pageIdx, groupIndex, fieldName, fieldValue, section);
  }

	public InputStream getBlob(int recordIndex, int columnIndex,
			long srcBlobIdx) {
    throw new RuntimeException(
    "Can not access this method on local commuicator.");
	}

  /**
   * Replaced by prepareForReusing; clearForReusing leaves it null until then.
   */
  CommFinder commFinder= new CommFinder();
	public FindResult findNext(String keyWord, int startPage,
			boolean isCaseSensitive, boolean isWholeWord) throws JRStopEngineException{
    return this.commFinder.findNext(this, keyWord, startPage, isCaseSensitive, isWholeWord);
  }

	public FindResult findPrev(String keyWord, int startPage,
			boolean isCaseSensitive, boolean isWholeWord) {
    return this.commFinder.findPrev(this, keyWord, startPage, isCaseSensitive, isWholeWord);
  }

	public RandomInputable getContent() {
    throw new RuntimeException(
    "Can not access this method on local commuicator.");

	}

	public void setResolution(int resolution) {
		this.resolution = resolution;
	}

	public int getResolution() {
		return resolution;
	}

	/**
	 * Counts the records under the last root group registered for the slot.
	 */
	public int sizeOfRecord(int index) {
    Group root = null;
    if(this.subRootLists.get(index) instanceof Vector){
      Vector ilist =  (Vector)this.subRootLists.get(index);
      root = (Group) ilist.get(ilist.size()-1);
    }
    return root.sizeOfRecords();
  }

  public int sizeOfRecord(int index, int branchIdx) {
    Group root = null;
    if(this.subRootLists.get(index) instanceof Vector){
      Vector ilist =  (Vector)this.subRootLists.get(index);
      root = (Group) ilist.get(ilist.size()-1);
    }
    return root.sizeOfRecords(branchIdx);
  }
  /**
   * Fills chart record ranges from the group tree, but only once the current engine has finished.
   * upper is the ancestor of the record's leaf group at result.groupLevel. For a footer the record
   * index moves back to that group's first record: footer record 20 in a 5-record group gives 16.
   * xGroup charts get a start record and one size per subgroup except the last, with z values for
   * 3D. Other charts get start and count, or in DHTML every record index.
   */
  public void makeChartDataset(int reportType, DSChartDataset result){
    if(!this.isCurEngineFinished() ) return;
    if(!result.getSLevel() && result.x!=null && result.x.length()>=1 || !result.xGroup){
      Group branch = (Group)((LeafGroupList)result.groupList).getLeafGroups().elementAt(result.leafIndex);
      int idx = branch.getBranchIdx();

      int inheritLev = 0;
      Group anc = branch;
      while(anc.getParent()!=null){
        anc = anc.getParent();
        inheritLev++;
      }
      Group upper= branch;
      int gl = inheritLev-result.groupLevel;
      for(int i=0;i<gl;i++){
        upper = upper.getParent();
      }
      int record = result.recordIndex;
      if(result.isFooter()){
        record = idx!=-1?record-upper.sizeOfRecords(idx)+1:record-upper.sizeOfRecords()+1;
      }
      if(result.xGroup){
        Vector vt = upper.getAvailSubgroups();
        result.addXRecord(record);
        Group cgrp = null;
        int k, siblings = vt==null?0:vt.size();
        int count = 0;
        for(int i=0;i<siblings;i++){
          cgrp = (Group)vt.elementAt(i);
          // On a parallel branch each subgroup is replaced by its branch idx. A branch whose model
          // is not a child branch of idx is skipped and counted, so the z series index i-count
          // stays dense: with three subgroups and the second skipped, z slots 0 and 1 are used.
          if(idx!=-1&& !((ParaGroupModel)(cgrp=cgrp.get(idx)).getGroupModel()).isChildBranch(idx)){
            count++;
            continue;
          }
          if(result.xGroupIndex==-1){
            result.xGroupIndex = cgrp.getGroupModel().getGroupIndex();
          }
          result.addXValue(cgrp.getGroupName());
          result.addXGroupValue(cgrp.getGroupValue());
          k = idx!=-1?cgrp.sizeOfRecords(idx):cgrp.sizeOfRecords();
          if(result.b3D){
            if(result.zGroup){
              Vector v = cgrp.getAvailSubgroups();
              int len = v==null?0:v.size();
              // The z list starts at record-1 and then adds sizes of all subgroups but the last;
              // the last adds only its name and value.
              result.addZRecord(i-count, record-1);
              for(int j=0;j<len-1;j++){
                Group c = (Group)v.elementAt(j);
                c = idx!=-1?c.get(idx):c;
                result.addZValue(i-count, c.getGroupName(),c.getGroupValue());
                result.addZRecord(i-count,idx!=-1?c.sizeOfRecords(idx):c.sizeOfRecords());
              }
              Group c = (Group)v.lastElement();
              c = idx!=-1?c.get(idx):c;
              if(result.zGroupIndex==-1){
                result.zGroupIndex = c.getGroupModel().getGroupIndex();
              }
              result.addZValue(i-count, c.getGroupName(),c.getGroupValue());
            }else{
              result.addZRecord(i-count,record-1);
              result.addZRecord(i-count,k);
            }
          }
          record+=k;
          // Sizes are added for every sibling except the last, whose extent follows from the
          // total.
          if(i!=siblings-1){
             result.addXRecord(k);
          }
        }
        return;
      }
      if(!this.getReportEngine(0).isDHTML()){
        result.addXRecord(record);
        // A group level deeper than the leaf (gl below zero) gives a one-record range.
        if(gl<0){
          result.addXRecord(1);
        }else{
          result.addXRecord(idx!=-1?upper.sizeOfRecords(idx):upper.sizeOfRecords());
        }
      }else{
        result.addXRecord(record);
        result.setDhtml(true);
        if(gl>=0){
          int[] records = idx!=-1?upper.allRecords(idx):upper.allRecords();
          for(int i=0;i<records.length;i++){
            result.addXRecord(records[i]);
          }
          return;
        }
      }
      return;
    }
    // Path for series-level charts or xGroup charts with no x column: only the record index is
    // added, and the x group index is taken from the ancestor at groupLevel.
    result.addXRecord(result.recordIndex);
    Group group = (Group)((LeafGroupList)result.groupList).getLeafGroups().elementAt(result.leafIndex);
    group.getBranchIdx();
    int lev = 0;
    Group rcp = group;
    while(rcp.getParent()!=null){
      rcp = rcp.getParent();
      lev++;
    }
    int k = lev-result.groupLevel;
    Group base = group;
    for(int i=0;i<k;i++){
      base = base.getParent();
    }
    if(result.xGroupIndex==-1){
      result.xGroupIndex = base.getGroupModel().getGroupIndex();
    }
  }

	/**
	 * Returns null when no engine is registered.
	 */
	private JReportEngine lastReportEngine(){
		for(int i=engines.size()-1;i>=0;i--){
			if(engines.elementAt(i) instanceof JReportEngine){
				return (JReportEngine)engines.elementAt(i);
			}
		}
    return null;
	}

	private Vector dataStreams = new Vector(3), engines = new Vector(3),
	    subRootLists = new Vector(3);
	private Hashtable subNameIndex = new Hashtable(10);
	private int subCount = 0;

  /**
   * Loads a sub-report once per name and registers a new engine slot for it; a known name returns
   * that engine's report. Outside DHTML and re-runs the loader applies the locale. Otherwise
   * subReports caches the panel, loading it without cache on a miss. An NLS failure is logged and
   * loading goes on. Templates are indexed as sub, so detail panels are not marked for recycling.
   */
  public JetRptReportPanel getSubReport(String subName) throws ReadFailureException{
    JetRptReportPanel panel = null;
    Integer ii = (Integer) this.subNameIndex.get(subName);
    if (ii == null) {
      JReportEngine report = this.lastReportEngine();
      Clocker clocker = new Clocker();
      File file = new File(report.getRptPath(), subName);
      if (!(report.isDHTML) && !getReportEngine(0).isReRun()) {
        ReportLoader loader = new ReportLoader(file.getParent(), file.getName());
        panel = (JetRptReportPanel) loader.loadNoInit(this.locale);
        panel.setPath(loader.getFilePath());
      } else {
        if (this.subReports != null) {
          panel = (JetRptReportPanel) this.subReports.get(subName);
        } else {
          panel = null;
        }
        if (panel == null) {
          LoaderNoCache loader = new LoaderNoCache(file.getParent(), file.getName());
          panel = (JetRptReportPanel) loader.loadNoInit();
          panel.setPath(loader.getFilePath());
          if (this.subReports == null) {
            this.subReports = new Hashtable();
          }
          this.subReports.put(subName, panel);
        }
      }
      if (((JetBoolean) panel.nameToProperty("nationalLanguageSupport")).get()) {
        try {
          JReportNLSSupport.doProcessNLS(panel,
                                         report.getRptPath() + subName, this.locale, null);
        } catch (IOException ex) {
          if (JRLog.isError(2)) {
            JRLog.error(2, ex);
          }
        }
      }
      panel.getDataSource().setUniverse(report.universe);
      JetRptReportPanel.afterNewTree(panel);
      clocker.output("Load subreport : " + file);

      JSubReportEngine engine = new JSubReportEngine(report.universe, panel, this, this.allRecords);
      engine.setID(this.engineId);
      engine.setStart(this.startTime);
      engine.setLocale(this.locale);
      engine.setTimeZone(this.timeZone);
      engine.setEncoding(this.encoding);
      this.engines.addElement(engine);
      engine.setExternalQueryRunner(this.getReportEngine(0).getExternalQueryRunner());
      this.subNameIndex.put(subName, new Integer(this.subCount++));
      this.indexTemplates(panel, true);
    } else {
      panel = ( ( (JReportEngine) this.engines.elementAt(ii.intValue())).
               getReport());
    }
    return panel;
  }

  /**
   * Registers a panel that is already loaded under its instance name plus ".cls". The templates
   * are indexed as a main report, so detail panels can be recycled.
   */
  public void initSubReport(JetRptReportPanel panel) throws
      ReadFailureException {
    String subName = panel.getInstName() + ".cls";
    Integer ii = (Integer) this.subNameIndex.get(subName);
    if (ii == null) {
      JReportEngine report = this.lastReportEngine();
      if (( (JetBoolean) panel.nameToProperty("nationalLanguageSupport")).get()) {
        try {
          JReportNLSSupport.doProcessNLS(panel,
                                         report.getRptPath() + subName,
                                         this.locale, null);
        }
        catch (IOException ex) {
          if (JRLog.isError(2)) {
            JRLog.error(2, ex);
          }
        }
      }

      JetRptReportPanel.afterNewTree(panel);
      JSubReportEngine engine = new JSubReportEngine(report.universe, panel, this, this.allRecords);
      engine.setID(this.engineId);
      engine.setStart(this.startTime);
      engine.setLocale(this.locale);
      engine.setTimeZone(this.timeZone);
      engine.setEncoding(this.encoding);
      this.engines.addElement(engine);
      engine.setExternalQueryRunner(this.getReportEngine(0).getExternalQueryRunner());
      this.subNameIndex.put(subName, new Integer(this.subCount++));
      this.indexMainTemplates(panel);
    }
  }
  /**
   * Same registration for an engine the caller built; the name is used as given.
   */
  public void initSubReport(JSubReportEngine engine, JetRptReportPanel panel, String subName) throws
  ReadFailureException {
    Integer ii = (Integer) this.subNameIndex.get(subName);
    if (ii == null) {
      JetRptReportPanel.afterNewTree(panel);
      JSubReportEngine e2 = engine;
      e2.setID(this.engineId);
      e2.setStart(this.startTime);
      e2.setLocale(this.locale);
      e2.setTimeZone(this.timeZone);
      e2.setEncoding(this.encoding);
      this.engines.addElement(e2);
      e2.setExternalQueryRunner(this.getReportEngine(0).getExternalQueryRunner());
      this.subNameIndex.put(subName, new Integer(this.subCount++));
      this.indexMainTemplates(panel);
    }
  }
  private Hashtable antithesesTable = null;
  /**
   * Creates the engine for a section data container. When the main engine cannot give a group
   * query, the new engine is returned without a slot. Otherwise the new slot shares the template
   * and index maps of the nearest ancestor engine in engines, found by climbing getMainEngine.
   * antithesesTable maps the new slot to that owner slot for summary lookups. A known key returns
   * the engine already registered.
   */
  public JReportEngine initSectionObject(JReportEngine engine,
                                         JetRptDataContainer secObj,String key) {
    Integer ii = (Integer) this.subNameIndex.get(key);
    if (ii == null) {
      JSubReportEngine e2 = new JSubReportEngine(engine, secObj, this.allRecords);
      e2.setID(this.engineId);
      e2.setStart(this.startTime);
      e2.setLocale(this.locale);
      e2.setTimeZone(this.timeZone);
      e2.setEncoding(this.encoding);
      e2.setFetchSupportInfo(engine.getFetchSupportInfo());
      e2.getSystemVariable().setModifiedDate(engine.getSystemVariable().getModifiedDate());
      e2.setUserName(engine.getSystemVariable().getUserName());
      e2.setSecurityContext(engine.secCxt);
      e2.isDHTML = engine.isDHTML;
      boolean cq = engine.canGetGroupQuery(secObj);
      if(JRLog.isTrace(5)){
        JRLog.trace(5, " canQuery="+cq+" secobj ="+secObj+" maineng="+engine);
      }
      if(!cq){
        return e2;
      }
      this.engines.addElement(e2);
      e2.setExternalQueryRunner(this.getReportEngine(0).getExternalQueryRunner());
      this.subNameIndex.put(key, new Integer(this.subCount++));
      if(JRLog.isTrace(5)){
        JRLog.trace(5, " templates.size()="+this.templateMaps.size()+" pidx ="+ii);
      }

      int subidx = this.engines.indexOf(engine);
      JReportEngine mainEngine = engine;
      while(subidx==-1){
        mainEngine = ((JSubReportEngine)mainEngine).getMainEngine();
        subidx = this.engines.indexOf(mainEngine);
      }
      // Keyed by the size before the append, which is the index the shared map copy is about to
      // get.
      this.linkedEngineIndex.put(new Integer(this.templateMaps.size()), new Integer(subidx));
      this.templateMaps.addElement(this.templateMaps.elementAt(subidx));
      this.indexMaps.addElement(this.indexMaps.elementAt(subidx));
      if(antithesesTable == null){
        antithesesTable = new Hashtable();
      }
      antithesesTable.put(new Short((short)(this.subCount-1)),new Short((short)subidx));
      return e2;
    }else{
      int pidx = ii.intValue();
      return this.getReportEngine(pidx);

    }
  }

  public JetRptReportPanel getSubReport(int idx){
    return ((JReportEngine)this.engines.elementAt(idx)).getReport();
  }

  public int subIndex(String subName){
    Integer temp = (Integer)this.subNameIndex.get(subName);
    if(temp!=null){
      return temp.intValue();
    }else{
      return -1;
    }
  }

  public Hashtable getSubNameIndex(){
    return subNameIndex;
  }

  public int reportCount(){
    return engines.size();
  }

  /**
   * Pads subRootLists with nulls up to indexNumber and creates the list there if missing; a null
   * subRoot only makes sure the slot exists. Size 1 and index 3 add nulls at 1 and 2 and a Vector
   * at 3.
   */
  public void addSubRoot(int indexNumber, Object subRoot) {
    if (subRootLists.size() < indexNumber) {
      for (int num = indexNumber - subRootLists.size(); num > 0; num--) {
        subRootLists.addElement(null);
      }
    }
    if (subRootLists.size() == indexNumber) {
      subRootLists.addElement(new Vector(10));
    }
    if (subRoot != null) {
      ( (Vector) subRootLists.elementAt(indexNumber)).addElement(subRoot);
    }
  }

  public Group getGroup(JetRptDataContainer dc,int idx){
    int gIdx = this.subIndex(dc.runTimeInstName.get());
    if(-1==gIdx){
      return null;
    }
    return (Group)((Vector)this.subRootLists.elementAt(gIdx)).elementAt(idx);
  }

  /**
   * True unless some slot's last root group is not at a break; null or empty slots do not count.
   */
  public boolean isTouchGroupsBreak(){
    int psize = subRootLists.size();
    for(int i=0;i<psize;i++){
      Vector gt = (Vector)this.subRootLists.elementAt(i);
      if(gt!=null){
        Group g = null;
        if(gt.size()!=0){
          g = (Group)gt.lastElement();
        }
        if(g!=null && !g.isBreak()){
                return false;
        }
      }
    }
    return true;
  }

  /**
   * Returns the new root's position in its slot list, for use with getGroup.
   */
  public int addSubGroupRoot(int indexNumber, Object subRoot){
    if (subRootLists.size() < indexNumber) {
      for (int num = indexNumber - subRootLists.size(); num > 0; num--) {
        subRootLists.addElement(null);
      }
    }
    if (subRootLists.size() == indexNumber) {
      subRootLists.addElement(new Vector(10));
    }
    Vector vt = (Vector)subRootLists.elementAt(indexNumber);
    vt.addElement(subRoot);
    return vt.size()-1;
  }

  public Vector getSubRoots(int idx){
    return (Vector)subRootLists.elementAt(idx);
  }
  public void initFonts() throws IOException {
  }
  public void waitStreamEngineFinished(){
    if(streamEngine != null){
      streamEngine.waitFinished();
    }else{
      if(JRLog.isTrace(5)){
        JRLog.trace(5, "error! streamEngine is null, can not invoke waitStreamEngineFinished()! ");
      }
    }
  }

  /**
   * Full teardown: waits for the engine unless finished, closes cursors except those from the data
   * engine, closes buffer data, clears group trees and comp sub engines, and nulls the collections
   * so this communicator cannot be reused. Any Throwable is logged, and the steps after it are
   * skipped.
   */
  public void clearMem() {
    if(JRLog.isTrace(5)){
      JRLog.trace(5, "invoking clearMem(), this communicator is:"+ this);
    }
    if (!this.finishFlag) {
      this.waitFinished();
    }
    this.picNames = null;
    this.summaryCollected = false;
    if(streamEngine != null){
      streamEngine.clearMem();
      streamEngine = null;
    }
    try {
      if (null!=dataStream) {
        dataStream.clearMem();
        dataStream = null;
      }
      curPage = null;
      this.treeIterater.reset(null, false);
      headerInfos.removeAllElements();

      if (null!=bufferCursors) {
        int len = bufferCursors.size();
        for (int i = 0; i < len; i++) {
          JDbBufferCursor cursor = (JDbBufferCursor)bufferCursors.elementAt(i);
          if (!this.nlsCursors.contains(cursor)) {
            cursor.close();
          }
        }
        bufferCursors.removeAllElements();
        nlsCursors.removeAllElements();
        bufferCursors = null;
        nlsCursors = null;
      }

      if (null!=bufferDatas) {
        int l = bufferDatas.size();
        if(l!=0){
          for (int i = 0; i < l; i++) {
            JDbBufferData data = (JDbBufferData) bufferDatas.elementAt(i);
            data.close();
          }
          bufferDatas.removeAllElements();
        }
        bufferDatas = null;
      }

      if(null!=subRootLists){
        int psize = subRootLists.size();
        if(psize!=0){
          for(int i=0;i<psize;i++){
            Object o = subRootLists.elementAt(i);
            if(o!=null ){
              Vector ilist =  (Vector)o;
              int isize = ilist.size();
              if(isize!=0){
                for(int j=0;j<isize;j++){
                  ((Group)ilist.elementAt(j)).clearMem();
                }
                ilist.removeAllElements();
              }
            }
          }
          subRootLists.removeAllElements();
        }
        subRootLists = null;
      }

      if(null!=groupTrees){
        int len = groupTrees.size();
        if(len!=0){
          for(int i=0;i<len;i++){
            ((Group)groupTrees.elementAt(i)).clearMem();
          }
          groupTrees.removeAllElements();
        }
        groupTrees = null;
      }

      if(null!=engines){
        for(int i=0;i<engines.size();i++){
          JReportEngine re = (JReportEngine)engines.elementAt(i);
          if(re instanceof JSubReportEngine && ((JSubReportEngine)re).isCompEngine()){
            re.clearMem();
          }
        }
        engines.removeAllElements();
        engines = null;
      }

      if(null!=templateMaps){
        int l = templateMaps.size();
        while(--l >= 0){
          Object o = templateMaps.elementAt(l);
          if(o instanceof Hashtable){
            ((Hashtable)o).clear();
          }
        }
        templateMaps.removeAllElements();
      }
      if(null!=indexMaps){
        int l = indexMaps.size();
        while(--l >= 0){
          Object o = indexMaps.elementAt(l);
          if(o instanceof Hashtable){
            ((Hashtable)o).clear();
          }
        }
        indexMaps.removeAllElements();
      }

      if(null!=objectCreaters){
        Enumeration ehle = objectCreaters.elements();
        while(ehle.hasMoreElements()){
          ehle.nextElement();
        }
        objectCreaters.clear();
      }

      this.formCreator = null;
      this.pageACL = null;
      if(null!=dataSourceListeners){
        this.dataSourceListeners.clear();
      }
      if(null!=lastIndexMap){
        this.lastIndexMap.clear();
      }
      if(null!=subNameIndex){
        this.subNameIndex.clear();
      }
      // Frees linked communicators and removes this one from allCommunicators.
      this.clearLink();

      if(null!=dataStreams){
        dataStreams.removeAllElements();
      }
      if(null!=subRootLists){
        subRootLists.removeAllElements();
      }
      if(this.dirtyCaching ){
        if(null!=dirtyInfoPages){
          this.dirtyInfoPages.clear();
        }
        if(null!=dirtyPages){
          this.dirtyPages.clear();
        }
        if(null!=dirtyPageList){
          this.dirtyPageList.removeAllElements();
        }

        this.dirtyInfoPages=null;
        this.dirtyPages =null;
        this.dirtyPageList =null;
      }
      this.templateMaps = null;
      this.indexMaps = null;
      this.objectCreaters=null;

      this.dataSourceListeners=null;
      this.lastIndexMap=null;
      this.subNameIndex =null;
      this.dataStreams=null;
      this.subRootLists=null;
    } catch (Throwable th) {
      if (JRLog.isError(2)) {
        JRLog.error(2, th);
      }
    }
  }
  /**
   * Unlike clearMem, this also closes cursors from the data engine; each close failure is logged
   * and the loop goes on.
   */
  public void closeBufferCursors(){
    if(null!=bufferCursors){
      int len = bufferCursors.size();
      for (int i = 0; i < len; i++) {
        JDbBufferCursor cursor = (JDbBufferCursor)bufferCursors.elementAt(i);
        try{
          cursor.close();
        }catch(DSException ex){
          if (JRLog.isError(2)) {
            JRLog.error(2, ex);
          }
        }
      }
      bufferCursors.removeAllElements();
      bufferCursors = null;
    }
  }
  public void stopSubRptEngines(){
    this.stopAll();
  }
  public void stopLinkRptEngines(){
    if(this.linkComms != null){
      JReportEngine je = null;
      for(int i=0;i<this.linkComms.size();i++){
        JCommunicator comm = (JCommunicator)this.linkComms.elementAt(i);
        je = comm.getReportEngine(0);
        je.stop();
        je.getRptSetEngine().stop();
      }
    }
  }

  public Vector getAllThreadsInLinkEngines(){
    Vector tds = new Vector();
    if(this.linkComms != null){
      JReportEngine je = null;
      for(int i=0;i<this.linkComms.size();i++){
        JCommunicator comm = (JCommunicator)this.linkComms.elementAt(i);
        je = comm.getReportEngine(0);
        Thread[] ts =je.getRptSetEngine().getAllThreads();
        for(Thread t : ts){
          tds.addElement(t);
        }
      }
    }
    return tds;
  }
  private boolean success = true;
  public boolean isSuccess() {
    return success;
  }
  /**
   * Stops every engine from index 1 on, leaving the main engine running; a failure in one does not
   * stop the rest.
   */
  public void stopAll(){
    if(this.engines != null && this.engines.size()!=0){
      for(int i=1;i<this.engines.size();i++){
        Object o = engines.elementAt(i);
        try{
          ((JReportEngine)o).stop();
        }
        catch(Exception ex){
          if (JRLog.isError(2)) {
            JRLog.error(2, ex);
          }
        }
      }
    }
    if(JRLog.isTrace(5)){
      JRLog.trace(5, "Record engine stop");
    }
  }
  public void fault(){
    this.fault(null);
  }

  /**
   * Marks the run failed and finished so no reader waits forever. With no stream yet, a
   * JNullStream is published; a stream with no pages gets an empty page 1. Under dirtyCaching,
   * refresh listeners hear the exception first. Finish flags, notifyAll and finished listeners run
   * whether the recovery steps succeed or throw.
   */
  public void fault(Throwable ex) {
    if(JRLog.isTrace(5)){
      JRLog.trace(5,
          "invoke fault() dealing in JCommunicator, iTotalPage is: "+ this.pageCount
      );
    }
    if(this.dirtyCaching && refreshListeners!=null && ex!=null){
      Enumeration enume = refreshListeners.elements();
      while(enume.hasMoreElements()){
        EngineRefreshListener erl = (EngineRefreshListener)enume.nextElement();
        erl.fault(ex);
      }
    }
    try {
      success = false;
      if (this.dataStream == null) {
        this.dataStream = new JNullStream(this);
        this.dataStreams.addElement(this.dataStream);
      }
      else {
        if (this.pageCount == 1) {
          if (!this.fastPass) {
            dataStream.addPage(new DSPage(this.dataStream, 1));
          }
          else {
            dataStream.addFastPassPage(new DSPage(this.dataStream, 1));
          }
          increasePageCount();
        }
        this.dataStream.finish();
      }
      this.addHeaderInfo(lastReportEngine().getReport());
      this.lastIndexMap = (Hashtable) this.indexMaps.lastElement();
      int size = this.engines.size();
      for (int i = 0; i < size; i++) {
      }
    } catch (Throwable th) {
      synchronized (this) {
        this.engineFinished = true;
        this.lastPage = true;
        finishFlag = true;
        this.notifyAll();
        if(this.dirtyCaching && this.finishedListeners!=null){
          Enumeration enume = this.finishedListeners.elements();
          while(enume.hasMoreElements()){
            ((FinishedListener)enume.nextElement()).finished();
          }
        }
      }
      return;
    }

    synchronized (this) {
      this.engineFinished = true;
      this.lastPage = true;
      finishFlag = true;
      this.notifyAll();
      if(this.dirtyCaching && this.finishedListeners!=null){
        Enumeration enume = this.finishedListeners.elements();
        while(enume.hasMoreElements()){
          ((FinishedListener)enume.nextElement()).finished();
        }
      }
    }
  }

  JTextObjCreater getTextObjCreater(JetRptTextObject textObject){
  	return (JTextObjCreater)this.objectCreaters.get(textObject);
  }

  public Object getObjectCreater(JRObjectTemplate template){
    return this.objectCreaters.get(template);
  }
  public void setObjectCreater(JRObjectTemplate template, AbstractCreator creator){
    this.objectCreaters.put(template, creator);
  }

  public int getCurPageNum(){
    return this.curPage==null?1:this.curPage.getPageNum();
  }

  public DSPage getCurPage(){
    return curPage;
  }
  /**
   * Comparer to cached page number: registerLinkTarget seeds -1 and findLinkedPage replaces it
   * once a page is found.
   */
  private Hashtable comparerIndexes = new Hashtable();
  // link target index -> URL string or TargetDbValueComparer
  private Hashtable linkTargets = new Hashtable();

  private boolean filtered;

  /**
   * The set name must match the engine's set, ignoring case. An empty report name falls back to
   * the set's current report, and an empty view to that report's current view. "s", "r", ""
   * matches an engine of set S, report R and R's current view.
   */
  private boolean containsReport(JCommunicator comm, String rset, String r, String v){
    boolean result = false;
    if(!rset.equalsIgnoreCase(comm.getReportEngine(0).getRptSetName())){
      return false;
    }
    String rpt = null;
    if(null!=r  && !r.equals("")){
      rpt = r;
    }else{
      JetRptReportSet o = comm.getReportEngine(0).getRptSetEngine().getReportSet();
      rpt = o.getCurReportId();
    }
    result = rpt.equalsIgnoreCase(comm.getReportEngine(0).getRptName());
    if(result){
      if(null!=v  && !v.equals("")){
        result = v.equalsIgnoreCase(comm.getReportEngine(0).getRptViewName());
      }else{
        JetRptReportSet o = comm.getReportEngine(0).getRptSetEngine().getReportSet();
        JetRptReport o2 = o.getReport(rpt);
        result = o2.getCurViewName().equalsIgnoreCase(comm.getReportEngine(0).getRptViewName());
      }
    }
    return result;

  }

  /**
   * The first communicator for the report decides: if its filtered flag differs, the result is
   * null and the search stops.
   */
  private JCommunicator findSubCommunicator(String rptName,boolean filter){
    String[] ss = JetRptField.parseRptName(rptName);
    String rptSet = ss[0];
    String rName = ss[1];
    String vName = ss[2];
    for(int j=0,sz=allCommunicators.size();j<sz;j++){
      JCommunicator opc = (JCommunicator)allCommunicators.elementAt(j);
      if(containsReport(opc,rptSet,rName,vName)){
        return opc.isFiltered()==filter?opc:null;
      }
    }
    return null;
  }

  private JCommunicator findLinkedCommunicator(String rptName,boolean filter){
    String[] ss = JetRptField.parseRptName(rptName);
    String rptSet = ss[0];
    String rName = ss[1];
    String vName = ss[2];
    for(int j=0,sz=linkComms.size();j<sz;j++){
      JCommunicator opc = (JCommunicator)linkComms.elementAt(j);
      if(containsReport(opc,rptSet,rName,vName)){
        return opc.isFiltered()==filter?opc:null;
      }
    }
    return null;
  }
  /**
   * A run from a data bundle takes the set from the bundle; otherwise it is loaded from the report
   * path, in DHTML mode when the engine is DHTML.
   */
  private JetRptReportSet loadReportSet(String rptName) throws ReadFailureException{
    JReportEngine r = this.lastReportEngine();
    // a run from a data bundle takes the set the bundle holds
    if(rsdInfo()!=null){
      return rsdInfo().getRptSet(r.getRptPath() + rptName);
    }
    JetRptReportSet set = ReportTools.loadReportSet(
        r.getRptPath() + rptName, null,
        !r.isDHTML(),r.getUniverse());
    set.setUniverse(r.getUniverse());
    return set;
  }
  /** The data bundle the run reads from; null for a run on the catalog's data. */
  private RSDInfo rsdInfo(){
    JReportEngine r = this.getReportEngine(0);
    return r.getRptSetEngine()==null?null:r.getRptSetEngine().getRSDInfo();
  }
  /**
   * Filtered link targets show their detail panels filling the whole page.
   */
  private void fillDetailPanels(JetRptReport report){
    TreeIterater ti = new TreeIterater(report, true);
    for (Object lastObj; (lastObj = ti.next()) != null; ) {
       if (lastObj instanceof JetRptDetailPanel) {
         ((JetRptDetailPanel)lastObj).fillWholePage.set(true);
       }
    }
  }

  private JReportEngine createLinkedEngine(JetRptReportSet rptSet,JReportEngine mainEngine,JRObjectTemplate template,JetLink linkProperty,Vector contains,String rpt,String view){
    JRptSetEngine ne = null;
    ne = EngineManager.createLinkedReportEngine(rptSet, mainEngine, template.getInstName(), linkProperty, contains,this.runtimeInfo).getRptSetEngine();
    ne.setRSDInfo(rsdInfo());
    if(rpt==null||rpt.equals("")){
      rpt = rptSet.getCurReportId();
    }
    if(view==null||view.equals("")){
      view = rptSet.getReport(rpt).getCurViewName();
    }
    return ne.getReportViewEngine(rpt, view);
  }
  /**
   * Blocks until page 1 exists, then looks for a body among its top-level children; a missing page
   * or children list counts as no body.
   */
  private boolean hasNoBody(JCommunicator comm) throws JRStopEngineException{
    DSPage page  = comm.getPage(1);
    if(page==null||page.getChildren()==null){
      return true;
    }
    Vector v = page.getChildren();
    JRObjectResult o=null;
    for(int i=0;i<v.size();i++){
      o = (JRObjectResult)v.get(i);
      if(o.getObjectType()==262177){ // body
        return false;
      }
    }
        return true;
  }

  /**
   * Resolves a link from template to another report and returns where its communicator is: -1 for
   * a link to this report, a 1-based index into linkComms, or 256 plus a 1-based index into
   * linkAncestors. rect[0] receives the link target index inside that communicator, or -1. Links
   * that feed parameters start a fresh engine with values from record and wait for it. Links
   * already seen are looked up, and new ones either adopt a communicator from allCommunicators as
   * ancestor or start the report with this engine's parameters.
   */
  public int getLinkedReport(JRObjectTemplate template,JRecord record,JReportEngine reportEngine,int[] rect)throws ReadFailureException, EngingPreinitException, InvalidParameterException, JRStopEngineException{
    JReportEngine report=null;

    int idx = -1;
    boolean branch = false;
    boolean hasParams=false;
    boolean hasSpecParams2 = false;
    JetLink linkProperty=RunTimeTools.getLinkProperty(template);
    String rptName=linkProperty.getReportName();
    boolean filter = linkProperty.isFiltered();
    SubReportLinks reportLinks=(SubReportLinks)linkProperty.getValue();
    Vector contains = RunTimeTools.getLinkTargetComponent(template);
    Vector links = reportLinks.links;
    String target = null;
    if(contains!=null && contains.size()>0){
      target = (String)contains.get(0);
    }
    if(this.linkReports==null){
      this.linkReports = new Hashtable(5);
    }
    // Filtered and unfiltered links to the same report are cached separately in linkReports.
    String key = filter?"0":"1";
    String rptSet = null;
    String rpt = null;
    String view = null;
    String[] ss = JetRptField.parseRptName(rptName);
    rptSet = ss[0];
    rpt = ss[1];
    view = ss[2];
    if(this.containsReport(this, rptSet, rpt, view)){
      rect[0] = -1;
      return -1;
    }

    Hashtable params = null;
    JetRptReport linkPanel;
    Hashtable hat=null;
    int sz = links.size();
    String subColName =null;
    Hashtable table = new Hashtable();
    boolean noBody = false;
    int countRect=0;
    JetRptReportSet rptSet_ = null;
    JCommunicator comm;
    // On first sight the report set comes from a matching communicator or is loaded; later only
    // the communicator is looked up.
    if((rptSet_=(JetRptReportSet)this.linkReports.get(rptName+key))==null){
      comm = this.findSubCommunicator(rptName, filter);
      if(comm!=null){
        report = comm.getReportEngine(0);
        rptSet_ = report.getReportSetCenter().getRptSet();
      }else{
        rptSet_ = this.loadReportSet(rptSet);
      }
    }else{
      comm = this.findSubCommunicator(rptName, filter);
      if(comm!=null){
        report = comm.getReportEngine(0);
      }else{
        comm = this.findLinkedCommunicator(rptName, filter);
        if(comm!=null){
          report = comm.getReportEngine(0);
        }
      }
    }
    JReportEngine main = this.lastReportEngine();
    if(report==null){
      report = createLinkedEngine(rptSet_, reportEngine, template, linkProperty, contains, rpt, view);
      // Marks that an engine was created here, so the parameter path below does not create
      // another.
      countRect = 1;
    }

    linkPanel = report.getReport();
    hat = report.getParameters();
    // hasParams: some linked sub column is a parameter of the target. hasSpecParams2: such a
    // parameter is fed by a main column of another name. Main CUSTID to sub parameter CUSTID sets
    // only hasParams; main ID to sub parameter CUSTID sets both.
    if(hat!=null){
      for(int i=0;i<sz;i++){
        JetRptSubLink sl = (JetRptSubLink)links.elementAt(i);
        subColName = sl.subColumn.get().toUpperCase();
        String mainColName = sl.mainColumn.get().toUpperCase();
        if(!hasParams && hat.get(subColName)!=null){
            hasParams = true;
            params = hat;
        }
        if(hat.get(subColName)!=null && !subColName.equalsIgnoreCase(mainColName)){
          hasSpecParams2=true;
          break;
        }
      }
    }
    if(hasSpecParams2){
      // An engine found earlier is replaced by a new one so the parameters apply to a fresh run.
      if(countRect==0){
        report = createLinkedEngine(rptSet_, reportEngine, template, linkProperty, contains, rpt, view);
        linkPanel = report.getReport();
        hat = report.getParameters();
      }
      report.setParamsForLinkRptView(true);
      if(filter){
        this.fillDetailPanels(linkPanel);
      }
      JetRptReport.afterNewTree(linkPanel);

      this.linkReports.put(rptName+key, rptSet_);
      if(this.linkComms == null){
        this.linkComms = new Vector();
      }
      try{
        if(hat!=null){
          for(int s=0;s<sz;s++){
            JetRptSubLink sl = (JetRptSubLink)links.elementAt(s);
            subColName = sl.subColumn.get().toUpperCase();
            // The main value is turned into text using the target parameter's date format where
            // one applies.
            String dv = this.getLinkedValueText(sl.mainColumn.toString(), record, reportEngine, report, subColName);

            if(hat.get(subColName)!=null){
              table.put(subColName, dv);
            }
          }
          report.initParamsWithString(table,main.getLocale());
        }
      }catch(Exception ex_){
        if (JRLog.isError(2)) {
          JRLog.error(2, ex_);
        }
      }
      report.setLinkedRpt(true);
      report.communicator = reportEngine.communicator;
      report.start();
      this.linkComms.addElement(report.getCommunicator());
      comm = (JCommunicator)report.getCommunicator();
      comm.setFiltered(filter);
      // Blocks, in 300 ms waits on the linked communicator, until its engine has finished.
      synchronized(comm){
        while(!comm.isEngineFinished()){
          try{
            comm.wait(300);
          }catch(InterruptedException e){
            if(JRLog.isError(2)){
              JRLog.error(2, e);
            }
          }
        }

      }
      // Position in linkComms counted from 1; a report without a body is dropped again and
      // reported as -1.
      idx = this.hasNoBody(comm)?-1:this.linkComms.size();
      if(idx==-1){
        noBody = true;
        this.linkComms.removeElement(comm);
      }else{
        this.allCommunicators.addElement(comm);
      }

    }else if(this.linkReports.get(rptName+key)!=null){
      branch = false;
      // Searches linkComms first; a hit breaks out before branch is set, so it returns a plain
      // index. A miss sets branch and searches linkAncestors.
      for(int s=0;s<2;s++){
        Vector v = s==0?this.linkComms:linkAncestors;
        idx = -1;
        if(v!=null){
          for(int i=0;i<v.size();i++){
              comm = (JCommunicator)v.elementAt(i);
              if(containsReport(comm, rptSet, rpt, view)){
                  idx = i+1;
                  break;
              }
          }
          if(idx!=-1){
              break;
          }
        }
        branch = true;
      }
    }else{
      // A report already run by another communicator is adopted as an ancestor, not run again.
      comm = this.findSubCommunicator(rptName, filter);
      if(comm!=null){

        if(this.linkAncestors==null){
          linkAncestors = new Vector();
        }
        this.linkAncestors.addElement(comm);
        this.linkReports.put(rptName+key, rptSet_);
        branch = true;
        idx = linkAncestors.size();
      }else{
          if(filter){
            this.fillDetailPanels(linkPanel);
          }
          JetRptReport.afterNewTree(linkPanel);

          this.linkReports.put(rptName+key, rptSet_);
          try{
            report.initParamsWithDesc(reportEngine.getParameters(),main.getLocale());
          }catch(Exception ex_){
            if (JRLog.isError(2)) {
              JRLog.error(2, ex_);
            }
          }
          report.setLinkedRpt(true);
          report.communicator = reportEngine.communicator;
          report.start();

          comm = (JCommunicator)report.getCommunicator();
          if(this.linkComms==null){
            this.linkComms = new Vector();
          }
          this.linkComms.addElement(comm);
          idx = linkComms.size();
      }
    }
    rect[0] = -1;
    if(links!=null){
      Vector newContains = new Vector(sz);
      for(int i=0;i<sz;i++){
        JetRptSubLink srl = (JetRptSubLink)links.elementAt(i);
        TargetDbValueComparer comparer = new TargetDbValueComparer();
        comparer.targetInstName = target;
        comparer.columnName = srl.subColumn.get().toUpperCase();
        comparer.value = this.getLinkValue(srl.mainColumn.toString(),record,reportEngine);
        comparer.operator = DbValueComparer.getOperatorForName(srl.operator.toString());
        // Columns that the target takes as parameters are left out of the comparers.
        if(hasParams && params.get(comparer.columnName)!=null){
          continue;
        }
        newContains.addElement(comparer);
      }
      if(comm!=null && !noBody){
        // registerLinkTarget registers only the first comparer of the list.
        rect[0] =comm.registerLinkTarget(newContains);
      }
    }
    // indexes above 256 refer to link ancestors
    return branch?256+idx:idx;
  }
void setFiltered(boolean b) {
  filtered = b;
}
boolean isFiltered(){
  return filtered;
}

	/**
	 * Set through setLinkComm; turns on record-to-page indexing in append.
	 */
	private boolean linkComm=false;
  protected void setLinkComm(){
	  this.linkComm =true;
  }
  /**
   * Targets are numbered by table size, so indexes run 0, 1, 2 without gaps. An empty list
   * registers the string "null", which getLinkedPage turns into page 1.
   */
  private int registerLinkTarget(Vector contains) {
    int idx = this.linkTargets.size();
    try {
      TargetDbValueComparer comparer = (TargetDbValueComparer) contains.firstElement();
      this.comparerIndexes.put(comparer, new Integer(-1));
      this.linkTargets.put(new Integer(idx), comparer);
    } catch (NoSuchElementException ex) {
      this.linkTargets.put(new Integer(idx),"null");
    }
    return idx;
  }
  /**
   * String targets fail the cast and give page 1.
   */
  public int getLinkedPage(int idx) throws JRStopEngineException{
    try{
      return this.findLinkedPage((TargetDbValueComparer)this.linkTargets.get(new Integer(idx))).intValue();
    }catch(ClassCastException ex){
      return 1;
    }
  }
  /**
   * Builds a URL target from prefix, column value and postfix, with "mailto:" added for e-mail
   * links. Prefix "a?id=", value 42 and postfix "&x" give "a?id=42&x"; with no column name the
   * value is left out.
   */
  public int setLinkedInfo(JetLink linkProperty,JRecord record,JReportEngine reportEngine){
    String prepend = "";
    String mainColumnName = linkProperty.getColumnName();

    // e-mail link
    if(linkProperty.getLinkType() == 3){
      prepend = "mailto:";
    }
    String linkVal = null;
    if(mainColumnName==null||mainColumnName.equals("")){
      linkVal = prepend + linkProperty.getURLPrefix() + linkProperty.getURLPostfix();
    }else{
      String val = this.getLinkValue(mainColumnName, record, reportEngine).toString();
      linkVal = prepend + linkProperty.getURLPrefix() + val + linkProperty.getURLPostfix();
    }
    int idx = this.linkTargets.size();
    this.linkTargets.put(new Integer(idx), linkVal);
    return idx;
  }
  /**
   * Only string targets can be read here; a comparer target fails the cast.
   */
  public String getLinkedInfo(int idx){
    Object target = this.linkTargets.get(new Integer(idx));
    return (String)target;
  }
	public void setLinkReportsEntry(long count){
    this.linkReportsEntry = count;
  }
  public long getLinkReportsEntry(){
    return this.linkReportsEntry;
  }
  long linkReportsEntry = 0;
  /**
   * Strings come out as "String:" plus the text, comparers as "Integer:" plus the page
   * findLinkedPage finds.
   */
  public String[] getLinkTargets() throws JRStopEngineException{
    int len = this.linkTargets.size();
    String[] results = new String[len];
    for(int i=0;i<len;i++){
      Object o = this.linkTargets.get(new Integer(i));
      results[i] = o instanceof String?"String:"+(String)o:"Integer:"+this.findLinkedPage((TargetDbValueComparer)o).toString();
    }
    return results;
  }
	public Vector getLinkAncestors(){
    return this.linkAncestors;
  }
  public Vector getLinkComms(){
    return this.linkComms;
  }
  /**
   * Decodes getLinkedReport's result: 257 is ancestor 0, 1 is linkComms 0, and 0 is this
   * communicator.
   */
  public Communicator getLinkedComm(int reportIndex){
    if(reportIndex>256){
      reportIndex-=257;
      return reportIndex<0||this.linkAncestors==null?null:(Communicator)this.linkAncestors.elementAt(reportIndex);
    }
    reportIndex-=1;
    if(reportIndex == -1){
      return (Communicator)this;
    }else{
      return this.linkComms==null?null:(Communicator)this.linkComms.elementAt(reportIndex);
    }
  }
  /**
   * An engine parameter with the field's name takes precedence over the record cell; the cell
   * value is cloned.
   */
  private DbValue getLinkValue(String fieldName,JRecord record,JReportEngine reportEngine){
    ParamDesc temp = reportEngine.getParameter(fieldName);
    DbValue dv;
    if(temp!=null){
      dv = temp.getValue();
    }else{
      dv = (DbValue)record.getCell(fieldName).clone();
    }
    return dv;
  }

  /**
   * Null when the parameter has no format, which makes the caller fall back to toString.
   */
  private SimpleDateFormat createDateFormat(ParamDesc pd){
    SimpleDateFormat sdf = null;
    String fotStr = pd.getFormat();
    if(fotStr!=null && !fotStr.equals("")){
      sdf = new SimpleDateFormat(fotStr);
    }
    return sdf;
  }
  private String getLinkedValueText(String mainColName,JRecord record,JReportEngine mainEngine,JReportEngine subEngine,String subColName){
    ParamDesc temp = mainEngine.getParameter(mainColName);
    DbValue dv ;
    if(temp!=null){
      dv = temp.getValue();
    }else{
      dv = (DbValue)record.getCell(mainColName).clone();
    }
    ParamDesc sub = subEngine.getParameter(subColName);
    SimpleDateFormat sdf=null;
    if(sub!=null && dv!=null){
      long temp_;
      // SQL types DATE, TIME and TIMESTAMP
      switch(sub.getColDesc().getSqlType()){
        case 91:
          sdf = this.createDateFormat(sub);
          if(sdf!=null){
            temp_ = ((DbDate)dv).get();
            return sdf.format(new Date(temp_));
          }
          break;
        case 92:
          sdf = this.createDateFormat(sub);
          if(sdf!=null){
            temp_ = ((DbDateTime)dv).get();

            return sdf.format(new Time(temp_));
          }
          break;
        case 93:
          sdf = this.createDateFormat(sub);
          if(sdf!=null){
            temp_ = ((DbDateTime)dv).get();
            return sdf.format(new Timestamp(temp_));
          }
      }
    }

    return dv.toString();
  }

  public Hashtable getParameterBuffer(){
    JReportEngine engine = this.getReportEngine(0);
    return engine.getParameters();
  }
  /**
   * Adds the totals of linked communicators, each of which includes its own linked reports.
   */
  public int getPhysicalTotalPageNum(){
    int iTotalPage = this.getPageNum();
    if(this.linkComms != null){
      Communicator jc = null;
      for(int i=0;i<this.linkComms.size();i++){
        jc = (Communicator)this.linkComms.elementAt(i);
        iTotalPage=iTotalPage+jc.getPhysicalTotalPageNum();
      }
      return iTotalPage;
    }else{
      return iTotalPage;
    }
  }
  /**
   * Frees linked communicators, logging each failure, and removes this communicator and null
   * entries from allCommunicators; i-- keeps the index on the element that moved into the removed
   * slot.
   */
  public void clearLink(){
    if(this.linkComms != null){
      Communicator jc = null;
      for(int i=0;i<this.linkComms.size();i++){
        jc = (Communicator)this.linkComms.elementAt(i);
        try{
          jc.clearMem();
        }catch(Exception ex){
          if (JRLog.isError(2)) {
                        JRLog.error(2,ex);
                    }
        }
      }
      linkComms.removeAllElements();
    }
    if(this.linkAncestors != null){
      this.linkAncestors.removeAllElements();
      linkAncestors = null;
    }
    if(this.linkReports != null){
      this.linkReports.clear();
      this.linkReports = null;
    }
    if(this.allCommunicators != null){
      for(int i=0;i<this.allCommunicators.size();i++){
        JCommunicator comm = (JCommunicator)this.allCommunicators.elementAt(i);
        if(comm == null || comm == this){
          allCommunicators.removeElement(comm);
          i--;
        }
      }
      if(this.allCommunicators.size() == 0){
        this.allCommunicators = null;
      }
    }
    if(this.comparerIndexes != null){
      this.comparerIndexes.clear();
    }
    if(this.linkTargets != null){
      this.linkTargets.clear();
    }

  }
  public Locale getLocale() {
    return locale;
  }
  public String getEncoding() {
    return encoding;
  }
  public TimeZone getTimeZone() {
    return timeZone;
  }
  /**
   * Records the current page under the id and the id under the page; a repeated id and page pair
   * is stored once.
   */
  public void addDirtyInfo(String id) {
    int idx = this.getCurPageNum();
    IntVector tmp = (IntVector)this.dirtyInfoPages.get(id);
    if(tmp==null){
      tmp = new IntVector();
      tmp.addElement(idx);
    }else if(tmp.indexOf(idx)==-1){
      tmp.addElement(idx);
    }
    this.dirtyInfoPages.put(id, tmp);
    Vector tmp2 = (Vector)this.dirtyPages.get(idx);
    if(tmp2==null){
      tmp2 = new Vector();
      tmp2.addElement(id);
    }else if(!tmp2.contains(id)){
      tmp2.addElement(id);
    }
    this.dirtyPages.put(idx, tmp2);
  }
  public boolean chartInDirtyPages(int pIdx){
    return this.dirtyPages.containsKey(pIdx);
  }
  /**
   * Removes the id from every page it was on. A page left with no ids is dropped from the map and,
   * unless it is the page being built, fetched through getPage, which may block. Refresh listeners
   * are then told about it if it is no longer dirty.
   */
  public void removeDirtyInfo(String id) throws JRStopEngineException{
    DSPage oldPage  = null;
    Vector tmp =null;
    IntVector tmp2 = (IntVector)this.dirtyInfoPages.remove(id);
    if(tmp2!=null){
      tmp2.trimToSize();
      int[]changedIndexes = tmp2.getAllElements();
      for(int i=changedIndexes.length;--i>=0;){
        int ndx = changedIndexes[i];
        tmp = (Vector)this.dirtyPages.get(ndx);
        tmp.removeElement(id);
        if(tmp.size()==0){
          if(ndx!=this.getCurPageNum()){
            oldPage = this.getPage(ndx);
            if(this.dirtyCaching && this.refreshListeners!=null && !oldPage.isDirty()){
              Enumeration e = this.refreshListeners.elements();
              while(e.hasMoreElements()){
                EngineRefreshListener era =  (EngineRefreshListener)e.nextElement();
                era.refresh(ndx);
              }
            }
          }
          this.dirtyPages.remove(ndx);
        }
      }
    }
  }

  public DSTOC getDSTOC() {
    return this.dstoc;
  }
  public void setDSTOC(DSTOC dstoc) {
    this.dstoc = dstoc;
  }

  public void setAdHoc(boolean adHoc) {
    this.adHoc = adHoc;
  }

  public int getSubCount() {
    return subCount;
  }

  public int getNumberOfPages() {
    return this.getPhysicalTotalPageNum();
  }

  /**
   * pageNum is zero-based across this report and then each linked report in order. With 3 own
   * pages and a linked report of 2, pageNum 4 gives prev 3 and offset 1, which is that report's
   * page 2. Pages wider than tall are landscape, or reverse landscape on Mac OS on PowerPC. Sizes
   * are converted to pixels at resolution.
   */
  public PageFormat getPageFormat(int pageNum) throws IndexOutOfBoundsException {
    PageFormat result = new PageFormat();
    Paper paper;
    DataStream ds;
    if (pageNum < this.getPhysicalTotalPageNum()) {
      paper = new Paper();
      ds = null;
      int k;
      if (pageNum < (k = this.getPageNum())) {
        try {
          ds = (DataStream) this.getPage(pageNum + 1).getDataStream();
        } catch (JRStopEngineException ex) {
          throw new IndexOutOfBoundsException("The task has been cancelled.");
        }
      } else {
        if (this.linkComms != null) {
          int prev = k;
          int start = 0;
          for (int i = 0; i < this.linkComms.size(); i++) {
            Communicator comm = (Communicator) this.linkComms.elementAt(i);
            if ((pageNum - prev) < comm.getPageNum()) {
              try {
                ds = (DataStream) comm.getPage(pageNum + 1 - prev).
                    getDataStream();
              } catch (JRStopEngineException ex) {
                throw new IndexOutOfBoundsException(
                    "The task has been cancelled.");
              }
              break;
            }
            prev += comm.getPageNum();
          }
        }
      }
      Rectangle area = ds.getPageArea();
      Rectangle clientArea = ds.getPrintableArea();
      int orientation = PageFormat.PORTRAIT;
      paper.setSize(Unit.convertUnitToPixel(area.width, resolution),
                    Unit.convertUnitToPixel(area.height, resolution));
      paper.setImageableArea(Unit.convertUnitToPixel(clientArea.x, resolution),
                             Unit.convertUnitToPixel(clientArea.y, resolution),
                             Unit.convertUnitToPixel(clientArea.width,
          resolution),
                             Unit.convertUnitToPixel(clientArea.height,
          resolution));
      if (area.width > area.height) {

        String os = System.getProperty("os.name");
        if (os.toLowerCase().equals("mac os") &&
            System.getProperty("os.arch").toLowerCase().equals("powerpc")) {
          orientation = PageFormat.REVERSE_LANDSCAPE;
        }
        else {
          orientation = PageFormat.LANDSCAPE;
        }
      }
      result.setPaper(paper);
      result.setOrientation(orientation);
      return result;
    } else {
      throw new IndexOutOfBoundsException();
    }
  }

  /**
   * Uses the same zero-based mapping as getPageFormat, then marks the page as last when it is the
   * final physical page.
   */
  public Printable getPrintable(int pageNum) throws IndexOutOfBoundsException {
    int k;
    DSPage page = null;
    if (pageNum < (k = this.getPageNum())) {
      try {
        page = this.getPage(pageNum + 1);
      } catch (JRStopEngineException ex) {
        throw new IndexOutOfBoundsException("The task has been cancelled");
      }
    } else {
      if (this.linkComms != null) {
        int prev = k;
        int start = 0;

        Communicator comm;
        for (int i = 0; i < this.linkComms.size(); i++) {
          comm = (Communicator) this.linkComms.elementAt(i);
          if ((pageNum - prev) < comm.getPageNum()) {
            try {
              page = comm.getPage(pageNum + 1 - prev);
            } catch (JRStopEngineException ex) {
              throw new IndexOutOfBoundsException(
                  "The task has been cancelled");
            }
            break;
          } else {
            prev += comm.getPageNum();
          }
        }
      }
    }
    page.setLastPage((pageNum + 1) >= this.getPhysicalTotalPageNum());
    return page;
  }

  public Hashtable getparams() {
    JReportEngine re = getReportEngine(0);
    Hashtable ht = re.getParameters();
    return ht;
  }

  /**
   * Upper-cases the keys and single values; multiple values are joined with no separator. Returns
   * null when there are no parameters.
   */
  public Hashtable getparamsSting() {
    Hashtable h = this.getparams();
    if (h==null || h.size()==0) {
      return null;
    }
    Hashtable temp = new Hashtable();
    Enumeration e = h.keys();
    while(e.hasMoreElements()){
      Object o = e.nextElement();
      ParamDesc pd = (ParamDesc)h.get(o);
      if(pd.isMultipleValue()){
        String[] key = pd.getMultiStrValue();
        StringBuffer sb = new StringBuffer();
        for(int i=0;i<key.length;i++){
          sb.append(key[i]);
        }
        temp.put(((String)o).toUpperCase(), sb.toString());
      }else{
        temp.put(((String)o).toUpperCase(), ((ParamDesc)h.get(o)).getValueMeaning().toUpperCase());
      }
     }
    return temp;
  }

  public Vector getReports() {
    Vector vRet = new Vector();
    JReportEngine report = null;
    for(int i = 0; i<engines.size();i++){
      Object o = engines.elementAt(i);
      if(o instanceof JReportEngine){
        report = (JReportEngine)o;
        vRet.addElement(report.getReport());
      }
    }
    return vRet;
  }

  public Hashtable getSubReports() {
    return subReports;
  }
  public void setSubReports(Hashtable subReports) {
    this.subReports = subReports;
  }

  /**
   * Slot 0 is always main; other slots are main only when the first parallel set starts at buffer
   * 0 and covers them. With position 0 and length 3, slots 0 to 2 are main.
   */
  public boolean isMain(int ngroup){
    if(ngroup == 0) return true;
    else if(this.parallelPos[0]==0){
      return (ngroup < this.parallelLength[0]);
    }else{
      return false;
    }
}
  public int getParallelBufSize(){
    return this.parallelBufSize;
  }
  public int[] getParallelLength(){
    return this.parallelLength;
  }
  public int[] getParallelPos(){
    return this.parallelPos;
  }
  public Vector getAllLinkReports() {
    Vector result = new Vector();
    if (this.linkReports!=null) {
      Enumeration e = this.linkReports.elements();
      while(e.hasMoreElements()) {
        result.addElement(e.nextElement());
      }
      return result;
    } else {
      return result;
    }
  }
  /**
   * Each writable cursor gets its own buffer data, kept in bufferDatas so teardown can close it;
   * on failure the error is logged and null is returned.
   */
  private JDbBufferCursor createCursor(RecordModelInfo rm, JDbBufferCursor buffer){
    JDbBufferWriteAbleCursor bufferCursorAble = null;
    try{
      JDbBufferData bufferData = new DbBufferDataFactory().createDbBufferData(rm, 10L, 4L);
      bufferDatas.add(bufferData);
      bufferCursorAble = bufferData.createWriteAbleCursor();
    }catch(DSException e){
      if(JRLog.isError(2)){
        JRLog.error(2, e);
      }
    }

    return bufferCursorAble;
  }
  public void addItemInRecMap(String recID, Object record){
    if(!this.recMap.containsKey(recID)){
      this.recMap.put(recID, record);
    }
  }
  public Object getRecord(String recID){
    return this.recMap.get(recID);
  }

  /**
   * When the field carries no record, climbs its containers. A paragraph, text box, tabular or
   * tabular cell with dataInherit off gives the record under its own id; a body gives the record
   * under the body's id. Other containers are passed over.
   */
  public JRecord getRecord(DSDBField dbdd) {
    JRecord result = dbdd.getRecord();
    if (result==null) {
      DSContainer parent = (DSContainer)dbdd.getParent();
      while (true) {
        if (!(parent instanceof DSParagraph) && !(parent instanceof DSTextBox)
            && !(parent instanceof DSTabular) && !(parent instanceof DSTabularCell)) {
          if (parent.getObjectType() == 262177) { // body
            return (JRecord)getRecord(((DSBody)parent).getRecID());
          }
        } else {
          parent.getTemplate();
          if (!(Boolean) parent.getPropertyByName("dataInherit").getObject()) {
            if (parent instanceof DSParagraph) {
              return (JRecord)getRecord(((DSParagraph)parent).getRecID());
            }
            if (parent instanceof DSTextBox) {
              return (JRecord)getRecord(((DSTextBox)parent).getRecID());
            }
            if (parent instanceof DSTabular) {
              return (JRecord)getRecord(((DSTabular)parent).getRecID());
            }
            if (parent instanceof DSTabularCell) {
              return (JRecord)getRecord(((DSTabularCell)parent).getRecID());
            }
          }
        }
        parent = (DSContainer)parent.getParent();
      }
    }
    return result;
  }

  public void addGroupTree(Group group){
    this.groupTrees.addElement(group);
  }

  /**
   * -1 asks for the last page; other numbers must be at least 1. The method waits for the stream,
   * and a finished run with no stream throws. It then loops: a page the stream lacks is produced
   * by driving the stream engine to it, or, once finished, the last page is returned. An IO error
   * on a page before the current one calls fault and returns an empty page.
   */
  public DSPage getOnDemandPage(int pageIdx) throws JRStopEngineException {

    if (pageIdx < 1 && pageIdx != -1) {
      JRLog.error(2, "illegal parameter of page number, page number must be -1, or. >0!  throw stopException to interrupt this getting page flow!");
      throw new JRStopEngineException();
    }

    synchronized (this.pageLock) {
      while (this.dataStream == null && !this.beStopping) {
        if (this.finishFlag && this.dataStream == null) {
          JRLog.error(2, "StreamEngine is finished, but dataStream is still null, please check involved logic: exists logic error, or dataStream is clear in advance by clearMem()! for avoid dead waiting in here, throw stopException to interrupt this getting page flow!");
          throw new JRStopEngineException();
        }
        try {
          this.pageLock.wait(300);
        } catch (InterruptedException ex) {
          if(JRLog.isError(2)){
            JRLog.error(2, ex);
          }
        }
      }
    }
    if (this.beStopping && this.pageCount <= pageIdx) {
      throw new JRStopEngineException();
    }
    DSPage result = null;

    while (true) {
      if (pageIdx != -1) {
        try {
          result = this.dataStream.getPage(pageIdx);
        }
        catch (IOException ex) {
          if (pageIdx < this.curPage.getPageNum()) {
            this.fault(ex);
            result = new DSPage(dataStream, pageIdx);
          }
        }
      }
      if (result == null) {
        if (this.finishFlag) {
          result = this.getPage(this.getPageNum());
        }
        else {
          streamEngine.runToPage(pageIdx);
        }
      }
      if (result != null) {
        break;
      }
    }
    return result;
  }
  public DSPage getOnDemandLastPage() throws JRStopEngineException {
    return this.getOnDemandPage( -1);
  }

  public void setStreamEngine(StreamEngine engine){
    this.streamEngine =engine;
  }
  public StreamEngine getStreamEngine() {
    return streamEngine;
  }

  public Vector getSubEngines() {
    return engines;
  }

  public boolean isBeStopping() {
    return beStopping;
  }

  public void setBeStopping(boolean beStopping) {
    this.beStopping = beStopping;
  }

  private JFieldValueNLSManager fieldNLSManager;

  public void setFieldNLSManager(JFieldValueNLSManager fieldNLSManager) {
    this.fieldNLSManager = fieldNLSManager;
  }

  public JFieldValueNLSManager getFieldNLSManager() {
    return fieldNLSManager;
  }

  public boolean isFinish() {
    return this.finishFlag;
  }

  public void setFinish(boolean finished) {
    this.finishFlag = finished;
  }
  private boolean isDirtyPage(int pageNum){
    // Dirty when it was broken dirty or still carries dirty info.
    if(!this.dirtyPageList.contains(pageNum) && !this.dirtyPages.containsKey(pageNum)){
      return false;
    }
    return true;
  }

	public Vector getErrSubReport(){
      return errSubReports;
  }

  public void setErrSubReport(Vector errReport){
    errSubReports=errReport;
  }


  private DirtyFieldInParagraphManager dirtyFieldManager = null;

  public DirtyFieldInParagraphManager getDirtyFieldInParagraphLayoutManager() {
    return this.dirtyFieldManager;
  }

  public void setDirtyFieldInParagraphLayoutManager(
      DirtyFieldInParagraphManager dirtyFieldManager) {
    this.dirtyFieldManager = dirtyFieldManager;
  }
  /**
   * Set by getPage and getFastPassPage, reported to exporters as the page number.
   */
  private int requestedPage = 0;
  public void getExportEngineInfo(ExportEngineInfo eei) {
    eei.setExportPageNumber(this.requestedPage);
  }

  private RuntimeInfo runtimeInfo = null;

  public void setRuntimeInfo(RuntimeInfo rt){
    this.runtimeInfo = rt;
  }

  /**
   * Needed after clearForReusing, which leaves commFinder null.
   */
  public synchronized void prepareForReusing() {
    this.commFinder = new CommFinder();
    this.treeIterater.reset(null, false);
  }

  public Vector getBuffersFromDataEngine() {
    return this.nlsCursors;
  }
  /**
   * Returns this communicator to its unused state while keeping its collections, unlike clearMem.
   * Cursors are closed unless they came from the data engine, all buffer data is closed, counters
   * and parallel arrays are reset, and the stream engine is released.
   */
  public synchronized void clearForReusing(){
    if(JRLog.isTrace(5)){
      JRLog.trace(5, "invoking clearForReusing(), this communicator is:"+ this);
    }
    this.summaryCollected = false;
    if(null!=dataStream){
      this.dataStream.clearMem();
      dataStream=null;
    }
    this.picNames = null;
    curPage = null;
    dataStreams.removeAllElements();
    engines.removeAllElements();
    subRootLists.removeAllElements();
    errSubReports.removeAllElements();
    subCount = 0;

    this.dirtyInfoPages.clear();
    this.dirtyPages.clear();
    this.dirtyPageList.removeAllElements();

    this.clearLink();
    this.objectCreaters.clear();

    this.formCreator = null;

    recMap.clear();
    groupTrees.removeAllElements();
    linkedEngineIndex.clear();
    originalRecordModels.clear();
    writeAbleCursorIndex.clear();
    this.pageIndexes.clear();
    headerInfos.removeAllElements();
    templateMaps.clear();
    indexMaps.removeAllElements();
    subNameIndex.clear();
    if(this.lastIndexMap!=null){
      lastIndexMap.clear();
    }

    int len = bufferCursors.size();
    for (int i = 0; i < len; i++) {
      JDbBufferCursor cursor = (JDbBufferCursor)bufferCursors.elementAt(i);
      try {
        if (!this.nlsCursors.contains(cursor)) {
          cursor.close();
        }
      } catch (DSException ex) {
        if (JRLog.isError(2)) {
          JRLog.error(2, ex);
        }
      }
    }
    bufferCursors.removeAllElements();
    this.nlsCursors.removeAllElements();
    len = this.bufferDatas.size();
    for(int i=0;i<len;i++){
      JDbBufferData data = (JDbBufferData)this.bufferDatas.elementAt(i);
      try{
        data.close();
      }catch(DSException ex){
        if (JRLog.isError(2)) {
          JRLog.error(2, ex);
        }
      }
    }
    this.bufferDatas.removeAllElements();
    pageCount = 1;
    pageSeq = 1;
    engineFinished = false;
    added = false;
    lastPage = false;
    finishFlag = false;

    success = true;
    this.beStopping = false;
    this.parallelBufSize = 0;
    this.parallelLength  = new int[]{-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
    this.parallelPos = new int[]{-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
    this.cacheSection = false;
    this.requestedPage = 0;
    dstoc = null;
    dirtyFieldManager = null;
    this.commFinder = null;
    this.treeIterater.reset(null, false);
    this.pageACL =null;
    if(streamEngine != null){
      streamEngine.clearMem();
      streamEngine = null;
    }
  }

  public boolean isHighPrecision(){
    return runtimeInfo.isHighPrecision();
  }

  private NLSBundleInfo nlsBundle;
  public NLSBundleInfo getNlsBundle(){
    return this.nlsBundle;
  }
  public void setNlsBundle(NLSBundleInfo bi){
    this.nlsBundle = bi;
  }
  private volatile int registeredCount = 0;
  private IntVector totalPageNumbers = new IntVector();
  /**
   * Hands out 1-based indexes, each holding -1 until putTPageNumber stores a total.
   */
  public int registIndex(){
    this.totalPageNumbers.addElement(-1);
    this.registeredCount++;
    return this.registeredCount;
  }
  public void putTPageNumber(int tPage,int regIndex){
    this.totalPageNumbers.setElementAt(tPage, regIndex-1);
  }
  /**
   * Unknown or out-of-range indexes give the negated index: index 2 with no total gives -2.
   */
  public int getTotalPageNumber(int regIndex){
    if(regIndex<1 || regIndex>this.totalPageNumbers.size()){
      return -regIndex;
    }
    int totalPageNumber = this.totalPageNumbers.elementAt(regIndex-1);
    return totalPageNumber<0?-regIndex:totalPageNumber;
  }
  private int fromEncoding = -1;
  private int toEncoding = -1;

  public int getFromEncoding(){
    return this.fromEncoding;
  }
  public int getToEncoding(){
    return this.toEncoding;
  }
  public void setFromEncoding(int fromEncoding){
    this.fromEncoding = fromEncoding;
  }
  public void setToEncoding(int toEncoding){
    this.toEncoding = toEncoding;
  }

  /**
   * stores the total record count of a query
   */
  public void storeTotalRecords(int queryID, boolean parameterized, int totalRecords) {
    Object k;
    StringBuffer sb = new StringBuffer();
    sb.append(queryID);
    if (parameterized) {
      sb.append("T");
    }
    else {
      sb.append("F");
    }
    k = sb.toString();
    if (this.totalRecords==null) {
      this.totalRecords = new Hashtable();
      this.totalRecords.put(k, new Integer(totalRecords));
    } else {
      this.totalRecords.put(k, new Integer(totalRecords));
    }
  }

  /**
   * @param queryID int
   * @param parameterized boolean
   * @return totalCount int
   */
  public int getTotalRecordsOfQuery(int queryID, boolean parameterized) {
    int totalCount = -1;
    if (this.totalRecords==null) {
      return 0;
    }
    Object k;
    StringBuffer sb = new StringBuffer();
    sb.append(queryID);
    if (parameterized) {
      sb.append("T");
    }
    else {
      sb.append("F");
    }
    k = sb.toString();
    if (this.totalRecords.get(k)!=null) {
      totalCount = ((Integer) this.totalRecords.get(k)).intValue();
    }
    return totalCount;
  }

  public boolean totalRecordsNull() {
    if (this.totalRecords==null) {
      return true;
    }
    else {
      return false;
    }
  }

  private Hashtable fldSummaryInfos = null;
  private boolean summaryCollected=false;
  /**
   * Keys are owner slot and template index: a section-object slot 4 owned by slot 1 with template
   * 7 reads "1_7".
   */
  public Hashtable getFldSummaryInfo(int dsIdx, int tIdx) {
    if(!summaryCollected){
      this.collectSummaryInfo();
    }
    if(this.fldSummaryInfos==null){
      return null;
    }
    int idx = mappedIndex(dsIdx);
    return (Hashtable)this.fldSummaryInfos.get((new Integer(idx)).toString() + "_" + (new Integer(tIdx)).toString());
  }
  public Hashtable getFldSummaryInfoTable(){
    if(!summaryCollected){
      this.collectSummaryInfo();
    }
    return this.fldSummaryInfos;
  }
  /**
   * Runs once until a reset. Comp sub engines are skipped. Each engine's template keys are turned
   * into template indexes through the index map of the same slot, so indexMaps must stay aligned
   * with engines.
   */
  private void collectSummaryInfo(){
    JReportEngine engine = null;
    Hashtable fldSummaryInfo;
    Hashtable chartSummaryInfo;
    int size = this.engines.size();
    for (int i = 0; i < size; i++) {
      engine = (JReportEngine)this.engines.elementAt(i);
      if((engine instanceof JSubReportEngine)
          && ((JSubReportEngine) engine).isCompEngine()){
        continue;
      }
      fldSummaryInfo = engine.getFldSummaryInfo();
      chartSummaryInfo = engine.getChartSummaryInfo();
      Hashtable tis = (Hashtable)this.indexMaps.elementAt(i);
      Object key = null;
      Enumeration keys = fldSummaryInfo.keys();
      while (keys.hasMoreElements()) {
        key = keys.nextElement();
        Short idx = (Short)tis.get(key);
        if (this.fldSummaryInfos==null) {
          this.fldSummaryInfos = new Hashtable();
        }
        fldSummaryInfos.put((new Integer(i)).toString() + "_" + idx.toString(),
                           fldSummaryInfo.get(key));
      }
      keys = chartSummaryInfo.keys();
      while (keys.hasMoreElements()) {
        key = keys.nextElement();
        Short idx = (Short)tis.get(key);
        if (this.chartSummaryInfos==null) {
          this.chartSummaryInfos = new Hashtable();
        }
        chartSummaryInfos.put((new Integer(i)).toString() + "_" + idx.toString()
                             , chartSummaryInfo.get(key));
      }
    }
    this.summaryCollected = true;
  }
  // maps a section-object engine index to the index of the engine owning its templates
  private int mappedIndex(int i){
    int index = i;
    if(this.antithesesTable != null){
      Short ii = (Short)this.antithesesTable.get(new Short((short)(i)));
      if(ii != null){
        index = ii.intValue();
      }
    }
    return index;
  }
public boolean isCacheZip() {
    return this.cacheZip;
}
public void setCacheZip(boolean isCache) {
  this.cacheZip = isCache;

}

  private Hashtable chartSummaryInfos = null;
private PageACL pageACL;
  public Hashtable getChartSummaryInfo(int dsIdx, int tIdx) {
    if(!summaryCollected){
      this.collectSummaryInfo();
    }
    if(this.chartSummaryInfos==null){
      return null;
    }
    int idx = mappedIndex(dsIdx);
    return (Hashtable) this.chartSummaryInfos.get( (new Integer(idx)).
                                                  toString() + "_" +
                                                  (new Integer(tIdx)).toString());

  }
public Hashtable getAntithesesTable() {
  return this.antithesesTable;
}

  public Hashtable getChartSummaryInfoTable(){
    if(!summaryCollected){
      this.collectSummaryInfo();
    }
    return this.chartSummaryInfos;
  }

  /**
   * @return FormCreator
   */
  public FormCreator getFormCreator() {
    if(null==formCreator){
      formCreator = new FormCreator();
    }
    return formCreator;
  }

	/**
	 * Same x and z range collection as the xGroup branch of makeChartDataset, but without waiting
	 * for the engine to finish; non-xGroup datasets are left untouched.
	 */
	public void makeChartStringValue(DSChartDataset result){
	    Group branch = (Group)((LeafGroupList)result.groupList).getLeafGroups().elementAt(result.leafIndex);
	    int idx = branch.getBranchIdx();
	    int inheritLev = 0;
	    Group anc = branch;
	    while(anc.getParent()!=null){
	      anc = anc.getParent();
	      inheritLev++;
	    }
	    Group upper= branch;
	    int gl = inheritLev-result.groupLevel;
	    for(int i=0;i<gl;i++){
	      upper = upper.getParent();
	    }
	    int record = result.recordIndex;
	    if(result.isFooter()){
	      record = idx!=-1?record-upper.sizeOfRecords(idx)+1:record-upper.sizeOfRecords()+1;
	    }
	    if(result.xGroup){
	        Vector vt = upper.getAvailSubgroups();
	        result.addXRecord(record);
	        Group cgrp = null;
	        int k, siblings = vt==null?0:vt.size();
	        int count = 0;
	        for(int i=0;i<siblings;i++){
	          cgrp = (Group)vt.elementAt(i);
	          if(idx!=-1&& !((ParaGroupModel)(cgrp=cgrp.get(idx)).getGroupModel()).isChildBranch(idx)){
	            count++;
	            continue;
	          }
	          if(result.xGroupIndex==-1){
	            result.xGroupIndex = cgrp.getGroupModel().getGroupIndex();
	          }
	          result.addXValue(cgrp.getGroupName());
	          result.addXGroupValue(cgrp.getGroupValue());
	          k = idx!=-1?cgrp.sizeOfRecords(idx):cgrp.sizeOfRecords();

	          if(result.b3D){
	            if(result.zGroup){
	              Vector v = cgrp.getAvailSubgroups();
	              int len = v==null?0:v.size();
	              result.addZRecord(i-count, record-1);
	              for(int j=0;j<len-1;j++){
	                Group c = (Group)v.elementAt(j);
	                c = idx!=-1?c.get(idx):c;
	                result.addZValue(i-count, c.getGroupName(),c.getGroupValue());
	                result.addZRecord(i-count,idx!=-1?c.sizeOfRecords(idx):c.sizeOfRecords());
	              }
	              Group c = (Group)v.lastElement();
	              c = idx!=-1?c.get(idx):c;
	              if(result.zGroupIndex==-1){
	                result.zGroupIndex = c.getGroupModel().getGroupIndex();
	              }
	              result.addZValue(i-count, c.getGroupName(),c.getGroupValue());
	            }else{
	              result.addZRecord(i-count,record-1);
	              result.addZRecord(i-count,k);
	            }
	          }
	          record+=k;
	          if(i!=siblings-1){
	            result.addXRecord(k);
	          }
	        }
	    }
	}

public Vector getVAllocatedComms() {
	return allCommunicators;
}
public void setPageACL(PageACL acl) {
	pageACL = acl;
}
public PageACL getPageACL(){
	return pageACL;
}

  /**
   * Report name plus the "0"/"1" filter key to report set. linkComms holds communicators of linked
   * reports started here, and linkAncestors communicators adopted from allCommunicators.
   */
  private Hashtable linkReports;
  private Vector linkComms;
  private Vector linkAncestors;
}

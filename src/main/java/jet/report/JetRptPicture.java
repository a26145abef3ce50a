/*
 * Defines a report picture element. It holds its picture either as a name resolved against a
 * resource path, or as embedded bytes split across eight byte properties. It also carries
 * properties for drill-down to a detail report, links, HTML attributes and event actions, scaling,
 * alignment and rotation. The constructor creates all properties through initComboProperties and
 * initPictureProperties, then attaches one shared list of viewer action calls to the twelve event
 * properties. setEmbedImage writes byte chunks that getEmbedImageBytes joins back in the same slot
 * order, and getImage either decodes those bytes or resolves the picture name.
 */
package jet.report;

import java.awt.Image;
import java.util.HashMap;
import java.util.Vector;

import jet.JResource;
import jet.controls.JetBLColumnName;
import jet.controls.JetBLColumnVector;
import jet.controls.JetBoolean;
import jet.controls.JetBytes;
import jet.controls.JetColumnName;
import jet.controls.JetColumnVector;
import jet.controls.JetDoubleNumber;
import jet.controls.JetEnumeration;
import jet.controls.JetImgProperty;
import jet.controls.JetNumber;
import jet.controls.JetProperty;
import jet.controls.JetString;
import jet.controls.JetStringList;
import jet.controls.JetVector;
import jet.log.JRLogger;
import jet.naming.EnumerationConstant;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.util.HashVector;
import jet.util.ImageLoader;
import jet.util.PictureFileFormatDetector;

/**
 * Extends JRObjectTemplate, whose x, y, width, height, style, bEditable and bAfterInited members
 * are used here without being declared.
 */
public class JetRptPicture
  extends JRObjectTemplate
{
  /**
   * The class object comes from class$ and is kept in jetRptPictureClass. That field is declared
   * further down but has no initializer of its own, so the value stored here persists.
   */
  private static JRLogger logger = JRLogger.getLogger(JetRptPicture.jetRptPictureClass == null ? ( JetRptPicture.jetRptPictureClass = class$("jet.report.JetRptPicture")).getName() : JetRptPicture.jetRptPictureClass.getName());

  /**
   * Scaling mode codes. Each value is also the index of its display name in
   * EnumerationConstant.SCALING_MODE_STRNAME, as the string constants below show.
   */
  public static final int SCALINGMODE_ACTUALSIZE = 0;
  public static final int SCALINGMODE_FITIMAGE = 1;
  public static final int SCALINGMODE_FITWIDTH = 2;
  public static final int SCALINGMODE_FITHEIGHT = 3;
  public static final int SCALINGMODE_FITCUSTOM = 4;

  public static final String SCALINGMODE_ACTUALSIZE_STRNAME =
   EnumerationConstant.SCALING_MODE_STRNAME[0];
  public static final String SCALINGMODE_FITIMAGE_STRNAME =
   EnumerationConstant.SCALING_MODE_STRNAME[1];
  public static final String SCALINGMODE_FITWIDTH_STRNAME =
   EnumerationConstant.SCALING_MODE_STRNAME[2];
  public static final String SCALINGMODE_FITHEIGHT_STRNAME =
   EnumerationConstant.SCALING_MODE_STRNAME[3];
  public static final String SCALINGMODE_FITCUSTOM_STRNAME =
   EnumerationConstant.SCALING_MODE_STRNAME[4];
  /**
   * Picture name or path. getImage resolves it through getResource, and getEmbedImage passes it
   * the decoded embedded image.
   */
  public JetImgProperty pictureName;
  public JetBoolean autosize;
  public JetString alt;
  
  /**
   * Viewer action calls offered as combo choices. The constructor fills this Vector and passes the
   * same instance to all twelve event properties.
   */
  private Vector<String> actionChoices = new Vector<String>(20);
  
  public JetNumber columnNumber;
  public JetNumber rowNumber;

  public JetString detailRpt;
  public JetString detailJoin;
  public JetString joinOp;
  public JetColumnName masterJoin;
  public JetVector detailCols;
  public JetVector ops;
  public JetVector logics;
  /**
   * Fixed comparison operators and logic words, exposed as public constants.
   */
  public static final String[] JOINOP = {"=",
			    ">",
			    ">=",
			    "<",
			    "<=",
			    "<>"};
  public static final String[] LOGIC = {"AND",
			    "OR",
			    "END"};
  
  public JetColumnVector masterCols;

  public JetVector paraInDetail;
  public JetColumnVector paraValInMaster;

  public JetBoolean sameEnc;
  /**
   * Eight byte-chunk properties, Image0 to Image7, holding an embedded picture. setEmbedImage
   * fills them from the last slot down, and getEmbedImageBytes reads them in that same order.
   */
  public JetBytes[] image;

  public JetBoolean bEmbed;
  /**
   * Format code from PictureFileFormatDetector. It keeps this initial value until setEmbedImage or
   * afterInit sees more than 8 embedded bytes.
   */
  public int   embedType = -100;

  public JetImgProperty picNameOut;
  
  public  JetString   id;
  public  JetString   name;
  public  JetString   value;
  public  JetBoolean  disabled;
  public  JetString   title;
  public  JetNumber   tabindex;

  public  JetString   onfocus;
  public  JetString   onblur;
  public  JetString   onclick;
  public  JetString   ondblclick;
  public  JetString   onmousedown;
  public  JetString   onmouseup;
  public  JetString   onmouseover;
  public  JetString   onmousemove;
  public  JetString   onmouseout;
  public  JetString   onkeypress;
  public  JetString   onkeydown;
  public  JetString   onkeyup;

  public JetDoubleNumber maxScalingRatio;
  public JetEnumeration scalingMode;
  public JetBLColumnName blDetailJoin;
  public JetBLColumnName blMasterJoin;
  public JetBLColumnVector blDetailCols;
  public JetBLColumnVector blMasterCols;
  public JetVector linkTargetCompInst;
  public JetVector detailTargetCompInst;

  private JetEnumeration popupWindow;
  public JetBoolean gotoDetail;
  /**
   * Frame choices for the detail link. afterInit sets its edit flag from gotoDetail on every call.
   */
  private JetStringList targetFrames;
  public JetLink link;
  public JetEnumeration linkURLTargetFrame;
  public JetString cusTargetFrame;

  public JetString linkCatalog;
  public JetBoolean transferStyle;
  public JetEnumeration HAlignment;
  public JetEnumeration VAlignment;
  public JetNumber rotation;
  private JetString accessKey;
  private JetString hrefLang;
  private JetString longDesc;
  /**
   * Written by getImage on each non-embedded call, after first being reset there.
   */
  private String resourcePath;
  private String universeFileName = null;
  
  /**
   * One map shared by all instances. It is volatile so that the map getIndecialMap publishes at
   * its end is seen whole by other threads.
   */
  private static volatile java.util.HashMap<String, Integer> indexMap = null;

  /**
   * initComboProperties runs first because it creates the event properties configured below.
   * autosize is created before initPictureProperties because that method marks it transient.
   */
  public JetRptPicture()
  {
    initComboProperties();
    autosize = new JetBoolean(this, "AutoSize", true);
    initPictureProperties();
    setObjectType(128);

    // These names become the choices of the event properties, which initComboProperties gave the
    // combo editor type.
    actionChoices.add("exit(popwin)");
    actionChoices.add("firstPage()");
    actionChoices.add("lastPage()");
    actionChoices.add("nextPage()");
    actionChoices.add(
      "oneStepfilter(columns, operators, values, logics)");
    actionChoices.add(
      "oneStepSearch(value, isContent, colName, isUp, matchcase, isWordOnly)");
    actionChoices.add("oneStepSort(columns, sorts)");
    actionChoices.add("prevPage()");
    actionChoices.add("redo()");
    actionChoices.add("refresh()");
    actionChoices.add("reset()");
    actionChoices.add("saveRpt()");
    actionChoices.add("saveRst()");
    actionChoices.add("searchNext(isFindTxt)");
    actionChoices.add("showExportExcelDlg()");
    actionChoices.add("showExportHTMLDlg()");
    actionChoices.add("showExportPDFDlg()");
    actionChoices.add("showExportPSDlg()");
    actionChoices.add("showExportRtfDlg()");
    actionChoices.add("showExportTextDlg()");
    actionChoices.add("showExportXmlDlg()");
    actionChoices.add("showFilterPanel()");
    actionChoices.add("showHelp()");
    actionChoices.add("showNavibar()");
    actionChoices.add("showPageSetupDlg()");
    actionChoices.add("showPrintDialog()");
    actionChoices.add("showSearchDlg()");
    actionChoices.add("showSortPanel()");
    actionChoices.add("showTOC()");
    actionChoices.add("showUserPanel()");
    actionChoices.add("undo()");
    actionChoices.add("zoom(value)");

    onfocus.setPropertyChoice(actionChoices);
    onblur.setPropertyChoice(actionChoices);
    onclick.setPropertyChoice(actionChoices);
    ondblclick.setPropertyChoice(actionChoices);
    onmousedown.setPropertyChoice(actionChoices);
    onmouseup.setPropertyChoice(actionChoices);
    onmouseover.setPropertyChoice(actionChoices);
    onmousemove.setPropertyChoice(actionChoices);
    onmouseout.setPropertyChoice(actionChoices);
    onkeypress.setPropertyChoice(actionChoices);
    onkeydown.setPropertyChoice(actionChoices);
    onkeyup.setPropertyChoice(actionChoices);
  }

	// splits the bytes into chunks of 4899 bytes, filling the slots from the last one backwards;
	// the first slot takes whatever is left
	public void setEmbedImage(byte[] imageBytes) {
		// The Embed flag is set first, so getImage and afterInit take the embedded path for this
		// object.
		bEmbed.set(true);
		// Example with 10000 bytes: image[7] gets bytes 0..4898, image[6] gets 4899..9797 and
		// image[5] gets the last 202. Past 8 * 4899 = 39192 bytes, image[0] holds the rest.
		int i = image.length;
		// Keeps the full array, because imageBytes is reassigned to the shrinking tail below while
		// format detection needs the whole picture.
		byte[] allBytes = imageBytes;
		// All slots are cleared so that chunks from an earlier, longer image do not remain in
		// lower slots.
		for (int k = 0; k < image.length; k++)
			image[k].set((byte[]) null);
		while (--i >= 0) {
			// The current slot takes everything left once the tail fits in one chunk, or when slot
			// 0 is reached.
			if (imageBytes.length <= 4899 || i == 0) {
				image[i].set(imageBytes);
				break;
			}
			// Copies the first 4899 bytes into this slot and keeps the remainder as imageBytes for
			// the next lower slot.
			byte[] unit = new byte[4899];
			System.arraycopy(imageBytes, 0, unit, 0, 4899);
			image[i].set(unit);
			unit = new byte[imageBytes.length - 4899];
			System.arraycopy(imageBytes, 4899, unit, 0, imageBytes.length - 4899);
			imageBytes = unit;
		}

		// Format detection only runs for more than 8 bytes. Otherwise embedType keeps its previous
		// value.
		if (allBytes.length > 8)
			embedType = PictureFileFormatDetector.getPictureFileType(allBytes);
	}

  /**
   * Rebuilds the embedded bytes by walking from image[7] down and appending each slot. With the
   * 10000-byte example, it joins 4899 + 4899 + 202 bytes, then stops at empty image[4]. It returns
   * null when image[7] is already empty.
   */
  public byte[] getEmbedImageBytes()
  {
    int i = image.length;
    byte[] embedBytes = null;
    while (--i >= 0)
    {
      byte[] tmpBytes = image[i].get();
      // An empty slot ends the read, so slots below it are not joined.
      if (tmpBytes.length <= 0)
        break;
      if (embedBytes == null)
        embedBytes = tmpBytes;
      else
      {
        // Appends this chunk after the bytes joined so far. Each step copies the whole buffer
        // again, for at most eight chunks.
        byte[] unit = new byte[embedBytes.length + tmpBytes.length];
        System.arraycopy(embedBytes, 0, unit, 0, embedBytes.length);
        System.arraycopy(tmpBytes, 0, unit, embedBytes.length,
                         tmpBytes.length);
        embedBytes = unit;
      }
    }
    return embedBytes;
  }

  public Image getEmbedImage()
  {
    byte[] bytes = getEmbedImageBytes();
    // No embedded bytes means no image rather than a load attempt.
    if (bytes == null || bytes.length == 0) return null;
    Image image = ImageLoader.loadImage(getEmbedImageBytes());
    // The decoded image is also handed to pictureName, so that property holds the embedded
    // picture.
    pictureName.setEmbedImage(image);
    return image;
  }

  /**
   * Synchronized because it overwrites the instance fields resourcePath and universeFileName.
   */
  public synchronized Image getImage()
  {
	if (bEmbed.get())
		return getEmbedImage();
    
    resourcePath = "";
    universeFileName = null;
    // A name containing ':' skips the lookup and is passed to getResource with an empty path. Any
    // other name needs a path from the owning report or, failing that, from the data source.
    if (pictureName.get().indexOf(":")==-1){
      JetRptReport rpt = JetRptReport.getReport(this);
	  // instanceof is also false when getReport returns null, which sends the lookup to the data
	  // source.
	  if (rpt instanceof JetRptReport) {
		resourcePath = ((JetRptReport) rpt).getResourcePath();
		if(((JetRptReport) rpt).getUniverse() != null){
			universeFileName = ((JetRptReport) rpt).getUniverse()
					.getFullFileName();
		}
      } else {
        JetRptDataSource ds = getRptDataSource();
        if (ds != null) {
          resourcePath = ds.getUniversePath();
          if(ds.getUniverse()!= null){
          	universeFileName = ds.getUniverse().getFullFileName();
          }
        }
      }
	  // Without a resource path, a name without ':' is not resolved: null is returned instead of
	  // calling getResource.
	  if (resourcePath == null || resourcePath.length() == 0)	return null;
    }
    return (Image)pictureName.getResource(resourcePath);
  }

  public String getInstancePrefix()
  {
    // Fixed, unlocalized prefix. getPrefix below returns the localized message for the same key.
    return "Image";
  }

  public String getPrefix()
  {
    return JResource.getMessage("Image");
  }
  //@see JRObjectTemplate#afterInit()
  public void afterInit()
  {
    // The guarded part runs once per object, while the edit-flag update after it runs on every
    // call.
    if (!bAfterInited) {
      super.afterInit();
      ObjectLogicFactory.getParagraphLogic().handleSpecialProperty(this);
	  // Detects the format of embedded bytes already present, with the same more-than-8-byte
	  // minimum as setEmbedImage.
	  if(bEmbed.get()){
		byte[] data = getEmbedImageBytes();
		if(data != null && data.length> 8)
			embedType = PictureFileFormatDetector.getPictureFileType(data);
	  }
      bAfterInited = true;
    }
    // targetFrames gets edit flag 2 when GotoDetail is on or was changed by another source, and 0
    // otherwise. It follows gotoDetail each time afterInit runs.
    if (gotoDetail.isChangeByOther() || gotoDetail.booleanValue()) {
          targetFrames.setEditFlag(2);
    }else{
       targetFrames.setEditFlag(0);
    }
  }

  public boolean isLinkable()
  {
    // Linkable exactly when the Link property is not empty.
    return !link.isEmpty();
  }

  public JetProperty getLinkProperty(){
    return link;
  }
  // the indexed property map is built once and cached
  public HashMap<String, Integer> getIndecialMap()
  {
	// Once published, the map is returned as is, without rebuilding.
	if(indexMap != null) return indexMap;
	// This local shadows the static field, so the static is written only at the end, after every
	// entry is in.
	HashMap<String, Integer> indexMap = new HashMap<String, Integer>();
	HashMap<String, Integer> superMap = super.getIndecialMap();
    indexMap.putAll(superMap);
    // Own entries are numbered from the super map's size. For example, with 40 super entries,
    // LinkCatalog gets 40, Disabled 41, and the 66th entry, DetailTargetFrame, gets 105.
    int count = superMap.size();
    // Indices follow insertion order, so adding or moving a line shifts every index after it.
    indexMap.put("LinkCatalog",                new Integer(count++));
    indexMap.put("Disabled",                   new Integer(count++));
    indexMap.put("Rotation",                   new Integer(count++));
    indexMap.put("ColumnNumber",               new Integer(count++));
    indexMap.put("TabIndex",                   new Integer(count++));
    indexMap.put("JoinOP",                     new Integer(count++));
    indexMap.put("BLMasterJoin",               new Integer(count++));
    indexMap.put("TransferStyle",              new Integer(count++));
    indexMap.put("onmouseover",                new Integer(count++));
    indexMap.put("DetailTargetComponent",      new Integer(count++));
    indexMap.put("MasterJoin",                 new Integer(count++));
    indexMap.put("DetailReport",               new Integer(count++));
    indexMap.put("Link",                       new Integer(count++));
    indexMap.put("onkeyup",                    new Integer(count++));
    indexMap.put("AutoSize",                   new Integer(count++));
    indexMap.put("onmouseout",                 new Integer(count++));
    indexMap.put("BLDetailJoin",               new Integer(count++));
    indexMap.put("DetailJoin",                 new Integer(count++));
    indexMap.put("LongDesc",                   new Integer(count++));
    indexMap.put("HrefLang",                   new Integer(count++));
    indexMap.put("Embed",                      new Integer(count++));
    indexMap.put("MasterCols",                 new Integer(count++));
    indexMap.put("onmouseup",                  new Integer(count++));
    indexMap.put("Title",                      new Integer(count++));
    indexMap.put("onmousemove",                new Integer(count++));
    indexMap.put("LinkTargetComponent",        new Integer(count++));
    indexMap.put("GotoDetail",                 new Integer(count++));
    indexMap.put("ExternalAccessKey",          new Integer(count++));
    indexMap.put("ID",                         new Integer(count++));
    indexMap.put("LinkURLTargetFrame",         new Integer(count++));
    indexMap.put("SameEncode",                 new Integer(count++));
    indexMap.put("PopUpNewWindow",             new Integer(count++));
    indexMap.put("ScalingMode",                new Integer(count++));
    indexMap.put("PictureNameOut",             new Integer(count++));
    indexMap.put("MaxScalingRatio",            new Integer(count++));
    indexMap.put("DetailCols",                 new Integer(count++));
    indexMap.put("PictureName",                new Integer(count++));
    indexMap.put("onkeypress",                 new Integer(count++));
    indexMap.put("ondblclick",                 new Integer(count++));
    indexMap.put("Name",                       new Integer(count++));
    indexMap.put("onblur",                     new Integer(count++));
    indexMap.put("RowNumber",                  new Integer(count++));
    indexMap.put("ParaValueInMaster",          new Integer(count++));
    indexMap.put("Operators",                  new Integer(count++));
    indexMap.put("onclick",                    new Integer(count++));
    indexMap.put("HorizontalAlignment",        new Integer(count++));
    indexMap.put("ParaInDetail",               new Integer(count++));
    indexMap.put("onkeydown",                  new Integer(count++));
    indexMap.put("onmousedown",                new Integer(count++));
    indexMap.put("Value",                      new Integer(count++));
    indexMap.put("VerticalAlignment",          new Integer(count++));
    indexMap.put("BLMasterCols",               new Integer(count++));
    indexMap.put("onfocus",                    new Integer(count++));
    indexMap.put("Alt",                        new Integer(count++));
    indexMap.put("BLDetailCols",               new Integer(count++));
    indexMap.put("Logics",                     new Integer(count++));
    // Image0 to Image7 match the names of the eight byte properties created in
    // initComboProperties.
    indexMap.put("Image0",                     new Integer(count++));
    indexMap.put("Image1",                     new Integer(count++));
    indexMap.put("Image2",                     new Integer(count++));
    indexMap.put("Image3",                     new Integer(count++));
    indexMap.put("Image4",                     new Integer(count++));
    indexMap.put("Image5",                     new Integer(count++));
    indexMap.put("Image6",                     new Integer(count++));
    indexMap.put("Image7",                     new Integer(count++));
    indexMap.put("CusTargetFrame",             new Integer(count++));
    indexMap.put("DetailTargetFrame",          new Integer(count++));
    // Published only after filling, so the check at the top never returns a partly built map.
    JetRptPicture.indexMap = indexMap;
    return indexMap;
  }

  /**
   * Creates the drill-down, HTML, event, scaling, link, alignment and embedded-image properties,
   * then sets their defaults, style and editor types.
   */
  private void initComboProperties()
  {
    columnNumber = new JetNumber(this, "ColumnNumber", 0);
    rowNumber = new JetNumber(this, "RowNumber", 0);
    detailRpt = new JetString(this, "DetailReport");
    detailJoin = new JetString(this, "DetailJoin");
    joinOp = new JetString(this, "JoinOP");
    masterJoin = new JetColumnName(this, "MasterJoin");
    detailCols = new JetVector(this, "DetailCols");
    ops = new JetVector(this, "Operators");
    masterCols = new JetColumnVector(this, "MasterCols");
    logics = new JetVector(this, "Logics");
    sameEnc = new JetBoolean(this, "SameEncode", true);
    paraInDetail = new JetVector(this, "ParaInDetail");
    paraValInMaster = new JetColumnVector(this, "ParaValueInMaster");
    // Only the array is made here. Its eight slots are filled near the end of this method.
    image = new JetBytes[8];
    bEmbed = new JetBoolean(this, "Embed", false);
    picNameOut = new JetImgProperty(this, "PictureNameOut");

    id = new JetString(this, "ID");
    name = new JetString(this, "Name");
    value = new JetString(this, "Value");
    disabled = new JetBoolean(this, "Disabled");
    title = new JetString(this, "Title");
    tabindex = new JetNumber(this, "TabIndex");
    onfocus = new JetString(this, "onfocus");
    onblur = new JetString(this, "onblur");
    onclick = new JetString(this, "onclick");
    ondblclick = new JetString(this, "ondblclick");
    onmousedown = new JetString(this, "onmousedown");
    onmouseup = new JetString(this, "onmouseup");
    onmouseover = new JetString(this, "onmouseover");
    onmousemove = new JetString(this, "onmousemove");
    onmouseout = new JetString(this, "onmouseout");
    onkeypress = new JetString(this, "onkeypress");
    onkeydown = new JetString(this, "onkeydown");
    onkeyup = new JetString(this, "onkeyup");
    maxScalingRatio = new JetDoubleNumber(this, "MaxScalingRatio", -1);
    scalingMode = new JetEnumeration(this, "ScalingMode", 86);
    blDetailJoin = new JetBLColumnName(this, "BLDetailJoin");
    blMasterJoin = new JetBLColumnName(this, "BLMasterJoin");
    blDetailCols = new JetBLColumnVector(this, "BLDetailCols");
    blMasterCols = new JetBLColumnVector(this, "BLMasterCols");

    linkTargetCompInst = new JetVector(this, "LinkTargetComponent");
    detailTargetCompInst = new JetVector(this, "DetailTargetComponent");
    popupWindow = new JetEnumeration(this, "PopUpNewWindow", 79);
    gotoDetail = new JetBoolean(this, "GotoDetail", true);
    targetFrames = new JetStringList(this, "DetailTargetFrame");
    link = new JetLink(this, "Link");
    linkURLTargetFrame = new JetEnumeration(this, "LinkURLTargetFrame", 65);
    cusTargetFrame = new JetString(this, "CusTargetFrame");

	linkCatalog = new JetString(this, "LinkCatalog");
	transferStyle = new JetBoolean(this, "TransferStyle");
	HAlignment = new JetEnumeration(this, "HorizontalAlignment", 3);
	VAlignment = new JetEnumeration(this, "VerticalAlignment", 6);
	rotation = new JetNumber(this, "Rotation", 0);
    accessKey = new JetString(this, "ExternalAccessKey");
    hrefLang = new JetString(this, "HrefLang");
    longDesc = new JetString(this, "LongDesc");
    int i = image.length;
    // Fills the slots from 7 down to 0, named Image7 to Image0.
    while (--i >= 0)
    {
      image[i] = new JetBytes(this, "Image" + i);
    }
    // IMAGE_STL becomes the style default. It is also put into the style list: as the only entry
    // of a new list, or at the front of an existing list that lacks it.
    style.setDefault(JRObjectTemplate.IMAGE_STL);
    if (style.getList() == null)
    {
      Vector<Object> vList = new Vector<Object>();
      vList.add(JRObjectTemplate.IMAGE_STL);
      style.setList(vList);
    }
    else if (! (style.getList().contains(JRObjectTemplate.IMAGE_STL)))
      style.getList().insertElementAt(JRObjectTemplate.IMAGE_STL, 0);
    linkURLTargetFrame.set(new Integer(0));

    popupWindow.set(EnumerationConstant.POPUP_WINDOW[0]);

    // The default scaling is mode 4, SCALINGMODE_FITCUSTOM.
    scalingMode.set(new Integer(4));

    this.HAlignment.set(new Integer(0));
    this.VAlignment.set(new Integer(1));
    // Column and row numbers cannot be changed by other sources.
    columnNumber.setCanChangeByOthers(false);
    rowNumber.setCanChangeByOthers(false);
    detailRpt.setEditorType(JetProperty.DETAIL_REPORT_EDITOR);
    this.onfocus.setEditorType(JetProperty.COMBO_EDITOR);
    this.onblur.setEditorType(JetProperty.COMBO_EDITOR);
    this.onclick.setEditorType(JetProperty.COMBO_EDITOR);
    this.ondblclick.setEditorType(JetProperty.COMBO_EDITOR);
    this.onmousedown.setEditorType(JetProperty.COMBO_EDITOR);
    this.onmouseup.setEditorType(JetProperty.COMBO_EDITOR);
    this.onmouseover.setEditorType(JetProperty.COMBO_EDITOR);
    this.onmousemove.setEditorType(JetProperty.COMBO_EDITOR);
    this.onmouseout.setEditorType(JetProperty.COMBO_EDITOR);
    this.onkeypress.setEditorType(JetProperty.COMBO_EDITOR);
    this.onkeydown.setEditorType(JetProperty.COMBO_EDITOR);
    this.onkeyup.setEditorType(JetProperty.COMBO_EDITOR);
    // target frames for the detail link
    java.util.Vector<String> vlist = new java.util.Vector<String> ();
    // The empty first entry allows leaving the frame unset. The list is locked by the three
    // setCanChange calls, and _self is the starting value.
    vlist.add("");
    vlist.add("_self");
    vlist.add("_top");
    vlist.add("_blank");
    vlist.add("_parent");
    targetFrames.setList(vlist);
    targetFrames.setCanChangeByOthers(false);
    targetFrames.setCanChangeByBL(false);
    targetFrames.setCanChangeByFmtt(false);
    targetFrames.set("_self");
  }

  /**
   * Creates the picture name and alt text and marks autosize transient, which needs autosize to
   * exist already. It also gives a new picture a 30 by 30 size through convertSize and lets other
   * sources change its position and size.
   */
  private void initPictureProperties()
  {
    pictureName = new JetImgProperty(this, "PictureName");
    alt = new JetString(this, "Alt");
    width.setUnitValue(JRObjectTemplate.convertSize(30));
    height.setUnitValue(JRObjectTemplate.convertSize(30));
    autosize.setTransient(true);

    x.setCanChangeByOthers(true);
    y.setCanChangeByOthers(true);
    width.setCanChangeByOthers(true);
    height.setCanChangeByOthers(true);

  }
  /**
   * Property names grouped by group name for the editor, filled once by the static block below.
   * Eight groups are added.
   */
  private static final HashVector propGroups = new HashVector(7);
  static{
    String groupName = "Geometry";
    Vector<String> propsInGroup = new Vector<String>(4);
    propsInGroup.add("X");
    propsInGroup.add("Y");
    propsInGroup.add("Width");
    propsInGroup.add("Height");
    propGroups.put(groupName, propsInGroup);

    groupName = "CSS";
    propsInGroup = new Vector<String>(3);
    propsInGroup.add("Style");
    propsInGroup.add("ID");
    propsInGroup.add("class");
    propGroups.put(groupName, propsInGroup);

    groupName = "Others";
    propsInGroup = new Vector<String>(15);
    propsInGroup.add("position");
    propsInGroup.add("ExportToDHTML");
    propsInGroup.add("Invisible");
    propsInGroup.add("Suppressed");
    propsInGroup.add("SuppressedIfNoRecords");
    propsInGroup.add("RecordLocation");
    propsInGroup.add("ExportToXLS");
    propsInGroup.add("GotoDetail");
    propsInGroup.add("DetailTargetFrame");
    propsInGroup.add("Link");
    propsInGroup.add("TransferStyle");
    propsInGroup.add("DetailReport");
    propsInGroup.add("VerticalAlignment");
    propsInGroup.add("HorizontalAlignment");
    propGroups.put(groupName, propsInGroup);

    groupName = "Excel";
    propsInGroup = new Vector<String>(4);
    propsInGroup.add("ColumnIndex");
    propsInGroup.add("RowIndex");
    propsInGroup.add("ColumnNumber");
    propsInGroup.add("RowNumber");
    propGroups.put(groupName, propsInGroup);

    groupName = "PictureProperty";
    propsInGroup = new Vector<String>(10);
    propsInGroup.add("MaxScalingRatio");
    propsInGroup.add("ScalingMode");
    propsInGroup.add("Rotation");
    propsInGroup.add("PictureName");
    propsInGroup.add("Alt");
    propsInGroup.add("Name");
    propsInGroup.add("Value");
    propsInGroup.add("Disabled");
    propsInGroup.add("Title");
    propsInGroup.add("TabIndex");
    propGroups.put(groupName, propsInGroup);

    groupName = "Event";
    propsInGroup = new Vector<String>(12);
    propsInGroup.add("onfocus");
    propsInGroup.add("onblur");
    propsInGroup.add("onclick");
    propsInGroup.add("ondblclick");
    propsInGroup.add("onmousedown");
    propsInGroup.add("onmouseup");
    propsInGroup.add("onmouseover");
    propsInGroup.add("onmousemove");
    propsInGroup.add("onmouseout");
    propsInGroup.add("onkeypress");
    propsInGroup.add("onkeydown");
    propsInGroup.add("onkeyup");
    propGroups.put(groupName, propsInGroup);

    groupName = "TOC";
    propsInGroup = new Vector<String>(2);
    propsInGroup.add("TOCAnchor");
    propsInGroup.add("AnchorDispValue");
    propGroups.put(groupName, propsInGroup);

    groupName = "Accessibility";
    propsInGroup = new Vector<String>(7);
    propsInGroup.add("ExternalCSSClassValue");
    propsInGroup.add("ExternalID");
    propsInGroup.add("ExternalStyle");
    propsInGroup.add("Lang");
    propsInGroup.add("ExternalAccessKey");
    propsInGroup.add("HrefLang");
    propsInGroup.add("LongDesc");
    propGroups.put(groupName, propsInGroup);
  }
  /**
   * The groups are only offered when the object is editable; otherwise this returns null.
   */
  public HashVector getPropGrpsDesc(){
    if(bEditable)
      return propGroups;
    else
      return null;
  }

  /**
   * Loads a class by name. ClassNotFoundException is rethrown as NoClassDefFoundError carrying the
   * same message.
   */
  static Class class$(String s) {
		try { 
			return java.lang.Class.forName(s);
		} 
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
  }
  /**
   * Cached class object, filled by the logger initializer.
   */
  private static Class jetRptPictureClass;



}

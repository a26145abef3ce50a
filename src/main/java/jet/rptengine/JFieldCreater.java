/*
 * Builds one runtime display field (a DSField) from a report field template. The value comes from
 * the current record, a system-field snapshot or a report parameter. The field then goes through
 * suppression checks, national-language data mapping, encoding conversion, auto-fit widening and
 * word-wrap line breaking. init reads each template property once and keeps its value when the
 * property is not driven by another (isChangeByOther false); a sentinel of -1, null or mode 16
 * means the field is asked again for each record. createJRObjectResult and createMapAreaLabel take
 * a recycled DSField from the engine and pass it to buildField, which reaches getFont, the padding
 * helpers, autoFit and wordWrap through wrapChars or wrapText. Cached state (font, format pattern,
 * value format, column descriptor, line-height table) persists across calls, so one instance
 * serves every record of its template.
 */
package jet.rptengine;

import com.mirevo.awt.JFont;
import com.mirevo.datatypes.DataTypeUtils;
import com.mirevo.util.JRLog;

import guitools.Painter;
import guitools.toolkit.PDFUnit;
import guitools.toolkit.Unit;

import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbArray;
import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.controls.JetBoolean;
import jet.controls.JetColumnName;
import jet.controls.JetContainable;
import jet.controls.JetEnumeration;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.controls.JetVector;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.DSBarcode;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSParameterField;
import jet.datastream.DSSystemField;
import jet.datastream.JRObjectResult;
import jet.datastream.TOCNode;
import jet.datastream.render.RenderUtil;
import jet.exception.NoRecordsFoundException;
import jet.formula.ParamDesc;
import jet.formula.fArray;
import jet.naming.PropertyNameConstant;
import jet.report.JRObjectTemplate;
import jet.report.JetRptBarcode;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptField;
import jet.report.JetRptMultiValueContainer;
import jet.report.JetRptParameterField;
import jet.report.JetRptReportBody;
import jet.report.JetRptSection;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextBox;
import jet.report.mode.JetRptMode;
import jet.report.mode.common.RptRenderer;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptTableCell;
import jet.report.tabular.JetRptTabular;
import jet.report.tabular.JetRptTabularCell;
import jet.rptengine.creator.ExecuteEnv;
import jet.rptengine.creator.TOCNodeCreator;
import jet.util.Converter;
import jet.util.DbValueFormat;
import jet.util.FontSets;
import jet.util.JFieldValueNLSManager;
import jet.util.NLSBundleInfo;
import jet.util.Propertiable;
import jet.util.ReportFormat;
import jet.util.TextBreaker;
import jet.util.UpdLFString;

/**
 * An instance stays bound to the template passed to its constructor. The NLS, encoding, buffering
 * and precision setters only store values that buildField and its helpers read later, so a change
 * takes effect for fields built after it.
 */
public class JFieldCreater
{
	/**
	 * Every property lookup in init, autoFit, wordWrap and needsValue goes through this template
	 * rather than through the runtime field.
	 */
	JetRptField template;
	// mode flags: 1 = on, 0 = off, 16 = read from the field at runtime
	byte suppressedMode = 16;
	byte suppressIfNullMode = 16;
	byte boldMode = 16;
	byte italicMode = 16;
	byte shadowMode = 16;
	byte autoFitMode = 16;
	byte wordWrapMode = 16;
	/**
	 * Copied from engine.timeZone each time buildField runs. getText later hands it to
	 * ReportFormat.getOneFormat, so it is null until the first field has been built.
	 */
	TimeZone timeZone = null;
	
	private JFieldValueNLSManager nlsManager = null;
	private NLSBundleInfo nlsBundle = null;
	/**
	 * True only when DataMappingFile holds a non-empty string. setNlsManager(null) clears it, so
	 * the data-mapping lookups in getText and wrapChars are skipped when no manager is present.
	 */
	private boolean hasDataMapping = false;

	String fontFace = null;
	/**
	 * Stays -1 until getFont resolves the FontSize property to pixels. After that the pixel size
	 * is reused by getFont, and wordWrap uses it to derive an inch-scaled font.
	 */
	int fontSizePixel = -1;
	/**
	 * Border width and line styles stay -1 unless init found them fixed while word wrap was on; -1
	 * makes the padding helpers read the field's property instead.
	 */
	int borderWidthPixel = -1;
	int topLine = -1;
	int bottomLine = -1;
	int leftLine = -1;
	int rightLine = -1;
	/**
	 * Filled by init only when every border and shadow property is fixed. When either of the two
	 * values is not -1, getVerticalPadding uses them directly instead of recomputing.
	 */
	int borderTopPixels = -1;
	int borderBottomPixels = -1;

	/**
	 * Pixel geometry that init reads when auto-fit or word wrap is fixed on; buildField reads X,
	 * Y, Width or Height from the field only while the matching value is still -1.
	 */
	int x = -1;
	int y = -1;
	int widthPixel = -1;
	int heightPixel = -1;

	/**
	 * Once set, by init, getText or formatValue (including the SQL-type default), the pattern is
	 * kept for every later value of this template.
	 */
	String formatPattern = null;
	/**
	 * Built lazily on the first formatted value and reused afterwards; it stays null if creation
	 * throws, and callers then fall back to value.toString().
	 */
	DbValueFormat valueFormat = null;
	/**
	 * Created by the first getFont call and returned as is on every later call.
	 */
	Font cachedFont = null;
	/**
	 * Recomputed at the start of createJRObjectResult and createMapAreaLabel. When true, getText
	 * stores the final text on the field with setStringValue.
	 */
	boolean beSaved = false;
	private String dataMappingFile = null;
	/**
	 * Set by getFont when PDF unit rounding keeps the font size more exactly. autoFit and wordWrap
	 * then pass their measurements through inch conversions.
	 */
	private boolean inchScaled = false;

	/**
	 * Computed by needsValue, only for object type 258. When true, buildField clones the DB value
	 * into the field.
	 */
	private boolean saveDbValue = false;
	private boolean noBuffer = false;
	/**
	 * Starts null. Whenever getCell with it throws, the cell is fetched by runtime column name and
	 * that cell's descriptor is kept for later records.
	 */
	private DbColDesc colDesc = null;
	/**
	 * Screen resolution captured in init; autoFit uses it to convert the MaxWidth property to
	 * pixels.
	 */
	int resolution;

	public static boolean renderCreatedInLayout = false;
	/**
	 * Set by setRenderFlags. buildField only lays out text when renderColumn is true, and the
	 * word-wrap step additionally needs renderCell.
	 */
	boolean renderColumn = false;
	boolean renderCell = false;

	private boolean highPrecision = true;
	/**
	 * The value -1 means unset. Text is converted only when both encodings are set, and both are
	 * copied onto every built field.
	 */
	private int fromEncoding = -1;
	private int toEncoding = -1;
	/**
	 * Maps each Font to its line height as a Float. wrapLines creates it on first use so that the
	 * same font is not measured again.
	 */
	private Hashtable renderCache = null;

	/**
	 * init runs at once, so the template must expose Suppressed, AutoFit and WordWrap. Once
	 * auto-fit or word wrap is fixed on, it must also expose the font, geometry and (for word
	 * wrap) border properties, because those lookups are dereferenced without null checks.
	 */
	public JFieldCreater(JetRptField field)
	{
		this.template = field;
		init();
	}

	private final void init()
	{
		this.resolution = Unit.getResolution();
		JetRptField field = this.template;
		JetString mappingProperty = null;
		// The mapping file only counts when its string is non-null and non-empty, which is what
		// enables the data-mapping fallback in getText and wrapChars.
		mappingProperty = (JetString)field.getPropertyByName("DataMappingFile");
		if (mappingProperty != null)
		{
			this.dataMappingFile = ((String)mappingProperty.getObject());
			if ((this.dataMappingFile != null) && (this.dataMappingFile.length() != 0))
			{
				this.hasDataMapping = true;
			}
		}
		// Mode becomes 1 or 0 only for a static property; a property driven by another keeps mode
		// 16, and buildField then evaluates it per record.
		Propertiable property = field.getPropertyByName("Suppressed");
		if (!property.isChangeByOther()) {
			this.suppressedMode = (((JetBoolean)property).get() ? (byte)1 : 0);
		}
		property = field.getPropertyByName("SuppressedIfNull");
		// When the template has no SuppressedIfNull property, mode 0 is used, so a null value
		// never suppresses such a field.
		if (property == null) {
			this.suppressIfNullMode = 0;
		} else if (!property.isChangeByOther()) {
			this.suppressIfNullMode = (((JetBoolean)property).get() ? (byte)1 : 0);
		}
		boolean allFixed = true;

		property = field.getPropertyByName("AutoFit");
		if (!property.isChangeByOther()) {
			this.autoFitMode = (((JetBoolean)property).get() ? (byte)1 : 0);
		}
		property = field.getPropertyByName("WordWrap");
		if (!property.isChangeByOther()) {
			this.wordWrapMode = (((JetBoolean)property).get() ? (byte)1 : 0);
		}
		// Font and geometry are pre-read only when auto-fit or word wrap is statically on.
		// Otherwise every value stays at its sentinel and is read from the field when needed.
		if ((this.autoFitMode == 1) || (this.wordWrapMode == 1))
		{
			property = field.getPropertyByName("Bold");
			// allFixed ends true only if every one of the following font and geometry properties
			// is static.
			allFixed &= (!property.isChangeByOther());
			if (!property.isChangeByOther()) {
				this.boldMode = (((JetBoolean)property).get() ? (byte)1 : 0);
			}
			property = field.getPropertyByName("Italic");
			allFixed &= (!property.isChangeByOther());
			if (!property.isChangeByOther()) {
				this.italicMode = (((JetBoolean)property).get() ? (byte)1 : 0);
			}
			property = field.getPropertyByName("FontFace");
			allFixed &= (!property.isChangeByOther());
			if (!property.isChangeByOther()) {
				this.fontFace = ((String)property.getObject());
			}
			property = field.getPropertyByName("X");
			allFixed &= (!property.isChangeByOther());
			if (!property.isChangeByOther()) {
				this.x = Unit.convertUnitToPixel(((JetUnitNumber)property).getUnit());
			}
			property = field.getPropertyByName("Y");
			allFixed &= (!property.isChangeByOther());
			if (!property.isChangeByOther()) {
				this.y = Unit.convertUnitToPixel(((JetUnitNumber)property).getUnit());
			}
			property = field.getPropertyByName("Width");
			allFixed &= (!property.isChangeByOther());
			if (!property.isChangeByOther()) {
				this.widthPixel = Unit.convertUnitToPixel(((JetUnitNumber)property).getUnit());
			}
			property = field.getPropertyByName("Height");
			allFixed &= (!property.isChangeByOther());
			if (!property.isChangeByOther()) {
				this.heightPixel = Unit.convertUnitToPixel(((JetUnitNumber)property).getUnit());
			}
			int i = -1;
			property = field.getPropertyByName("FontSize");
			allFixed &= (!property.isChangeByOther());
			if (!property.isChangeByOther()) {
				i = ((JetUnitNumber)property).getUnit();
			}
			if (allFixed)
			{
				int j = 0;
				if (this.boldMode == 1) {
					j |= 1;
				}
				if (this.italicMode == 1) {
					j |= 2;
				}
			}
			// Reset so that the border group below is judged on its own, independent of the font
			// group.
			allFixed = true;
			if (this.wordWrapMode == 1)
			{
				property = field.getPropertyByName("BorderWidth");
				allFixed &= (!property.isChangeByOther());
				if (!property.isChangeByOther())
				{
					// BorderWidth is stored in units and converted to pixels before it is cached.
					this.borderWidthPixel = ((Integer)property.getObject()).intValue();
					this.borderWidthPixel = Unit.convertUnitToPixel(this.borderWidthPixel);
				}
				property = field.getPropertyByName("TopLine");
				allFixed &= (!property.isChangeByOther());
				if (!property.isChangeByOther()) {
					this.topLine = ((Integer)property.getObject()).intValue();
				}
				property = field.getPropertyByName("BottomLine");
				allFixed &= (!property.isChangeByOther());
				if (!property.isChangeByOther()) {
					this.bottomLine = ((Integer)property.getObject()).intValue();
				}
				property = field.getPropertyByName("LeftLine");
				allFixed &= (!property.isChangeByOther());
				if (!property.isChangeByOther()) {
					this.leftLine = ((Integer)property.getObject()).intValue();
				}
				property = field.getPropertyByName("RightLine");
				allFixed &= (!property.isChangeByOther());
				if (!property.isChangeByOther()) {
					this.rightLine = ((Integer)property.getObject()).intValue();
				}
				property = field.getPropertyByName("Shadow");
				allFixed &= (!property.isChangeByOther());
				if (!property.isChangeByOther()) {
					this.shadowMode = (((JetBoolean)property).get() ? (byte)1 : 0);
				}
				// Format is cached when static but does not affect allFixed, since it plays no
				// part in border thickness.
				property = field.getPropertyByName("Format");
				if (!property.isChangeByOther()) {
					this.formatPattern = ((String)((JetString)property).getObject());
				}
				// Precomputes vertical border thickness for getVerticalPadding. Style 5 counts as
				// triple width, and a shadow adds 3 pixels at the bottom. Example: width 2,
				// topLine 5 gives top 6; bottomLine 1 with shadow gives bottom 2 + 3 = 5.
				if (allFixed)
				{
					int k = 3;
					this.borderTopPixels = (this.borderBottomPixels = 0);
					int m = 0;
					if (this.leftLine != 0) {
						m += this.borderWidthPixel * (this.leftLine == 5 ? 3 : 1);
					}
					if (this.rightLine != 0) {
						m += this.borderWidthPixel * (this.rightLine == 5 ? 3 : 1);
					}
					if (this.topLine != 0) {
						this.borderTopPixels += this.borderWidthPixel * (this.topLine == 5 ? 3 : 1);
					}
					if (this.bottomLine != 0) {
						this.borderBottomPixels += this.borderWidthPixel * (this.bottomLine == 5 ? 3 : 1);
					}
					if (this.shadowMode == 1)
					{
						m += k;
						this.borderBottomPixels += k;
					}
				}
			}
		}
		// Only object type 258 decides whether the DB value itself must be kept; needsValue walks
		// the container chain to decide.
		if (this.template.getObjectType() == 258) {
			this.saveDbValue = needsValue();
		}
		// Runs last because the render flags depend only on the template's render type and object
		// type.
		setRenderFlags();
	}

	/**
	 * Returns null when a system field reports NoRecordsFoundException or when buildField
	 * suppresses the field. Each object type gets its value its own way: from the record cell, a
	 * system snapshot, a parameter or nothing. A recycled DS object for that type is then passed
	 * to buildField with no preset text.
	 */
	public final JRObjectResult createJRObjectResult(JReportEngine engine, ExecuteEnv env, JRecord record, int posX, int widthLimit)
			throws JRStopEngineException
	{
		int i = this.template.getObjectType();
		// Saving is allowed only for non-summary fields of type 258 and is recomputed on every
		// call, overriding any earlier setBeSave.
		if ((i == 258) && (!((JetRptDBField)this.template).checkIsSummary())) {
			this.beSaved = ((JetRptDBField)this.template).canSaved();
		} else {
			this.beSaved = false;
		}
		DSField field = null;
		DbValue value = null;
		switch (i)
		{
			case 258:
			case 266:
				// With no record the value stays null, which buildField treats like a null value
				// for SuppressedIfNull.
				if (record != null) {
					try
					{
						value = record.getCell(this.colDesc);
					}
					catch (Exception e) {
						value = record.getCell(((JetRptDBField)this.template).runtimeColumnName.get());
						this.colDesc = value.getColDesc();
					}
				}
				// Columns whose precision exceeds 65535 are never saved as strings for this build.
				if ((this.colDesc != null) && (this.colDesc.getPrecision() > 65535)) {
					this.beSaved = false;
				}
				field = (DSField)engine.getRecycler().recycleADSObject(i);
				// When the DB value is not kept and the field sits in a paragraph replace element,
				// the current value is recorded as the field's previous value instead.
				if ((!this.saveDbValue) && ((this.template.getParent() instanceof JetRptParaReplaceElement))) {
					((DSDBField)field).setPreviousValue(value);
				}
				break;
			case 260:
				try
				{
					value = JSysFieldCreater.getSnapShotValue(engine, env, (JetRptSystemField)this.template, record);
					field = (DSField)engine.getRecycler().recycleADSObject(i);
					((JDSSystemField)field).setValue(value);
					// The pending query ID is handed to this one system field and then reset to
					// -1, so the next system field does not reuse it.
					if (env.getCurrentQueryID() != -1)
					{
						((JDSSystemField)field).setQueryID(env.getCurrentQueryID());
						env.setCurrentQueryID(-1);
					}
					DbValue previousValue = JSysFieldCreater.getPreviousValue(engine, (JetRptSystemField)this.template, record);
					((JDSSystemField)field).setPreviousValue(previousValue);
				}
				catch (NoRecordsFoundException e)
				{
					// No records means no field: the trace is written and null is returned without
					// calling buildField.
					JRLog.trace(3, new StringBuffer().append("SystemField: ").append(this.template.getInstName()).append(" get NoRecordsFoundException").toString());

					return null;
				}
				break;
			case 257:
			case 265:
			case 393473:
				field = (DSField)engine.getRecycler().recycleADSObject(i);
				break;
			case 261:
				field = (DSField)engine.getRecycler().recycleADSObject(i);
				String parameterName = ((JetColumnName)this.template.getPropertyByName("Parameter")).get();
				ParamDesc paramDesc = engine.getParameter(parameterName);
				value = paramDesc.getValue();
				// Plain parameter values are cloned into the field. An array value is cloned only
				// inside a multi-value container; otherwise createParameterField handles it later.
				if ((!(value instanceof fArray)) || ((this.template.getParent() instanceof JetRptMultiValueContainer)))
				{
					((DSParameterField)field).setValue((DbValue)value.clone());
				}
				break;
			case 393514:
				if (record != null) {
					try
					{
						value = record.getCell(this.colDesc);
					}
					catch (Exception e) {
						value = record.getCell(((JetRptDBField)this.template).runtimeColumnName.get());
						this.colDesc = value.getColDesc();
					}
				}
				if ((this.colDesc != null) && (this.colDesc.getPrecision() > 65535)) {
					this.beSaved = false;
				}
				field = (DSField)engine.getRecycler().recycleADSObject(i);
				// Resetting both modes to 16 makes buildField read WordWrap and AutoFit from the
				// field itself. The reset persists for every later call on this instance.
				this.wordWrapMode = (this.autoFitMode = 16);
				if ((!this.saveDbValue) && ((this.template.getParent() instanceof JetRptParaReplaceElement))) {
					((DSDBField)field).setPreviousValue(value);
				}
				break;
			case 393513:
				field = (DSField)engine.getRecycler().recycleADSObject(i);
				this.wordWrapMode = (this.autoFitMode = 16);
				break;
			case 264:
				// Barcodes take their value either from a named parameter or, like DB fields, from
				// the record cell through the cached column descriptor.
				if (((JetRptBarcode)this.template).isParamDataSource())
				{
					String barcodeParameterName = (String)this.template.getPropertyByName("Parameter").getObject();
					ParamDesc barcodeParamDesc = engine.getParameter(barcodeParameterName);
					value = barcodeParamDesc.getValue();
					field = (DSField)engine.getRecycler().recycleADSObject(i);
					((DSBarcode)field).setValue(value);
				}
				else
				{
					if (record != null) {
						try
						{
							value = record.getCell(this.colDesc);
						}
						catch (Exception e) {
							value = record.getCell(((JetRptDBField)this.template).runtimeColumnName.get());
							this.colDesc = value.getColDesc();
						}
					}
					if ((this.colDesc != null) && (this.colDesc.getPrecision() > 65535)) {
						this.beSaved = false;
					}
					field = (DSField)engine.getRecycler().recycleADSObject(i);
				}
				break;
			default:
		}
		return buildField(engine, env, record, posX, widthLimit, field, value, i, null);
	}

	/**
	 * Applies, in order: NLS objects, locale and time zone, template binding, geometry,
	 * suppression, text mapping, layout, type-specific value handling, image-source registration
	 * and encoding flags. Once suppression sets field to null, every later step is skipped and
	 * null is returned.
	 */
	private DSField buildField(JReportEngine engine, ExecuteEnv env, JRecord record, int posX, int widthLimit, DSField field, DbValue value, int objectType, String text)
	{
		Propertiable property;
		String cellText;
		if (this.nlsBundle != null)
		{
			field.setNlsBundle(this.nlsBundle);
			if (this.nlsManager != null) {
				field.setNLSManager(this.nlsManager);
			}
		}
		else if (this.nlsManager != null)
		{
			field.setNLSManager(this.nlsManager);
		}

		field.setLocale(engine.getCommunicator().getLocale());
		field.setTimeZone(engine.getCommunicator().getTimeZone());
		this.timeZone = engine.timeZone;
		field.setTemplate(this.template);
		field.setTemplateIndex((short)this.template.getTemplateIndex());
		// A positive posX always wins. Otherwise X is read from the field only when init did not
		// cache a fixed position.
		if (posX > 0) {
			field.setX(posX);
		} else if (this.x == -1) {
			field.setX(((Integer)field.getPropertyByName("X", record).getObject()).intValue());
		}
		if (this.y == -1) {
			field.setY(((Integer)field.getPropertyByName("Y", record).getObject()).intValue());
		}
		if (this.widthPixel == -1) {
			field.setWidth(((Integer)field.getPropertyByName("Width", record).getObject()).intValue());
		}
		if (this.heightPixel == -1) {
			field.setHeight(((Integer)field.getPropertyByName("Height", record).getObject()).intValue());
		}
		// Mode 1 suppresses outright; mode 16 evaluates the field's Suppressed property against
		// this record.
		if ((this.suppressedMode == 1) || ((this.suppressedMode == 16) && (((JetBoolean)field.getPropertyByName("Suppressed", record)).get())))
		{
			field = null;
		}
		else if (((value == null) || (value.isNull())) && ((this.suppressIfNullMode == 1) || (this.suppressIfNullMode == 16)))
		{
			if (this.suppressIfNullMode == 1)
			{
				field = null;
			}
			else
			{
				property = field.getPropertyByName("SuppressedIfNull", record);
				if ((property != null) && (((Boolean)property.getObject()).booleanValue())) {
					field = null;
				}
			}
		}
		// With an NLS bundle and manager, text is computed here so the mapping is registered even
		// for fields that are not saved; saved fields get their text during layout or in the
		// branch below.
		if ((this.nlsBundle != null) && (!this.beSaved) && (field != null) && (this.nlsManager != null)) {
			getText(field, record, value);
		}
		// Layout only happens for fields with no renderType or renderType 0.
		if ((field != null) && ((field.getPropertyByName("renderType") == null) || (((Integer)field.getPropertyByName("renderType").getObject()).intValue() == 0)))
		{
			boolean doWordWrap = (this.wordWrapMode == 1) || ((this.wordWrapMode == 16) && (((Boolean)field.getPropertyByName("WordWrap", record).getObject()).booleanValue()));

			boolean doAutoFit = (this.autoFitMode == 1) || ((this.autoFitMode == 16) && (((Boolean)field.getPropertyByName("AutoFit", record).getObject()).booleanValue()));

			if ((!doWordWrap) && (!doAutoFit))
			{
				// With neither wrapping nor fitting, text is still produced for saved fields so
				// getText can store it with setStringValue.
				if (this.beSaved) {
					getText(field, record, value);
				}
			}
			else if (this.renderColumn) {
				// A null text means the value must be turned into text first; createMapAreaLabel
				// supplies its text directly, which goes to wrapText.
				if (text == null) {
					wrapChars(field, record, value, doAutoFit, doWordWrap, widthLimit);
				} else {
					wrapText(field, record, value, doAutoFit, doWordWrap, widthLimit, text);
				}
			}
		}
		if (field != null)
		{
			if (objectType == 258)
			{
				// The DB value is copied into the field when this template needs it, when the
				// communicator runs in fast-pass mode, or when buffering is off.
				if ((this.saveDbValue) || (engine.getCommunicator().isFastPass()) || (this.noBuffer))
				{
					((DSDBField)field).setCanBeSaveDbValue(true);
					((DSDBField)field).setValue((DbValue)value.clone());
				}
			}
			else if (objectType == 261) {
				createParameterField(engine, (JetRptParameterField)this.template, record, field);
			}
			if ((property = field.getPropertyByName("renderType")) != null)
			{
				Integer renderType = (Integer)property.getObject();
				// For renderType 3 or 10 loaded from a URL whose Src is driven by another
				// property, bitmask tests on the template's object type decide the outcome. Either
				// Src is registered as a formula name, or the current record's cell under that
				// column is registered as a picture name.
				if (((renderType.intValue() == 3) || (renderType.intValue() == 10)) && (((Boolean)field.getPropertyByName("FromURL").getObject()).booleanValue())
						&& (field.getTemplate().getPropertyByName("Src").isChangeByOther()))
				{
					String srcColumn = field.getTemplate().getPropertyByName("Src").getObject().toString().toUpperCase();
					int j = field.getTemplate().getObjectType();
					if (((j & 0x207) == 519) || ((j & 0x203) == 515) || ((j & 0x206) == 518) || ((j & 0xA01) == 2561) || ((j & 0xA02) == 2562) || ((j & 0xA04) == 2564))
					{
						env.addFormulaName(srcColumn);
					}
					else
					{
						cellText = record.getCell(srcColumn).toString();
						env.addPicName(cellText);
					}
				}
			}
			else
			{
				JRLog.trace(2, 2300013, field.getTemplate().getInstName());
			}
		}
		if (field != null)
		{
			// Every surviving field gets runtime conversion switched on with this creator's
			// encodings, even when they are still -1.
			field.setRuntimeComvert(true);
			field.setFromEncoding(this.fromEncoding);
			field.setToEncoding(this.toEncoding);
		}
		return field;
	}

	/**
	 * Parameter fields format their raw value with toString and then take the same mapping and
	 * encoding steps as getText; every other field goes through getText. Empty or null text skips
	 * all measuring.
	 */
	private void wrapChars(DSField field, JRecord record, DbValue value, boolean doAutoFit, boolean doWordWrap, int widthLimit)
	{
		String text = null;
		if ((field instanceof DSParameterField))
		{
			text = value.toString();
			String mapped = null;
			if (this.nlsBundle != null)
			{
				// The NLS bundle mapping takes precedence; the data-mapping file is consulted only
				// when the bundle yields nothing.
				mapped = this.nlsBundle.getDataMapped(text);
				if ((mapped != null) && (this.nlsManager != null)) {
					this.nlsManager.putSelfDefinedMapping(text, mapped);
				}
			}
			if ((mapped == null) && this.hasDataMapping)
			{
				mapped = this.nlsManager.getFieldBindNLSValue(this.dataMappingFile, text);
			}
			if (mapped != null) {
				text = mapped;
			}
			if ((this.fromEncoding != -1) && (this.toEncoding != -1)) {
				text = Converter.convertString(text, this.fromEncoding, this.toEncoding);
			}
		}
		else
		{
			text = getText(field, record, value);
		}
		if ((text != null) && (text.length() > 0))
		{
			Font font = getFont(field, record);
			int i = getBorderPixels(field);
			int[] padding = getHorizontalPadding(field, i);
			int j = padding[0] + padding[1];
			int k = -1;
			// autoFit returns the width it settled on, and wordWrap wraps to that width; -1 tells
			// wordWrap to use the template width.
			if (doAutoFit) {
				k = autoFit(field, font, text, j, widthLimit, k);
			}
			if ((doWordWrap) && (this.renderCell)) {
				wordWrap(field, i, k, text, j, font, record);
			}
		}
	}

	/**
	 * Width is the larger of the template width and the measured text plus padding, capped by
	 * MaxWidth when it is non-zero, then by the container's remaining width or widthLimit.
	 * Example: template 100, text 140, padding 8 gives 148; MaxWidth 120 gives 120. Height grows
	 * to at least one font line. Returns the width in pixels.
	 */
	private int autoFit(DSField field, Font font, String text, int padding, int widthLimit, int width)
	{
		int i = ((Integer)field.getPropertyByName("MaxWidth").getObject()).intValue();
		i = Unit.convertUnitToPixel(i, this.resolution);
		FontMetrics fontMetrics;
		if ((font instanceof JFont)) {
			fontMetrics = ((JFont)font).getFontMetrics();
		} else {
			fontMetrics = TextBreaker.getDefaultToolkit().getFontMetrics(font);
		}
		int j;
		if (this.inchScaled)
		{
			// In inch-scaled mode the measured width passes through a PDF pixel to inch to screen
			// pixel conversion, so it matches the scaled font.
			j = Unit.convertInchToPixel(PDFUnit.convertPixelToInch(TextBreaker.charsWidth(text, font, this.highPrecision)));
		}
		else
		{
			j = TextBreaker.charsWidth(text, font, this.highPrecision);
		}
		int k = Unit.convertUnitToPixel(this.template.width.getUnit());
		int m = Math.max(k, j + padding);
		// A MaxWidth of zero means no upper limit.
		if (i != 0) {
			m = Math.min(i, m);
		}
		// Without an explicit limit, the walk climbs through an auto-fitting text box and
		// horizontally auto-sizing tabulars up to the section. The width is then capped at the
		// container's width minus this template's X.
		if (widthLimit == -1)
		{
			JetContainable parent = this.template.getParent();
			boolean autoSize = false;
			if ((parent instanceof JetRptTextBox)) {
				autoSize = ((JetBoolean)((JetRptTextBox)parent).getPropertyByName("AutoFit")).booleanValue();
			}
			// The loop only starts when the direct parent is an auto-fit text box, and stops at
			// the first tabular whose HorizontalAutoSize is off or at the section.
			while ((!(parent instanceof JetRptSection)) && (autoSize))
			{
				parent = ((JetObject)parent).getParent();

				if ((parent instanceof JetRptTabular)) {
					autoSize = ((JetBoolean)((JetRptTabular)parent).getPropertyByName("HorizontalAutoSize")).booleanValue();
				}
			}
			if ((parent instanceof JetRptParaReplaceElement))
			{
				// For a paragraph replace element, the limit is the width of the paragraph's own
				// parent rather than the element's width.
				if ((((JetRptParaReplaceElement)parent).getParent() instanceof JetRptParagraph))
				{
					m = Math.min(m, Unit.convertUnitToPixel(((JRObjectTemplate)((JRObjectTemplate)((JRObjectTemplate)parent).getParent()).getParent()).width.getUnit()) - Unit.convertUnitToPixel(this.template.x.getUnit()));
				}
			}
			else
			{
				m = Math.min(m, Unit.convertUnitToPixel(((JRObjectTemplate)parent).width.getUnit()) - Unit.convertUnitToPixel(this.template.x.getUnit()));
			}
		}
		else
		{
			// An explicit widthLimit, in units, caps the fitted width.
			m = Math.min(m, Unit.convertUnitToPixel(widthLimit));
		}
		// The field width is written only when it differs from the template width, so unchanged
		// fields keep their template value.
		if (m != k) {
			field.setWidth(Unit.convertPixelToUnit(m));
		}
		int n = fontMetrics.getHeight();
		if (this.inchScaled) {
			n = Unit.convertInchToPixel(PDFUnit.convertPixelToInch(n));
		}
		// Height is only raised, never lowered, so a template taller than one line keeps its
		// height.
		if (Unit.convertUnitToPixel(this.template.height.getUnit()) < n) {
			field.setHeight(Unit.convertPixelToUnit(n));
		}
		return m;
	}

	/**
	 * Breaks the text into lines no wider than the target width minus padding. It records each
	 * line's start offset and length on the field, grows the height to fit every line plus
	 * vertical padding, and attaches a splitter to splittable fields.
	 */
	private void wordWrap(DSField field, int borderWidth, int width, String text, int padding, Font font, JRecord record)
	{
		Vector lines = new Vector();
		int j = 0;
		// A width of -1 falls back to the template width; an auto-fitted width is also written to
		// the field.
		if (width == -1) {
			width = Unit.convertUnitToPixel(this.template.width.getUnit());
		} else {
			field.setWidth(Unit.convertPixelToUnit(width));
		}
		text = Painter.adjustString(text);
		int k;
		if (this.inchScaled) {
			k = PDFUnit.convertPixelToUnit(font.getSize());
		} else {
			k = Unit.convertPixelToUnit(font.getSize());
		}
		int m = ((JetUnitNumber)field.getPropertyByName("FontSize")).getUnit();
		int i1 = width;
		// When the real font size in units is smaller than the FontSize property, the wrap width
		// is scaled down in proportion. Example: width 200, font 10, property 12 gives 200 * 10 /
		// 12 = 166.
		if (k < m) {
			i1 = width * k / m;
		}
		if (this.inchScaled)
		{
			i1 = PDFUnit.convertInchToPixel(Unit.convertPixelToInch(i1));

			padding = PDFUnit.convertInchToPixel(Unit.convertPixelToInch(padding));
		}
		// System fields with FieldType 14 split at commas with extra spacing 1; every other field
		// splits at Painter.WRAPCHAR with no extra spacing.
		if ((this.template.getObjectType() == 260) && (((Integer)this.template.getPropertyByName("FieldType").getObject()).intValue() == 14)) {
			j = wrapLines(lines, text, 1, i1 - padding, font, ',', this.highPrecision);
		} else {
			j = wrapLines(lines, text, 0, i1 - padding, font, Painter.WRAPCHAR, this.highPrecision);
		}
		if (this.inchScaled) {
			j = Unit.convertInchToPixel(PDFUnit.convertPixelToInch(j));
		}
		int[] verticalPadding = getVerticalPadding(field, borderWidth);
		int n = j + verticalPadding[0] + verticalPadding[1];
		// Each line is searched from the end of the previous one, so repeated lines map to
		// successive offsets instead of the first match.
		int[][] lineBreakPos = new int[lines.size()][2];
		int i2 = 0;
		for (int i3 = 0; i3 < lines.size(); i3++)
		{
			String line = (String)lines.elementAt(i3);
			lineBreakPos[i3][0] = text.indexOf(line, i2);
			lineBreakPos[i3][1] = line.length();
			i2 = lineBreakPos[i3][0] + lineBreakPos[i3][1];
		}
		field.setLineBreakPos(lineBreakPos);
		field.setStartLine(0);
		field.setEndLine(lines.size() - 1);
		// Height only grows; the new height is also recorded as the stretch height.
		if (n > Unit.convertUnitToPixel(this.template.height.getUnit()))
		{
			field.setHeight(Unit.convertPixelToUnit(n));
			field.setStretchHeight(field.getHeight());
		}
		if (this.inchScaled) {
			font = font.deriveFont((float)Unit.convertInchToPixel(PDFUnit.convertPixelToInch(this.fontSizePixel)));
		}
		// HorizontalAlignment and VerticalAlignment are combined into one alignment code that the
		// splitter uses.
		int i4 = RenderUtil.parseAlignment(((JetEnumeration)field.getPropertyByName("HorizontalAlignment", record)).intValue(), ((JetEnumeration)field.getPropertyByName("VerticalAlignment", record)).intValue());

		if ((field instanceof SplittableDSField))
		{
			// The splitter receives the broken lines, the font, the alignment and the top and
			// bottom padding, so the field can later be split into line ranges.
			JDSFieldSplitter splitter = new JDSFieldSplitter(field, lines, font, i4, verticalPadding[0], verticalPadding[1]);
			splitter.setHighPrecision(this.highPrecision);
			((SplittableDSField)field).setSplitter(splitter);
		}
	}

	/**
	 * The first call resolves style, size and face and caches the font; later calls return the
	 * cached font without reading any property. Style bit 1 means bold and bit 2 means italic, as
	 * passed to FontSets.getFont.
	 */
	private Font getFont(DSField field, JRecord record)
	{
		Font font = this.cachedFont;
		if (font == null)
		{
			int i = 0;
			int j = -1;
			if ((this.boldMode == 1) || ((this.boldMode == 16) && (((JetBoolean)field.getPropertyByName("Bold", record)).get()))) {
				i |= 1;
			}
			if ((this.italicMode == 1) || ((this.italicMode == 16) && (((JetBoolean)field.getPropertyByName("Italic", record)).get()))) {
				i |= 2;
			}
			// FontSize is read only while the pixel size is unresolved; otherwise j stays -1 and
			// the cached pixel size is used.
			if (this.fontSizePixel == -1) {
				j = ((Integer)field.getPropertyByName("FontSize", record).getObject()).intValue();
			}
			int m;
			if (j > 0)
			{
				// If a round trip through Unit loses more of the size than a round trip through
				// PDFUnit, and high precision is on, the PDF pixel size is used and inch scaling
				// is switched on for this instance.
				int k = PDFUnit.convertPixelToUnit(PDFUnit.convertUnitToPixel(j));
				if ((Unit.convertPixelToUnit(Unit.convertUnitToPixel(j)) < k) && (this.highPrecision))
				{
					this.inchScaled = true;
					m = PDFUnit.convertUnitToPixel(j);
				}
				else
				{
					m = Unit.convertUnitToPixel(j);
				}
				this.fontSizePixel = (j = m);
			}
			else
			{
				j = this.fontSizePixel;
			}
			String face = null;
			if (this.fontFace != null) {
				face = this.fontFace;
			} else {
				face = (String)field.getPropertyByName("FontFace", record).getObject();
			}
			font = FontSets.getFont(face, i, j);
			this.cachedFont = font;
		}
		return font;
	}

	/**
	 * Returns the left and right insets in pixels. A border side counts once its line style is
	 * non-zero, style 5 counts triple, a shadow adds 3 on the right, and the two padding
	 * properties are added after conversion. Example: width 1, leftLine 1, rightLine 5, shadow
	 * gives left 1, right 6 before padding.
	 */
	private int[] getHorizontalPadding(DSField field, int borderWidth)
	{
		int i = 0;
		int j = 0;
		int k = 3;

		int m = this.leftLine != -1 ? this.leftLine : ((JetEnumeration)field.getPropertyByName("LeftLine")).intValue();

		int n = this.rightLine != -1 ? this.rightLine : ((JetEnumeration)field.getPropertyByName("RightLine")).intValue();

		if (m != 0) {
			i += borderWidth * (m == 5 ? 3 : 1);
		}
		if (n != 0) {
			j += borderWidth * (n == 5 ? 3 : 1);
		}
		if ((this.shadowMode == 1) || ((this.shadowMode == 16) && (((JetBoolean)field.getPropertyByName("Shadow")).get())))
		{
			j += k;
		}
		int i1 = ((Number)field.getPropertyByName(PropertyNameConstant.getNameByID(1961)).getObject()).intValue();

		int i2 = ((Number)field.getPropertyByName(PropertyNameConstant.getNameByID(1962)).getObject()).intValue();

		i += Unit.convertUnitToPixel(i1);
		j += Unit.convertUnitToPixel(i2);
		return new int[] { i, j };
	}

	/**
	 * Uses the top and bottom border values precomputed by init unless both are -1; otherwise it
	 * computes them like getHorizontalPadding. If either padding property cannot be read, both
	 * paddings count as zero.
	 */
	private int[] getVerticalPadding(DSField field, int borderWidth)
	{
		int i = 0;
		int j = 0;
		int k = 3;
		if ((this.borderTopPixels == -1) && (this.borderBottomPixels == -1))
		{
			int m = this.topLine != -1 ? this.topLine : ((JetEnumeration)field.getPropertyByName("TopLine")).intValue();

			int n = this.bottomLine != -1 ? this.bottomLine : ((JetEnumeration)field.getPropertyByName("BottomLine")).intValue();

			if (m != 0) {
				i += borderWidth * (m == 5 ? 3 : 1);
			}
			if (n != 0) {
				j += borderWidth * (n == 5 ? 3 : 1);
			}
			if ((this.shadowMode == 1) || ((this.shadowMode == 16) && (((JetBoolean)field.getPropertyByName("Shadow")).get())))
			{
				j += k;
			}
		}
		else
		{
			i = this.borderTopPixels;
			j = this.borderBottomPixels;
		}
		int i1 = 0;
		int i2 = 0;
		try
		{
			i1 = ((Number)field.getPropertyByName(PropertyNameConstant.getNameByID(1963)).getObject()).intValue();

			i2 = ((Number)field.getPropertyByName(PropertyNameConstant.getNameByID(1960)).getObject()).intValue();
		}
		catch (Exception e)
		{
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, "No such property : toppadding, bottompadding");
			}
		}
		i += Unit.convertUnitToPixel(i1);
		j += Unit.convertUnitToPixel(i2);
		return new int[] { i, j };
	}

	private int getBorderPixels(DSField field)
	{
		// The cached border width wins; otherwise BorderWidth is read from the field and converted
		// to pixels.
		int i = this.borderWidthPixel != -1 ? this.borderWidthPixel : Unit.convertUnitToPixel(((JetUnitNumber)field.getPropertyByName("BorderWidth")).getUnit());

		return i;
	}

	/**
	 * Types 257 and 393473 show DispTextInfo when it is non-empty, else Text. Every other type
	 * formats a non-null value with the cached pattern. A null value takes the savable system
	 * field's previous value, otherwise DisplayNull, or "NULL" if that lookup throws. Mapping and
	 * encoding conversion follow, and saved fields get the result with setStringValue.
	 */
	private final String getText(DSField field, JRecord record, DbValue value)
	{
		String text = null;
		int i = field.getObjectType();
		if ((i != 257) && (i != 393473)) {
			if ((value != null) && (!value.isNull()))
			{
				if (this.formatPattern == null) {
					this.formatPattern = ((String)field.getPropertyByName("Format", record).getObject());
				}
				// An empty pattern is replaced by the default for the SQL type. Because the
				// pattern is cached, the first value's type fixes it for later records.
				if (this.formatPattern.equals("")) {
					this.formatPattern = DataTypeUtils.getDefaultFormat(value.getSqlType());
				}
				// A null, empty or literal "null" pattern means plain toString output.
				if ((this.formatPattern == null) || (this.formatPattern.equals("")) || (this.formatPattern.equalsIgnoreCase("null")))
				{
					text = value.toString();
				}
				else
				{
					if (this.valueFormat == null) {
						try
						{
							this.valueFormat = ReportFormat.getOneFormat(value.getSqlType(), this.formatPattern, field.getLocale(), this.timeZone);
						}
						catch (Exception e) {
							if (JRLog.isError(3)) {
								JRLog.error(3, e);
							}
						}
					}
					if ((value instanceof DbArray))
					{
						// Array values are joined using ValueDelimiter after UpdLFString
						// processing.
						String delimiter = UpdLFString.getUpdString((String)field.getPropertyByName("ValueDelimiter").getObject());

						text = this.valueFormat != null ? this.valueFormat.format(value, delimiter) : value.toString();
					}
					else
					{
						text = this.valueFormat != null ? this.valueFormat.format(value) : value.toString();
					}
				}
			}
			else
			{
				if ((i == 260) && (isSavableSystemField(field))) {
					text = getSystemText((DSSystemField)field, record, ((DSSystemField)field).getPreviousValue());
				} else {
					try
					{
						text = field.getPropertyByName("DisplayNull", record).toString();
					}
					catch (Exception e)
					{
						text = "NULL";
					}
				}
			}
			String mapped = null;
			if (this.nlsBundle != null)
			{
				String original = text;
				mapped = this.nlsBundle.getDataMapped(text);
				if ((mapped != null) && (this.nlsBundle != null) && (this.nlsManager != null)) {
					this.nlsManager.putSelfDefinedMapping(original, mapped);
				}
			}
			if ((mapped == null) && this.hasDataMapping)
			{
				mapped = this.nlsManager.getFieldBindNLSValue(this.dataMappingFile, text);
			}
			if (mapped != null) {
				text = mapped;
			}
			if ((this.fromEncoding != -1) && (this.toEncoding != -1)) {
				text = Converter.convertString(text, this.fromEncoding, this.toEncoding);
			}
			// Storing the string lets a saved field carry its final mapped and converted text.
			if (this.beSaved) {
				field.setStringValue(text);
			}
		}
		else
		{
			Propertiable property = field.getPropertyByName("DispTextInfo");
			if ((property != null) && (!property.getObject().equals(""))) {
				text = (String)property.getObject();
			} else {
				text = (String)field.getPropertyByName("Text", record).getObject();
			}
		}
		return text;
	}

	/**
	 * Walks the parents up to the section. Paragraphs, text boxes, tabulars, tabular cells and
	 * multi-value containers answer true when they are multi-value or do not inherit data. Other
	 * containers answer true for the report body and false for a table cell; reaching the section
	 * gives false. Example: an inheriting text box in the report body gives true.
	 */
	private boolean needsValue()
	{
		JetRptDataContainer container = (JetRptDataContainer)this.template.getParent();
		while (!(container instanceof JetRptSection))
		{
			if ((!(container instanceof JetRptParagraph)) && (!(container instanceof JetRptTextBox)) && (!(container instanceof JetRptTabular)) && (!(container instanceof JetRptTabularCell)) && (!(container instanceof JetRptMultiValueContainer)))
			{
				if ((container instanceof JetRptReportBody)) {
					return true;
				}
				if ((container instanceof JetRptTableCell)) {
					return false;
				}
			}
			else if ((!container.dataInherit.get()) || ((container instanceof JetRptMultiValueContainer)))
			{
				return true;
			}
			container = (JetRptDataContainer)container.getParent();
		}
		return false;
	}

	/**
	 * Barcodes leave both flags false. A missing RenderType or value 0 enables both; 4, 5 and 11
	 * enable column layout only; any other value enables neither.
	 */
	private void setRenderFlags()
	{
		Propertiable property = this.template.getPropertyByName("RenderType");

		if (this.template.getObjectType() == 264) {
			return;
		}
		if (property == null)
		{
			this.renderColumn = true;
			this.renderCell = true;
			return;
		}
		int i = ((Integer)property.getObject()).intValue();
		switch (i)
		{
		case 0:
			this.renderCell = true;
			this.renderColumn = true;
			break;
		case 4:
		case 5:
		case 11:
			this.renderColumn = true;
			break;
		default:
			break;
		}
	}

	private String getSystemText(DSSystemField field, JRecord record, DbValue value)
	{
		String text = null;
		// Only the field's previous value is tested, so a null previous value yields "NULL"
		// whatever value is passed.
		if ((field.getPreviousValue() == null) || (field.getPreviousValue().isNull())) {
			text = "NULL";
		} else {
			text = formatValue(field, record, value);
		}
		return text;
	}

	/**
	 * Formats a value like getText's main branch, but builds the format without the time zone and
	 * without catching creation errors.
	 */
	private String formatValue(DSField field, JRecord record, DbValue value)
	{
		String text = null;
		if (this.formatPattern == null) {
			this.formatPattern = ((String)field.getPropertyByName("Format", record).getObject());
		}
		if (this.formatPattern.equals("")) {
			this.formatPattern = DataTypeUtils.getDefaultFormat(value.getSqlType());
		}
		if ((this.formatPattern == null) || (this.formatPattern.equals("")) || (this.formatPattern.equalsIgnoreCase("null")))
		{
			text = value.toString();
		}
		else
		{
			if (this.valueFormat == null) {
				this.valueFormat = ReportFormat.getOneFormat(value.getSqlType(), this.formatPattern, field.getLocale());
			}
			if ((value instanceof DbArray))
			{
				String delimiter = UpdLFString.getUpdString((String)field.getPropertyByName("ValueDelimiter").getObject());

				text = this.valueFormat != null ? this.valueFormat.format(value, delimiter) : value.toString();
			}
			else
			{
				text = this.valueFormat != null ? this.valueFormat.format(value) : value.toString();
			}
		}
		return text;
	}

	private boolean isSavableSystemField(DSField field)
	{
		boolean savable = false;
		if ((field instanceof DSSystemField))
		{
			int i = ((Integer)field.getPropertyByName("FieldType").getObject()).intValue();
			// Only these six FieldType codes make a system field savable; any other code, or a
			// non-system field, gives false.
			if ((i == 8) || (i == 2) || (i == 3) || (i == 12) || (i == 16) || (i == 13))
			{
				savable = true;
			}
		}
		return savable;
	}

	public void setNoBuffer(boolean noBuffer)
	{
		this.noBuffer = noBuffer;
	}

	public boolean getNoBuffer()
	{
		return this.noBuffer;
	}

	public void setNlsManager(JFieldValueNLSManager nlsManager)
	{
		this.nlsManager = nlsManager;
		// A null manager also turns off data mapping, because the mapping fallback calls through
		// the manager.
		if (nlsManager == null) {
			this.hasDataMapping = false;
		}
	}

	public void setBeSave(boolean beSaved)
	{
		// Overwritten by the next create call, which recomputes the flag from the template.
		this.beSaved = beSaved;
	}

	public boolean canBeSaved()
	{
		return this.beSaved;
	}

	public TOCNode getTOCNode()
	{
		return TOCNodeCreator.creatorTocNode(this.template);
	}

	public boolean canBeSavedDbValue()
	{
		return this.saveDbValue;
	}

	/**
	 * Fills a parameter field's shown texts, stored values and selected values from the named
	 * parameter, and switches on runtime conversion with the communicator's encodings. Render
	 * types 9 and 8 build lists; any other render type, including a missing mode or renderer,
	 * selects one formatted text.
	 */
	public static JRObjectResult createParameterField(JReportEngine engine, JetRptParameterField field, JRecord record, JRObjectResult result)
	{
		Vector selectedValues = new Vector();

		String parameterName = ((JetColumnName)field.getPropertyByName("Parameter")).get();
		ParamDesc paramDesc = engine.getParameter(parameterName);
		((DSField)result).setRuntimeComvert(true);
		((DSField)result).setFromEncoding(engine.getCommunicator().getFromEncoding());

		((DSField)result).setToEncoding(engine.getCommunicator().getToEncoding());

		JetRptMode mode = field.getJetRptMode();
		int i = -1;
		if (mode != null)
		{
			RptRenderer currentRender = mode.getCurrentRender();
			if (currentRender != null) {
				i = currentRender.getRenderType();
			}
		}
		if ((i == 9) || (i == 8))
		{
			Vector values = null;
			Vector texts = null;

			DbValue value = paramDesc.getValue();
			// An array value is cloned into the field, the show-all flag follows the parameter's
			// allow-all and all-selected state, and the field's multi texts serve as both texts
			// and values.
			if ((value instanceof fArray))
			{
				((DSParameterField)result).setValue((DbValue)value.clone());
				if ((paramDesc.isAllowAll()) && (paramDesc.isAllSelected())) {
					((DSParameterField)result).setShowAll(true);
				} else {
					((DSParameterField)result).setShowAll(false);
				}
				Vector multiTexts = ((DSParameterField)result).getMutiTexts();

				values = multiTexts;
				texts = multiTexts;
			}
			// When getBeColumn returns 4, texts and values are added separately; otherwise only
			// values are added, through add.
			if (paramDesc.getBeColumn() == 4)
			{
				if (texts == null) {
					texts = paramDesc.getShowValues();
				}
				if ((texts != null) && (texts.size() > 0)) {
					for (i = 0; i < texts.size(); i++)
					{
						String shownText = (String)texts.get(i);

						((DSParameterField)result).addText(shownText);
					}
				}
				if (values == null) {
					values = paramDesc.getValues();
				}
				if ((values != null) && (values.size() > 0)) {
					for (i = 0; i < values.size(); i++)
					{
						String item = (String)values.get(i);

						((DSParameterField)result).addValue(item);
					}
				}
			}
			else
			{
				if (values == null) {
					values = paramDesc.getValues();
				}
				if ((values != null) && (values.size() > 0)) {
					for (i = 0; i < values.size(); i++)
					{
						String item = (String)values.get(i);

						((DSParameterField)result).add(item);
					}
				}
			}
			// Without runtime selection, render type 9 selects the single SelectedValue, read from
			// the record when that property is driven by another. Other list renders take
			// SelectedValues and, when Multiple is off, repeat its first entry at the front.
			if (!((JetBoolean)field.getPropertyByName("UseRuntimeSelected")).get())
			{
				if (field.getJetRptMode().getCurrentRender().getRenderType() == 9)
				{
					String selected;
					if ((field.getPropertyByName("SelectedValue").isChangeByOther()) && (record != null)) {
						selected = ((JetString)result.getPropertyByName("SelectedValue", record)).get();
					} else {
						selected = ((JetString)field.getPropertyByName("SelectedValue")).get();
					}
					selectedValues.add(0, selected);
				}
				else
				{
					boolean multiple = ((JetBoolean)field.getJetRptMode().getCurrentRender().getRenderPropertyByName("Multiple")).get();

					selectedValues = ((JetVector)field.getPropertyByName("SelectedValues")).get();

					if ((!multiple) && (selectedValues.size() > 0)) {
						selectedValues.add(0, (String)selectedValues.get(0));
					}
				}
			}
			else
			{
				((JetString)field.getPropertyByName("Format")).get();

				// With runtime selection, every current value that prefixes the parameter's text
				// is selected. Example: text "AB" with values "A" and "B" selects "A". With no
				// values, a non-empty DisplayNull is added as text, with value "null", and
				// selected.
				Vector currentValues = ((DSParameterField)result).getValues();
				String valueText = value.toString();
				if (currentValues.size() > 0)
				{
					for (i = 0; i < currentValues.size(); i++) if (valueText.startsWith((String)currentValues.get(i))) selectedValues.add(currentValues.get(i));
				}
				else
				{
					String displayNull = ((JetString)((DSParameterField)result).getPropertyByName("DisplayNull")).get();

					if (displayNull.length() > 0)
					{
						((DSParameterField)result).addText(displayNull);
						((DSParameterField)result).addValue("null");
						selectedValues.add(0, displayNull);
					}
				}
			}
		}
		else
		{
			DbValue value = paramDesc.getValue();
			if ((paramDesc.isAllowAll()) && (paramDesc.isAllSelected())) {
				((DSParameterField)result).setShowAll(true);
			} else {
				((DSParameterField)result).setShowAll(false);
			}
			// Non-list renders select exactly one entry, the field's text for the parameter value
			// and record.
			selectedValues.add(0, ((DSParameterField)result).getText(value, record));
		}
		((DSParameterField)result).setSelectedValues(selectedValues);

		return result;
	}

	public void setHighPrecision(boolean highPrecision)
	{
		this.highPrecision = highPrecision;
	}

	public void setNlsBundle(NLSBundleInfo nlsBundle)
	{
		this.nlsBundle = nlsBundle;
	}

	public boolean isHighPrecision()
	{
		return this.highPrecision;
	}

	public void setFromEncoding(int fromEncoding)
	{
		this.fromEncoding = fromEncoding;
	}

	public void setToEncoding(int toEncoding) { this.toEncoding = toEncoding; }

	/**
	 * Splits the text at the separator into paragraphs, keeping the separator when it is
	 * printable, breaks each paragraph with Painter.lineBreaker and appends the results to lines.
	 * It returns the total height. Example: separator ',' on "a,b" gives paragraphs "a," and "b";
	 * a trailing separator adds no empty paragraph.
	 */
	private int wrapLines(Vector lines, String text, int extraSpacing, int width, Font font, char separator, boolean precise)
	{
		int i = 0;
		boolean keepSeparator = !Character.isISOControl(separator);
		if (text != null)
		{
			text = Painter.adjustString(text);
			Vector paragraphs = new Vector();
			if (lines == null) {
				lines = new Vector();
			}
			int j = -1;
			do
			{
				int k = j + 1;
				j = text.indexOf(separator, k);
				if (j >= 0)
				{
					String paragraph;
					if (keepSeparator) {
						paragraph = text.substring(k, j + 1);
					} else {
						paragraph = text.substring(k, j);
					}
					paragraphs.addElement(paragraph);
				}
				else if (k != text.length())
				{
					paragraphs.addElement(text.substring(k));
				}
			}
			while (j >= 0);
			FontMetrics fontMetrics = null;
			float f = 0.0F;

			// line height is cached per font
			boolean cached = false;
			// A cached line height for this font skips measuring.
			if (this.renderCache != null)
			{
				Object lineHeight = this.renderCache.get(font);
				if (lineHeight != null)
				{
					cached = true;
					f = ((Float)lineHeight).floatValue();
				}
				else
				{
					cached = false;
				}
			}
			if (!cached)
			{
				// Precise mode takes the height of "j"; otherwise the font metrics height plus any
				// positive extra spacing.
				if (precise)
				{
					f = TextBreaker.charsHeight("j", font, precise);
				}
				else
				{
					if ((font instanceof JFont)) {
						fontMetrics = ((JFont)font).getFontMetrics();
					} else {
						fontMetrics = TextBreaker.getDefaultToolkit().getFontMetrics(font);
					}
					f = fontMetrics.getHeight() + (extraSpacing > 0 ? extraSpacing : 0);
				}
				if (this.renderCache == null)
				{
					this.renderCache = new Hashtable();
					this.renderCache.put(font, new Float(f));
				}
				else
				{
					this.renderCache.put(font, new Float(f));
				}
			}
			int k = paragraphs.size();

			for (int m = 0; m < k; m++)
			{
				Vector brokenLines = Painter.lineBreaker((String)paragraphs.elementAt(m), width, font, precise);
				for (int n = 0; n < brokenLines.size(); n++) {
					lines.addElement((String)brokenLines.elementAt(n));
				}
			}
			// Precise mode multiplies the line height by the line count. Otherwise the last line's
			// leading and extra spacing are subtracted and a gap is added for multi-line text:
			// twice the leading, or 4 when the leading is below 1. Example: height 15, 3 lines,
			// leading 2 gives 45 - 2 + 4 = 47.
			int n = lines.size();
			if (precise) {
				i = (int)(f * n);
			} else {
				if (fontMetrics == null) {
					fontMetrics = TextBreaker.getDefaultToolkit().getFontMetrics(font);
				}
				int i1 = fontMetrics.getLeading();
				i = (int)f * n - extraSpacing - i1 + (n > 1 ? i1 < 1 ? 4 : 2 * i1 : 0);
			}
		}
		return i;
	}

	/**
	 * Builds a field around caller-supplied text without reading any record value. Wrap and
	 * auto-fit modes are reset to 16 so buildField reads them from the field, and the text goes to
	 * wrapText.
	 */
	public JRObjectResult createMapAreaLabel(JReportEngine engine, ExecuteEnv env, JRecord record, int posX, int widthLimit, String text)
	{
		int i = this.template.getObjectType();
		if ((i == 258) && (!((JetRptDBField)this.template).checkIsSummary())) {
			this.beSaved = ((JetRptDBField)this.template).canSaved();
		} else {
			this.beSaved = false;
		}
		DSField field = null;
		DbValue value = null;
		field = (DSField)engine.getRecycler().recycleADSObject(i);
		this.wordWrapMode = (this.autoFitMode = 16);
		return buildField(engine, env, record, posX, widthLimit, field, value, i, text);
	}

	/**
	 * Does the same measuring and wrapping as wrapChars, but on the given text instead of text
	 * derived from the value.
	 */
	private void wrapText(DSField field, JRecord record, DbValue value, boolean doAutoFit, boolean doWordWrap, int widthLimit, String text)
	{
		if ((text != null) && (text.length() > 0))
		{
			Font font = getFont(field, record);
			int i = getBorderPixels(field);
			int[] padding = getHorizontalPadding(field, i);
			int j = padding[0] + padding[1];
			int k = -1;
			if (doAutoFit) {
				k = autoFit(field, font, text, j, widthLimit, k);
			}
			if ((doWordWrap) && (this.renderCell)) {
				wordWrap(field, i, k, text, j, font, record);
			}
		}
	}
}

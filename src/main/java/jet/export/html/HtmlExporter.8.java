package jet.export.html;

import com.mirevo.util.JRLog;
import guitools.toolkit.Unit;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import jet.JRStopEngineException;
import jet.bean.HtmlParameter;
import jet.datastream.CommEnumeration;
import jet.datastream.DSArea;
import jet.datastream.DSField;
import jet.datastream.DSMap;
import jet.datastream.DSPage;
import jet.datastream.DSPicture;
import jet.datastream.DSSection;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderImage;
import jet.datastream.render.RenderImageButton;
import jet.datastream.render.RenderRank;
import jet.datastream.render.RenderText;
import jet.export.AbstractExporter;
import jet.export.util.CCUtil;
import jet.export.util.ExpLineStyle;
import jet.export.util.ExpRect;
import jet.export.util.ImageEngine;
import jet.export.util.ImageInfo;
import jet.export.util.ImageTool;
import jet.util.ImageLoader;
import jet.util.MessageDigestMaker;

public class HtmlExporter extends AbstractExporter
{
	int I = HtmlConstant.NavigatorBarHeight;
	protected List _rstFileList = new ArrayList();
	protected Map _imgPool = new HashMap();
	protected HtmlParameter _params;

	private int CYAN = -1;

	protected List _drillDownPagesOfCurrentPage = new ArrayList();
	protected int _currentProcessPageCount = 0;
	protected int _pageNum = 0;
	private MessageDigestMaker HTMLEncode = new MessageDigestMaker();
	private CommEnumeration NavigatorBarHeight;

	ImageEngine addAll;
	private File convertUnitToPixel;
	private JRVisiableResult exportDrillPages;

	HashMap exportRender = new HashMap();

	Map fillRect = new HashMap();

	class DrillDownPage
	{
		DSPage I;
		String Z;
		int C;
		String B;

		DrillDownPage(DSPage page, String url, int pageNum, String anchor)
		{
			this.I = page;
			this.Z = url;
			this.C = pageNum;
			this.B = anchor;
		}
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

	Map flush = new HashMap();
	private Render format;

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
					I("<a name=\"" + p.B + "\"> </a>");
					I("<a href=\"" + getDrillDetailUrl(p) + "\" ");
					getComm(o);
					if (_params.isOnlyExportHtmlBody())
					{
						I(" target=\"_blank\"");
					}
					I(">");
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
			return p.Z;
		} else
		{
			return s + p.Z;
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
			if (NavigatorBarHeight != null)
			{
				linkComm_id = getLinkComm(NavigatorBarHeight.getCurrentCommunicator(), jrobj);
			}

			if (linkComm_id != -1)
			{
				// A link to another communicator: a fragment within the single output file, or a
				// file name when exporting to multiple files.
				if (!_params.IsExportToMultiFiles())
				{
					I("<a href=\"#" + getInstance(linkComm_id) + "\"");
				} else
				{
					I("<a href=\"" + getInstName(linkComm_id) + "\"");
				}
				sw = true;
			} else if (jrobj.getLinkComm() == -1)
			{
				String s = null;
				if (NavigatorBarHeight != null)
				{
					s = NavigatorBarHeight.getCurrentCommunicator().getLinkedInfo(jrobj.getLinkCondition());
				}
				if (s != null)
				{

					try
					{
						// If encoding fails, listeners are notified and the unencoded URL is used.
						s = HtmlUtil.I(s);
					} catch (UnsupportedEncodingException e)
					{
						if (listeners != null)
						{
							for (int i = 0; i < listeners.length; i++)
								listeners[i].noteError(Thread.currentThread(), e, 1, "");
						}
					}
					I("<a href=\"" + escapeAttribute(s) + "\" target=\""
							+ HtmlConstant.LINKTAGET[CCUtil.getIntPropertyByName(jrobj, "LinkURLTargetFrame")] + "\"");
					sw = true;
				}
			}

			if (sw)
			{
				getComm(jrobj);
				I(">");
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
		I(tPropertys);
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
			float resolutionRatio = ImageTool.getResolutionRatio(CYAN);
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
		ImageInfo imageInfo = addAll.getImage(true, true, format);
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
			I("</a>");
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
		// Without TransWhileToHtml the object's text is output as is, and nothing below runs.
		if (!TransWhileToHtml)
		{
			I(t.toString());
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
				I("<span style=\"cursor:hand;");
			} else
			{
				I("<span style=\"");
			}
			I(props + "width:100%;height:100%;\"></span>");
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
					I(str);
					I("<br/>");
				}

			}
		}
		if (getColor)
		{
			I(" </a>");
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
				imageName = "" + Math.abs(HTMLEncode.generate(jrimage).intValue());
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
			String reFileNm = HtmlUtil.I(getFilenameHead(_currentProcessPageCount) + "_" + imageName, jrimage, max);
			if (reFileNm != null)
			{
				_rstFileList.add(reFileNm);
				_imgPool.put(imageName, HtmlUtil.getFilename(reFileNm));
			}
		}
		I("<img border=\"0\" style=\"position:absolute;top:" + y + "px;left:" + x + "px;");
		if (parameter != null)
		{
			I(parameter);
		}
		if (gridPos != null && _params.isWriteCSSInline())
		{
			I(gridPos);
		}
		I("\" ");
		I("width=\"" + width + "px\" " + "height=\"" + height + "px\" ");
		String fileName = (String) _imgPool.get(imageName);
		I(" src=\"");
		// HTML mail refers to the image as a cid content-ID part instead of a file path.
		if (_params.isForHtmlMail())
		{
			I("cid:" + fileName + ".mail@reports.example\"");
		} else
		{
			String url = _params.getURI();
			if (url != null && url.length() != 0)
			{
				I(url);
			}
			I(fileName + "\" ");
		}
		if (title != null)
		{
			I(title);
		}
		I(" />");
	}

}

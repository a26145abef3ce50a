/*
 * Moves translatable report text between live report objects and NLS resource bundles. The save
 * path walks a report set or panel recursively with abstractResources, which puts each source
 * string into a fresh bundle under a category, and then either stores that bundle or merges it
 * into the one already held for the file and locale. The apply path walks the same kind of tree
 * with doProcessNLS and swaps in translations from an NLSResourceBundle or an NLSBundleInfo. When
 * a caller passes a Hashtable, each original is recorded in it, keyed by the object or property it
 * came from. undoProcessNLS and undoParameterPromptNLS read that table back, so a caller applies
 * and later undoes with the same table. Most properties whose isChangeByOther() is true are
 * neither extracted nor replaced.
 */
package jet.report;

import com.mirevo.util.JRLog;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.formula.ParamDesc;
import jet.report.mode.JetRptModeContainer;
import jet.report.mode.actions.JetRptActionContainer;
import jet.report.mode.common.RptMode;
import jet.report.mode.common.RptRenderer;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.udos.JHyperLinkTmpl;
import jet.util.NLSBundleInfo;
import jet.util.NLSResourceBundle;
import jet.util.NLSResourceBundleManager;
import jet.util.ValueToUnit;

public class JReportNLSSupport {
    /**
     * Category keys that divide an NLSResourceBundle. Extraction puts each string under one of
     * these, and the apply path looks it up under the same one, so both sides must use the same
     * category for a given property.
     */
    public static String CATEGORY_LABEL_TEXT            = "LBL_TXT";
    public static String CATEGORY_COLUMN_TEXT           = "COL_TXT";
    public static String CATEGORY_PARAMETER_PROMPTTXT   = "PARAM_PROMPTTXT";
    public static String CATEGORY_TOC_TEXT              = "TOC_TXT";
    public static String CATEGORY_FORMAT_TEXT           = "FMT_TXT";
    public static String CATEGORY_FONT_TEXT             = "FONT_TXT";

    /**
     * Slot positions in the four-element String array saved for each field in oldValues: text,
     * format, font face, font size. A null slot means that part was not replaced, and undo skips
     * it.
     */
    private static int TEXT_INDEX = 0;
    private static int FORMAT_INDEX = 1;
    private static int FONT_FACE_INDEX = 2;
    private static int FONT_SIZE_INDEX = 3;

    /**
     * The report-set save defaults to merging into the existing file. The panel overload below
     * defaults to overwriting.
     */
    public static void saveNLSResources(JetRptReportSet rptSet, String file, Locale loc) throws IOException {
        saveNLSResources(rptSet, file, loc, false);
    }

    /**
     * Extracts every translatable string of the set into a new bundle. With overwrite false, the
     * bundle for this locale is loaded and the new entries are merged into it by
     * NLSResourceBundleManager; that loaded bundle, not the fresh one, is then stored.
     */
    public static void saveNLSResources(JetRptReportSet rptSet, String file, Locale loc, boolean overwrite) throws IOException {
        NLSResourceBundle rb = NLSResourceBundleManager.newNLSResourceBundleInstance();
        abstractResources(rptSet, rb);
        if( overwrite == true ) {
            rb.store(file, loc);
        } else {
            // If loading the existing bundle throws IOException, the exception propagates and
            // nothing is stored.
            NLSResourceBundle orb = NLSResourceBundleManager.loadReportNLS(file, loc);
            NLSResourceBundleManager.mergeNLSResourceBundle(orb, rb);
            orb.store(file, loc);
        }
    }

    /**
     * The panel save defaults to overwrite, so the fresh bundle is stored without loading the
     * existing one.
     */
    public static void saveNLSResources(JetRptReportPanel rptPanel, String file, Locale loc) throws IOException {
        saveNLSResources(rptPanel, file, loc, true);
    }

    /**
     * Same flow as the report-set overload with the branches swapped. loc must be non-null,
     * because its language is traced before anything else runs.
     */
    public static void saveNLSResources(JetRptReportPanel rptPanel, String file, Locale loc, boolean overwrite) throws IOException {
        JRLog.trace(6, 6205000, new String[] {loc.getLanguage() });
        NLSResourceBundle rb = NLSResourceBundleManager.newNLSResourceBundleInstance();
        abstractResources(rptPanel, rb);
        if( overwrite == false ) {
            NLSResourceBundle orb = NLSResourceBundleManager.loadReportNLS(file, loc);
            NLSResourceBundleManager.mergeNLSResourceBundle(orb,rb);
            orb.store(file, loc);
        } else {
            rb.store(file, loc);
        }
    }

    /**
     * Recursively collects translatable strings from one object and, for containers, from its
     * datasets and children. Most entries use the source text as both key and value, so the saved
     * bundle starts as an identity map; chart labels key by instance name instead. Branch order
     * matters: an object that matches an earlier type never reaches the JetContainable branch, so
     * its children are not visited. A repeated text just puts the same key again.
     */
    public static void abstractResources(JetRptObject rptObj, NLSResourceBundle rb) {
        // The anchor is considered only when the object exposes an AnchorDispValue property and is
        // a JRObjectTemplate. Empty anchors and anchors set by something else are skipped.
        if(rptObj.nameToProperty("AnchorDispValue") != null) {
            if(rptObj instanceof JRObjectTemplate) {
                boolean bFiter = rptObj.anchorDispValue.isChangeByOther();
                String strAnchor = rptObj.anchorDispValue.get();
                if( strAnchor.length()>0 && !bFiter ) {
                    rb.put(JReportNLSSupport.CATEGORY_TOC_TEXT, strAnchor, strAnchor);
                } // end if !anchor.isEmpty
            } // end if JRObjectTemplate[JetRptObject.AnchorDispValue]
        }

        // This check stands outside the type chain below, so a report set also goes on into that
        // chain. Prompts are keyed by parameter name, not by prompt text, because
        // doParameterPromptNLS looks them up by name.
        if( rptObj instanceof JetRptReportSet) {
            Map parameters = ObjectLogicFactory.getReportSetLogic().getUsedParameters((JetRptReportSet) rptObj);
            Set set = parameters.entrySet();
            Iterator iter = set.iterator();
            while( iter.hasNext() ) {
                Map.Entry next = (Map.Entry) iter.next();
                // Each map value is cast to ParamDesc, so a value of any other type throws
                // ClassCastException.
                rb.put(CATEGORY_PARAMETER_PROMPTTXT, (String) next.getKey(), ((ParamDesc) next.getValue()).promptText);
            }
        }

        // Format and font values are read up front for every field kind. For text fields, bFiter
        // is then reassigned to the text's flag, and their format is never extracted.
        if( rptObj instanceof JetRptField) {
            boolean bAltFiter = true ;
            String strAlt = "";
            boolean bFiter = ((JetRptField) rptObj).format.isChangeByOther();
            String strFormat = ((JetRptField) rptObj).format.get();
            boolean bFontFiter = ((JetRptField) rptObj).fontName.isChangeByOther();
            String strFont = ((JetRptField) rptObj).fontName.get();
            // The size is the raw unit number turned into a string, so it is never empty. The font
            // entry below is therefore written whenever the font name is not set by something
            // else.
            String strFontSize = Integer.toString(((JetRptField) rptObj).fontSize.getUnit());
            if( rptObj instanceof JetRptTextField ) {
                bFiter = ((JetRptTextField) rptObj).text.isChangeByOther();
                String strText = ((JetRptTextField) rptObj).text.get();
                if( !bFiter == true && strText.length()>0 ) {
                    rb.put(CATEGORY_LABEL_TEXT, strText, strText);
                } // end if text is not empty
            } else if (rptObj instanceof JetRptDBField ) {
                // Media fields take their alt text from the field itself. Other DB fields take it
                // from the current renderer's Alt property, but only for render type 3. Otherwise
                // bAltFiter stays true and no alt is put.
                if( rptObj instanceof JetRptMediaField ) {
                	bAltFiter = ((JetRptMediaField) rptObj).alt.isChangeByOther();
                    strAlt = ((JetRptMediaField) rptObj).alt.get();
                } else {
                	RptMode rptMode = ((JetRptDBField) rptObj).getJetRptMode();
                	if(rptMode != null) {
	                    RptRenderer render = rptMode.getCurrentRender();
	                    if(render != null) {
		                    if(render.getRenderType() == 3) {
		                    	JetString strObj = (JetString)render.getRenderPropertyByName("Alt");
		                        bAltFiter = strObj.isChangeByOther();
		                        strAlt =  strObj.get();
		                    }
	                    }
                	}
                }
                // An alt is put only when it is non-empty and not set by something else.
                if( !bAltFiter && strAlt.length() > 0 ) {
                    rb.put(CATEGORY_LABEL_TEXT, strAlt, strAlt);
                } // end if alt is not empty

                // DB, parameter and system fields all put their format under the format category.
                // The three branches differ only in which type they match.
                if( !bFiter == true && strFormat.length() > 0 ) {
                    rb.put(CATEGORY_FORMAT_TEXT, strFormat, strFormat);
                } // end if format is not empty
            } else if (rptObj instanceof JetRptParameterField ) {
                if( !bFiter == true && strFormat.length() > 0 ) {
                    rb.put(CATEGORY_FORMAT_TEXT, strFormat, strFormat);
                } // end if format is not empty
            } else if( rptObj instanceof JetRptSystemField ) {
                if( !bFiter == true && strFormat.length() > 0 ) {
                    rb.put(CATEGORY_FORMAT_TEXT, strFormat, strFormat);
                } // end if format is not empty
            } // end if field type
            // Face and size go into one compound entry through putFontText. The apply path reads
            // that entry back with getFontText and parseFontContext.
            if(!bFontFiter) {
                String fontFace = (strFont==null || strFont.length()==0 ? "" : strFont);
                String fontSize = (strFontSize==null || strFontSize.length() == 0 ? "": strFontSize);
                if(fontFace.length() > 0 || fontSize.length() > 0)
                    rb.putFontText(CATEGORY_FONT_TEXT, fontFace, fontSize);
            } // end bFontFiter
        } else if(rptObj instanceof JetRptPicture) {
            // Unlike the text-field branch, there is no emptiness test here, so an empty picture
            // alt is put too.
            boolean bFiter = ((JetRptPicture) rptObj).alt.isChangeByOther();
            String strText = ((JetRptPicture) rptObj).alt.get();
            if( !bFiter == true ) {
                rb.put(CATEGORY_LABEL_TEXT, strText, strText);
            } // end if !bChange
        }else if(rptObj instanceof JHyperLinkTmpl) {
        	String strText = "" ;
        	boolean bCange =false;
        	// A hyperlink that shows an image contributes its alt text; an empty displayImage
        	// selects the display value instead. Neither value is tested for emptiness.
        	if(!((JHyperLinkTmpl)rptObj).displayImage.get().equalsIgnoreCase("")){
            bCange=((JHyperLinkTmpl) rptObj).alt.isChangeByOther();
            strText=((JHyperLinkTmpl) rptObj).alt.get();
        	} else{ 
        	bCange =((JHyperLinkTmpl) rptObj).displayValue.isChangeByOther();
            strText=((JHyperLinkTmpl) rptObj).displayValue.get();
        	}
        	if( !bCange) {
        		rb.put(CATEGORY_LABEL_TEXT, strText, strText);
            } // end if !bChange
        }else if(rptObj instanceof JetRptColAttr) {
            // A column display name is read only when not set by something else and goes under the
            // column category, with no emptiness test.
            boolean bFiter = ((JetRptColAttr) rptObj).displayName.isChangeByOther();
            if( !bFiter ) {
                String value = ((JetRptColAttr) rptObj).displayName.get();
                rb.put(CATEGORY_COLUMN_TEXT, value, value);
            }
        } else if(rptObj instanceof JetRptChartLabel) {
            // The entry key is the label's instance name and the value is its current text. Two
            // labels with the same wording therefore still get separate entries.
            boolean bFiter = ((JetRptChartLabel) rptObj).text.isChangeByOther();
            String value = ((JetRptChartLabel) rptObj).text.get();
            String loc = ((JetRptChartLabel) rptObj).getInstName();
            if( !bFiter ) {
                rb.put(CATEGORY_LABEL_TEXT, loc, value);
            }
	    } else if(rptObj instanceof JetRptTOC) {
	    	// The TOC root label is put with no isChangeByOther test and no emptiness test.
	    	String strText = ((JetRptTOC)rptObj).rootLabel.get();
	    	rb.put(CATEGORY_LABEL_TEXT, strText, strText);
        } else if(rptObj instanceof jet.report.chart.JetRptChartLabel) {
            boolean bFiter = ((jet.report.chart.JetRptChartLabel) rptObj).text.isChangeByOther();
            String value = ((jet.report.chart.JetRptChartLabel) rptObj).text.get();
            String loc = ((jet.report.chart.JetRptChartLabel) rptObj).getInstName();
            if( !bFiter ) {
                rb.put(CATEGORY_LABEL_TEXT, loc, value);
            }
        } else if( rptObj instanceof JetContainable ) {
            // A report also contributes the datasets it uses. These are visited before its
            // children, and each list element is cast to JetRptObject.
            if(rptObj instanceof JetRptReport) {
                List listDataset = ObjectLogicFactory.getReportLogic().getUsedDataSet((JetRptReport) rptObj);
                int len = listDataset.size();
                for( int index = 0; index < len; index++) {
                    Object obj = listDataset.get(index);
                    abstractResources((JetRptObject) obj, rb);
                } // end for
            } // end instanceof ReportObj
            // A report panel contributes its root label when non-empty, then continues to its
            // children like any other container.
            if( rptObj instanceof JetRptReportPanel ) {
                String strLabel = ((JetRptReportPanel) rptObj).rootLabel.get();
                if( strLabel.length() > 0 ) {
                    rb.put(CATEGORY_LABEL_TEXT, strLabel, strLabel);
                } // end if length > 0
            }
            // Children that are not JetRptObject instances are skipped.
            Vector children = ((JetContainable) rptObj).getChildren();
            for(int index = 0; index < children.size(); index++) {
                JetObject obj = (JetObject) children.elementAt(index);
                if( obj instanceof JetRptObject ) {
                    abstractResources((JetRptObject) obj, rb);
                }
            } // end for
        } // end instanceOf JetContainable
    }

    /**
     * Loads the bundle for this file and locale. loc must be non-null, because its language is
     * traced first.
     */
    public static NLSResourceBundle loadNLSResources(String file, Locale loc) throws IOException {
        JRLog.trace(6, 6205001, new String[] {loc.getLanguage() });

        return NLSResourceBundleManager.loadReportNLS(file, loc);
    }

    /**
     * Delegates the readiness check for this file and locale to NLSResourceBundleManager; no
     * bundle is returned.
     */
    public static boolean isNLSResourceBundleReady(String file, Locale loc) throws IOException {
        return NLSResourceBundleManager.isReportNLSReady(file, loc);
    }

    /**
     * Loads the bundle from file and then applies its prompt translations. An IOException from
     * loading propagates before any prompt is changed.
     */
    public static void doParameterPromptNLS(String file, Locale loc, Map parameters, Hashtable oldValues) throws IOException {
        if(JRLog.isTrace(6))JRLog.trace(6, 6205008);
        doParameterPromptNLS(loadNLSResources(file, loc), parameters, oldValues);
        if(JRLog.isTrace(6))JRLog.trace(6, 6205009);
    }

    /**
     * Replaces each parameter's prompt with the entry keyed by its name. Parameters with no entry
     * keep their prompt and are not recorded. The map must hold String keys and ParamDesc values,
     * and the ParamDesc objects are changed in place.
     */
    public static void doParameterPromptNLS(NLSResourceBundle rb, Map parameters, Hashtable oldValues) {
        if(JRLog.isTrace(6))JRLog.trace(6, 6205010);
        Set set = parameters.entrySet();
        Iterator iter = set.iterator();
        while(iter.hasNext()) {
            Entry element_key = (Entry) iter.next();
            String translation = rb.get(CATEGORY_PARAMETER_PROMPTTXT, (String) element_key.getKey());
            if(translation != null) {
                ParamDesc paramValue = (ParamDesc) element_key.getValue();
                String oldValue = paramValue.promptText;
                paramValue.promptText = translation;
                // The original is saved with the ParamDesc itself as key. Hashtable rejects null
                // values, so a null original prompt throws here. A second call with the same table
                // before undo overwrites the saved original with the already translated prompt.
                if(oldValues != null) {
                    oldValues.put(paramValue,  oldValue);
                } // end if oldValues != null
            } // end if translation != null
        } // end while(iter.hasNext())
        if(JRLog.isTrace(6))JRLog.trace(6, 6205011);
    }

    /**
     * Writes each saved prompt back into its ParamDesc, then clears the table so it can be reused.
     * Unlike undoProcessNLS, this method needs a non-null table.
     */
    public static void undoParameterPromptNLS(Hashtable oldValues) {
        if(JRLog.isTrace(6))JRLog.trace(6, 6205012);
        Set set = oldValues.entrySet();
        Iterator iter = set.iterator();
        while(iter.hasNext()) {
            Entry element = (Entry) iter.next();
            ((ParamDesc) element.getKey()).promptText = (String) element.getValue();
        }
        oldValues.clear();
        if(JRLog.isTrace(6))JRLog.trace(6, 6205013);
    }

    /**
     * Loads the bundle from file, then runs the tree walk with it.
     */
    public static void doProcessNLS(JetRptObject obj, String file, Locale loc, Hashtable oldValues) throws IOException {
        if(JRLog.isTrace(6))JRLog.trace(6, 6205017);
        NLSResourceBundle rb = loadNLSResources(file, loc);
        doProcessNLS(obj, rb, oldValues);
    }

    /**
     * Builds a bundle from in-memory Properties, passing fallBack to the builder, then runs the
     * same tree walk. No file is read here.
     */
    public static void doProcessNLS(JetRptObject obj, Properties data, String fallBack, Hashtable oldValues) {
        if(JRLog.isTrace(6))JRLog.trace(6, 6205018);
        NLSResourceBundle rb = NLSResourceBundleManager.buildNLSResourceBundle(data, fallBack);
        doProcessNLS(obj, rb, oldValues);
    }

    /**
     * Chooses the bundle source. Null data means the bundle is loaded from file and locale.
     * Otherwise it is built from data, with the file and locale also passed to the builder.
     */
    public static void doProcessNLS(JetRptObject obj, Properties data, String fallBack, String file, Locale loc, Hashtable oldValues) throws IOException {
        if (data == null) {
            if( JRLog.isTrace(6) ) JRLog.trace(6, 6205014, new String[] {file, String.valueOf(loc)} );
            doProcessNLS(obj, file, loc, oldValues);
        } else {
            if( JRLog.isTrace(6) ) JRLog.trace(6, 6205015, new String[] {file, String.valueOf(loc)} );
            // This path casts obj to JetRptReportPanel, so any other kind of object throws
            // ClassCastException.
            NLSResourceBundle rb = NLSResourceBundleManager.buildNLSResourceBundle(data, fallBack, (JetRptReportPanel)obj, file, loc);
            doProcessNLS(obj, rb, oldValues);
        }
        if( JRLog.isTrace(6) ) JRLog.trace(6, 6205016, new String[] {file, String.valueOf(loc)} );
    }

    /**
     * Applies translations to one object and recurses in the same pattern as abstractResources.
     * Each current value is looked up in the bundle and replaced only when an entry exists. When
     * oldValues is given, each original is recorded under the object: as a String, or as a
     * String[4] for fields. undoProcessNLS reads back exactly these shapes.
     */
    public static void doProcessNLS(JetRptObject rptObj, NLSResourceBundle rb, Hashtable oldValues) {
        if(rptObj.nameToProperty("AnchorDispValue") != null) {
            if(rptObj instanceof JRObjectTemplate) {
                boolean bFiter = rptObj.anchorDispValue.isChangeByOther();
                String strAnchor = rptObj.anchorDispValue.get();
                if( !bFiter ) {
                    String translation = rb.get(CATEGORY_TOC_TEXT, strAnchor);
                    if(translation != null) {
                        if(oldValues != null) {
                            // The anchor original is stored with the object as key, before the
                            // property is changed.
                            oldValues.put(rptObj, strAnchor);
                        } // end if oldValues != null
                        rptObj.anchorDispValue.set(translation);
                        if( JRLog.isTrace(6) ) JRLog.trace(6, 6205027, new String[] {"JRObjectTemplate.AnchorDispValue", strAnchor, translation});
                    } // end if translation != null
                } // end if !bFiter
            } // end if JRObjectTemplate[JetRptObject.AnchorDispValue]
        }

        // A field records up to four originals. The flags in bReplaced decide which slots get a
        // value, so the saved array never reports a part that was left unchanged.
        if(rptObj instanceof JetRptField) {
            // first is TEXT, second is Format, Font Style and Font size
            boolean[] bReplaced = new boolean[] {false, false, false, false};
            String strFormat = "";
            String strText = "";
            String oldFont = "";
            String oldFontSize = "";
            // Text fields translate only their text, under the label category; their format is not
            // touched.
            if(rptObj instanceof JetRptTextField) {
                boolean bFiter = ((JetRptTextField) rptObj).text.isChangeByOther();
                strText = ((JetRptTextField) rptObj).text.get();
                if( !bFiter ) {
                    String translation = rb.get(CATEGORY_LABEL_TEXT, strText);
                    if(translation != null) {
                        ((JetRptTextField) rptObj).text.set(translation);
                        bReplaced[TEXT_INDEX] = true;
                        if( JRLog.isTrace(6) ) JRLog.trace(6, 6205027, new String[] {"TextField.Text", strText, translation});
                    } // end if translation != null
                } // end if !bFiter
            } else if (rptObj instanceof JetRptDBField ) {
                // DB fields try three things in turn: format, then media alt, then renderer alt.
                // Both alts set the same TEXT flag, so strText ends up holding the last original
                // that applies.
                boolean bFiter = ((JetRptDBField) rptObj).format.isChangeByOther();
                strFormat = ((JetRptDBField) rptObj).format.get();
                if( !bFiter ) {
                    String translation = rb.get(CATEGORY_FORMAT_TEXT, strFormat);
                    if(translation != null) {
                        ((JetRptDBField) rptObj).format.set(translation);
                        bReplaced[FORMAT_INDEX] = true;
                        if( JRLog.isTrace(6) ) JRLog.trace(6, 6205027, new String[] {"DBField.Format", strFormat, translation});
                    } // end if translation != null
                } // end if !bFiter

                if(rptObj instanceof JetRptMediaField) {
                    bFiter = ((JetRptMediaField)rptObj).alt.isChangeByOther();
                    strText = ((JetRptMediaField)rptObj).alt.get();
                    if( !bFiter ) {
                        String translation = rb.get(CATEGORY_LABEL_TEXT, strText);
                        if(translation != null) {
                            ((JetRptMediaField)rptObj).alt.set(translation);
                            bReplaced[TEXT_INDEX] = true;
                            if( JRLog.isTrace(6) ) JRLog.trace(6, 6205027, new String[] {"MediaField.Alt", strText, translation});
                        } // end if translation != null
                    } // end if !bFiter
                } // end if JetRptMediaField

                // The renderer's Alt is written through setRenderValueByProperty, with false as
                // the third argument, rather than on the JetString. Undo writes it back through
                // the same call.
                RptMode rptMode = ((JetRptDBField) rptObj).getJetRptMode();
                if(rptMode != null) {
                    RptRenderer render = rptMode.getCurrentRender();
                    if( render != null) {
                        if( render.getRenderType() == 3) {
                            JetString objString = (JetString) render.getRenderPropertyByName("Alt");
                            bFiter = objString.isChangeByOther();
                            String strRenderAlt = objString.get();
                            if(!bFiter) {
                                String translation = rb.get(CATEGORY_LABEL_TEXT, strRenderAlt);
                                if(translation != null) {
                                    render.setRenderValueByProperty("Alt", translation, false);
                                    // strText now holds the renderer's original alt, which the
                                    // TEXT slot will save. Undo writes that slot to both the media
                                    // alt and the renderer alt wherever each applies.
                                    strText = strRenderAlt;
                                    bReplaced[TEXT_INDEX] = true;
                                    if( JRLog.isTrace(6) ) JRLog.trace(6, 6205027, new String[] {"ImageRender.Alt", strRenderAlt, translation});
                                } // end if translation != null
                            } // end if !bFiter
                        } // end if image render
                    } // end if render != null
                } // end if RptMode != null
            } else if (rptObj instanceof JetRptParameterField ) {
                // Parameter and system fields translate only their format string.
                boolean bFiter = ((JetRptParameterField) rptObj).format.isChangeByOther();
                strFormat = ((JetRptParameterField) rptObj).format.get();
                if( !bFiter ) {
                    String translation = rb.get(CATEGORY_FORMAT_TEXT, strFormat);
                    if(translation != null) {
                        ((JetRptParameterField) rptObj).format.set(translation);
                        bReplaced[FORMAT_INDEX] = true;
                        if( JRLog.isTrace(6) ) JRLog.trace(6, 6205027, new String[] {"Parameter.Format", strFormat, translation});
                    } // end if translation != null
                } // end if !bFiter
            } else if( rptObj instanceof JetRptSystemField ) {
                boolean bFiter = ((JetRptSystemField) rptObj).format.isChangeByOther();
                strFormat = ((JetRptSystemField) rptObj).format.get();
                if( !bFiter ) {
                    String translation = rb.get(CATEGORY_FORMAT_TEXT, strFormat);
                    if(translation != null) {
                        ((JetRptSystemField) rptObj).format.set(translation);
                        bReplaced[FORMAT_INDEX] = true;
                        if( JRLog.isTrace(6) ) JRLog.trace(6, 6205027, new String[] {"SystemField.Format", strFormat, translation});
                    } // end if translation != null
                } // end if !bFiter
            } // end if field type
            // Font is handled for every field kind. The original size is captured before any
            // change so it can be saved if replaced. Only the font name's isChangeByOther flag
            // gates this step, not the size's flag.
            String oldFace = ((JetRptField) rptObj).fontName.get();
            oldFontSize = Integer.toString(((JetRptField) rptObj).fontSize.getUnit());
            if( !((JetRptField) rptObj).fontName.isChangeByOther()) {
                String translation = rb.getFontText(CATEGORY_FONT_TEXT, oldFace, oldFontSize);
                if(translation != null) {
                    // parseFontContext splits the compound value into the face at index 0 and the
                    // size at index 1. Each non-empty part is applied on its own, so a translation
                    // can change only the face or only the size.
                    String[] fonts = NLSResourceBundle.parseFontContext(translation);
                    if(fonts[0] != null && fonts[0].length() > 0) {
                        ((JetRptField) rptObj).fontName.set(fonts[0]);
                        // oldFont is assigned only when the face changes, so on no change it stays
                        // empty and its slot is saved as null.
                        oldFont = oldFace;
                        bReplaced[FONT_FACE_INDEX] = true;
                        if( JRLog.isTrace(6) ) JRLog.trace(6, 6205027, new String[] {"Field.FontFace", oldFont , fonts[0]});
                    } // end if fonts[0].length() > 0
                    if(fonts[1] != null && fonts[1].length() > 0) {
                        ((JetRptField) rptObj).fontSize.setUnitValue(fonts[1]);
                        bReplaced[FONT_SIZE_INDEX] = true;
                        if( JRLog.isTrace(6) ) JRLog.trace(6, 6205027, new String[] {"Field.FontSize", oldFontSize, fonts[1]});
                    } // end if fonts[1].length() > 0
                } // end if translation != null
            } // end if !bFontFiter
            // Nothing is recorded when no part changed, so undo leaves untranslated fields alone.
            if(oldValues != null &&(
                bReplaced[TEXT_INDEX] ||
                bReplaced[FORMAT_INDEX] ||
                bReplaced[FONT_FACE_INDEX] ||
                bReplaced[FONT_SIZE_INDEX]) ) {
                // Example: a DB field whose format alone was translated is saved as {null,
                // oldFormat, null, null}.
                oldValues.put(rptObj, new String[] {
                    ((bReplaced[TEXT_INDEX]) ? strText : null),
                    ((bReplaced[FORMAT_INDEX]) ? strFormat : null),
                    ((bReplaced[FONT_FACE_INDEX]) ? oldFont : null),
                    ((bReplaced[FONT_SIZE_INDEX]) ? oldFontSize : null)
                });
            } // end if oldValues != null
        } else if(rptObj instanceof JetRptPicture) {
            // Picture alt: the original is recorded before the new text is set.
            boolean bFiter = ((JetRptPicture) rptObj).alt.isChangeByOther();
            String strText = ((JetRptPicture) rptObj).alt.get();
            if( !bFiter ) {
                String translation = rb.get(CATEGORY_LABEL_TEXT, strText);
                if(translation != null) {
                    if(oldValues != null) {
                        oldValues.put(rptObj, strText);
                    } // end if oldValues != null
                    ((JetRptPicture) rptObj).alt.set(translation);
                    if( JRLog.isTrace(6) ) JRLog.trace(6, 6205027, new String[] {"Picture.Alt", strText, translation});
                } // end if translation != null
            } // end if !bFiter
        }else if(rptObj instanceof JHyperLinkTmpl) {
        	String strText = "";
            boolean bCange  = false;
            // The same displayImage test chooses the property here and again when writing below,
            // so the original and the translation go to the same property. Undo repeats the test
            // as well, which relies on displayImage being unchanged in the meantime.
            if(!((JHyperLinkTmpl)rptObj).displayImage.get().equalsIgnoreCase("")){
            	bCange = ((JHyperLinkTmpl) rptObj).alt.isChangeByOther();
                strText =((JHyperLinkTmpl) rptObj).alt.get();
            } else {
            	bCange = ((JHyperLinkTmpl) rptObj).displayValue.isChangeByOther();
                strText =((JHyperLinkTmpl) rptObj).displayValue.get();	
            }
            if( !bCange ) {
                String translation = rb.get(CATEGORY_LABEL_TEXT, strText);
                if(translation != null) {
                    if(oldValues != null) {
                        oldValues.put(rptObj, strText);
                    } // end if oldValues != null
                    if(!((JHyperLinkTmpl)rptObj).displayImage.get().equalsIgnoreCase("")){
                    	((JHyperLinkTmpl) rptObj).alt.set(translation);
                    	if( JRLog.isTrace(6) ) JRLog.trace(6, 6205027, new String[] {"HyperLink.Alt", strText, translation});
                    } else {
                    	((JHyperLinkTmpl) rptObj).displayValue.set(translation);
                    	if( JRLog.isTrace(6) ) JRLog.trace(6, 6205027, new String[] {"HyperLink.DisplayValue", strText, translation});
                    }
                } // end if translation != null
            } // end if !bCange
        } else if(rptObj instanceof JetRptColAttr) {
            boolean bFiter = ((JetRptColAttr) rptObj).displayName.isChangeByOther();
            String strText = ((JetRptColAttr) rptObj).displayName.get();
            if( !bFiter ) {
                String translation = rb.get(CATEGORY_COLUMN_TEXT, strText);
                if(translation != null) {
                    if(oldValues != null) {
                        oldValues.put(rptObj, strText);
                    } // end if oldValues != null
                    ((JetRptColAttr) rptObj).displayName.set(translation);
                    if( JRLog.isTrace(6) ) JRLog.trace(6, 6205027, new String[] {"ColAttr.DisplayName", strText, translation});
                } // end if translation != null
            } // end if !bFiter
        } else if(rptObj instanceof JetRptTOC) {
        	// The TOC root label is looked up with no isChangeByOther check, the same way it is
        	// extracted.
        	String strText = ((JetRptTOC)rptObj).rootLabel.get();
        	String translation = rb.get(CATEGORY_LABEL_TEXT, strText);
            if(translation != null) {
            	if(oldValues != null) {
            		oldValues.put(rptObj, strText);
            	} // end if oldValues != null
            	((JetRptTOC) rptObj).rootLabel.set(translation);
            	if( JRLog.isTrace(6) ) JRLog.trace(6, 6205027, new String[] {"TOC.RootLabel", strText, translation});
            } // end if translation != null

        } else if(rptObj instanceof JetRptChartLabel) {
            // The lookup uses the instance name, matching the entry abstractResources keyed by
            // that name. The old text is saved for undo, and the trace logs * in its place.
            boolean bFiter = ((JetRptChartLabel) rptObj).text.isChangeByOther();
            String strText = ((JetRptChartLabel) rptObj).text.get();
            String loc = ((JetRptChartLabel) rptObj).getInstName();
            if( !bFiter ) {
                String translation = rb.get(CATEGORY_LABEL_TEXT, loc);
                if(translation != null) {
                    if(oldValues != null) {
                        oldValues.put(rptObj, strText);
                    }
                    ((JetRptChartLabel) rptObj).text.set(translation);
                    if( JRLog.isTrace(6) ) JRLog.trace(6, 6205027, new String[] {"ChartLabel.Text", "*", translation});
                }
            }
        } else if(rptObj instanceof jet.report.chart.JetRptChartLabel) {
            boolean bFiter = ((jet.report.chart.JetRptChartLabel) rptObj).text.isChangeByOther();
            String strText = ((jet.report.chart.JetRptChartLabel) rptObj).text.get();
            String loc = ((jet.report.chart.JetRptChartLabel) rptObj).getInstName();
            if( !bFiter ) {
                String translation = rb.get(CATEGORY_LABEL_TEXT, loc);
                if(translation != null) {
                    if(oldValues != null) {
                        oldValues.put(rptObj, strText);
                    }
                    ((jet.report.chart.JetRptChartLabel) rptObj).text.set(translation);
                    if( JRLog.isTrace(6) ) JRLog.trace(6, 6205027, new String[] {"ChartLabel.Text", "*", translation});
                }
            }
        } else if(rptObj instanceof JetContainable) {
            // Datasets used by a report are processed before its own children, as in extraction.
            if(rptObj instanceof JetRptReport) {
                List listDataset = ObjectLogicFactory.getReportLogic().getUsedDataSet((JetRptReport) rptObj);
                int len = listDataset.size();
                for( int index = 0; index < len; index++) {
                    Object obj = listDataset.get(index);
                    doProcessNLS((JetRptObject) obj, rb, oldValues);
                }
            }
            // The panel root label is looked up with no isChangeByOther check and no emptiness
            // test.
            if( rptObj instanceof JetRptReportPanel ) {
                String strText = ((JetRptReportPanel) rptObj).rootLabel.get();
                String translation = rb.get(CATEGORY_LABEL_TEXT, strText);
                if(translation != null) {
                    if(oldValues != null)
                        oldValues.put(rptObj, strText);
                    ((JetRptReportPanel) rptObj).rootLabel.set(translation);
                    if( JRLog.isTrace(6) ) JRLog.trace(6, 6205027, new String[] {"Report.RootLabel", strText, translation});
                } // end if translation
            } // end if isinstanceOf JetRptReportPanel
            // Every JetRptObject child is processed here, including views and mode or action
            // containers.
            Vector children = ((JetContainable) rptObj).getChildren();
            for(int index = 0; index < children.size(); index++) {
                JetObject obj = (JetObject) children.elementAt(index);
                if( obj instanceof JetRptObject ) {
                    doProcessNLS((JetRptObject) obj, rb, oldValues);
                } // end if isinstanceOf JetRptObject
            } // end for
        } // end instanceOf JetContainable
    }

    /**
     * Restores originals recorded by either doProcessNLS walk, dispatching on the key: a JetString
     * property, or a report object whose saved value takes a shape set by its type. A null table
     * is accepted and ignored. The table is not cleared afterwards, so a second run writes the
     * same originals again.
     */
    public static void undoProcessNLS(Hashtable oldValues) {
        if(JRLog.isTrace(6))JRLog.trace(6, 6205019);
        if(oldValues != null) {
            Set set = oldValues.entrySet();
            Iterator iter = set.iterator();
            while(iter.hasNext()) {
                Entry element_key = (Entry) iter.next();
                // An anchor text translated through an NLSBundleInfo is kept under its property.
                if(element_key.getKey() instanceof JetString) {
                    ((JetString) element_key.getKey()).set((String) element_key.getValue());
                    continue;
                }
                // Any key that is not a JetString is cast to JetRptObject.
                JetRptObject obj = (JetRptObject) element_key.getKey();
                // For a JRObjectTemplate with an anchor property, the value saved under the object
                // is cast to String and written to the anchor. The type branches below still run
                // afterwards.
                if(obj.nameToProperty("AnchorDispValue") != null) {
                    if(obj instanceof JRObjectTemplate) {
                        String oldValue = (String) oldValues.get(obj);
                        obj.anchorDispValue.set(oldValue);
                    } // end if JRObjectTemplate[JetRptObject.AnchorDispValue]
                }
                // Single-string entries each take the saved value directly: panel root label,
                // picture alt, hyperlink text, both chart label classes, column name and TOC root
                // label.
                if (obj instanceof JetRptReportPanel) {
                    String strText = (String) element_key.getValue();
                    ((JetRptReportPanel) obj).rootLabel.set(strText);
                } else if(obj instanceof JetRptPicture) {
                	String strText = (String) element_key.getValue();
                    ((JetRptPicture) obj).alt.set(strText);                	
                }
                else if(obj instanceof JHyperLinkTmpl) {
                    String strText = (String) element_key.getValue();
                    // Alt or display value is chosen by the current displayImage, the same test
                    // used when the value was replaced.
                    if(!((JHyperLinkTmpl)obj).displayImage.get().equalsIgnoreCase("")){
                    	 ((JHyperLinkTmpl)obj).alt.set(strText);
                    } else {
                    	((JHyperLinkTmpl)obj).displayValue.set(strText);
                    }
                }
                else if(obj instanceof JetRptChartLabel) {
                  	String strText = (String) element_key.getValue();
                      ((JetRptChartLabel) obj).text.set(strText);               	
                }
                else if(obj instanceof jet.report.chart.JetRptChartLabel) {
                  	String strText = (String) element_key.getValue();
                      ((jet.report.chart.JetRptChartLabel) obj).text.set(strText);               	
                }
                else if(obj instanceof JetRptColAttr) {
                	String strText = (String) element_key.getValue();
                    ((JetRptColAttr) obj).displayName.set(strText);               	
                }
                else if(obj instanceof JetRptTOC) {
                  	String strText = (String) element_key.getValue();
                      ((JetRptTOC) obj).rootLabel.set(strText);               	
                }
                else if( obj instanceof JetRptField ) {
                    // Field entries are the String[4] arrays built by the field branches, indexed
                    // by the *_INDEX constants.
                    String[] oldStrings = (String[]) element_key.getValue();
                    // Font slots are restored only when non-empty, while the text and format slots
                    // below are restored whenever they are non-null.
                    if(oldStrings[FONT_FACE_INDEX] != null && oldStrings[FONT_FACE_INDEX].length() > 0) {
                        ((JetRptField) obj).fontName.set(oldStrings[FONT_FACE_INDEX]);
                    } // end if oldFontFace != null
                    if(oldStrings[FONT_SIZE_INDEX] != null && oldStrings[FONT_SIZE_INDEX].length() > 0) {
                        ((JetRptField) obj).fontSize.setUnitValue(oldStrings[FONT_SIZE_INDEX]);
                    } // end if oldFontSize != null
                    if( obj instanceof JetRptTextField ) {
                    	  if(oldStrings[TEXT_INDEX] != null)
                              ((JetRptTextField) obj).text.set(oldStrings[TEXT_INDEX]);
                    } else if(obj instanceof JetRptDBField) {
                        if(oldStrings[FORMAT_INDEX] != null)
                            ((JetRptDBField) obj).format.set(oldStrings[FORMAT_INDEX]);
                        // One text slot serves both alts. It is written to the media alt for media
                        // fields, and to the renderer Alt when the current render type is 3.
                        if(oldStrings[TEXT_INDEX] != null) {
                            if(obj instanceof JetRptMediaField) {
                                ((JetRptMediaField)obj).alt.set(oldStrings[TEXT_INDEX]);
                            } // end if JetRptMediaField
                            RptMode rptMode = ((JetRptDBField) obj).getJetRptMode();
                            if(rptMode != null) {
                                RptRenderer render = rptMode.getCurrentRender();
                                if( render != null) {
                                    if( render.getRenderType() == 3) {
                                        render.setRenderValueByProperty("Alt", oldStrings[TEXT_INDEX], false);
                                    } // end if image render
                                } // end if render != null
                            } // end if RptMode != null
                        } // end if oldText != null
                    } else if(obj instanceof JetRptParameterField) {
                        if(oldStrings[FORMAT_INDEX] != null)
                            ((JetRptParameterField) obj).format.set(oldStrings[FORMAT_INDEX]);
                    } else if(obj instanceof JetRptSystemField)
                        if(oldStrings[FORMAT_INDEX]!=null)
                            ((JetRptSystemField) obj).format.set(oldStrings[FORMAT_INDEX]);
                } // end instanceof JetRptField
            }
        }
        if(JRLog.isTrace(6))JRLog.trace(6, 6205020);
    }

    /**
     * Replaces one string property through NLSBundleInfo when it is not set by something else.
     * Returns the original when a replacement was made and null otherwise, so callers use the
     * return value both as the change flag and as the value to save. The callers pass cate 257 for
     * labels and alt texts, 258 for anchors, 260 for formats and 261 for column names.
     */
    private static String replaceColumnText(int cate, JetString jetStr, NLSBundleInfo nlsInfo) {
        if(!jetStr.isChangeByOther()) {
            String oldString = jetStr.get();
            String newString = nlsInfo.getTextReplace(cate, oldString);
            if(newString != null) {
                jetStr.set(newString);
                if( JRLog.isTrace(6) ) JRLog.trace(6, 6205027, new String[] {jetStr.getName(), oldString, newString});
                return oldString;
            }
        }
        return null;
    }

    /**
     * Replaces font face and size together, and only when neither property is set by something
     * else. The size is converted from units to inches for the lookup, and a returned size is
     * parsed as inches and converted back to units.
     */
    private static String[] replaceFontText(JetString jetFont, JetUnitNumber jetSize,
        NLSBundleInfo nlsInfo) {
        if(!jetFont.isChangeByOther()) {
            if(!jetSize.isChangeByOther()) {
                String oldFont = jetFont.get();
                String oldFontSize = Integer.toString(jetSize.getUnit());
                // result holds the face and the size. A null result means no replacement, and both
                // properties stay as they were.
                String[] result = nlsInfo.getFontStyleReplace(oldFont, ValueToUnit.convertUnitToInch(jetSize.getUnit()));
                if(result != null) {
                    jetFont.set(result[0]);
                    if( JRLog.isTrace(6) ) JRLog.trace(6, 6205027, new String[] {"FontFace", oldFont, result[0] });
                    // An empty or missing size keeps the current one. A non-numeric size is caught
                    // below and also keeps it; for example a size of "x" changes only the face.
                    if(result[1] != null && result[1].length() != 0) {
                        try {
                            jetSize.setUnitValue(
                                ValueToUnit.convertInchToUnit(Double.parseDouble(result[1]))
                            );
                            if( JRLog.isTrace(6) ) JRLog.trace(6, 6205027, new String[] {"FontSize", result[1] });
                        } catch(NumberFormatException nfe) {
                            // keep the current size if the replacement is not a number
                        }
                    } // end if result[1] != null
                    // Both originals are returned whenever a result came back, even if only the
                    // face changed, so the caller marks both font slots as replaced. The size
                    // original is the unit number as a string, which is the form undoProcessNLS
                    // passes to setUnitValue.
                    return new String[] {oldFont, oldFontSize};
                } // end result != null
            } // end if !fontSize.isChangeByOther()
        } // end if !fontName.isChangeByOther()
        return null;
    }

    /**
     * Field counterpart of replaceColumnText. It replaces the font first, then the text or format
     * chosen by getObjectType. It saves a String[4] in the same layout as the bundle path's field
     * branch, so undoProcessNLS restores either one.
     */
    private static void replaceFieldText(JetRptField field, NLSBundleInfo nlsInfo, Hashtable oldValues) {
        boolean[] results = new boolean [] {false, false, false, false};
        String strText = "", strFormat = "", strOldFont = "", strOldFontSize = "";
        // A null return means the font was left unchanged, so both font slots stay unset.
        String[] oraValues = replaceFontText(field.fontName, field.fontSize, nlsInfo);
        if(oraValues == null) {
            results[FONT_FACE_INDEX] = false;
            results[FONT_SIZE_INDEX] = false;
        } else {
            strOldFont = oraValues[0];
            strOldFontSize = oraValues[1];
            results[FONT_FACE_INDEX] = true;
            results[FONT_SIZE_INDEX] = true;
        }
        // Object type 257 is cast to JetRptTextField and its text is replaced under category 257.
        // Types 258, 260 and 261 have their format replaced under category 260.
        if(field.getObjectType() == 257) {
            strText = replaceColumnText(257,
                ((JetRptTextField) field).text, nlsInfo);
            results[TEXT_INDEX] = (strText != null);
        } else if(field.getObjectType() == 258 ||
            field.getObjectType() == 261||
            field.getObjectType() == 260) {
            strFormat = replaceColumnText(260,
            field.format, nlsInfo);
            results[FORMAT_INDEX] = (strFormat != null);
            // Type 258 is cast to JetRptDBField and its renderer Alt is tried as well. Media alt
            // is not handled in this path.
            if(field.getObjectType() == 258) {
            	RptMode rptMode = ((JetRptDBField) field).getJetRptMode();
            	if(rptMode != null) {
	                RptRenderer render = rptMode.getCurrentRender();
	                if(render != null) {
		                if( render.getRenderType() == 3) {
		                	JetString objString = (JetString)render.getRenderPropertyByName("Alt");
		                    strText = replaceColumnText(257, objString, nlsInfo);
		                    results[TEXT_INDEX] = (strText != null);
		                }
	                }
            	}
            } // end if DBFIELD
        } // end if TEXTFIELD
        // As in the bundle path, nothing is saved when no part changed.
        if(oldValues != null) {
            if(results[TEXT_INDEX] || results[FORMAT_INDEX] || results[FONT_FACE_INDEX] || results[FONT_SIZE_INDEX]) {
                oldValues.put(field, new String[] {
                    ((results[TEXT_INDEX]) ? strText : null),
                    ((results[FORMAT_INDEX]) ? strFormat : null),
                    ((results[FONT_FACE_INDEX]) ? strOldFont : null),
                    ((results[FONT_SIZE_INDEX]) ? strOldFontSize : null)
                });
            } // end if result is yes
        } // end if oldValues != null
    }

    /**
     * Applies an NLSBundleInfo to one object and its descendants, saving originals in oldValues
     * for undoProcessNLS. Apart from tracing, the whole walk does nothing when the bundle's usage
     * lacks bit 0x100.
     */
    public static void doProcessNLS(JetRptObject rptObj, NLSBundleInfo nlsInfo, Hashtable oldValues) {

    	
        if(JRLog.isTrace(6))JRLog.trace(6, 6205021, new String[] { rptObj.getClass().getName()});
        // Example: usage 0x101 masks to 0x100, which equals 256, so processing continues; usage
        // 0x001 masks to 0 and the method returns.
        if((nlsInfo.getBundleUsage() & 0x100) != 256) {
            if(JRLog.isTrace(6))JRLog.trace(6, 6205022, new String[] {rptObj.getClass().getName()});
            return ;
        }

        // The anchor display value is tried on every object here, under category 258, before the
        // type-specific branches. Its original is kept under the anchor property, apart from the
        // object's own entry.
        String strOld = replaceColumnText(258,
            rptObj.anchorDispValue,
            nlsInfo);
        // The entry is keyed by the JetString property, not by the object, so it stays separate
        // from the object's own entry saved below.
        if(strOld != null && oldValues != null) {
            oldValues.put(rptObj.anchorDispValue, strOld);
        }
        // Fields are handled by replaceFieldText, which records its own String[4] entry.
        if(rptObj instanceof JetRptField) {
            replaceFieldText((JetRptField) rptObj, nlsInfo, oldValues);
        } else if(rptObj instanceof JetRptPicture) {
            String oldText = replaceColumnText(257,
                ((JetRptPicture) rptObj).alt, nlsInfo);
            if(oldText != null && oldValues != null) {
                oldValues.put(rptObj, oldText);
            } // end if oldText != null
        } else if(rptObj instanceof JHyperLinkTmpl) {
            // The property is chosen by whether displayImage is empty, then replaced under
            // category 257.
            String oldText = null;
            JetString jetStr;
            if(!((JHyperLinkTmpl)rptObj).displayImage.get().equalsIgnoreCase("")){
            	jetStr=((JHyperLinkTmpl) rptObj).alt;
            } else {
            	jetStr=((JHyperLinkTmpl) rptObj).displayValue;
            }
            oldText = replaceColumnText(257,
                jetStr, nlsInfo);
            if(oldText != null && oldValues != null) {
                oldValues.put(rptObj, oldText);
            } // end if oldText != null
        } else if(rptObj instanceof JetRptColAttr) {
            // Column display names use category 261.
            String oldText = replaceColumnText(261,
                ((JetRptColAttr) rptObj).displayName, nlsInfo);
            if(oldText != null && oldValues != null) {
                oldValues.put(rptObj, oldText);
            } // end if oldText != null
        }  else if(rptObj instanceof JetRptTOC) {
            String oldText = replaceColumnText(257,
            ((JetRptTOC) rptObj).rootLabel, nlsInfo);
            if(oldText != null && oldValues != null) {
                oldValues.put(rptObj, oldText);
             } // end if oldText != null
     } else if(rptObj instanceof jet.report.chart.JetRptChartLabel) {
            boolean bFiter = ((jet.report.chart.JetRptChartLabel) rptObj).text.isChangeByOther();
            String strText = ((jet.report.chart.JetRptChartLabel) rptObj).text.get();
            // This label is looked up by instance name under category 257 directly rather than
            // through replaceColumnText, because the key is the name and not the current text.
            String loc = ((jet.report.chart.JetRptChartLabel) rptObj).getInstName();
            if( !bFiter ) {
                String translation = nlsInfo.getTextReplace(
                    257,
                    loc);
                if(translation == null)
                    ; // not replace if not exists.
                else {
                    if(oldValues != null) {
                        oldValues.put(rptObj, strText);
                    }
                    ((jet.report.chart.JetRptChartLabel) rptObj).text.set(translation);
                } // end if strNew == null
            }
        } else if(rptObj instanceof JetContainable) {
            // Datasets used by a report are visited before its children, as in the bundle path.
            if(rptObj instanceof JetRptReport) {
                List listDataset = ObjectLogicFactory.getReportLogic().getUsedDataSet((JetRptReport) rptObj);
                int len = listDataset.size();
                for( int index = 0; index < len; index++) {
                    Object obj = listDataset.get(index);
                    doProcessNLS((JetRptObject) obj, nlsInfo, oldValues);
                }
            }
            if( rptObj instanceof JetRptReportPanel ) {
                String oldText = replaceColumnText(257,
                    ((JetRptReportPanel) rptObj).rootLabel, nlsInfo);
                if(oldText != null && oldValues != null) {
                    oldValues.put(rptObj, oldText);
                }
            } // end if isinstanceOf JetRptReportPanel
         
            // Text held under views, mode containers or action containers is therefore left
            // untranslated by this walk, although the bundle walk above does descend into them.
            Vector children = ((JetContainable) rptObj).getChildren();
            for(int index = 0; index < children.size(); index++) {
                JetObject obj = (JetObject) children.elementAt(index);
                if( obj instanceof JetRptObject ) {
                    if( obj instanceof JetRptViews ||
                        obj instanceof JetRptModeContainer ||
                        obj instanceof JetRptActionContainer) {
                        // skipping views, Mode Info, Action Info
                    } else {
                        // chart labels, others.
                        doProcessNLS((JetRptObject) obj, nlsInfo, oldValues);
                    }
                } // end if isinstanceOf JetRptObject
            } // end for
        } // end instanceOf JetContainable
        if(JRLog.isTrace(6))JRLog.trace(6, 6205023, new String[] { rptObj.getClass().getName()});
    }

    /**
     * NLSBundleInfo version of prompt translation. It applies the same 0x100 usage gate as the
     * tree walk, then looks each prompt up by parameter name under category 259. Each match is
     * replaced in place, and the original is saved for undoParameterPromptNLS.
     */
    public static void doParameterPromptNLS(NLSBundleInfo nlsInfo, Map parameters, Hashtable oldValues) {
        if(JRLog.isTrace(6))JRLog.trace(6, 6205024);
        if((nlsInfo.getBundleUsage() & 0x100) != 256) {
            if(JRLog.isTrace(6))JRLog.trace(6, 6205025);
            return ;
        }
        Set set = parameters.entrySet();
        Iterator iter = set.iterator();
        while(iter.hasNext()) {
            Entry element_key = (Entry) iter.next();
            String newLabel = nlsInfo.getTextReplace(259, (String)element_key.getKey());
            if(newLabel != null) {
                ParamDesc oldValue = (ParamDesc) element_key.getValue();
                String strText = oldValue.promptText;
                oldValue.promptText = newLabel;
                if(oldValues != null) {
                    oldValues.put(oldValue,  strText);
                } // end if oldValues != null
            } // end if newLabel != null
        }
        if(JRLog.isTrace(6))JRLog.trace(6, 6205026);
    }
}

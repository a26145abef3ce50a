/*
 * A polyline drawn with a line color, style and width; its points are kept as one comma-separated
 * Coordinates string. The constructor sets black color and style 1, and locks Coordinates against
 * business-logic, formatting and other changes. parsePointsInUnit turns that string into an int
 * array, and getPropGrpsDesc offers groups only while editable.
 */
package jet.report;

import com.mirevo.util.JRLog;

import java.awt.Color;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import jet.controls.JetColor;
import jet.controls.JetString;
import jet.util.HashVector;

public class JetRptPolyLine extends JetRpt2DGeometryObject{
	protected JetColor lineColor;	
	protected JetRptLineStyle lineStyle;
	protected JetRptLineWidth lineWidth;
	
	protected JetString points;
	

	public JetRptPolyLine() {
		super();
		this.setObjectType(393238);
		
		lineColor = new JetColor(this, "LineColor");
		lineStyle = new JetRptLineStyle(this, "LineStyle");
		lineWidth = new JetRptLineWidth(this, "LineWidth");
		
		points = new JetString(this, "Coordinates");
		
		lineColor.set(Color.black);
		lineStyle.set(new Integer(1));
		
		points.setCanChangeByBL(false);
		points.setCanChangeByFmtt(false);
		points.setCanChangeByOthers(false);
	}
	
	public String getInstancePrefix() {
		return "PolyLine";
	}
	
	//////////////////Property Operation///////////////
	private static volatile HashMap propertyIndex = null;
	/**
	 * Built lazily and cached. The four line properties take indexes starting at the parent map's
	 * size, in the order LineStyle, LineColor, LineWidth, Coordinates.
	 */
	public HashMap getIndecialMap() {
		if (propertyIndex != null)
			return propertyIndex;
		HashMap map = new HashMap();
		HashMap fMap = super.getIndecialMap();
		map.putAll(fMap);
		int i=fMap.size();
		map.put( "LineStyle", 	new Integer( i++ ) );
		map.put( "LineColor", 	new Integer( i++ ) );
		map.put( "LineWidth", new Integer( i++ ) );
		map.put( "Coordinates", new Integer( i++ ) );
		propertyIndex = map;
		return map;
	}
	
	// parses the comma separated coordinate list; on a bad value the rest stays 0
	public int[] parsePointsInUnit() {
		// The array length is fixed by the token count before any parsing; e.g. "10, 20,30" gives
		// {10,20,30}, since each token is trimmed. An empty string gives a zero-length array.
		StringTokenizer st = new StringTokenizer(points.get(), new String(","));
		int tknCnt = st.countTokens();
		int[] pnts = new int[tknCnt];
		try {
			for (int i = 0; i < tknCnt; i++) {
				String tknStr = st.nextToken();
				
				pnts[i] = new Integer(tknStr.trim()).intValue();
			}
		}catch (NumberFormatException e) {
			// The parse failure is logged only when error logging at level 2 is enabled; the
			// partly filled array is still returned.
			if( JRLog.isError( 2 ) ) {
				JRLog.error( 2, e );
			}
		}
		return pnts;
	}
	
	private static final HashVector propGroups = new HashVector( 5 );
	static {
		// Three groups: Others (Invisible), LineProperty and Accessibility.
		Vector tmp;
		tmp = new Vector( 1 );
		tmp.add( "Invisible" );
		propGroups.put( "Others", tmp );
		tmp = new Vector( 3 );
		tmp.add( "LineColor" );
		tmp.add( "LineStyle" );
		tmp.add( "LineWidth" );
		propGroups.put( "LineProperty", tmp );
		
		tmp = new Vector( 5 );
		tmp.add("ExternalCSSClassValue");
		tmp.add("ExternalID");
		tmp.add("ExternalStyle");
		tmp.add("Lang");
		tmp.add("ExternalTitle");
		propGroups.put( "Accessibility", tmp );

}	
	public HashVector getPropGrpsDesc() {
		if( this.bEditable ) {
			return propGroups;
		}
		else {
			return null;
		}
	}
	
}

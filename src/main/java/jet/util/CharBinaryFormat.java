/*
 * Passes text values through unchanged: formatting returns the value's string form, arrays are
 * joined with a separator, and parsing stores the text as is or splits it into an array.
 */
package jet.util;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.StringTokenizer;
import java.util.Vector;

import jet.connect.DbArray;
import jet.connect.DbValue;
import jet.datasource.hds.ArrayImpl;

public class CharBinaryFormat implements DbValueFormat {

	private String pattern;
	/**
	 * notXPrefix and utf8 are recomputed whenever pattern is set; the no-argument constructor
	 * leaves pattern null.
	 */
	private boolean notXPrefix;
	private boolean utf8;

	public CharBinaryFormat() {
		super();
	}

	public CharBinaryFormat(String pattern) {
		super();
		this.pattern = pattern;
		this.notXPrefix = !pattern.startsWith("X");
		this.utf8 = pattern.startsWith("UTF8");
	}

	public synchronized String format(DbValue val) {
		return format(val.toString());
	}

	public synchronized String format(DbValue val, String sep) {
		String ret = null;
		String strArray[] = (String[]) ((DbArray)val).getValue();
		// An empty array gives null; elements are joined as "a" + sep + "b".
		for (int i = 0; i < strArray.length; i++) {
			if (i == 0)
				ret = format(strArray[i]);
			else
				ret += sep + format(strArray[i]);
		}
		return ret;
	}

	public synchronized String format(String str) {
		return str;
	}

	public String getPattern() {
		return pattern;
	}

	public String getLocalizedPattern() {
		return pattern;
	}

	public void applyPattern(String pattern) {
		this.pattern = pattern;
		this.notXPrefix = !pattern.startsWith("X");
		this.utf8 = pattern.startsWith("UTF8");
	}

	public void applyLocalizedPattern(String pattern) {
		this.pattern = pattern;
		this.notXPrefix = !pattern.startsWith("X");
		this.utf8 = pattern.startsWith("UTF8");
	}

	public void parse(DbValue val, String pattern) throws ParseException {
		val.setValue(pattern);
	}

	public void parse(DbValue val, String pattern, String sep) throws ParseException, SQLException {
		// Each character of sep is a delimiter and empty tokens are dropped; the tokens go into
		// the array as strings under the value's SQL type.
		StringTokenizer strParser = new StringTokenizer(pattern, sep);
		Vector vec = new Vector();
		while (strParser.hasMoreTokens()) {
			vec.addElement(strParser.nextToken());
		}
		ArrayImpl array = new ArrayImpl();
		array.setBaseType(val.getSqlType());
		array.setValue(vec);
		((DbArray)val).set(array);
	}
}

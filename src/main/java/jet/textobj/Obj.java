/*
 * Holds one parsed RTF node whose property values are packed into arrays according to Prop
 * descriptors: kind 1 stores a boolean bit, kind 2 a bit field plus an int parameter, kind 4 an
 * int slot, kind 8 a child Obj slot and kind 16 a CharBuf slot. Next to each value is a marker bit
 * recording whether it was set; reads of an unset property fall back to the Prop's default. The
 * public methods take dotted paths, resolve them with getProp and getOwner, and hand off to
 * package-level methods taking a Prop. Writers call setModified, which marks owners up the tree so
 * that writeProp and writeObjProp later emit the changed branches as RTF. Each node is also a
 * doubly linked list element, and getNextLeaf and getPrevLeaf walk those links across owners.
 */
package jet.textobj;

import java.awt.Color;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import jet.log.JRLogger;
import jet.textobj.rtf.KwdToken;
import jet.textobj.rtf.Pcdata;
import jet.util.Assertion;
import jet.util.CharBuf;
import jet.util.HashVector;
import jet.util.IntKeyHashtable;
import jet.util.MiscTools;

/********************************************************************
 * Obj represents any token in an input Rtf stream that the parser
 * has recognized.
*/
public class Obj implements DblLinkable
{
	///////////////////////////////////////////////////////////////////////////
	// Accessor methods	
	///////////////////////////////////////////////////////////////////////////
	
	
	public final HashVector getProps()
	{
		return this.props;
	}
	
	
	public final FieldDest getFldOwner()
	{
		return this.fldOwner;
	}
	
	
	public final void setFldOwner(FieldDest tf)
	{
		this.fldOwner = tf;
	}
	
	
	/**
	 * Type checks throughout this class compare the node name, not the Java class, so a node named
	 * "kwd" is assumed to be a KwdObj.
	 */
	public final boolean isObj(String s)
	{
		return this.name.equals(s);
	}
	
	
	public static boolean isTab(Obj obj)
	{
		// True only for a keyword node whose keyword id is 895; null input yields false rather
		// than throwing.
		return (obj != null)
			&& obj.isObj("kwd")
			&& ((KwdObj)obj).isKwd(895)
		;
	}
	
	
	public static boolean isPar(Obj obj)
	{
		return (obj != null)
			&& obj.isObj("kwd")
			&& ((KwdObj)obj).isKwd(630)
		;
	}
	
	
	final int getBits(int i, int rt, short bl)
	{
		// Extracts a bl-bit field that starts at bit rt of word i; shift binds tighter than the
		// mask. Example: bits[i]=44 (binary 101100), rt=2, bl=3 gives mask 7 and (44>>2)&7 = 3.
		int mask = mask(bl);
		return this.bits[i] >> rt & mask;
	}
	
	
	final void setBits(short i, byte rt, short bl, int v)
	{
		int mask = mask(bl);
		int old = this.bits[i];
		// Clears the field's old bits, then ORs in v truncated to bl bits. Example: old=15, rt=1,
		// bl=2, v=0 gives 15 & ~6 = 9; v=5 with bl=2 stores only 1.
		this.bits[i] = (old & ~(mask << rt)) | ((v & mask) << rt);
	}

	
	final boolean isBitSet(int i, int bt)
	{ return this.getBits(i, bt, (short)1) != 0; }
	
	
	final void setBit(short bt, byte bi, boolean v)
	{ this.setBits(bt, bi, (short)1, v ? 1:0); }
	
	
	final int intAt(int i)
	{ return this.intValues[i]; }
	
	
	final void setIntAt(short i, int value)
	{ this.intValues[i] = value; }
	
	
	final Obj objAt(int i)
	{ return this.objValues[i]; }
	
	
	final void setObjAt(short i, Obj value)
	{ 
		// The child gets this as its owner before it is stored, so later setModified calls on the
		// child can climb back up to here.
		if (value != null)
			value.setOwner(this);
		this.objValues[i] = value;
		// A child stored in a slot is attached, so setPropValue must not attach it again.
		if (value != null)
			value.addNeeded = false;
	}
	
    final CharBuf charsAt(int i)
    { return this.charsValues[i]; }
    
    final void setCharsAt(short i, CharBuf value)
	{ this.charsValues[i] = value; }
    
	/**
	 * Builds a mask with the low bl bits set by doubling radix each pass: bl=3 gives 7, bl=0 gives
	 * 0.
	 */
	final int mask(short bl)
	{
		int mask = 0;
		int radix = 1;
		for (short i=0; i<bl; ++i) 
		{
		  mask |= radix;
		  radix <<= 1;
		}
		return mask;
	}
	
	
	final void markSet(Prop ip)
	{
		// Marker positions depend on kind. For kind 1 the value sits at firstBit and the marker at
		// firstBit+1. For kind 2 the value field is slotOrBits bits wide and the marker follows
		// it, e.g. firstBit 4 and width 3 use bits 4-6 and marker bit 7. Kinds 4, 8 and 16 keep
		// their values in the other arrays, so firstBit itself is the marker.
		switch(ip.kind)
		{
			case 1:
				this.setBit(ip.bitWord, (byte)(ip.firstBit+1), true);
				break;
			case 2:
				this.setBit(ip.bitWord, (byte)(ip.firstBit+ip.slotOrBits), true);
				break;
			case 4:
			case 8:
			case 16:
				this.setBit(ip.bitWord, ip.firstBit, true);
			    break;
			default:
		}
	}
	
	
  	/**
  	 * Only the marker is cleared; stale value bits may remain, but readers ignore them once isSet
  	 * is false and return the default.
  	 */
  	protected final void resetToDef(Prop ip)
	{
    	switch(ip.kind)
    	{
	      case 1:
	        this.setBit(ip.bitWord, (byte)(ip.firstBit+1), false);
	        break;
	      case 2:
	        this.setBit(ip.bitWord, (byte)(ip.firstBit+ip.slotOrBits), false);
	        break;
	      case 4:
	        this.setBit(ip.bitWord, ip.firstBit, false);
	        break;
	      case 8:
	      	// Dropping the child makes the next getObjValue build a fresh clone of the default.
	      	this.setObjAt(ip.slotOrBits, null);
	        this.setBit(ip.bitWord, ip.firstBit, false);
	        break;
	      case 16:
	        this.setBit(ip.bitWord, ip.firstBit, false);
	        break;
	      default:
    	}
	}
	
	
	final boolean isSet(Prop ip)
	{
	    // Reads the same marker bit that markSet writes; an unknown kind counts as never set.
	    switch(ip.kind)
	    {
	      case 1:
	          return this.isBitSet(ip.bitWord, ip.firstBit+1);
	      case 2:
	          return this.isBitSet(ip.bitWord, ip.firstBit+ip.slotOrBits);
	      case 4:
	      case 8:
	      case 16:
	          return this.isBitSet(ip.bitWord, ip.firstBit);
	      default:
	          return false;
	    }
	}
	
	
	final boolean isSetOrDefault(Prop ip)
	{
		return this.isSet(ip) || this.hasDefault(ip);
	}
	
	
    final boolean hasDefault(Prop ip)
    { return ip.hasDefval(); }

    
	/**
	 * Kind 2 returns the packed bit field and kind 4 the int slot. An unset property without a
	 * default throws NullPointerException, which getPropValue(Prop) catches to report a missing
	 * value as null.
	 */
	final int getIntValue(Prop ip)
	{
		switch(ip.kind)
		{
			case 2:
				if (this.isSet(ip))
					return this.getBits(ip.bitWord, ip.firstBit, ip.slotOrBits);
				else if (this.hasDefault(ip))
					return ((Integer)ip.defaultValue).intValue();
				else throw new NullPointerException();
			case 4:
				if (isSet(ip))
					return this.intAt(ip.slotOrBits);
				else if (hasDefault(ip))
					return ((Integer)ip.defaultValue).intValue();
				else throw new NullPointerException();
			default:
				throw new IllegalArgumentException("cannot getIntValue of prop "+
					ip.name+" in "+this.name);
		}
	}
	
	
	/**
	 * The flag's parameter lives in intValues at paramSlot, apart from the bit field. When unset
	 * it falls back to the same defaultValue that getIntValue uses.
	 */
	final int getFlagValue(Prop i)
	{
		switch(i.kind)
		{
			case 2:
				if (this.isSet(i))
					return this.intAt(i.paramSlot);
				else if (this.hasDefault(i))
					return ((Integer)i.defaultValue).intValue();
				else throw new NullPointerException();
			default:
				throw new IllegalArgumentException("cannot getFlagValue of prop "+
					i.name+" in "+this.name);
		}
	}
	
	
	final boolean getBooleanValue(Prop ip)
	{
		switch(ip.kind)
		{
			case 1:
				if (this.isSet(ip))
					return this.isBitSet(ip.bitWord, ip.firstBit);
				else if (this.hasDefault(ip))
					return ((Boolean)ip.defaultValue).booleanValue();
				else throw new NullPointerException();
			default:
				throw new IllegalArgumentException("cannot getBooleanValue of prop "+
					ip.name+" in "+this.name);
		}
	}
	
	
	public final Obj getObjValue(Prop ip)
	{
		switch(ip.kind)
		{
			// On first read of an unset kind 8 property, a clone of the default is stored and
			// returned, so later reads and writes act on that instance. setObjAt gives it this as
			// its owner, but its marker stays clear until a value is written.
			case 8: 
			{
				Obj obj = this.objAt(ip.slotOrBits);
				if (obj == null) {
					if (ip.hasDefval()) {
						obj = ((Obj)ip.defaultValue).shallowClone();
						this.setObjAt(ip.slotOrBits, obj);
						return obj;
					}
					else throw new NullPointerException();
				}
				return obj;
			}
			default:
				throw new IllegalArgumentException("cannot getObjValue of prop "+
					ip.name+" in "+this.name);
		}
	}
	
	
	/**
	 * Returns the stored buffer or the Prop's default instance itself; toRtfChars clones before
	 * editing for this reason.
	 */
	final CharBuf getCharsValue(Prop ip)
	{
		switch(ip.kind)
		{
			case 16:
				if (this.isSet(ip))
					return this.charsAt(ip.slotOrBits);
				else if (this.hasDefault(ip))
					return (CharBuf)ip.defaultValue;
				else throw new NullPointerException();
			default:
				throw new IllegalArgumentException("cannot getCharsValue of prop "+
					ip.name+" in "+this.name);
		}
	}
	
	
	final void setIntValue(Prop pp, int v)
	{
		switch(pp.kind) {
			// For kind 1, any nonzero int means true.
			case 1:
				setBit(pp.bitWord, pp.firstBit, (v != 0));
				markSet(pp);
				break;
			case 2:
	            FlagProp ip = (FlagProp) pp;
	            // A flag with a name table accepts only ids that map to a keyword. Without a table
	            // the field is forced to 0 or 1, so v=5 stores 1.
	            if (ip.names != null) {
	                if (ip.names.getKwd(v) != null) {
	                    setBits(pp.bitWord, pp.firstBit, pp.slotOrBits, v);
	                } else {
	                    throw new IllegalArgumentException("unknown value " + v
	                            + " of FlagProp " + pp.name + " in " + this.name);
	                }
	            } else {
	                setBits(pp.bitWord, pp.firstBit, pp.slotOrBits, (v != 0) ? 1 : 0);
	            }
	            markSet(pp);
				break;
			case 4:
				setIntAt(pp.slotOrBits, v);
				markSet(pp);
				break;
			default:
				throw new IllegalArgumentException("cannot set intValue on prop "+
						pp.name+" in Obj "+this.name);
		}
		// Every successful write propagates the modified state to the owner chain.
		this.setModified();
	}
	
	
	/**
	 * Writes only the parameter slot, with no markSet or setModified, so it does not make the
	 * property count as set; callers pair it with setIntValue.
	 */
	final void setFlagValue(Prop pp, int v)
	{
		switch(pp.kind)
		{
			case 2:
				setIntAt(pp.paramSlot, v);
				return;
			default:
				throw new IllegalArgumentException("cannot set FlagValue on prop "+
						pp.name+" in Obj "+this.name);
		}
	}
	
	
	final void setBooleanValue(Prop pp, boolean v)
	{
		switch(pp.kind)
		{
			case 1:
				setBit(pp.bitWord, pp.firstBit, v);
				markSet(pp);
				setModified();
				return;
			default:
				throw new IllegalArgumentException("cannot set BooleanValue on prop "+
						pp.name+" in Obj "+this.name);
		}
	}
	
	
	final void setObjValue(Prop p, Obj obj) 
	{
		// A value Obj must carry the same name as the property it fills.
		if (obj != null)
			if (!p.name.equals(obj.name))
				throw new IllegalArgumentException("prop " + p.name + " must equal with " + obj.name + " in " + name);	
		
		switch (p.kind)
		{
			case 8:
				setObjAt(p.slotOrBits, obj);
				markSet(p);
				break;
			// For int and text kinds the incoming Obj is a wrapper: its value is read from its own
			// property named after itself.
			case 4:
				setIntAt(p.slotOrBits, obj.getIntValue(obj.name));
				markSet(p);
				break;
			case 16:
			    setCharsAt(p.slotOrBits, obj.getCharsValue(obj.name));
			    markSet(p);
			    break;
			default:
				throw new IllegalArgumentException("cannot add Obj "+obj.name+
						" to Obj "+this.name);
		}
		this.setModified();
	}

	
	final void setCharsValue(Prop p, CharBuf chars)
	{
		switch (p.kind)
		{
			case 16:
				setCharsAt(p.slotOrBits, chars);
				markSet(p);
				setModified();
				return;
			default:
				throw new IllegalArgumentException("cannot add CharBuf "+chars+
						" to Obj "+this.name);
		}
	}
	
	
	public final boolean hasProp(String p)
	{ return this.getProp(p) != null; }
	
	
	/**
	 * propKey is a path. The source's marker, not its default, decides whether a value is copied;
	 * an unset source property resets the same property here.
	 */
	public void copyPropValue(Obj obj, String propKey)
	{
		Prop prop = obj.getProp(propKey);
		if (!obj.isModified(propKey)) //source obj has no value for this prop, so reset it to def
			this.resetToDef(propKey);
		else {
			switch (prop.kind) {
			case 1:
				setBooleanValue(propKey, obj.getBooleanValue(propKey));
				break;
			// A flag needs both its bit field and its separate parameter slot copied.
			case 2:
			    setIntValue(propKey, obj.getIntValue(propKey));
			    setFlagValue(propKey, obj.getFlagValue(propKey));    
			    break;
			case 4: 
				setIntValue(propKey, obj.getIntValue(propKey));
				break;
			case 8: 
				setObjValue(propKey, obj.getObjValue(propKey));
				break;
			case 16: 
				setCharsValue(propKey, obj.getCharsValue(propKey));
				break;
			default:
			}
		} 
	}
	
	
	public final Prop getProp(String pathName)
	{
		// Returns null when this Obj has no property table at all. An unknown segment also gives
		// null, while a malformed path throws. Resolving an intermediate kind 8 segment goes
		// through getObjValue, so a lookup can create and store default child clones.
		if (props == null) return null;
        
		StringTokenizer tok = new StringTokenizer(pathName, ".");

		Obj owner = this;
		while(true) {
			String pkw = tok.nextToken();
			int idx = -1;
			int i2 = pkw.length()-1;
			// Trailing digits of a segment are read right to left as an index. Example: "row12"
			// gives idx = 2 + 1*10 = 12, and the next segment is then looked up in sub-object 12
			// of the Vect.
			for(;;i2--) {
                char ch1 = pkw.charAt(i2);
                if (!Character.isDigit(ch1)) {
                    break;
                }
                if (idx == -1) {
                    idx = 0;
                }
                idx += Character.digit(ch1, 10) * (int)Math.pow(10, pkw.length() - 1 - i2);
			}
			// An indexed segment is only valid on a Vect and must be followed by another segment
			// naming a property of the selected sub-object.
			if (idx>-1) {
				pkw = pkw.substring(0,i2);
				if (!(owner instanceof Vect)) {
					throw new IllegalArgumentException("cannot identify the prop " +
					      pathName + " in " + this.name);
				}
                Vect ov = (Vect)owner;
                owner = ov.getSubProp(idx);
                if (!tok.hasMoreTokens()) {
                    throw new IllegalArgumentException("cannot identify the prop " +
                          pathName + " in " + this.name);
                }
                // indexed token selects a sub obj, continue with the next token
                continue;
            }

	        Prop p = (Prop)owner.props.get(pkw);
	        if (p == null)
	            return null;
	        if (!tok.hasMoreTokens())
	            return p;
	        else if (p.kind == 8)
	        	owner = owner.getObjValue(p);
	        else
	            throw new IllegalArgumentException("cannot identify the prop "+
	            					pathName+" in "+this.name);
		}
	}

	/**
	 * Climbs owners while each link is either a named property of the owner or a Vect's
	 * sub-object, prepending "name." or "vectname<index>." to sb. It returns the topmost node
	 * reached, so sb holds the path from that node down to this one.
	 */
	public Obj getRoot(StringBuffer sb){
		Obj founder = this;
		while (founder.getOwner()!=null){
			Obj fRoot = founder.getOwner();
			if (fRoot.getProp(founder.name)!=null){
				sb.insert(0,founder.name+".");	
				founder = fRoot;		
			}
			else if (fRoot instanceof Vect)
				if (founder.name.equals(((Vect)fRoot).getSubObjName())){
					sb.insert(0,fRoot.name+((Vect)fRoot).getSubObjs().indexOf(founder)+".");
					founder = fRoot;					
				}
				else return founder;
			else return founder;
		} 
		return founder;
	}
 
    /**
     * Follows the same walk as getProp but returns the Obj that holds the final property, which is
     * the Obj the kind-specific accessors must run on. An unknown segment throws here, whereas
     * getProp returns null.
     */
    public final Obj getOwner(String pathName)
    {
        StringTokenizer tok = new StringTokenizer(pathName, ".");

        Obj owner = this;
        while(true) {
            String pkw = tok.nextToken();
            int i2 = pkw.length();
            while (i2 > 0 && Character.isDigit(pkw.charAt(i2 - 1)))
                i2--;
            // Digits are only taken as an index when the current node is a Vect; otherwise the
            // whole segment, digits included, is looked up as a property name.
            if (i2 < pkw.length() && owner instanceof Vect) {
                owner = ((Vect)owner).getSubProp(Integer.parseInt(pkw.substring(i2)));
                continue;
            }
            Prop p = (Prop)owner.props.get(pkw);
            if (p == null) {
                throw new IllegalArgumentException("unknown prop "+
                        pkw+" in "+owner.name);
            }
            if (!tok.hasMoreTokens()) {
                return owner;
            }
            if(p.kind!=8) 
                throw new IllegalArgumentException("cannot identify the prop "+
                            pathName+" in "+this.name);
            
            owner = owner.getObjValue(p);
        }        
    }

	
	/**
	 * Reports the property's marker bit on its owning Obj, not this Obj's modified flag.
	 */
	public final boolean isModified(String pathName)
	{
	    Prop prop = this.getProp(pathName);
	    if (prop == null) {
	        throw new IllegalArgumentException("unknown prop "+pathName+
	                " in Obj "+this.name);
	    }
	    return this.getOwner(pathName).isSet(prop); 
	}
	
	
	/**
	 * Depends only on the Prop descriptor, so no owner needs resolving.
	 */
	public final boolean hasDefval(String pathName) 
	{
	    Prop prop = this.getProp(pathName);
	    if (prop == null) {
	        throw new IllegalArgumentException("unknown prop "+pathName+
	                " in Obj "+this.name);
	    }
	    return prop.hasDefval();
	}
	
	
	public final boolean hasValue(String pathName)
	{
	    Prop prop = this.getProp(pathName);
	    if (prop == null) {
	        throw new IllegalArgumentException("unknown prop "+pathName+
	                " in Obj "+this.name);
	    }
	    return getOwner(pathName).isSetOrDefault(prop);
	}
		
		
	public final void resetToDef(String pathName)
	{
	    Prop prop = this.getProp(pathName);
	    if (prop == null) {
	        throw new IllegalArgumentException("unknown prop "+pathName+
	                " in Obj "+this.name);
	    }
	    getOwner(pathName).resetToDef(prop);
	}

	
	/**
	 * Clears this Obj's own flag and markers only; owners stay marked as modified.
	 */
	public final void resetAllToDef() 
	{
		this.modified = false;
		Enumeration enum1 = this.props.keys();
		while (enum1.hasMoreElements()) {
			String k = (String) enum1.nextElement();
			Prop p = (Prop) this.props.get(k);
			this.resetToDef(p);
		}
	}

	
	/**
	 * Each path accessor below follows the same steps: validate the path with getProp, find the
	 * holding Obj with getOwner, then call the Prop overload on that holder so that its arrays are
	 * the ones read or written.
	 */
	public final int getIntValue(String pathName) 
	{
	    Prop prop = this.getProp(pathName);
	    if (prop == null) {
	        throw new IllegalArgumentException("unknown prop "+pathName+
	                " in "+this.name);
	    }
	    return this.getOwner(pathName).getIntValue(prop);
	}
	
	
	public final int getFlagValue(String pathName) 
	{
	    Prop prop = this.getProp(pathName);
	    if (prop == null) {
	        throw new IllegalArgumentException("unknown prop "+pathName+
	                " in "+this.name);
	    }
	    return this.getOwner(pathName).getFlagValue(prop);
	}
	
	
	public final void setObjValue(String pathName, Obj obj)
	{
	    Prop prop = this.getProp(pathName);
	    if (prop == null) {
	        throw new IllegalArgumentException("unknown prop "+pathName+
	                " in "+this.name);
	    }
	    getOwner(pathName).setObjValue(prop, obj);
	}
	
	
	public final void setCharsValue(String pathName, CharBuf chars)
	{
	    Prop prop = this.getProp(pathName);
	    if (prop == null) {
	        throw new IllegalArgumentException("unknown prop "+pathName+
	                " in "+this.name);
	    }
	    getOwner(pathName).setCharsValue(prop, chars);
	}
	
	
	public final void setCharsValue(String pathName, String s) 
	{
		setCharsValue(pathName, new CharBuf(s));
	}

	
	public final boolean getBooleanValue(String pathName) 
	{
	    Prop prop = this.getProp(pathName);
	    if (prop == null) {
	        throw new IllegalArgumentException("unknown prop "+pathName+
	                " in "+this.name);
	    }
	    return this.getOwner(pathName).getBooleanValue(prop);
	}
	
	
	public final Obj getObjValue(String pathName)
	{
	    Prop prop = this.getProp(pathName);
	    if (prop == null) {
	        throw new IllegalArgumentException("unknown prop "+pathName+
	                " in "+this.name);
	    }
	    return getOwner(pathName).getObjValue(prop);
	}
	
	
	public final CharBuf getCharsValue(String pathName)
	{
	    Prop prop = this.getProp(pathName);
	    if (prop == null) {
	        throw new IllegalArgumentException("unknown prop "+pathName+
	                " in "+this.name);
	    }
	    return getOwner(pathName).getCharsValue(prop);
	}
	
	
	public final void setIntValue(String pathName, int val) 
	{
	    Prop prop = this.getProp(pathName);
	    if (prop == null) {
	        throw new IllegalArgumentException("unknown prop "+pathName+
	                " in "+this.name);
	    }
	    getOwner(pathName).setIntValue(prop, val);
	}
	
	
	public final void setFlagValue(String pathName, int val) 
	{
	    Prop prop = this.getProp(pathName);
	    if (prop == null) {
	        throw new IllegalArgumentException("unknown prop "+pathName+
	                " in "+this.name);
	    }
	    getOwner(pathName).setFlagValue(prop, val);	
	}
	
		
	public final void setBooleanValue(String pathName, String val) 
	{
		// Only "true", in any letter case, yields true; any other string, null included, sets
		// false.
		setBooleanValue(pathName, Boolean.valueOf(val).booleanValue());
	}
	
	
	public final void setBooleanValue(String pathName, boolean b) 
	{
	    Prop prop = this.getProp(pathName);
	    if (prop == null) {
	        throw new IllegalArgumentException("unknown prop "+pathName+
	                " in "+this.name);
	    }
	    getOwner(pathName).setBooleanValue(prop, b);
	}


	/***************************************************************************
	 Returns a shallow copy, which has the same class and properties as this
	**************************************************************************/
	public Obj shallowClone()
	{
		// The template creates an instance with the same layout, then copyPropsTo fills it. Set
		// child Objs are deep-cloned and text buffers cloned there, so the copy gets its own
		// children rather than sharing them.
		Obj clone = this.template.makeInst();
		this.copyPropsTo(clone);
	    return clone;
	}
	
	
	/**
	 * Attaches this to its current owner. A list container takes it as a property when its name
	 * matches one; otherwise it appends it to the list. Any other owner must accept it as a
	 * property, or addProp throws.
	 */
	public void addToOwner()
	{
		Obj owner = this.getOwner();
		if (owner == null) 
			return;
		else if (owner instanceof DLLBufable)
			if (owner.getProp(this.getName())!=null)
				owner.addProp(this);
			else {
				DLLBufable olc = (DLLBufable) owner;
				olc.add(this);
			}
		else
			owner.addProp(this);
	}
	

	public Obj deepClone(DLLBufable owner, boolean toAddToOwner)
	{
		Obj clone = shallowClone();
		// The owner must be set before addToOwner, which reads it to decide where to attach.
		clone.setOwner((Obj)owner);
		if (toAddToOwner)
			clone.addToOwner();

		this.copyPropsTo(clone);

		return clone;
	}

	
	public final Obj deepClone(DLLBufable owner)
	{ return this.deepClone(owner, false); }
	
	
	public final Obj deepClone()
	{ return this.deepClone((DLLBufable)null); }
	
	
	public void copyPropsTo(Obj obj)
	{
		// The loop reads descriptors from this Obj and writes them into obj, so obj must share
		// this layout, as template instances do.
		Vector pkeys = this.getProps();
		int len = pkeys.size();
		for(int i = 0; i < len; i++) {
			Prop trunk = this.getProp((String)pkeys.elementAt(i));
			switch(trunk.kind)
			{
				case 1:
					if (this.isSet(trunk))
						obj.setBooleanValue(trunk, this.getBooleanValue(trunk));
					else
						obj.resetToDef(trunk);
					break;
				case 2:
				    if (this.isSet(trunk)) {
				        obj.setIntValue(trunk, this.getIntValue(trunk));
				        // The flag parameter is copied only for flags with a name table.
				        if (((FlagProp)trunk).names != null) {
				            obj.setFlagValue(trunk, this.getFlagValue(trunk));
				        }
				    } else {
				        obj.resetToDef(trunk);
				    }
				    break;
				case 4:
					if (this.isSet(trunk))
						obj.setIntValue(trunk, this.getIntValue(trunk));
					else
						obj.resetToDef(trunk);
					break;
				case 8:
					if (this.isSet(trunk))
						obj.setObjValue(trunk, this.getObjValue(trunk).deepClone());
					else
						obj.resetToDef(trunk);
					break;
				case 16:
					if (this.isSet(trunk))
					    obj.setCharsValue(trunk, 
                            (CharBuf)this.getCharsValue(trunk).clone());
					else
						obj.resetToDef(trunk);
					break;
				default:
			}
		}
		// The setters above call setModified on the target, so its own flag is overwritten here
		// with the source's. Its owners may still have been marked.
		obj.modified = this.modified;
	}

	
	/**
	 * Applies a parsed keyword token to the property of the same name.
	 */
	public void addProp(KwdToken kt)
	{
	    Prop p = this.getProp(kt.getName());
		
	    if (p == null) {
	        throw new IllegalArgumentException("add unknown KwdToken "+kt.image+
	                " to Obj "+this.name);
	    }
	    
	    switch(p.kind)
		{
			case 1: {
				// For toggles, a parameter of 0 turns the toggle off; any other parameter, or
				// none, turns it on.
				if (kt.hasParam)
					this.setBooleanValue(p, kt.param!=0);
				else
					this.setBooleanValue(p, true);
				markSet(p);
				break;
			}
			case 4: {
				setIntValue(p, kt.param);
				markSet(p);
				break;
			}
            case 2: {
                FlagProp fp = (FlagProp) p;
                if (fp.names != null) {
                    // A named flag stores the id of the keyword's image; setIntValue rejects
                    // images without a known id. A nameless flag is simply switched on.
                    setIntValue(p, fp.names.getId(kt.getImg()));
                } else {
                    setIntValue(p, 1);
                }
                // The parameter slot is written only when the token carried one, so an earlier
                // parameter otherwise stays.
                if (kt.hasParam) 
                    setFlagValue(p, kt.param);

                markSet(p);
                break;
            }
			default:
				throw new IllegalArgumentException("cannot add KwdToken " + kt.image + 
					" to Obj "+this.name);
		}
	}



	/**
	 * Takes a child node whose name matches one of this Obj's properties. Int and text kinds copy
	 * the wrapped value, while kind 8 stores the child itself.
	 */
	public void addProp(Obj obj)
	{
		Prop p = this.getProp(obj.name);
		
		if (p == null)
			throw new IllegalArgumentException("unknown Obj prop "+obj.name+
					" in "+this.name);
		else
		switch(p.kind)
		{
			case 4: {
				setIntValue(p, obj.getIntValue(obj.name));
				break;
			}
			case 8: {
				setObjValue(p, obj);
				break;
			}
			case 16: {
                setCharsValue(p, obj.getCharsValue(obj.name));
                break;
            }
			default:
				throw new IllegalArgumentException("cannot add Obj "+obj.name+
					" to Obj "+this.name);
		}
	}

	
	public void addProp(Pcdata po)
	{
		// Plain text is routed to the property path named by the template's textProp; an Obj whose
		// template names none rejects text.
		if (this.template.textProp != null)
			this.setCharsValue(this.template.textProp, po.toCharBuf());
		else
			throw new IllegalArgumentException("cannot add chars "+po+
					" to Obj "+this.name);
	}

	
	public void setOwner(Obj owner)
	{ this.owner = owner; }
	
	
	public Obj getOwner(){ return this.owner; }
	
	
	public final String getName(){ return this.name; }
	
	
	public final String getMappingName(){return this.mappingName; } 
	
	
	public final boolean isModified() 
	{ return this.modified; }
	
	
	/**
	 * Marks this Obj and each owner as modified, and in each owner sets the marker of the property
	 * holding the child. Example: a write inside child c of p marks c, then p, and sets p's marker
	 * for "c", so writeProp will later emit c.
	 */
	public final void setModified()
	{
		this.modified = true;
		
		Obj currObj = this;
		while(true) {
		  Obj owner = currObj.getOwner();
		  if (owner == null)
			  break;
		  // A list container may hold the child as a list member rather than a property;
		  // propagation stops there.
		  if (owner instanceof DLLBufable) {
			  //a list container may hold children that are not its props
			  if (!owner.hasProp(currObj.getName()))
				  break;
		  }
		  owner.modified = true;
		  if (owner.getProp(currObj.getName())!=null)
			  owner.markSet(owner.getProp(currObj.getName()));
		  currObj = owner;
		}
	}
	
	
	/**
	 * Same effect as resetAllToDef, but subclasses may override it.
	 */
	public void resetToDef() 
	{
		this.modified = false;
		Enumeration enum1 = this.props.keys();

		while (enum1.hasMoreElements()) {
			String k = (String) enum1.nextElement();
			Prop p = (Prop) this.props.get(k);
			this.resetToDef(p);
		}
	}

	
	/**
	 * The base node contributes no text.
	 */
	public CharBuf getText() { return new CharBuf(); }
	
	
	/**************************************************************
	 * write the RTF for self to an output stream
	**************************************************************/
	public void toRTF(DataOutputStream dos)  
		throws IOException
	{
		// A color entry is its keywords followed by ';', and a font entry is wrapped in braces;
		// every other node writes its properties bare.
		if (this.isObj("colordef")) {
			this.writeProps(dos);
			dos.write((byte)';');
		} else if (this.isObj("fontinfo")) {
			dos.write((byte)'{');
			this.writeProps(dos);
			dos.write((byte)'}');
		} else {
			this.writeProps(dos);
		}
	}
	
	public void writeHTML(PrintWriter pw) {
		// by default - write nothing
	}
    
    final CharBuf toRtfChars(Prop trunk)
    {
        // The loop works from the end so that inserted escapes never shift characters not yet
        // visited. Example: "a{b" becomes "a\{b".
        CharBuf chars = (CharBuf) this.getCharsValue(trunk).clone();
        for(int i2=chars.size()-1;i2>=0;i2--) {
            char ch = chars.charAt(i2);
            switch(ch) {
            case '{':
            case '}':
            case '\\':
                chars.insert('\\', i2);
                break;
            default:
                if (ch > 0xff) {
                    chars.replace(' ', i2);
                    chars.insert("\\u"+(int)ch, i2);
                } else if (!isPrintable(ch)) {
                    chars.replace(' ', i2);
                    chars.insert("\\uc0\\u"+(int)ch, i2);
                }
            }
        }
        return chars;
    }
	

	
	void writeProps(DataOutputStream dos)
		throws IOException
	{
		Enumeration enum1 = this.props.keys();
		while (enum1.hasMoreElements()) {
			String k = (String) enum1.nextElement();
			Prop p = (Prop) this.props.get(k);
			this.writeProp(p, dos);
		}
	}
	
	
	void writeProp(Prop p, DataOutputStream dos)
		throws IOException
	{
	    // Unset properties are never written, so values that exist only as defaults stay out of
	    // the RTF.
	    if (!this.isSet(p)) return;
	    
		int val = 0;
		
		switch(p.kind)
		{
			// A toggle is written as "\name " when on and "\name0 " when off.
			case 1:
				dos.write((byte)'\\');
				dos.writeBytes(((ToggleProp)p).getName());
				if (!this.getBooleanValue(p))
					dos.writeBytes("0");
				dos.write((byte)' ');
				break;
			case 2:
				FlagProp fp = (FlagProp)p;
				// A nameless flag that is off writes nothing. Otherwise the keyword comes from the
				// name table or the flag's own name, and a nonzero parameter is appended, as in
				// "\kwd2 ".
				if (fp.names == null && this.getIntValue(fp) == 0)
					break;
				dos.write((byte)'\\');
				int fVal = this.getFlagValue(fp);
				if (fp.names != null)
				    dos.writeBytes(fp.names.getKwd(this.getIntValue(fp)));
				else
					dos.writeBytes(fp.getName());
				if (fVal != 0)
					dos.writeBytes(""+fVal);
				dos.write((byte)' ');
				break;
            // An int value is written as the keyword immediately followed by its decimal value and
            // a space.
            case 4:
                dos.write((byte)'\\');
                ValueProp vp = (ValueProp)p;
                dos.writeBytes(vp.getName());
                dos.writeBytes(""+this.getIntValue(vp));
                dos.write((byte)' ');    
                break;
            case 8: 
                this.writeObjProp((ObjProp)p, dos);
                break;
            case 16:
                dos.write(this.toRtfChars((CharsProp)p).toByteArray());
                break;
			default:
				throw new IllegalArgumentException("unknown prop "+p+
					" in "+this.getName());
		}
	}

    void writeObjProp(ObjProp tr, DataOutputStream dos)
    	throws IOException
    {
        // Reading goes through getObjValue, which may build a default clone. That child is written
        // only if it was added to a list container or modified.
        Obj pio = this.getObjValue(tr);
        if (pio != null && 
              ((pio instanceof DLLBufable && ((DLLBufable)pio).isAdded())
               || pio.isModified()))
        {
            pio.toRTF(dos);
        }
    }

    public void dump(int indent) {
    	dump(indent,false);
    }
    
    
    public void dump(int indent, boolean debug) {
    }

    public void dumpProp(int indent) {}

    public static void outIndent(int indent) {
    }


	public DblLinkable getNext() {
		return next;
	}
	
	public DblLinkable getPrev() {
		return prev;
	}
    
    public void setNext(DblLinkable dl) {
        this.next = dl;
    }
    
    public void setPrev(DblLinkable dl) {
        this.prev = dl;
    }
    
    public boolean isTail() { return this.next == null; }

    public boolean isHead() { return this.prev == null; }
    
    /**
     * Returns next leaf node in the document.
     */
    public Obj getNextLeaf() {
        if (!this.isObj("kwd") && !this.isObj("chr"))  // not a leaf node
        	throw new IllegalArgumentException("Not a leaf node");
        
        // Steps to the next sibling if there is one. Otherwise it climbs owners until one has a
        // next sibling, then descends through list heads until a "chr" or "kwd" node is reached.
        // It returns null past the last leaf.
        Obj obj = this;
        if (obj.getNext() != null) {
            return (Obj)obj.getNext();
        }
        
        do {
            obj = obj.getOwner();
            if (obj == null) return null;
        } while (obj.getNext() == null);

        obj = (Obj) obj.getNext();
        // The descent assumes every non-leaf node met here is a DLLBufable whose head is non-null.
        while (!obj.isObj("chr") && !obj.isObj("kwd")) {
            obj = (Obj)((DLLBufable)obj).getHead();
        }

        return obj;
    }

	
	public Obj getPrevLeaf() {
		if (!this.isObj("kwd") && !this.isObj("chr"))  // not a leaf node
			throw new IllegalArgumentException("Not a leaf node");
	        
	    // Mirrors getNextLeaf, using previous siblings and descending through list tails.
	    Obj obj = this;
		if (obj.getPrev() != null)
			return (Obj)obj.getPrev();
	        
	    do {
	    	obj = obj.getOwner();
	        if (obj == null) return null;
	    } while (obj.getPrev()==null);

	    obj = (Obj)obj.getPrev();
	    while (!obj.isObj("chr") && !obj.isObj("kwd")) {
	    	obj = (Obj)((DLLBufable)obj).getTail();
	    }
	    return obj;
	}


    
 	public int getTextSize() {
		// The base class has no text size; subclasses that hold text provide one.
		throw new Assertion("cannot support method in obj:" + this.getName());
	}
    

    public String getPropValue(String pathName, RtfDest rtf) {
        // Converts a stored value to its display string, with "" meaning no value. Font paths
        // ("f") and color paths ("cb", "docbk") still go on when unset, so the document default
        // font or the auto color is shown.
        if (!this.hasValue(pathName) && !pathName.equals("f") && !pathName.endsWith(".f")
        		&& !pathName.equals("cb") && !pathName.endsWith(".cb")
        		&& !pathName.equals("docbk") && !pathName.endsWith(".docbk")
        	)
            return "";
        
        Prop p = getProp(pathName);
        switch (p.kind) {

            case 1:   return this.getBooleanValue(pathName) + "";

            // A named flag shows the mapping name of its id; a nameless one shows "off" for 0,
            // "on" for 1 and "" otherwise.
            case 2:
            	if ( ((FlagProp)p).names != null)
            		return ((FlagProp)p).names.getMappingName(getIntValue(pathName));
            	else {
            		int tmp = getIntValue(pathName);
                    if (tmp == 0)
                    	return "off";
                    else 
                    	if (tmp == 1)
                    		return "on";
                    	else
                    		return "";
            	}
            case 4:
            	switch (p.getInspType()) {
	            	// For inspector type 1002, an unset font falls back to the document's "deff"
	            	// value before the template maps it to a name.
	            	case 1002 : return rtf.chrMtrcTmpl.getFontName( hasValue(pathName) ? getIntValue(pathName) : rtf.getIntValue("deff"));
	            	case 1003 : 
	            	{
	            		// For inspector type 1003, an unset color uses table index 0, and -1 maps
	            		// to the auto color. Any other index is looked up in the color table and
	            		// its red, green and blue values are formatted.
	            		Vect colorTable = (Vect)rtf.getObjValue("colortbl");
	            		int index = 0;
	            		
	            		if (hasValue(pathName))
	            			index = getIntValue(pathName);
	            		if (index == -1) {
	            			return MiscTools.mapColorToString(null); // auto color
	            		}
	            		Obj color = colorTable.getSubProp(index);
	            			return MiscTools.mapColorToString(new Color(
	            					color.getIntValue("red"), color.getIntValue("green"),
	            					color.getIntValue("blue")));
	            	}
	            	case 1004: return "";
	            	case 7873: 
		            		{
		            			// For inspector type 1007873's sibling path 7873, the owner's
		            			// "slmult" must be 1. A value without a mapping name is shown as
		            			// value/240 rounded to two decimals, e.g. 360 gives 1.5. Any other
		            			// slmult is logged and shown as "Single".
		            			int valSL = getIntValue(pathName);
		            			int valSlmult = getOwner(pathName).getIntValue("slmult");
		            			if (valSlmult == 1) {
		            				String mappingName = ((ValueProp)p).names.getMappingName(getIntValue(pathName));
		            				if (mappingName != null)
		            					return mappingName;
		            				return String.valueOf(Math.round((float)valSL / 240 * 100) / (float)100);
		            			}
		            			log.error("wrong value of slmult: " + valSlmult, new IllegalArgumentException("wrong value of slmult: " + valSlmult));
		            			return "Single";
		            		}	
            	default:
            		// Other int properties show their mapping name if they have a table; otherwise
            		// the stored value is divided by the adjustment factor, the inverse of
            		// setPropValue.
            		if (((ValueProp)p).names != null) {
                		return ((ValueProp)p).names.getMappingName(getIntValue(pathName));
            		}
            		else
            			return getIntValue(pathName) / ((ValueProp)p).getAdjFactor() + "";
            	}
            case 8:    return "";
            case 16:  return this.getCharsValue(pathName).toString();
            default:        return null;
        }
    }

	/**
	 * Returns the nearest node named "rtf", starting with this node and climbing owners, or null
	 * if there is none.
	 */
	RtfDest findRtf(){
		Obj currentObj = this;
		while (currentObj != null){
			if (currentObj.isObj("rtf"))
				return (RtfDest)currentObj;
			
			currentObj = currentObj.getOwner();
		}	
		return null;
	}

	/**
	 * Inverse of getPropValue(String, RtfDest). getOrgValue turns a display string into an
	 * internal value, and a negative result is treated as unrecognized. The method returns false
	 * when the string cannot be applied.
	 */
	public boolean setPropValue(String pathName, String val, RtfDest rtf) {
		Prop p = this.getProp(pathName);
		int valueAsInt = p.getOrgValue(val);
	    switch (p.kind) {
	    
	        case 1: 
	        	switch (valueAsInt) {
	        		case 0 :
	        			this.setBooleanValue(pathName, false);
	        			break;
	        		case 1 :
	        			this.setBooleanValue(pathName, true);
	        			break;
	        		default: return false;
	        	}
	        	break;
	        case 2:	
	    		// An unrecognized flag string may still be given as "0" or "1".
	    		if (valueAsInt > -1)
	    			this.setIntValue(pathName, valueAsInt);
	    		else {
	        		try {
	        			int tmpVal = Integer.parseInt(val);
	        			if (tmpVal == 0 || tmpVal == 1)
	        				this.setIntValue(pathName, tmpVal);
	        			else
	        				return false;
	        		}
	        		catch (NumberFormatException exc) {
	        			return false;
	        		}
	        	}	
	        	break;
	        case 4:
	        	switch (p.getInspType()) {
	            	case 1002 : 
	            		try {
	            			this.setIntValue(pathName, rtf.chrMtrcTmpl.getFontNum(val, 8));
	            		}
	            		catch (NumberFormatException e) {
	            			return false;
	            		}
	            		break;
	            		
	            	case 1003:
	            	{
	            		int index = 0;
	            		try {
	            			Color color = MiscTools.mapStringToColor(val);
	            			// An unparseable color string becomes the black index, except for "cb"
	            			// and "docbk" paths, which get -1, the same value getPropValue shows
	            			// as the auto color.
	            			if (color == null) {
	            				if (!(pathName.endsWith("cb") || pathName.endsWith("docbk")))// if property is cb or docbk then there should be index of -1 instead of Color.black
	            					index = rtf.chrMtrcTmpl.getColorIndex(Color.black);// if no color specified, set to black
	            				else index = -1;
	            			} else 
	            				index = rtf.chrMtrcTmpl.getColorIndex(color);
	            			this.setIntValue(pathName, index);
	            		}
	            		catch (NumberFormatException exc) {
	            			return false;
	            		}	

	            		break;
	            	}
	            	case 1004: break;

	            	default:
	            		if (valueAsInt > -1)
	    	    			this.setIntValue(pathName, valueAsInt);
	            		else
	            		try {
	                		// Plain numbers are scaled by the adjustment factor. Example: factor
	                		// 20 and "12" store 240, which getPropValue shows as 12 again.
	                		this.setIntValue(pathName, Integer.parseInt(val) * ((ValueProp)p).getAdjFactor());
	            		}
	            		catch (NumberFormatException e) {
	            			return false;
	            		}	            		
	            }
	        	break;
	        	
	        
	        case 8:
	        case 16:  this.setCharsValue(pathName, val); break;
	        default:        break;
	    }
		
		Obj currentObj = this;
		// When addNeeded is true, this node is attached to its owner as the property of the same
		// name. setObjAt then clears addNeeded, so the attachment happens once.
		if (currentObj.addNeeded) {
			Obj parent = currentObj.getOwner();
			parent.setObjValue(currentObj.getName(),currentObj);
			currentObj = parent;
		}
		return true;
	}
	
	/**
	 * Gives every property that has neither a value nor a default a baseline value: false, 0 for
	 * int properties, an empty buffer for text.
	 */
	void initDefaults(RtfDest rtf) {
		Vector pkeys = this.getProps();
		String currentPro;
		for(int i = 0; i < pkeys.size(); i++) {
		    currentPro = (String)pkeys.elementAt(i);
			Prop trunk = this.getProp(currentPro);
			// Kind 8 properties are never skipped, because their children must be initialised
			// recursively as well.
			if (isSetOrDefault(trunk) && trunk.kind != 8)/*skip*/
				continue;
			
			switch(trunk.kind)
			{
				case 1:
					this.setBooleanValue(trunk, false);
					break;
				case 2:
				    FlagProp fp = (FlagProp) trunk;
				    if (fp.names != null) {
				        // A named flag gets id 0 when 0 maps to a keyword, otherwise 1. A nameless
				        // flag is left unset.
				        if (fp.names.getKwd(0) == null) {
				            setIntValue(trunk,1);
				        } else {
					setIntValue(trunk, 0);
				    }
                    }
                    break;
                case 4:
				    // Font size starts at 18 and the font at the document's "deff"; every other
				    // int starts at 0.
				    if (currentPro.equals("fs"))
                        this.setIntValue(trunk, 18);
                    else if (currentPro.equals("f")) {
                        this.setIntValue(trunk, rtf.getIntValue("deff"));
				    }
				    else this.setIntValue(trunk, 0);
					break;
				case 8:
					if (isSetOrDefault(trunk))
						this.getObjValue(trunk).initDefaults(rtf);
					break;
				case 16:
				    this.setCharsValue(trunk, new CharBuf(""));
				    break;
				default:
					throw new IllegalArgumentException("unknown prop "+trunk+
						" in "+this.getName());
			}
		}
	}
	
	
	//reset set props whose values are missing in or differ from the passed Obj
	void clearDifferences(Obj obj) {
		// Only properties set here are examined. Calling this with several Objs in turn leaves set
		// only the values they all agree on.
		Vector pkeys = this.getProps();
		for(int i = 0; i < pkeys.size(); i++) {
		    Prop currentTrunk = this.getProp((String)pkeys.elementAt(i));
			if (!isSet(currentTrunk)) /*skip*/
				continue;			
			if (!obj.isSetOrDefault(currentTrunk))
				this.resetToDef(currentTrunk);
			else {			
				switch(currentTrunk.kind) {
					case 1: if (this.getBooleanValue(currentTrunk) != obj.getBooleanValue(currentTrunk)) this.resetToDef(currentTrunk); break; 
					case 2: if (this.getIntValue(currentTrunk) != obj.getIntValue(currentTrunk)) this.resetToDef(currentTrunk); break; 
					case 4:  if (this.getIntValue(currentTrunk) != obj.getIntValue(currentTrunk)) this.resetToDef(currentTrunk); break; 
					case 8:  if (!this.getObjValue(currentTrunk).equals(obj.getObjValue(currentTrunk))) this.resetToDef(currentTrunk); break;
					case 16: if (!this.getCharsValue(currentTrunk).equals(obj.getCharsValue(currentTrunk))) this.resetToDef(currentTrunk); break;
					default: throw new IllegalArgumentException("unknown prop "+currentTrunk+" in "+this.getName());
					}
			}
		}
	}

	
	
/***************************************************************************
 * Returns the obj name along with a hash code to distinguish instances
 * from each other
 ***************************************************************************/
	public String toString()
	{
	    return this.getHashName();
	}
	
	/**
	 * Gives names such as "kwd@12345", so that instances with the same name can be told apart.
	 */
	public String getHashName()
	{
	    String s, s1;
	    s = this.getClass().getName();
	    s1 = s.substring(s.lastIndexOf('.')+1);
	    return this.getName()+"@"+this.hashCode();
	}

	
/***************************************************************************
 * Returns a HashVector of only those properties that have values
 ***************************************************************************/	
	public HashVector getTextObjProps() {
		HashVector objProps = this.getProps();		
		
		int nProps = objProps.size();
		HashVector tProps = new HashVector(nProps);

		for (int i = 0; i < nProps; i++) {
			// Reads the HashVector both ways: by index for the key, then by key for its Prop. A
			// null value, meaning unset and without a default, is left out.
			String propname = (String)objProps.get(i);
			Prop p = (Prop)objProps.get(propname);
			Object obj = this.getPropValue(p);
			if (obj != null) 
				tProps.put(p.key, obj);
		}

		return tProps;
	}
	
	
	/**
	 * Boxes the value according to its kind. The NullPointerException thrown for an unset property
	 * without a default is turned into a null result.
	 */
	protected Object getPropValue(Prop p)
	{
		Object obj = null;
		if (p != null) {
			try {
				switch(p.kind)
				{
					case 1:
						obj = new Boolean(this.getBooleanValue(p));
						break;
					case 2:
					case 4:
						obj = new Integer(this.getIntValue(p));
						break;
					case 8:
						obj = (Obj)this.getObjValue(p);
						break;
					case 16:
						obj = this.getCharsValue(p);
						break;
					default:
				}
			}
			catch (java.lang.NullPointerException e) {}
		}
		
		return obj;
	}

	public Object getPropValue(String propname)
	{
		HashVector objProps = this.getProps();	
		Prop p = this.getProp(propname);
		if (p == null) 
			return null;
		else 
			return this.getPropValue((Prop)p);
	}
	
	
	private boolean isPrintable(char ch) {
	    int vc = (int)ch;
	    // Only ASCII 32 to 126 counts as printable, so toRtfChars escapes tabs, newlines and
	    // Latin-1 characters.
	    if ((vc >= 32) && (vc <= 126))
	        return true;
	    return false;
	}


    /**
     * Renumbers the "chrfmt" child's font and color indices through the given mappings, for
     * example after tables have been merged. A font without a value gets deffId unless deffId is
     * -1. Color index -1 (auto) is left alone.
     */
    public void mapFontsAndColors(int[] colorMapping, IntKeyHashtable fontMapping, int deffId) {

        Obj chrmtrc = this.getObjValue("chrfmt"); 

		if (chrmtrc == null) return;
		        
		if (chrmtrc.hasValue("f")) { 
			int mappedFont = ((Integer)fontMapping.get(chrmtrc.getIntValue("f"))).intValue();
			chrmtrc.setIntValue("f", mappedFont);
		} else {
			if (deffId != -1)
				chrmtrc.setIntValue("f", deffId);
		}
		
		if (chrmtrc.hasValue("cf")) { 
			if (chrmtrc.getIntValue("cf") > -1)
				chrmtrc.setIntValue("cf", colorMapping[chrmtrc.getIntValue("cf")]);
		}

		if (chrmtrc.hasValue("cb")) { 
			if (chrmtrc.getIntValue("cb") > -1)
				chrmtrc.setIntValue("cb", colorMapping[chrmtrc.getIntValue("cb")]);
		}
    }
    
    private static JRLogger log = JRLogger.getLogger(Obj.class.getName());
    
    /**
     * Maps property names to Prop descriptors and also keeps them in index order.
     */
    HashVector props;
    String name = "noname";
    String mappingName = "noname";
    /**
     * Holds the kind 1 and kind 2 values and every marker bit, addressed by Prop.bitWord and
     * firstBit.
     */
    int[] bits;
    /**
     * Holds kind 4 values at slotOrBits and kind 2 parameters at paramSlot.
     */
    int[] intValues;
    Obj[] objValues;
    CharBuf[] charsValues;

    /**
     * Creates same-layout instances in shallowClone and names the property that receives text in
     * addProp(Pcdata).
     */
    ObjTmpl template;
        
    /**
     * The parent in the node tree; setModified, getOwner and the leaf walks climb through it.
     */
    Obj owner = null;
    FieldDest fldOwner = null;
    boolean pending;
    /**
     * When true, setPropValue attaches this node to its owner; setObjAt clears it.
     */
    boolean addNeeded = false;
    /**
     * Set by setModified along the owner chain and read by writeObjProp to decide whether a child
     * is emitted.
     */
    boolean modified = false;
   
    /**
     * Sibling links; null marks the ends of a list, as tested by isHead and isTail.
     */
    DblLinkable next = null;
    DblLinkable prev = null;

	/**
	 * Leaves the value arrays and the property table null; they must be assigned before any
	 * property access.
	 */
	Obj() { }
}

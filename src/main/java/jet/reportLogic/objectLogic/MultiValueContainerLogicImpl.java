/*
 * Builds and edits multi-value containers, which hold a vertical list of simple fields under a
 * mode created by the mode renderer logic. Most editors take the container plus either a field
 * object or a position in its children vector, and return the same container so calls can be
 * chained. Insertion and removal go through the inherited basicComponentLogic, while moves
 * rearrange the children vector in place. The two formatMultiValueContainer variants empty the
 * container first and then refill it, either from ready-made fields or from parallel label, name
 * and type lists.
 */
package jet.reportLogic.objectLogic;

import java.util.Vector;

import jet.report.JetRptField;
import jet.report.JetRptMultiValueContainer;
import jet.report.JetRptTextField;
import jet.report.mode.JetRptMode;

class MultiValueContainerLogicImpl extends DataContainerLogicImpl implements MultiValueContainerLogic
{
	/**
	 * Fetched once per instance from the factory; it creates the container's mode and stores the
	 * display label of text fields as a render property.
	 */
	ModeRendererLogic modeRendererLogic=ObjectLogicFactory.getModeRendererLogic();
	
	/**
	 * Only mode types 8 and 9 are accepted and any other value yields null, so callers must check
	 * the result. The new container is made editable, is linked to a freshly created mode through
	 * refMode, and has PDF export switched off.
	 */
	public JetRptMultiValueContainer createMultiValueContainer(int modeType)
	{
		if ( !(modeType==9 || modeType==8))
			return null;
		JetRptMultiValueContainer mdc= new JetRptMultiValueContainer();
		mdc.setEditable();
		JetRptMode mode=(JetRptMode)modeRendererLogic.createMode(modeType);
		mdc.refMode.setObject(mode);
		mdc.exportToPDF.set(false);
		return mdc;
	}
	
	
	public JetRptMultiValueContainer insertAField(JetRptMultiValueContainer mdc,String fldLabel,int fldType)
	{
		return insertAField(mdc,fldLabel,fldType,0,-1);
	}
	
	public JetRptMultiValueContainer insertAField(JetRptMultiValueContainer mdc,String fldLabel,int fldType,int datatypes)
	{
		return insertAField(mdc,fldLabel,fldType,datatypes,-1);
	}
	/**
	 * An index outside the current children is not an error: it is passed to add as -1 and the
	 * field is appended. For example, with three children an index of 3 or 5 appends, and an index
	 * of 1 inserts at position 1.
	 */
	public JetRptMultiValueContainer insertAField(JetRptMultiValueContainer mdc,String fldLabel,int fldType,int datatypes,int index)
	{	
		// these field types are not added to the container
		if (fldType==60 || fldType==59 || fldType==323)
			return mdc;
		JetRptField field=simpleComponentLogic.createSimpleField(fldLabel,datatypes,datatypes);
		if(index>=0 && index<mdc.getChildren().size())
		{	
			basicComponentLogic.add(mdc,field,index);		
		}	
		else
		{	
			basicComponentLogic.add(mdc,field,-1);
		}
		return mdc;
	}
	
	/**
	 * The field's own index in the container comes first, and a negative value, meaning it was not
	 * found, leaves the container unchanged. A negative target index, or one at or past the last
	 * slot, moves the field to the end: with four fields and index 3, index+1<4 fails, so it is
	 * appended and the old entry is removed.
	 */
	public JetRptMultiValueContainer moveField(JetRptMultiValueContainer mdc,JetRptField field,int index)
	{		
		int currentindex=field.getIndexInChildren();
		if (currentindex<0 || index== currentindex)
			return mdc;
		Vector fldVec=mdc.getChildren();
		int fldnum=fldVec.size();		
		// The field is inserted before the old entry is removed, so both indexes refer to the
		// original order, with the old entry shifted up one when moving to a lower index. For example, moving A from 0 to 1 in [A,B,C,D] gives [A,B,A,C,D], then
		// [B,A,C,D].
		if(index>=0 && index<currentindex)
		{
			// Moving down, for example C from 2 to 0 in [A,B,C,D], gives [C,A,B,C,D]; the old C
			// now sits at 3, hence the increment before removal, leaving [C,A,B,D].
			fldVec.insertElementAt(field,index);
			currentindex++;
		}
		else if(index>=0 && index+1<fldnum)
			fldVec.insertElementAt(field,index+1);
		else
			fldVec.addElement(field);
		fldVec.remove(currentindex);
		return mdc;	
	}
	/**
	 * Same rearrangement as the field-based overload, keyed by position instead. Only negative
	 * oldIndex values are screened, so oldIndex must be below the child count or Vector.get throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public JetRptMultiValueContainer moveField(JetRptMultiValueContainer mdc,int oldIndex,int newIndex)
	{	
		if (oldIndex<0 || oldIndex== newIndex)
			return mdc;	
		Vector fldVec=mdc.getChildren();
		int fldnum=fldVec.size();
		JetRptField field=(JetRptField)fldVec.get(oldIndex);		
		if(newIndex>=0 && newIndex<oldIndex)
		{
			fldVec.insertElementAt(field,newIndex);
			oldIndex++;
		}
		else if(newIndex>=0 && newIndex+1<fldnum)
			fldVec.insertElementAt(field,newIndex+1);
		else
			fldVec.addElement(field);
		fldVec.remove(oldIndex);
		return mdc;	
	}
	
	
	/**
	 * The container argument is not used for the removal itself; the field is detached through
	 * basicComponentLogic.
	 */
	public JetRptMultiValueContainer removeAField(JetRptMultiValueContainer mdc,JetRptField field)
	{
		basicComponentLogic.remove(field);
		return  mdc;
	}
	
	public JetRptMultiValueContainer removeAField(JetRptMultiValueContainer mdc,int index)
	{
		
		Vector fldVec=mdc.getChildren();
		int fldnum=fldVec.size();
		if( index<0 || index>=fldnum )
			return mdc;
		
		JetRptField field=(JetRptField)fldVec.get(index);
		basicComponentLogic.remove(field);
		return  mdc;	
	}
	
	/**
	 * Text fields keep their label in the "DispTextInfo" render property, while every other field
	 * type stores it in its format property.
	 */
	public JetRptMultiValueContainer changeFieldLabel(JetRptMultiValueContainer mdc,JetRptField field,String labelText)
	{	
		if ( field instanceof JetRptTextField )
			modeRendererLogic.setRenderProperty(field,"DispTextInfo",labelText,false);	
		else 
			field.format.set(labelText);
		return mdc;
	}
	public JetRptMultiValueContainer changeFieldLabel(JetRptMultiValueContainer mdc,int index,String labelText)
	{	
		Vector fldVec=mdc.getChildren();
		int fldnum=fldVec.size();
		if( index<0 || index>=fldnum )
			return mdc;
		JetRptField field=(JetRptField)fldVec.get(index);
		return changeFieldLabel( mdc, field, labelText);
	}
	
	
	/**
	 * Only text fields carry a value here; other field types are returned with nothing changed.
	 */
	public JetRptMultiValueContainer changeFieldValue(JetRptMultiValueContainer mdc,JetRptField field,String value)
	{
		if ( field instanceof JetRptTextField  )	
			((JetRptTextField)field).text.set(value);
		return mdc;
	}
	
	public JetRptMultiValueContainer changeFieldValue(JetRptMultiValueContainer mdc,int index,String value)
	{
		Vector fldVec=mdc.getChildren();
		int fldnum=fldVec.size();
		if( index<0 || index>=fldnum )
			return mdc;
		JetRptField field=(JetRptField)fldVec.get(index);
		return changeFieldValue( mdc, field, value);
	}
	
	/**
	 * The returned vector holds the fields that were removed, in their old order, so the caller
	 * can keep or reuse them. Entries of enabledFldVec that are not JetRptField are skipped, and
	 * the rest are appended in the order given.
	 */
	public Vector formatMultiValueContainer(JetRptMultiValueContainer mdc,Vector enabledFldVec)
	{	
		Vector fldVec=new Vector();
		
		Vector fields=mdc.getChildren();
		int len=fields.size();
		for(int i=0;i<len;i++)
		{
			// Position 0 is read on every pass because each remove is expected to drop the head of
			// this same children vector.
			fldVec.add(fields.get(0));
			
			basicComponentLogic.remove((JetRptField)fields.get(0));
		}
		
		int fldnum=enabledFldVec.size();		
		for(int i=0;i<fldnum;i++)
		{
			Object field=enabledFldVec.get(i);
			if(field instanceof JetRptField)
				basicComponentLogic.add(mdc,(JetRptField)field);
		}	
		return fldVec;
	}
	
	public void hookOfFieldInMultivalueContainer( JetRptField field)
	{
	}
	
	/**
	 * The three vectors are parallel: entry i of each describes one field. A null vector counts as
	 * length 0, and any length mismatch returns the container untouched before anything is
	 * removed; three nulls clear the container.
	 */
	public JetRptMultiValueContainer formatMultiValueContainer(JetRptMultiValueContainer mdc,Vector enabledFldLabelVec,Vector enabledFldNameVec,Vector enabledFldTypeVec)
	{
		int flddnum=0;	
		int len1=(enabledFldLabelVec==null)?0:enabledFldLabelVec.size();
		int len2=(enabledFldNameVec==null)?0:enabledFldNameVec.size();
		int len3=(enabledFldTypeVec==null)?0:enabledFldTypeVec.size();
		
		if(len1!=len2 || len2!=len3)
			return mdc;
		else
			flddnum=len1;
			
		Vector fields=mdc.getChildren();
		int len=fields.size();
		for(int i=len;i>0;i--)
			basicComponentLogic.remove((JetRptField)fields.get(0));
		//add new fields
		for(int i=0;i<flddnum;i++)
		{
			// Types are expected as boxed Integers, and the same three types skipped by
			// insertAField are skipped here.
			int type=((Integer)enabledFldTypeVec.get(i)).intValue();
			if (type==60 || type==59 || type==323)
				continue;
			JetRptField field=simpleComponentLogic.createSimpleField((String)enabledFldNameVec.get(i),type);
			if ( field instanceof JetRptTextField )
				modeRendererLogic.setRenderProperty(field,"DispTextInfo",(String)enabledFldLabelVec.get(i),false);	
			else 
				field.format.set((String)enabledFldLabelVec.get(i));
			basicComponentLogic.add(mdc,field);
		}	
		return mdc;	
	}
}

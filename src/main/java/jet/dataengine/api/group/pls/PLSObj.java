/*
 * Holds record index lists keyed by user, group and role name, and merges those that apply to one
 * user into a single ascending list. getRecordIndexs asks AncestorPrinciple for the user's groups
 * and roles. It feeds the user's own list and each matching group and role list into a sort, then
 * reads the sorted blocks from first to last into an IntVector.
 */
package jet.dataengine.api.group.pls;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import jet.cs.jacl.SecurityData;
import jet.dataengine.groupengine.group.Key;
import jet.dataengine.groupengine.group.Sort;
import jet.dataengine.groupengine.group.SortBlock;
import jet.dataengine.util.DSLog;
import jet.security.AncestorPrinciple;
import jet.util.IntVector;

/**
 * <p>Title: PLSObj</p>
 * 
 *
 */
public class PLSObj
{
	HashMap userIndexes;
	HashMap groupIndexes;	
	HashMap roleIndexes;	
	private static DSLog LOG = DSLog.getDSLog(PLSObj.class.getName());

	PLSObj(HashMap user, HashMap group, HashMap role)
	{
		userIndexes = user;
		groupIndexes = group;
		roleIndexes = role;
	}

	public synchronized IntVector getRecordIndexs(SecurityData sd, String userName)
	{
		IntVector records = new IntVector();
		AncestorPrinciple ap = new AncestorPrinciple(sd, userName);
		Vector gpvec = ap.getGroupNameList();
		Vector rlvec = ap.getRoleNameList();
		// Every list is inserted as it stands, so an index listed for both the user and a group is
		// inserted once per list.
		Sort sort = new Sort(new boolean[]{true});
		IntVector v = (IntVector)userIndexes.get(userName);
		if(v != null)
			addIndexes(v, sort);
		Enumeration names;
		if(gpvec != null)
		{
			for(names = gpvec.elements(); names.hasMoreElements();)
			{
				String gpname = (String)names.nextElement();
				v = (IntVector)groupIndexes.get(gpname);
				if(v != null)
					addIndexes(v, sort);
			}

		}
		if(rlvec != null)
		{
			for(names = rlvec.elements(); names.hasMoreElements();)
			{
				String rlname = (String)names.nextElement();
				v = (IntVector)roleIndexes.get(rlname);
				if(v != null)
					addIndexes(v, sort);
			}

		}
		// No root means nothing was inserted, and the empty vector is returned.
		if(sort.getRoot() != null)
		{
			for(SortBlock blk = sort.getFirst(); blk != null; blk = blk.getNext())
			{
				for(int k = 0; k < blk.length(); k++)
					records.addElement(blk.getKeys()[k].getValue());

			}

		}
        if( LOG.isDebugEnabled() )
        {
        LOG.debug("To get record indexs, user= " + userName + " record indexs=" + records);    	
        }
		return records;
	}

	private void addIndexes(IntVector indexes, Sort sort)
	{
		for(int i = 0; i < indexes.size(); i++)
			sort.insert(new Key(indexes.elementAt(i)));

	}

}

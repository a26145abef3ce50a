package jet.dataengine.api.group.pls;

import java.io.DataInput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import jet.cs.jacl.SecurityData;
import jet.dataengine.api.DSException;
import jet.dataengine.groupengine.group.PLSTool;
import jet.dataengine.util.DSLog;
import jet.universe.resultfile.ResultSetTool;
import jet.util.IntVector;

/**
 * <p>Title: PLSProcessor</p>
 */
public class PLSProcessor
{
	/**
	 * The synchronized methods share the class lock; getGroupByValueList does not take it.
	 */
	private static DSLog LOG = DSLog.getDSLog(PLSProcessor.class.getName());
	/**
	 * apply the PLS and write the result to the given stream.
	 * @param out DataOutputStream, PLS result will be written to this stream.
	 * @param plstree JGroupTreePLS, configuration of PLS.
	 * @throws DSException
	 */
	public synchronized static void applyAndSave(DataOutputStream out, JGroupTreePLS plstree) throws DSException
	{
		applyAndSave(out, plstree, null);
	}

	/**
	 * load PLS result from the input, the result is stored as PLSObj.
	 * @param in DataInput
	 * @return the loaded PLS result
	 * @throws DSException
	 */
	public synchronized static PLSObj load(DataInput in) throws DSException
	{
		// Each row holds a type code in an INTEGER column, a name in a VARCHAR column and an array
		// of record indexes. Other column types throw 4154.
		HashMap userIndexes = new HashMap();
		HashMap groupIndexes = new HashMap();
		HashMap roleIndexes = new HashMap();
		try
		{
			ResultSet rs = ResultSetTool.loadResultSet(in);
			ResultSetMetaData rsmd = rs.getMetaData();
			int colcounts = rsmd.getColumnCount();
			// type, name and vec carry over from the previous row if a row lacks that column.
			int type = -1;
			String name = null;
			IntVector vec = null;
			for(; rs.next();)
			{
				for(int i = 1; i <= colcounts; i++)
				{
					switch(rsmd.getColumnType(i))
					{
					case java.sql.Types.INTEGER: 
						type = rs.getInt(i);
						break;
					case java.sql.Types.VARCHAR: 
						name = rs.getString(i);
						break;
					case java.sql.Types.ARRAY: 
						int base = rs.getArray(i).getBaseType();
						if(base == java.sql.Types.INTEGER)
						{
							int[] indexes = (int[])((int[])rs.getArray(i).getArray());
							vec = new IntVector();
							// end starts at -1, so a leading -1 fills from 0: [-1, 3] gives
							// 0,1,2,3.
							int end = -1;
							boolean isInverse = false;
							// -1 marks that the indexes between the previous and the next value are included
							for(int j = 0; j < indexes.length; j++)
							{
								// [2, -1, 6, 9] gives 2,3,4,5,6,9. The gap is filled up to one
								// below the value after -1, then that value is added. A trailing
								// -1 adds nothing.
								if(isInverse)
								{
									for(; end < indexes[j] - 1;)
									{
										end++;
										vec.addElement(end);
									}

									isInverse = false;
								}
								if(indexes[j] == -1)
									isInverse = true;
								if(!isInverse)
								{
									vec.addElement(indexes[j]);
									end = indexes[j];
								}
							}

						}
						else
						{
							// Arrays whose elements are not INTEGER are rejected with 4153.
							throw new DSException(4153, new Integer[] {
						new Integer(rs.getArray(i).getBaseType())
							});
						}
						break;
					default:
						throw new DSException(4154, new Integer[] {
					new Integer(rsmd.getColumnType(i))
						});
					}
				}

				// Codes 0, 1 and 2 go to the user, group and role maps. Rows with any other code
				// are dropped.
				switch(type)
				{
				case 0:
					userIndexes.put(name, vec);
                    if( LOG.isDebugEnabled() )
                    {
			        LOG.debug("when load PLS data, user name=" + name + " record indexs=" + vec);
                    }
					break;
				case 1:
					groupIndexes.put(name, vec);
                    if( LOG.isDebugEnabled() )
                    {
			        LOG.debug("when load PLS data, group name=" + name + " record indexs=" + vec);
                    }
					break;
				case 2:
					roleIndexes.put(name, vec);
                    if( LOG.isDebugEnabled() )
                    {
			        LOG.debug("when load PLS data, role name=" + name + " record indexs=" + vec);
                    }
					break;
				}
			}

		}
		catch(IOException e)
		{
			// Read and SQL failures are both reported as 4155.
			throw new DSException(4155, e);
		}
		catch(SQLException e)
		{
			throw new DSException(4155, e);
		}
		return new PLSObj(userIndexes, groupIndexes, roleIndexes);
	}

	/**
	 * apply the PLS and write the result to the given stream.
	 * @param out DataOutputStream, PLS result will be written to this stream.
	 * @param plstree JGroupTreePLS, configuration of PLS.
	 * @param universeName String, name of universe.
	 * @throws DSException
	 */
	public synchronized static void applyAndSave(DataOutputStream out, JGroupTreePLS plstree, String universeName) throws DSException
	{
		ResultSet rs = (new PLSTool(plstree)).apply(universeName);
		try
		{
			ResultSetTool.writeResultSet(out, rs);
		}
		catch(IOException e)
		{
			// Write and SQL failures are both reported as 4156.
			throw new DSException(4156, e);
		}
		catch(SQLException e)
		{
			throw new DSException(4156, e);
		}
	}

	public static ArrayList getGroupByValueList(JGroupTreePLS plstree, int uid, int rid, String securityColumns, SecurityData sd) throws DSException
	{
		// A null tree or SecurityData throws 4162. Columns that are null or only whitespace throw
		// 4163.
		if(plstree == null || sd == null)
			throw new DSException(4162);
		if(securityColumns == null || securityColumns.trim().length() == 0)
			throw new DSException(4163);
		else
			return (new PLSTool(plstree, uid, rid, securityColumns, sd)).getGroupByValueList();
	}

}

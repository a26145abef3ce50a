/*
 * Stores a report bursting schema and serves both bursting interfaces from this one object;
 * getBurstingRecipientSchema simply returns this. It holds the names of the bursting data sets,
 * the recipient data source and query, paired key and recipient columns, per-channel mapping
 * columns, and group, role and user settings. The constructor registers each property under its
 * persisted name. It marks all of them except the three vectors and the three usePrivateFolder
 * flags with setCanChangeByOthers(false). The getters turn empty mapping strings into null, build
 * server-information objects only when a mapping column is set, and look up the enclosing report
 * to work out the shared data sets.
 */
package jet.report.bursting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetObject;
import jet.controls.JetRootable;
import jet.controls.JetString;
import jet.controls.JetVector;
import jet.naming.ClassType;
import jet.report.JetRptObject;
import jet.reportLogic.objectInfo.bursting.BurstingRecipientSchema;
import jet.reportLogic.objectInfo.bursting.BurstingRecipientServerInformation;
import jet.reportLogic.objectInfo.bursting.BurstingSchema;
import jet.reportLogic.objectInfo.bursting.RecipientMappingIdentifier;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;

public class JetRptBurstingSchema extends JetRptObject implements
		BurstingSchema ,BurstingRecipientSchema{
	
	public JetVector burstingDataSets;
	public JetString recipientDatasourceName;
	public JetString recipientQueryName;
	public JetString recipientMappingDisk;
	public JetString recipientMappingFTP;
	public JetString recipientMappingMail;
	public JetString recipientMappingServerVersionSystem;
	/**
	 * Created in its field initializer, which runs before the constructor body, with true as its
	 * third argument. It is registered under the name "SelectedDefaultly".
	 */
	public JetBoolean selectedDefaultly=new JetBoolean(this, "SelectedDefaultly",true);
	public JetVector burstingKeyColumns;
	public JetVector recipientColumns;
	
	public JetString recipientMappingGroup;
	public JetBoolean userMailGroup;
	public JetBoolean usePrivateFolderGroup;
	public JetString privateFolderGroup;
	
	public JetString recipientMappingRole;
	public JetBoolean userMailRole;
	public JetBoolean usePrivateFolderRole;
	public JetString privateFolderRole;
	
	public JetString recipientMappingUser;
	public JetBoolean userMailUser;
	public JetBoolean usePrivateFolderUser;
	public JetString privateFolderUser;
	
	
	public JetRptBurstingSchema() {
		burstingDataSets = new JetVector(this, "BurstingDataSets");
		recipientDatasourceName = new JetString(this, "RecipientDatasourceName");
		recipientQueryName = new JetString(this, "RecipientQueryName");
		recipientMappingDisk = new JetString(this, "RecipientMappingDisk");
		recipientMappingFTP = new JetString(this, "RecipientMappingFTP");
		recipientMappingMail = new JetString(this, "RecipientMappingMail");
		// The persisted name "RecipientMappingSerVerSys" differs from the field name and must
		// match the INDEX_MAP key below.
		recipientMappingServerVersionSystem = new JetString(this, "RecipientMappingSerVerSys");
		burstingKeyColumns = new JetVector(this, "BurstingKeyColumns");
		recipientColumns = new JetVector(this, "RecipientColumns");		
		recipientMappingGroup = new JetString(this, "RecipientMappingGroup");
		userMailGroup = new JetBoolean(this, "UserMailGroup");
		usePrivateFolderGroup = new JetBoolean(this, "UsePrivateFolderGroup");
		privateFolderGroup = new JetString(this, "PrivateFolderGroup");
		recipientMappingRole = new JetString(this, "RecipientMappingRole");
		userMailRole = new JetBoolean(this, "UserMailRole");
		usePrivateFolderRole = new JetBoolean(this, "UsePrivateFolderRole");
		privateFolderRole = new JetString(this, "PrivateFolderRole");
		recipientMappingUser = new JetString(this, "RecipientMappingUser");
		userMailUser = new JetBoolean(this, "UserMailUser");
		usePrivateFolderUser = new JetBoolean(this, "UsePrivateFolderUser");
		privateFolderUser = new JetString(this, "PrivateFolderUser");
		
		selectedDefaultly.setCanChangeByOthers(false);
		
		recipientDatasourceName.setCanChangeByOthers(false);
		recipientQueryName.setCanChangeByOthers(false);
		recipientMappingDisk.setCanChangeByOthers(false);
		recipientMappingFTP.setCanChangeByOthers(false);
		recipientMappingMail.setCanChangeByOthers(false);
		recipientMappingServerVersionSystem.setCanChangeByOthers(false);
		
		recipientMappingGroup.setCanChangeByOthers(false);
		userMailGroup.setCanChangeByOthers(false);
		privateFolderGroup.setCanChangeByOthers(false);
		
		recipientMappingRole.setCanChangeByOthers(false);
		userMailRole.setCanChangeByOthers(false);
		privateFolderRole.setCanChangeByOthers(false);
		
		recipientMappingUser.setCanChangeByOthers(false);
		userMailUser.setCanChangeByOthers(false);
		privateFolderUser.setCanChangeByOthers(false);
		
	}
	
	public void afterInit(){
		// The rename happens only on the first call. A name such as
		// "jet_report_bursting_JetRptBurstingSchema3" becomes getInstancePrefix() + "3", which
		// keeps the numeric suffix.
		if(!isAfterInit()){
			String name=getInstName();
			// replace the class-derived default name with the instance prefix
			if(name.startsWith("jet_report_bursting_JetRptBurstingSchema"))
				setInstName(this.getInstancePrefix().concat(name.substring("jet_report_bursting_JetRptBurstingSchema".length())));
			super.afterInit();
		}
	}
	
	public String[] getBurstingDataSetNames() {
		return burstingDataSets.toStringArray();
	}
	
	public BurstingRecipientSchema getBurstingRecipientSchema() {
		return this;
	}
	
	/**
	 * @return the names of the report's used data sets that are not bursting data sets.
	 */
	public String[] getSharedDataSetNames() {
		// If no JetRptReport ancestor exists, the result is an empty array.
		JetRptReport report = null;
		JetObject obj = ObjectLogicFactory.getBasicComponentLogic().getAncestorComponentByClass(this, "jet.reportset.JetRptReport"); //$NON-NLS-1$
		List shareDataSets = new ArrayList();
		
		if (obj!=null && obj instanceof JetRptReport)
		{
			report = (JetRptReport) obj;
			List dataSets = ObjectLogicFactory.getReportLogic().getUsedDataSet(report);
			JetRptDataSet ds = null;
			String name = null;
			for (Iterator iter = dataSets.iterator(); iter.hasNext();)
			{
				ds = (JetRptDataSet) iter.next();
				name = ds.getInstName();
				// A data set counts as shared when its name is not in burstingDataSets. For
				// example, used data sets A, B and C with bursting set [B] give [A, C].
				if(! burstingDataSets.get().contains(name)){
					shareDataSets.add(name);
				}
			}
		}		
		return (String[])shareDataSets.toArray(new String[]{});
	}
	
	
	
	/* (non-Javadoc)
	 * @see jet.reportLogic.objectInfo.bursting.BurstingRecipientSchema#getDatasourceName()
	 */
	public String getDatasourceName()
	{
		// Unlike the mapping getters, this and getQueryName return the stored string unchanged,
		// including an empty one.
		return recipientDatasourceName.get();
	}
	
	public String getQueryName()
	{
		return recipientQueryName.get();
	}
	
	public String getRecipientMappingDisk()
	{
		// An empty string is reported as null, so callers need only test for null to tell that a
		// channel is unset. FTP, mail and version below follow the same rule.
		String s = recipientMappingDisk.get();
		return s!=null && s.length()!=0 ? s : null;
	}
	
	public String getRecipientMappingFTP()
	{
		String s = recipientMappingFTP.get();
		return s!=null && s.length()!=0 ? s : null;
	}
	
	public RecipientMappingIdentifier[] getRecipientMappingIdentifiers()
	{
		Vector v1 = burstingKeyColumns.get();
		Vector v2 = recipientColumns.get();
		Vector v = new Vector();
		RecipientMappingIdentifierImpl impl = null;
		String str1 = null, str2 = null;
		// Key column i is paired with recipient column i, up to the shorter list. For example,
		// keys [id, dept, ""] and recipients [email, mgr, x, y] give (id,email) and (dept,mgr):
		// the third pair is skipped because its key is empty, and y has no partner.
		for (int i = 0, loop = Math.min(v1.size(), v2.size()); i < loop; ++i)
		{
			// A non-String element in either vector makes these casts throw ClassCastException.
			str1 = (String) v1.get(i);
			str2 = (String) v2.get(i);
			if (str1 != null && str1.length() > 0 && str2 != null && str2.length() > 0)
			{
				impl = new RecipientMappingIdentifierImpl(str1, str2);
				v.add(impl);
			}
		}
		return (RecipientMappingIdentifier[]) v.toArray(new RecipientMappingIdentifier[] {});
	}
	
	/* (non-Javadoc)
	 * @see jet.reportLogic.objectInfo.bursting.BurstingRecipientSchema#getRecipientMappingMail()
	 */
	public String getRecipientMappingMail()
	{
		String s = recipientMappingMail.get();
		return s!=null && s.length()!=0 ? s : null;
	}
	
	/* (non-Javadoc)
	 * @see jet.reportLogic.objectInfo.bursting.BurstingRecipientSchema#getRecipientMappingServerVersionSystem()
	 */
	public String getRecipientMappingServerVersionSystem()
	{
		String s = recipientMappingServerVersionSystem.get();
		return s!=null && s.length()!=0 ? s : null;
	}
	
	/* (non-Javadoc)
	 * @see jet.reportLogic.objectInfo.bursting.BurstingRecipientSchema#getRecipientServerInformationGroup()
	 */
	public BurstingRecipientServerInformation getRecipientServerInformationGroup()
	{
		String s = recipientMappingGroup.get();
		// Group information exists only when a group mapping column is set. The mail flag, the
		// private-folder flag and the folder name are passed as stored, without any empty-to-null
		// rule. Role and user below work the same way.
		return s!=null && s.length()!=0 ? new BurstingRecipientServerInformationImpl(s, userMailGroup.get(), usePrivateFolderGroup.get(), privateFolderGroup.get()) : null;
	}
	
	/* (non-Javadoc)
	 * @see jet.reportLogic.objectInfo.bursting.BurstingRecipientSchema#getRecipientServerInformationRole()
	 */
	public BurstingRecipientServerInformation getRecipientServerInformationRole()
	{
		String s = recipientMappingRole.get();
		return s!=null && s.length()!=0  ? new BurstingRecipientServerInformationImpl(s, userMailRole.get(), usePrivateFolderRole.get(), privateFolderRole.get()) : null;
	}
	
	/* (non-Javadoc)
	 * @see jet.reportLogic.objectInfo.bursting.BurstingRecipientSchema#getRecipientServerInformationUser()
	 */
	public BurstingRecipientServerInformation getRecipientServerInformationUser()
	{
		String s = recipientMappingUser.get();
		return s!= null && s.length()!=0 ? new BurstingRecipientServerInformationImpl(s, userMailUser.get(), usePrivateFolderUser.get(), privateFolderUser.get()) : null;
	}

	/**
	 * Slot numbers follow insertion order, starting at 0, and the keys must match the names given
	 * to the properties in the constructor.
	 */
	private static final HashMap INDEX_MAP = new HashMap(76);
	static
	{
		int index = 0;
		INDEX_MAP.put("AnchorDispValue", new Integer(index++));
		INDEX_MAP.put("TOCAnchor", new Integer(index++));
		INDEX_MAP.put("StyleName", new Integer(index++));
		INDEX_MAP.put("DisplayName", new Integer(index++));
		INDEX_MAP.put("BurstingDataSets", new Integer(index++));
		INDEX_MAP.put("RecipientDatasourceName", new Integer(index++));
		INDEX_MAP.put("RecipientQueryName", new Integer(index++));
		INDEX_MAP.put("RecipientMappingDisk", new Integer(index++));
		INDEX_MAP.put("RecipientMappingFTP", new Integer(index++));
		INDEX_MAP.put("RecipientMappingMail", new Integer(index++));
		INDEX_MAP.put("RecipientMappingSerVerSys", new Integer(index++));
		INDEX_MAP.put("BurstingKeyColumns", new Integer(index++));
		INDEX_MAP.put("RecipientColumns", new Integer(index++));
		INDEX_MAP.put("RecipientMappingGroup", new Integer(index++));
		INDEX_MAP.put("UserMailGroup", new Integer(index++));
		INDEX_MAP.put("PrivateFolderGroup", new Integer(index++));
		INDEX_MAP.put("RecipientMappingRole", new Integer(index++));
		INDEX_MAP.put("UserMailRole", new Integer(index++));
		INDEX_MAP.put("PrivateFolderRole", new Integer(index++));
		INDEX_MAP.put("RecipientMappingUser", new Integer(index++));
		INDEX_MAP.put("UserMailUser", new Integer(index++));
		INDEX_MAP.put("PrivateFolderUser", new Integer(index++));
		INDEX_MAP.put("UsePrivateFolderGroup", new Integer(index++));
		INDEX_MAP.put("UsePrivateFolderRole", new Integer(index++));
		INDEX_MAP.put("UsePrivateFolderUser", new Integer(index++));
		INDEX_MAP.put("SelectedDefaultly", new Integer(index++));
		
		
	}

	public HashMap getIndecialMap()
	{
		return INDEX_MAP;
	}
	
	/**
	 * Builds a readable multi-line dump through the interface views of this same object. Null
	 * results from the getters print as "null", and the identifiers print through their own
	 * toString.
	 */
	public String toString(){
		StringBuffer buf=new StringBuffer();
		buf.append("schema name: ").append(this.getName()).append(" [isSelectedDefaultly: ").append(this.isSelectedDefaultly()).append("]\n");
		buf.append("{BurstingDataSetNames:[");
		BurstingSchema info=(BurstingSchema)this;
		String[] names=info.getBurstingDataSetNames();
		for(int i=0;i<names.length;i++){
			buf.append(names[i]);
			if(i<names.length-1) buf.append(",");
		}
		BurstingRecipientSchema schema=info.getBurstingRecipientSchema();
		buf.append("]\n BurstingRecipientSchema:{datasource:");
		buf.append(schema.getDatasourceName()).append("; query: ")
			.append(schema.getQueryName()).append(";\n\t RecipientMappingIdentifiers: [");
		RecipientMappingIdentifier[] ids=schema.getRecipientMappingIdentifiers();
		for(int i=0;i<ids.length;i++){
			buf.append(ids[i]);
			if(i<ids.length-1) buf.append(",");
		}
		buf.append("];\n\t disk: ").append(schema.getRecipientMappingDisk())
			.append(";\n\t ftp: ").append(schema.getRecipientMappingFTP())
			.append(";\n\t mail: ").append(schema.getRecipientMappingMail())
			.append(";\n\t version: ").append(schema.getRecipientMappingServerVersionSystem())
			.append(";\n\t group: ").append(schema.getRecipientServerInformationGroup())
			.append(";\n\t role: ").append(schema.getRecipientServerInformationRole())
			.append(";\n\t user: ").append(schema.getRecipientServerInformationUser())
			.append("}}");
		return buf.toString();		
	}

	public boolean canBeBrowse() {
		return false;
	}

	public boolean isSelectedDefaultly() {
		// Reads the property created in the field initializer. setSelectedDefaultly below changes
		// it.
		return selectedDefaultly.booleanValue();
	}

	/**
	 * The schema name is the instance name, and setName writes it back the same way.
	 */
	public String getName() {
		return this.getInstName();
	}

	public void setName(String name) {
		// setInstName is used when the root of this object is a JetRootable, and
		// setInstNameDirectly is used otherwise.
		if (JetObject.getRoot(this) instanceof JetRootable)
		{
			this.setInstName(name);
		}
		else
			this.setInstNameDirectly(name);
		
	}

	public String getInstancePrefix() {
		// The tag comes from the runtime class, so a subclass gets its own prefix. afterInit uses
		// it when renaming.
		return ClassType.getClassTagByClassName(this.getClass().getName());
	}

	public void setSelectedDefaultly(boolean isSelected) {
		selectedDefaultly.set(isSelected);
	}
}

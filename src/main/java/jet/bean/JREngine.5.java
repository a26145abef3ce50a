package jet.bean;
import com.mirevo.util.JRLog;
import java.io.Externalizable;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import jet.exception.EngingPreinitException;
import jet.exception.InvalidParameterException;
import jet.export.print.JReportPrintListener;
import jet.formula.ParamDesc;
import jet.log.JRLogger;
import jet.report.JetRptReportPanel;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReportSet;
import jet.rptengine.EngineListener1;
import jet.rptengine.ExportFinishListener;
import jet.rptengine.FinishedListener;
import jet.rptservice.util.Tools;
import jet.server.api.engine.ReportEngine;
import jet.universe.JetUUniverse;
import jet.util.EngineExecuter;
import jet.util.ThreadErrorListener;
import jet.util.tokenChecker;

public class JREngine implements Externalizable,JReportPrintListener,EngineListener1,EngineExecuter,FinishedListener,
	ExportFinishListener,tokenChecker,ReportEngine {

	private static JRLogger GetQueryByResourceName;
	private String MyMailAddress = "";

	private String QOIV = "";

	private String RegisterUDO = "";

	private Properties SMTPServerIP = null;
	private String SMTPServerPort = "";

	private String ThreadException = "";
	private String UNKNOWN = "no";

	private String add = null;

	private String addAppender = null;

	private boolean addElement = false;
	private String addFileQuery = "No Report Load";

	private String addReferParamToVsortParams= "";
	private String addReferedParameters = "No print job";
    private Vector check;
	private JetUUniverse clone = null;
	public static int NLSSTATUS_ENABLE;

    String I = "";
	private JetRptReportPanel getAllReportsName = null;
	private JetRptReportSet getAppletSize = null;

	private String getCommunicator = null;

	private Vector getCurViewName = null;
    Vector getCurrentViewObject = null;

	private String getDataContainers = null;
	private JRSetEngine getDetailsFields = null;

	static Class class$jet$report$JetRptChartCoordinatepaper;
    static Class class$jet$report$JetRptChartLabel;
    static Class class$jet$report$JetRptChartPlatform;
    static Class class$jet$report$JetRptGroupFooterPanel;
    static Class class$jet$report$JetRptMediaField;

	Vector I(Vector paramDescs, boolean bFirstPair,
			boolean bAfterJet65, boolean bParentPanelSizeChanged) {
		Vector returnVector = new Vector();
		if (paramDescs == null || paramDescs.size() <=0)
			return returnVector;
		try {
			List sortOrder = null;
			sortOrder = (List)ObjectLogicFactory.getReportSetLogic().getSortParameters(getDetailsFields.getReportSet(), null);
			Hashtable hTmp = ParamDesc.changedVectorToHash(paramDescs);
			Hashtable hstParams = getDetailsFields.getParamsBuffer();
			if(ParamDesc.hasNestedPara(hTmp) && !bParentPanelSizeChanged){
				hTmp = add(hTmp,bFirstPair);
			}
			Hashtable h = new Hashtable(hTmp.size());
			NLSSTATUS_ENABLE(hstParams,hTmp);
			if(bAfterJet65)
				addReferedParameters(hstParams,hTmp);
			if (sortOrder != null) {
				int sortnum=sortOrder.size();
				String para = null;
				String upperName = null;

				Object o;
				for(int i=0;i<sortnum;i++)
				{
					para=(String)((Vector)sortOrder).elementAt(i);
					upperName=para.toUpperCase();

					o=hTmp.get(para);
					if(o==null)
				 		o=hTmp.get(upperName);

					if(o!=null)
					{
						h.put(upperName,o);
						returnVector.addElement(o);
					}
				}
			}

			for (Enumeration enumer = hTmp.keys(); enumer
					.hasMoreElements();) {
				String key = (String) enumer.nextElement();

				if(h.get(key.toUpperCase())==null)
					returnVector.addElement(hTmp.get(key));
			}
			addAppender(returnVector,hstParams);
		} catch (Exception e) {
			if (GetQueryByResourceName.isErrorEnabled()) 
				GetQueryByResourceName.error(e.getMessage(), e);
		}
		return returnVector;
	}


	public Vector getReportParams() throws Exception {
		addElement = false;
		if(JRLog.isTrace(6))
			JRLog.trace(6,class$jet$report$JetRptChartPlatform()
				+" start getReportParams()");
		Vector paramList = getDetailsFields.getParameters();
		if(JRLog.isTrace(6))
			JRLog.trace(6,class$jet$report$JetRptChartPlatform() 
				+ "getReportParams() ori:"+paramList);
		paramList = QOIV(paramList,false,true);
		if(JRLog.isTrace(6))
			JRLog.trace(6,class$jet$report$JetRptChartPlatform()
				+" end getReportParams() " +paramList);
		addFileQuery  = "OK!";
		return paramList;
	}

	public Vector getReportParams(int status) throws Exception {
		addElement = false;
		if(JRLog.isTrace(6))
			JRLog.trace(6,class$jet$report$JetRptChartPlatform()
				+" start getReportParams() status = "+status);
		Vector paramList = getDetailsFields.C(status);

		paramList = QOIV(paramList,false,true);
		if(JRLog.isTrace(6))
			JRLog.trace(6,class$jet$report$JetRptChartPlatform()
				+" end getReportParams() status = "+status);
		addFileQuery  = "OK!";
		return paramList;
	}

	public Vector getReportParams (int status,boolean bAfterJet65) throws Exception {
		addElement = false;
		if(JRLog.isTrace(6))
			JRLog.trace(6,class$jet$report$JetRptChartPlatform()
				+" start getReportParams() status = "+status +
				",bFirstLevel = "+bAfterJet65);
		Vector paramList = getDetailsFields.C(status);

		paramList = QOIV(paramList,bAfterJet65,true);
		if(JRLog.isTrace(6))
			JRLog.trace(6,class$jet$report$JetRptChartPlatform()
				+" end getReportParams() status = "+status +
				",bFirstLevel = "+bAfterJet65);
		addFileQuery  = "OK!";
		return paramList;
	}

	public Vector getReportParams(Vector v, boolean isNly) throws Exception {
		addElement = false;
		getCurViewName = v;
		JRLog.indent(this.toString());
		long start = System.currentTimeMillis();
		if(JRLog.isTrace(6))
			JRLog.trace(6,"getReportParams(" +v+")");
		String[] viewName = new String[v.size()];
		for(int i=0;v!= null &&  i<v.size(); i++) {
			 viewName[i]= (String)v.get(i);
		}
		Vector returnVector = getDetailsFields.I(viewName);
		if(JRLog.isTrace(6))
			JRLog.trace(6,class$jet$report$JetRptChartPlatform() 
				+ "getReportParams() ori:"+returnVector);
		returnVector = QOIV(returnVector,isNly,true);
		if(JRLog.isTrace(6))
			JRLog.trace(6,class$jet$report$JetRptChartPlatform() 
				+ "getReportParams() :"+returnVector);
		long end = System.currentTimeMillis();
		if(JRLog.isTrace(6))
			JRLog.trace(6,"getReportParams(), [ELAPSED]:"+ (end - start)+"[ms]");
		JRLog.deIndent(this.toString());
		addFileQuery  = "OK!";
		return returnVector;
	}

	public Hashtable getReportParamNames(int status) throws Exception {
		if(JRLog.isTrace(6))
			JRLog.trace(6,class$jet$report$JetRptChartPlatform() +" start getReportParamNames() "+ status);
		Hashtable hashReturn = getDetailsFields.B(status);
		if(JRLog.isTrace(6))
			JRLog.trace(6,class$jet$report$JetRptChartPlatform() +"end getReportParamNames() "+ status);
		return hashReturn;
	}

	public Vector getReportParams(Vector v) throws Exception {
		addElement = false;
		getCurViewName = v;
		JRLog.indent(this.toString());
		long start = System.currentTimeMillis();
		if(JRLog.isTrace(6))
			JRLog.trace(6,"getReportParams(" +v+")");
		String[] viewName = new String[v.size()];
		for(int i=0;v!= null &&  i<v.size(); i++) {
			 viewName[i]= (String)v.get(i);
		}
		Vector returnVector = getDetailsFields.I(viewName);
		if(JRLog.isTrace(6))
			JRLog.trace(6,class$jet$report$JetRptChartPlatform() 
				+ "getReportParams() ori:"+returnVector);
		returnVector = QOIV(returnVector,false,true);
		if(JRLog.isTrace(6))
			JRLog.trace(6,class$jet$report$JetRptChartPlatform() 
				+ "getReportParams() :"+returnVector);
		long end = System.currentTimeMillis();
		if(JRLog.isTrace(6))
			JRLog.trace(6,"getReportParams(), [ELAPSED]:"+ (end - start)+"[ms]");
		JRLog.deIndent(this.toString());
		addFileQuery  = "OK!";
		return returnVector;
	}

	public Vector getReportParams(String userName) throws Exception {
		return getReportParams(userName,false);
	}

	public Vector getReportParams(String userName,boolean bAfterJet65) throws Exception {
		addElement = false;
		if(JRLog.isTrace(6))
			JRLog.trace(6,class$jet$report$JetRptChartPlatform() 
				+ "getReportParams() :"+bAfterJet65);
		setUserName(userName);
		Vector paramList = getDetailsFields.C(0);

		if(JRLog.isTrace(6))
			JRLog.trace(6,class$jet$report$JetRptChartPlatform() +
				"getReportParams() ori:"+paramList);
		this.clone(paramList);
		paramList = QOIV(paramList,bAfterJet65,true);
		if(JRLog.isTrace(6))
			JRLog.trace(6,class$jet$report$JetRptChartPlatform() +
				"getReportParams():"+paramList);
		addFileQuery = "OK!";
		return paramList;

	}

	public Vector getReportParams(String paraGroupName, String paraName,
			String strValue, boolean bAfterJet655) throws Exception {
		ParamDesc referPara = null;
		if(JRLog.isTrace(6))
			JRLog.trace(6,"getReportParams(" +
					paraGroupName+","+paraName+","+strValue +","+bAfterJet655);
		boolean isMultipleValue=false;
		if(paraName != null)
		{
			int nSize=getCurrentViewObject==null?0:getCurrentViewObject.size();
			int i=0;
			Object obj=null;
			for(;i<nSize;i++)
			{
				obj=getCurrentViewObject.elementAt(i);
				ParamDesc param = (ParamDesc)obj;

				if(!param.name.equalsIgnoreCase(paraName))
				{
					continue;
				}
				referPara=param;
                if(referPara.isMultipleValue())
                {
					if(JRLog.isTrace(6))
						JRLog.trace(6,"getReportParams(" +paraGroupName+","+
                                paraName+","+strValue +","+bAfterJet655 + ", error:The param support multi-value.");
                    return null;
                }
                isMultipleValue=true;
                break;
			}
            if(false==isMultipleValue) return null;

		} else if(!bAfterJet655 && getCurrentViewObject!=null) {
			Hashtable para = getParamDescs();
			Enumeration list = para.elements();
				while(list.hasMoreElements()) {
					ParamDesc param = (ParamDesc)list.nextElement();
					param.clearReferedBy();
			}
		}
		if(strValue ==null && referPara != null)
			strValue = referPara.getDefaultValue();
		Vector returnVector;
		if (!bAfterJet655) {
			returnVector = getReportParams(paraGroupName,referPara,strValue,false);
			int nTmpSize=returnVector.size();
            for(int i=0;i<nTmpSize;i++){
                Object tmp=returnVector.elementAt(i);
                if(!getCurrentViewObject.contains(tmp)){
                    getCurrentViewObject.add(tmp);
                }
            }
		} else if(paraName ==null || getCurrentViewObject == null) {
			if(getCurViewName == null)
				returnVector = getReportParams(paraGroupName);
			else
				returnVector =  getReportParams(2);
		} else {
			if (referPara == null || referPara.IsParameters() ||referPara.isReferedBy()) {
				if(referPara != null && referPara.IsParameters()){
					Vector tmp = getReportParams(paraGroupName,referPara,referPara.getValue().toString(),true);
					int nSize = getCurrentViewObject.size();
					int nCount = tmp==null?0:tmp.size();
					int i = nCount;
					// remove the old dependent parameters, remembering the last position searched
					label:
					while((--i) >=0){
						ParamDesc para = (ParamDesc)tmp.elementAt(i);
						for (int j = getCurrentViewObject.size() - 1; j>=0; j--){
							nSize = j;
							ParamDesc tp = (ParamDesc)getCurrentViewObject.elementAt(j);
							if(tp.name.equalsIgnoreCase(para.name)){
								getCurrentViewObject.removeElementAt(j);
								continue label;
							}
						}
					}
					tmp = getReportParams(paraGroupName,referPara,strValue,false);
					//reset it
					referPara.setValue(strValue,null);
					int size = tmp==null?0:tmp.size();
					while((--size)>=0){
						getCurrentViewObject.insertElementAt(tmp.elementAt(size),nSize);
					}
				}else{
					getReportParams(paraGroupName,referPara,strValue,false);
				}
				returnVector = getCurrentViewObject;
			} else
				returnVector = getCurrentViewObject;
		}
		returnVector = RegisterUDO(returnVector, !bAfterJet655, true,true);
		return returnVector;
	}

	public Vector paramValueChanged(String paramName, String newValue) {
		try {
			if(JRLog.isTrace(6))
				JRLog.trace(6,class$jet$report$JetRptChartPlatform() 
				+ "paramValueChanged() :"+paramName +","+newValue);
			return getReportParams(I, paramName,newValue,true);
		} catch(Exception e) {
			if (GetQueryByResourceName.isErrorEnabled()) 
				GetQueryByResourceName.error(e.getMessage(), e);
			I(e,"change parameter value failed . ");
			return null;
		}
	}


	public Vector paramValueChanged(String paramName, String[] newValue) throws InvalidParameterException {
		if(newValue==null || newValue.length == 0)
			throw new InvalidParameterException("Multiple value parameter can't be null or empty.");
		try {
			if(JRLog.isTrace(6))
				JRLog.trace(6,class$jet$report$JetRptChartPlatform() 
					+ "paramValueChanged() :"+paramName +","+Tools.toString(newValue));
			return SMTPServerIP(paramName, newValue);
		} catch(Exception e) {
			if (GetQueryByResourceName.isErrorEnabled()) 
				GetQueryByResourceName.error(e.getMessage(), e);
			I(e,"change parameter value failed . ");
			return null;
		}
	}

	Vector SMTPServerIP(String paramName, String[] newValue) throws Exception {
		ParamDesc referPara = null;
		if(JRLog.isTrace(6))
			JRLog.trace(6,"getChangedReportParams(" +paramName+","+Tools.toString(
                    newValue));
		label:
		if(paramName != null && newValue!=null)
		{
			int size=getCurrentViewObject==null?0:getCurrentViewObject.size();
			int i =0;
			for(;i<size;i++){
				ParamDesc param = (ParamDesc)getCurrentViewObject.elementAt(i);
				if(param.name.equalsIgnoreCase(paramName)){
					referPara=param;
	                if(false==referPara.isMultipleValue()){
						if(JRLog.isTrace(6))
							JRLog.trace(6,"getChangedReportParams(" +paramName+","+
                                    Tools.toString(newValue)+ " Error: the parameter did not support multi-value");
	                    return null;
	                }

	                if(referPara.IsParameters())
	                {
	                	throw new InvalidParameterException("Void parameter type:PARAMETERS");
	                }
					break label;
				}

			}
            return null;
		}else{
			return null;
		}
		Vector returnVector = null;
		if(referPara.isReferedBy()) {
			SMTPServerPort(referPara,newValue,false);
			returnVector = getCurrentViewObject;
		}else{
			returnVector = getCurrentViewObject;
		}
		returnVector = QOIV(returnVector,false,true);
		return returnVector;
	}

	Vector SMTPServerPort(ParamDesc param, String[] data, boolean all) throws Exception {
		Vector vReferTo = null;
		Hashtable hashParams = getDetailsFields.getParamsBuffer();
		if(hashParams == null || hashParams.size() ==0){
			ParamDesc.changedVectorToHash(getDetailsFields.getParameters());
		}
		Vector v = param.getReferedBy();
		if(v==null || v.isEmpty()) {
			vReferTo = new Vector();
		}else{
			vReferTo = v;
			if(data.length==1&&param.isAllowAll()
					&&data[0].equals("\u0007"))
				param.setAllSelected(true);
			else
				param.setValue(data,null);
			getDataContainers =param.getName();
			class$jet$report$JetRptGroupFooterPanel(v,param);
		}
		String[] names = new String[vReferTo.size()+1];
		names[0] = param.getName();
		for (int i = 0; i < vReferTo.size(); i++) {
			names[i+1] = ((ParamDesc)vReferTo.get(i)).getName();
		}
		getDetailsFields.notifyChangedParameter(names);
		return vReferTo;
	}

	public Vector getSortParameter() throws Exception {
		Vector v;
		if (getCommunicator != null)
			return null;
		try {

			if (!class$jet$report$JetRptChartCoordinatepaper())
				return null;
			addFileQuery = "OK";
			if (getAppletSize != null) {
				List ov = ObjectLogicFactory.getReportSetLogic().getSortParameters(getAppletSize,null);
				v = new Vector(ov);
			} else {
				v = getAllReportsName.getSortParameters();
			}
		} catch (Exception e) {
			addFileQuery = "Error!";
			addReferParamToVsortParams = e.getMessage();
			class$jet$report$JetRptChartLabel(e);
			return null;
		}
		return v;
	}


	private String ThreadException(){
		String ses = "";
		if(ThreadException.equals(""))
			ses = UNKNOWN();
		else{
			File f = new File(ThreadException);
			String name = f.getName();
			if(name.equals("") || !ThreadException.endsWith(name)){
				String startPath = class$jet$report$JetRptMediaField(ThreadException);
				ses = startPath +File.separator+UNKNOWN();
			}else
				ses = ThreadException;
		}
		return ses;
	}

	private String UNKNOWN(){
		String name = new File(MyMailAddress).getName();
		int index = name.lastIndexOf(".cls");
		if(index != -1)
			name = name.substring(0, index);
		return name;
	}

	public int getFetchingCount() {
		return -1;
	}

	public int getGroupingCount() {
		return -1;
	}

	public int getPagingCount() {
		return -1;
	}


	public boolean afterRun() {
		boolean bInterrupt = false;
		if(check!=null){
			int nSize = check.size();
			for(int i=0;i<nSize;i++){
				ThreadErrorListener ter = (ThreadErrorListener)check.elementAt(i);
				ter.ThreadException(Thread.currentThread(),new Exception(""));
			}
		}
		return bInterrupt;
	}

	public boolean preinitEngine() throws EngingPreinitException {
		return false;
	}

	public Hashtable getParamDescs() {
		Vector list = getDetailsFields.getParameters();
		if (list != null)
			return ParamDesc.changedVectorToHash(list);
		else
			return null;
	}

	private Hashtable add(Hashtable hTmp, boolean bFirstPair){
		Hashtable hashtable = new Hashtable();
		Hashtable h = (Hashtable)hTmp.clone();
		Vector v = ParamDesc.getReferPara(hTmp);
		addAppender(v,hTmp);
		for(int i=0;i<v.size();i++){
			ParamDesc p = (ParamDesc)v.get(i);
			if(h.containsKey(p.getName().toUpperCase())){
				h.remove(p.getName().toUpperCase());
			}
		}
		for (Enumeration enumer = h.keys(); enumer.hasMoreElements();) {
			String key = (String) enumer.nextElement();
			ParamDesc p = (ParamDesc)hTmp.get(key);
			hashtable.put(p.getName().toUpperCase(),p);
			if(!bFirstPair && !p.isMultipleValue()){
				Vector v1 = new Vector();
				ParamDesc.getFirstShowParamDescs(hTmp,v1,p,p.getStrValue());
				for(int j=0;j<v1.size();j++){
					ParamDesc p1 = (ParamDesc)v1.get(j);
					hashtable.put(p1.getName().toUpperCase(),p1);
				}
			}
		}
		return hashtable;
	}

	private void addAppender(Vector list,Hashtable hashParams){
		Object obj = null;
		for (int i = 0; list != null && i < list.size(); i++) {
			ParamDesc param = (ParamDesc)list.get(i);
			if(param.isCascading() &&
				hashParams.containsKey(param.getPreviousLevel().toUpperCase()) && !list.contains(hashParams.get(param.getPreviousLevel().toUpperCase()))) {
					list.add(hashParams.get(param.getPreviousLevel().toUpperCase()));

			}
		}

	}

}

package jet.dataengine.api.group.pls;

/**
 * <p>Title: PLSGrant</p>
 * 
 *
 */
public class PLSGrant implements PLSConfig
{
	/**
	 * Whether filtering is controlled by FML, and the filter value; both are set only by the
	 * constructor.
	 */
	private boolean controlByFML = false;
	private String value = null;
	/**
	 * 构造函数
	 * @param isControlByFML 如果是FML进行控制，此参数为true，否则为false
	 * @param value 过滤数值
	 */
	public PLSGrant(boolean isControlByFML, String value)
	{
		controlByFML = isControlByFML;
		this.value = value;
	}

	/**
	 * 是否由FML来控制过滤
	 * @return 由FML控制时为true
	 */
	public boolean isControlByFML()
	{
		return controlByFML;
	}

	/**
	 * 过滤数值
	 * @return 过滤数值
	 */
	public String getValue()
	{
		return value;
	}
}

package jet.dataengine.api.group.pls;

/**
 * <p>Title: PLSRole</p>
 * 
 *
 */
public class PLSRole implements PLSConfig
{
	/**
	 * Whether filtering is controlled by FML, and the role name; both are set only by the
	 * constructor.
	 */
	private boolean controlByFML = false;
	private String value = null;
	/**
	 * 构造函数.
	 * @param isControlByFML 如果是FML进行控制，此参数为true，否则为false
	 * @param value 过滤角色名
	 */
	public PLSRole(boolean isControlByFML, String value)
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
	 * 过滤角色名
	 * @return 过滤角色名
	 */
	public String getValue()
	{
		return value;
	}
}

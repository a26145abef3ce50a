package jet.dataengine.api.group.pls;

/**
 * <p>Title: PLSGroup</p>
 * 
 *
 */
public class PLSGroup implements PLSConfig
{
	/**
	 * Whether filtering is controlled by FML, and the group name; both are set only by the
	 * constructor.
	 */
	private boolean controlByFML = false;
	private String value = null;
	/**
	 * 构造函数.
	 * @param isControlByFML 如果是FML进行控制，此参数为true，否则为false
	 * @param value 过滤组名
	 */
	public PLSGroup(boolean isControlByFML, String value)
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
	 * 过滤组名
	 * @return 过滤组名
	 */
	public String getValue()
	{
		return value;
	}
}

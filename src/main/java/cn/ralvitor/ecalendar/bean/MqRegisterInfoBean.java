package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;

/**
 * Connection fields start null; only the binding list is preallocated empty.
 */
public class MqRegisterInfoBean {
	/* message queue parameters */
	public String host;
	public String port;
	public String auth_key;
	public String auth_value;
	/* message queue field */
	public String queue_name;
	/* message queue binding */
	public ArrayList<MqBindingBean> bindingBeansList = new ArrayList<MqBindingBean>();

	public String status;
	public String desc;
}

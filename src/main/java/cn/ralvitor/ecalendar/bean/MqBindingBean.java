package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;

/**
 * Describes one exchange binding by type, name and routing keys; the routing key list starts
 * empty.
 */
public class MqBindingBean {
	public String exchange_type = "";
	public String exchange_name = "";
	public ArrayList<String> routing_keys = new ArrayList<String>();
}

/*
 * Posts a request table to one of two VIP endpoints and reduces the JSON reply to a small JSON
 * object with expiry, remaining time and VIP flags. The reply counts only when its status is 1000
 * and it carries a data object; otherwise the method returns null. GetPswHandler is a SAX handler
 * that collects status, expire_time and time_left from an XML reply into a JSONObject, clearing
 * its text buffer at every end tag.
 */
package cn.ralvitor.ecalendar.xmlParser;

import android.content.Context;

import cn.fenvilix.sdk.NetManagerApache;
import cn.ralvitor.ecalendar.manager.UtilsManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import org.json.JSONObject;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class VipResultParser 
{
	
	/**获取服务器的vip验证数据
	 * 
	 * @param c 当前上下文
	 * @param table 当前请求参数
	 * @param isCheckStatus 当前请求类型
	 * @return 验证结果，服务器未返回成功状态时为null
	 * @throws IOException
	 * @throws Exception
	 */
	public JSONObject getDataFromNet(Context c, Hashtable<String, String> table, boolean isCheckStatus)throws IOException,Exception{
			// isCheckStatus picks the endpoint: true queries the VIP status and false validates a
			// payment receipt. Both replies are logged.
			NetManagerApache mynetmanager = NetManagerApache.getInstance(c);
			
			InputStream is = null;
			String re = null;
			try {
				if(isCheckStatus)
				{
					// 验证vip状态
					re = mynetmanager.doPostAsString("http://client.api.example/api/auth/global/check_andvip_status", table);
					UtilsManager.println("验证vip valVIPStatus服务器返回：" + re);	
				}
				else 
				{
					//验证vip 支付
					re = mynetmanager.doPostAsString("http://client.api.example/api/auth/global/val_and_receipt", table);
					UtilsManager.println("验证vip valPayUrl服务器返回：" + re);	
				}
				
				JSONObject jObject = new JSONObject(re);
				
				// A reply without a status key keeps -1 and so takes the null branch.
				int status = -1;
				
				if(jObject.has("status"))
				{
					status = jObject.getInt("status");
				}
				
				// With status 1000 but no data key, control falls through to the final return
				// null.
				if(status == 1000)
				{
					if(jObject.has("data"))
					{
						JSONObject data = jObject.getJSONObject("data");
						
						JSONObject j = new JSONObject();
						
						// Only keys present in data are copied, so callers must check for each
						// key; e.g. data holding just expire_time gives an object with that single
						// key.
						if(data.has("expire_time"))
						{
							j.put("expire_time", data.getLong("expire_time"));
						}
						if(data.has("time_left"))
						{
							j.put("time_left", data.getLong("time_left"));
						}
						if(data.has("is_free_vip"))
						{
							j.put("is_free_vip", data.getInt("is_free_vip"));
						}
						if(data.has("has_ever_bought_vip"))
						{
							j.put("has_ever_bought_vip", data.getString("has_ever_bought_vip"));
						}
						return j;
					}
				}
				else 
				{
					return null;
				}
			} catch (Exception e) {
				 // Network and JSON errors are rethrown unchanged to the caller.
				 throw e;
			} finally {
				if (is != null) {
					is.close();
				}
			}
			return null;
		
	}	
	
	
	class GetPswHandler extends DefaultHandler{
		
		private JSONObject result = new JSONObject();
		private StringBuffer sb = new StringBuffer();

		public GetPswHandler() {
		}

		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException {
			if(localName.equals("status"))
			{
				try {
					// A value that is not a number is printed and skipped, leaving that key absent
					// from result.
					result.put("status", Integer.valueOf(sb.toString()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if(localName.equals("expire_time"))
			{
				try {
					result.put("expire_time", Long.valueOf(sb.toString()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if(localName.equals("time_left"))
			{
				try {
					result.put("time_left", Long.valueOf(sb.toString()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}						
			sb.delete(0, sb.toString().length());
		}

		@Override
		public void characters(char[] ch, int start, int length) throws SAXException {
			// Text is appended untrimmed, so whitespace around a number makes valueOf fail and the
			// key is skipped.
			sb.append(new String(ch,start,length));
		}
		
		public JSONObject getResult(){
			return result;
		}
		
	}

}

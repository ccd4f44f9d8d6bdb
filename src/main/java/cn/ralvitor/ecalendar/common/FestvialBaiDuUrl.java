/*
 * Builds a Baidu mobile search URL for a festival name: the resource value goes under "from" and
 * the URL-encoded name under "word", and FormatParameters joins them onto baseUrl.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;

import im.ecloud.ecalendar.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;

/*
 * 获取百度网址的类
 */
public class FestvialBaiDuUrl {
	public  String baseUrl = "http://m.baidu.com/s?";

	/**
	 * 返回 http://m.baidu.com+ 具体地址的方法
	 * 
	 * @param ctx
	 *            上下文
	 * @param festvialName
	 *            节日名称
	 * @return 节日百度地址
	 */
	public  String getFestivalUrl(Context ctx, String festvialName) {
		Hashtable<String, String> tableData = new Hashtable<String, String>();
		tableData.put("from", ctx.getString(R.string.baiduTradeId));
		try {
			// If encoding throws, "word" is never added, so the URL carries only "from".
			tableData.put("word", URLEncoder.encode(festvialName, "utf-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		// The result looks like baseUrl + "word=...&from=...&", in Hashtable order and with a
		// trailing "&".
		String webUrl = baseUrl + FormatParameters.getParametersToString(tableData);
		return webUrl;

	}
}

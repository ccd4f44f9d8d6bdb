/*
 * Downloads a JSON config of default background image addresses, caches the raw text through
 * MyPreferences, and parses it lazily into an in-memory bean that callers query for cover and
 * background URLs. getDefaultBgFromServer stores a response only when it contains "version".
 * getDefaultBgBean parses the cached text once and keeps the result, so a later download reaches
 * the bean only after clearInstatnce drops the whole singleton. setDefaultBg2Iv picks a cover by
 * type and falls back to bundled drawables when nothing is cached, while downLoadDefaultTheme
 * separately saves one decoded image to a fixed local path.
 */
package cn.ralvitor.ecalendar.manager;

import cn.fenvilix.sdk.NetManagerApache;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.MidData;
import cn.ralvitor.ecalendar.common.MyPreferences;

import im.ecloud.ecalendar.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultBgController {
	
	/**
	 * Only the Context passed on the first getInstance call is kept; the argument of later calls
	 * is ignored until clearInstatnce resets this.
	 */
	private static DefaultBgController instance;
	private Context ctx;
	
	private DefaultBgController(Context ctx){
		this.ctx = ctx;
	}
	
	public static DefaultBgController getInstance(Context ctx){
		if(instance == null){
			instance = new DefaultBgController(ctx);
		}
		return instance;
	}
	
	/**
	 * 取到网络的数据后,缓存下来 
	 */
	public void getDefaultBgFromServer(){

		NetManagerApache nm = NetManagerApache.getInstance(ctx);
		String url = "http://config.example/calapp/config/android/default-values.json";
		String result;
		try {
			// Any exception ends the method before the cache is touched, so the previously cached
			// config stays in use.
			result = nm.doPostAsString(url, null);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// A response without the substring "version" is not stored, so the last cached config is
		// kept.
		if(result.contains("version")){
			MyPreferences prefs = MyPreferences.getInstance(ctx);
			prefs.setDefaultBgInfoFromNet(result);
		}
	}
	
	/**
	 * 从本地缓存中取出默认背景的数据
	 */
	private String getDefaultBgFromLocalCache(){
		MyPreferences prefs = MyPreferences.getInstance(ctx);
		String result = prefs.getDefaultBgInfoFromNet();
		
		return result;
	}
	class DefaultBgBean{
		
		public String version = "";
		
		public String my_day_cover = "";
		
		public String category_cover = "";
		
		public String alert_cover = "";
		
		public String global_background = "";
		
		public String event_background = "";
		
		/**
		 * A missing key throws JSONException, which is caught, so fields set before it keep their
		 * values and later ones stay ""; for example, a missing "config" object leaves version
		 * filled and every cover "".
		 */
		public void json2Bean(String json){
			
			try {
				// 跳过 JSON 对象之前的多余字符
				if(json != null && !json.startsWith("{")){
					if(json.contains("{")){
						// For "xx{...}" idx is 2 and the text becomes "{...}"; the contains check
						// above already ensures idx is at least 0.
						int idx = json.indexOf("{");
						if(idx >= 0){
							json = json.substring(idx);
						}
					}
				}
				if(!TextUtils.isEmpty(json)){
					JSONObject obj = new JSONObject(json);
					
					this.version = obj.getString("version");
					
					JSONObject obj_config = obj.getJSONObject("config");
					this.my_day_cover = obj_config.getString("my_day_cover"); //我的一天默认背景
					this.category_cover = obj_config.getString("category_cover"); //事件分类列表默认背景
					this.alert_cover = obj_config.getString("alert_cover"); //提醒(纪念日)列表默认背景
					
					this.global_background = obj_config.getString("global_background"); //全局背景
					this.event_background = obj_config.getString("event_background"); //事件背景
				}
			
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Built on first use and kept for the life of this instance; null means no cached text was
	 * found yet.
	 */
	private DefaultBgBean bean;
	//获取DefaultBgBean
	private DefaultBgBean getDefaultBgBean(){
		
		if(bean == null){
			
			String json = getDefaultBgFromLocalCache();
			if(TextUtils.isEmpty(json)){
				
				// Nothing is stored on this path, so the next call reads the cache again; a bean
				// whose parse failed is still stored, with empty fields.
				return null;
			}
			bean = new DefaultBgBean();
			bean.json2Bean(json.trim());
		}
		
		return bean;
	}

	/**
	 * 获取【{我的一天，事件分类，提醒(纪念日)}】列表页面的默认背景，并设置显示
	 * @param type 0: 我的一天 1:事件分类列表 2:提醒(纪念日)列表
	 */
	public void setDefaultBg2Iv(ImageViewCustom iv, int type, boolean isLoadOnlyFromCache){
		
		//当json为空，或获取失败时，用默认的
		getDefaultBgBean();
		// The bean is null only when the cache is empty; a type other than 0, 1 or 2 leaves the
		// view unchanged on both paths.
		if(this.bean == null){
			
			switch (type) {
			case 0:
				iv.setImageResource(R.drawable.myday_bg);
				break;
			case 1:
				iv.setImageResource(R.drawable.team_banner_def);
				break;
			case 2:
				iv.setImageResource(R.drawable.anniversary_bg);
				break;
			}
			return;
		}
		
		ImageLoader2 imageLoader2 = ImageLoader2.getInstance(ctx);
		//isLoadOnlyFromCache 是否只从本地缓存加载
		switch (type) {
		case 0:
			// 我的一天背景默认图
			imageLoader2.displayImage(iv, this.bean.my_day_cover, R.drawable.myday_bg, -1l, isLoadOnlyFromCache);
			break;
		case 1:
			//事件分类
			imageLoader2.displayImage(iv, this.bean.category_cover, R.drawable.n_type_0, -1l, isLoadOnlyFromCache);
			break;
		case 2:
			//提醒(纪念日)
			imageLoader2.displayImage(iv, this.bean.alert_cover, R.drawable.anniversary_bg, -1l, isLoadOnlyFromCache);
			break;
		}
	}
	
	/**
	 * 获取default_bg中，【我的一天】的封面
	 */
	public String getMydayDefaultBg4Widget(){
		getDefaultBgBean();
		// Returns "" both when nothing is cached and when the parsed field was missing.
		return this.bean == null ? "" : this.bean.my_day_cover;
	}
	
	public String getGlobalBgUrl(){
		getDefaultBgBean();
		return this.bean == null ? "" : this.bean.global_background;
	}
	
	public String getEventBgUrl(){
		getDefaultBgBean();
		return this.bean == null ? "" : this.bean.event_background;
	}

	/**
	 * 把大图本地化
	 */
	public static boolean downLoadDefaultTheme(String url) {
		// Stays true unless an exception occurs, so the method reports success even when no SD
		// card is available and nothing is written.
		boolean flag = true;
		if (url == null || (url != null && url.equals(""))) {
			return false;
		}
		InputStream inStream = null;
		FileOutputStream fos = null;
		// The path is fixed, so each successful call overwrites the image saved by the previous
		// one.
		File file = new File(MidData.defaultbgPath);
		try {
			URL imageUrl = new URL(url);
			URLConnection connection = imageUrl.openConnection();
			connection.connect();
			inStream = connection.getInputStream();
			Bitmap bm = BitmapFactory.decodeStream(inStream);
			// 没有SD卡时不保存，仍视为成功
			if (SdcardManager.isSDCardAvailable()) {
				fos = new FileOutputStream(file);
				// The format follows the URL suffix, ignoring case: "A.PNG" is saved as PNG and
				// any other suffix as JPEG at quality 75.
				if (url.toLowerCase().endsWith(".png")) {
					if (bm.compress(Bitmap.CompressFormat.PNG, 75, fos)) {
						fos.flush();
					}
				} else {
					if (bm.compress(Bitmap.CompressFormat.JPEG, 75, fos)) {
						fos.flush();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		} finally {
			try {
				if (inStream != null) {
					inStream.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				// A failure while closing also returns false, even if the image was already
				// written.
				flag = false;
			}
		}
		return flag;
	}
	
	public static void clearInstatnce(){
		// The next getInstance call builds a new controller with the context it is given and a
		// null bean, so the cached JSON is parsed again.
		instance = null;
	}
}

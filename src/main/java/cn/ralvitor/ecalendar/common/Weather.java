/*
 * Turns weather descriptions into icons and loads icon bitmaps, caching downloaded icons as type
 * plus ".png" under a fixed directory. loadImage decodes a cached file at once, or else downloads
 * it on a pool thread, saves it when external storage is mounted, decodes it and posts the bitmap
 * to an ImageCallBack through a Handler. loadImageNow does the same work synchronously and returns
 * the bitmap itself. The static helpers map Chinese weather text to icon positions, reduce free
 * text to a known phrase, and pick custom icon file names. Both loaders are synchronized on the
 * instance and share its thread pool and the cache directory.
 */
package cn.ralvitor.ecalendar.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.manager.ImageLoader2;
import cn.ralvitor.ecalendar.manager.ImageViewCustom;

import im.ecloud.ecalendar.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Weather {
	private static final String WeatherIconUrl = "http://s.imwx.com/v.20120328.084156/img/wxicon/120/";
	private static final String WeatherIconUrlX = "http://s.imwx.com/v.20120328.084252//img/wxicon/120/";
	/**
	 * Cache directory for downloaded icons, created on demand by both loaders before they build
	 * the file path.
	 */
	private static final String WeatherIconPath = MidData.tempDir + ".WeatherIcon/";

	/**
	 * Ten digit drawables, where index i holds the drawable named n plus i, so a single digit can
	 * index it directly.
	 */
	public static int[] numPic = { R.drawable.n0, R.drawable.n1, R.drawable.n2, R.drawable.n3, R.drawable.n4, R.drawable.n5, R.drawable.n6, R.drawable.n7, R.drawable.n8,
			R.drawable.n9 };

	/**
	 * File names parallel to numPic, with the same index for the same digit.
	 */
	public static String[] customnNumPicName = { "n0.png", "n1.png", "n2.png", "n3.png", "n4.png", "n5.png", "n6.png", "n7.png", "n8.png", "n9.png" };

	private static Weather weather;
	/**
	 * Cached thread pool that runs the background downloads of loadImage; each Weather instance
	 * owns its own pool.
	 */
	private ExecutorService pool;

	private Weather() {
		pool = Executors.newCachedThreadPool();
	}

	/**
	 * Builds a new Weather, and so a new pool, on every call; the static weather field is not read
	 * here.
	 */
	public static Weather getInstance() {
		return new Weather();
	}

	/**
	 * Builds a remote icon URL from the icon code and hands it to the image loader with weather_no
	 * as the placeholder drawable.
	 */
	public void displayWeatherImage(ImageLoader2 imageLoader, ImageViewCustom iv, String icon) {
		String weatherImgUrl = WeatherIconUrl + icon + ".png";
		imageLoader.displayImage(iv, weatherImgUrl, R.drawable.weather_no, -1L);
	}

	/**
	 * Returns the decoded bitmap only when the icon is already cached; otherwise it returns null
	 * at once and delivers the result later through imageCallBack. A null or empty type returns
	 * null and never calls the callback.
	 */
	public synchronized Bitmap loadImage(final String type, final int inSampleSize, final ImageCallBack imageCallBack) {
		if (type == null || "".equals(type)) {
			return null;
		}
		final String iconName = type + ".png";
		String fileName = WeatherIconPath;
		File dir = new File(fileName);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		fileName += iconName;
		final File file = new File(fileName);
		Bitmap bitmap = null;
		// Cached path: decoding happens on the calling thread, and the callback is not invoked.
		if (file.exists()) {
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = inSampleSize;
				bitmap = decodeFile(file, options);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// A file that exists but cannot be opened is removed, so the next call downloads
				// it again.
				file.delete();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		} else {
			// Download in the background and report the result on the caller's thread
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// The no-argument Handler binds to the Looper of the thread that called
					// loadImage, so the callback runs on that thread, which must have a Looper.
					imageCallBack.ImageLoadFinished((Bitmap) msg.obj, type);
				}
			};
			final String netUrl = WeatherIconUrl + iconName;
			pool.execute(new Runnable() {
				@Override
				public void run() {
					Bitmap bitmap = null;
					InputStream is = null;
					try {
						URL url = new URL(netUrl);
						URLConnection conn = url.openConnection();
						conn.connect();
						is = conn.getInputStream();
						// When storage is not mounted nothing is written, so the decodeFile call
						// below throws FileNotFoundException and the result is null.
						if (isSDCardAvailable()) {
							FileOutputStream out = new FileOutputStream(file);
							try {
								byte[] b = new byte[4096];
								int len = 0;
								while ((len = is.read(b)) != -1) {
									out.write(b, 0, len);
								}
								if (out != null) {
									out.flush();
								}
							} finally {
								out.close();
							}
						}
						// A size of 1 passes null options for a full-size decode; for example, 2
						// decodes at half the width and half the height, which is a quarter of the
						// pixels.
						if (inSampleSize == 1) {
							bitmap = decodeFile(file, null);
						} else {
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inSampleSize = inSampleSize;
							bitmap = decodeFile(file, options);
						}

					} catch (FileNotFoundException e) {
						e.printStackTrace();
						file.delete();
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
						file.delete();
					} finally {
						if (is != null) {
							try {
								is.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					// The message is sent on every path, including failures, so the callback
					// always fires, possibly with a null bitmap.
					Message msg = handler.obtainMessage(0, bitmap);
					handler.sendMessage(msg);
				}
			});

		}
		// Null whenever a download was queued, since the background result arrives only through
		// the callback.
		return bitmap;
	}

	/**
	 * Blocking variant of loadImage that runs the download on the calling thread while it holds
	 * the instance lock, so other loads on this instance wait until it finishes. On Android it
	 * must therefore run off the main thread.
	 */
	public synchronized Bitmap loadImageNow(final String type, final int inSampleSize) {
		if (type == null || "".equals(type)) {
			return null;
		}
		final String iconName = type + ".png";
		String fileName = WeatherIconPath;
		File file = new File(fileName);
		if (!file.exists()) {
			file.mkdirs();
		}
		fileName += iconName;
		file = new File(fileName);
		Bitmap bitmap = null;
		if (file.exists()) {
			try {
				if (inSampleSize == 1) {
					bitmap = decodeFile(file, null);
				} else {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = inSampleSize;
					bitmap = decodeFile(file, options);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				file.delete();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		} else {

			// The download below writes the cache file and then decodes from that file, never
			// straight from the network stream.
			final String netUrl = WeatherIconUrl + iconName;

			InputStream is = null;
			try {
				URL url = new URL(netUrl);
				URLConnection conn = url.openConnection();
				conn.connect();
				is = conn.getInputStream();
				if (isSDCardAvailable()) {
					FileOutputStream out = new FileOutputStream(file);
					try {
						byte[] b = new byte[4096];
						int len = 0;
						while ((len = is.read(b)) != -1) {
							out.write(b, 0, len);
						}
						if (out != null) {
							out.flush();
						}
					} finally {
						out.close();
					}
				}
				// Same rule as the cached branch: a size of 1 means full-size decoding with null
				// options.
				if (inSampleSize == 1) {
					bitmap = decodeFile(file, null);
				} else {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = inSampleSize;
					bitmap = decodeFile(file, options);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				file.delete();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				file.delete();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return bitmap;
	}

	public interface ImageCallBack {
		void ImageLoadFinished(Bitmap bitmap, String edf);
	}

	/**
	 * True only for a non-empty string made only of ASCII digits; for example, "123" strips to ""
	 * and gives true, while "12a" leaves "a" and gives false. A null argument throws.
	 */
	public static boolean isNum(String str) {
		if (str.equals("")) {
			return false;
		}
		String v = str.replaceAll("[0-9]+", "");
		if (v.equals("")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Opens the file, decodes it with the given options (null allowed) and always closes the
	 * stream. BitmapFactory yields null for undecodable data, and FileNotFoundException reaches
	 * the caller, which then deletes the file.
	 */
	private static Bitmap decodeFile(File file, BitmapFactory.Options options) throws FileNotFoundException {
		FileInputStream in = new FileInputStream(file);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Compares against "mounted", the value Environment uses for mounted external storage.
	 */
	public boolean isSDCardAvailable() {
		String SDCardState = "mounted";
		String temp = Environment.getExternalStorageState();
		return temp.equals(SDCardState);
	}

	/**
	 * 根据天气图标文本获取id
	 * @param type
	 * @param isDay
	 * @return
	 */
	
	public static int getWeatherIconIdPosition(String type, boolean isDay) {
		// Every branch overwrites this initial value, so a text that matches nothing ends with 14
		// and not 10.
		int position = 10;
		if (type.equals("晴")) {
			position = isDay ? 18 : 19; // 得到晴天的图片位置
		} else if (type.equals("多云")) {
			position = isDay ? 12 : 13;
		} else if (type.equals("阴")) {
			position = isDay ? 20 : 21;
		} else if (type.equals("阵雨")) {
			position = isDay ? 0 : 1;
		} else if (type.equals("雷阵雨")) {
			position = isDay ? 4 : 5;
		} else if (type.equals("雷阵雨伴有冰雹")) {
			position = 17;
		} else if (type.equals("雨夹雪")) {
			position = 10;
		} else if (type.equals("小雨")) {
			position = 11;
		} else if (type.equals("中雨")) {
			position = 15;
		} else if (type.equals("大雨")) {
			position = 15;
		} else if (type.equals("暴雨")) {
			position = 15;
		} else if (type.equals("大暴雨")) {
			position = 15;
		} else if (type.equals("特大暴雨")) {
			position = 15;
		} else if (type.equals("阵雪")) {
			position = isDay ? 2 : 3;
		} else if (type.equals("小雪")) {
			position = 16;
		} else if (type.equals("中雪")) {
			position = 16;
		} else if (type.equals("大雪")) {
			position = 16;
		} else if (type.equals("暴雪")) {
			position = 16;
		} else if (type.equals("雾")) {
			position = isDay ? 8 : 9;
		} else if (type.equals("冻雨")) {
			position = 10;
		} else if (type.equals("沙尘暴")) {
			position = 7;
		} else if (type.equals("小到中雨")) {
			position = 11;
		} else if (type.equals("中到大雨")) {
			position = 15;
		} else if (type.equals("大到暴雨")) {
			position = 15;
		} else if (type.equals("暴雨到大暴雨")) {
			position = 15;
		} else if (type.equals("大暴雨到特大暴雨")) {
			position = 15;
		} else if (type.equals("小到中雪")) {
			position = 16;
		} else if (type.equals("中到大雪")) {
			position = 16;
		} else if (type.equals("大到暴雪")) {
			position = 16;
		} else if (type.equals("浮尘")) {
			position = 7;
		}else if (type.equals("扬沙")) {
			position = 7;
		}else if (type.equals("强沙尘暴")) {
			position = 7;
		}else if(type.endsWith("霾")) {
			position = 7;
		}
		else {
			// Callers test for 14 to learn that no exact match was found, as getTheWeatherType
			// does.
			position = 14; // 未知
		}
		return position;
	}

	
	
	/**
	 * 检测天气字符串中是否包含某种天气现象，并返回其类型
	 * @param weatherType
	 * @return
	 */
	public static String getTheWeatherType(String weatherType) {

		// With isDay true, no matched branch yields 14, so position is 14 exactly when weatherType
		// matches none of the exact phrases.
		int position = getWeatherIconIdPosition(weatherType, true);//白天
		String theWeatherType=weatherType;
		// 判断是否匹配可用天气现象
		if (position==14) {
			// Substring checks run in this order and the first hit wins; for example, "晴转多云" is
			// not an exact phrase, contains "晴" first, and becomes "晴".
			if (weatherType.contains("晴")){
				theWeatherType="晴";
			}else if (weatherType.contains("多云")){
				theWeatherType="多云";
			}else if (weatherType.contains("阴")){
				theWeatherType="阴";
			}else if (weatherType.contains("阵雨")){
				theWeatherType="阵雨";
			}else if (weatherType.contains("雷阵雨")){
				theWeatherType="雷阵雨";
			}else if (weatherType.contains("雷阵雨伴有冰雹")){
				theWeatherType="雷阵雨伴有冰雹";
			}else if (weatherType.contains("雨夹雪")){
				theWeatherType="雨夹雪";
			}else if (weatherType.contains("小雨")){
				theWeatherType="小雨";
			}else if (weatherType.contains("中雨")){
				theWeatherType="中雨";
			}else if (weatherType.contains("大雨")){
				theWeatherType="大雨";
			}else if (weatherType.contains("暴雨")){
				theWeatherType="暴雨";
			}else if (weatherType.contains("大暴雨")){
				theWeatherType="大暴雨";
			}else if (weatherType.contains("特大暴雨")){
				theWeatherType="特大暴雨";
			}else if (weatherType.contains("阵雪")){
				theWeatherType="阵雪";
			}else if (weatherType.contains("小雪")){
				theWeatherType="小雪";
			}else if (weatherType.contains("中雪")){
				theWeatherType="中雪";
			}else if (weatherType.contains("大雪")){
				theWeatherType="大雪";
			}else if (weatherType.contains("暴雪")){
				theWeatherType="暴雪";
			}else if (weatherType.contains("雾")){
				theWeatherType="雾";
			}else if (weatherType.contains("冻雨")){
				theWeatherType="冻雨";
			}else if (weatherType.contains("沙尘暴")){
				theWeatherType="沙尘暴";
			}else if (weatherType.contains("小到中雨")){
				theWeatherType="小到中雨";
			}else if (weatherType.contains("中到大雨")){
				theWeatherType="中到大雨";
			}else if (weatherType.contains("大到暴雨")){
				theWeatherType="大到暴雨";
			}else if (weatherType.contains("暴雨到大暴雨")){
				theWeatherType="暴雨到大暴雨";
			}else if (weatherType.contains("大暴雨到特大暴雨")){
				theWeatherType="大暴雨到特大暴雨";
			}else if (weatherType.contains("小到中雪")){
				theWeatherType="小到中雪";
			}else if (weatherType.contains("中到大雪")){
				theWeatherType="中到大雪";
			}else if (weatherType.contains("大到暴雪")){
				theWeatherType="大到暴雪";
			}else if (weatherType.contains("浮尘")){
				theWeatherType="浮尘";
			}else if (weatherType.contains("扬沙")){
				theWeatherType="扬沙";
			}else if (weatherType.contains("强沙尘暴")){
				theWeatherType="强沙尘暴";
			}
			//都不满足，暂时判断是否超过八个字符
			else{
				// Text that contains no known phrase is cut to its first 8 characters; for
				// example, a 10-character text keeps characters 0 to 7.
				if (weatherType.length()>8) {
					theWeatherType=weatherType.substring(0, 8);
				}
			}
		}
		return theWeatherType;

	}

	/**
	 * 根据天气类型获得天气图标
	 * @param weatherType
	 * @param isDay
	 * @return
	 */
	
	public static String getCustomWeatherIconName(String weatherType, boolean isDay) {

		// Unmatched types keep this default name; a match either gives a fixed name or picks the
		// day or night name from isDay.
		String iconName = "w21.png";
		if (weatherType.equals("晴")) {
			iconName = isDay ? "w0.png" : "w30.png"; 
		} else if (weatherType.equals("多云")) {
			iconName = isDay ? "w1.png" : "w31.png";
		} else if (weatherType.equals("阴")) {
			iconName = "w2.png";
		} else if (weatherType.equals("阵雨")) {
			iconName = isDay ? "w3.png" : "w33.png";
		} else if (weatherType.equals("雷阵雨")) {
			iconName = "w4.png"; 
		} else if (weatherType.equals("雷阵雨伴有冰雹")) {
			iconName = "w5.png";
		} else if (weatherType.equals("雨夹雪")) {
			iconName = "w6.png";
		} else if (weatherType.equals("小雨")) {
			iconName = "w7.png";
		} else if (weatherType.equals("中雨")) {
			iconName = "w8.png";
		} else if (weatherType.equals("大雨")) {
			iconName = "w9.png";
		} else if (weatherType.equals("暴雨")) {
			iconName = "w10.png";
		} else if (weatherType.equals("大暴雨")) {
			iconName = "w10.png";
		} else if (weatherType.equals("特大暴雨")) {
			iconName = "w10.png";
		} else if (weatherType.equals("阵雪")) {
			iconName = isDay ? "w13.png" : "w34.png";;
		} else if (weatherType.equals("小雪")) {
			iconName = "w14.png";
		} else if (weatherType.equals("中雪")) {
			iconName = "w15.png";
		} else if (weatherType.equals("大雪")) {
			iconName = "w16.png";
		} else if (weatherType.equals("暴雪")) {
			iconName = "w17.png";
		} else if (weatherType.equals("雾")) {
			iconName = isDay ? "w18.png" : "w32.png";
		} else if (weatherType.equals("冻雨")) {
			iconName = "w19.png";
		} else if (weatherType.equals("沙尘暴")) {
			iconName = isDay ? "w20.png" : "w36.png";
		} else if (weatherType.equals("小到中雨")) {
			iconName = "w7.png";
		} else if (weatherType.equals("中到大雨")) {
			iconName = "w8.png";
		} else if (weatherType.equals("大到暴雨")) {
			iconName = "w9.png";
		} else if (weatherType.equals("暴雨到大暴雨")) {
			iconName = "w10.png";
		} else if (weatherType.equals("大暴雨到特大暴雨")) {
			iconName = "w10.png";
		} else if (weatherType.equals("小到中雪")) {
			iconName = "w14.png";
		} else if (weatherType.equals("中到大雪")) {
			iconName = "w15.png";
		} else if (weatherType.equals("大到暴雪")) {
			iconName = "w16.png";
		} else if (weatherType.equals("浮尘")) {
			iconName =  isDay ? "w29.png" : "w35.png";
		}else if (weatherType.equals("扬沙")) {
			iconName =  isDay ? "w29.png" : "w35.png";
		}else if (weatherType.equals("强沙尘暴")) {
			iconName = isDay ? "w20.png" : "w36.png";
		}else if (weatherType.equals("霾")) {
			iconName = "w21.png";
		}
		return iconName;
	}

}

/*
 * Helpers for notebook pictures. A shared instance, created on first use, maps an image path or
 * URL to a cached local file. getImageHeight uses that lookup to work out how tall an image will
 * be once scaled to the full screen width.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import cn.ralvitor.ecalendar.common.MidData;
import cn.ralvitor.ecalendar.common.MyRichEditTextToHTml;

import im.ecloud.ecalendar.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class NoteBookUtils {
	public final static String CONTAIN_URL = "store.notes.example";
	public final static String HTTP_URL = "http://" + CONTAIN_URL;
	private static NoteBookUtils utils = null;
	
	/**
	 * The instance is created on the first call and the same one is returned afterwards.
	 */
	public static NoteBookUtils getInstance(){
		if(utils == null){
			utils = new NoteBookUtils();
		}
		return utils;
	}
	/**
	 * 获取缓存图片的路径(如之前缓存过的图片)
	 * 如果不存在且不是网络地址则返回原路径
	 */
	public String[] getTheLocalFilePath(String path, String basePath, int theWidth) {
		String newPath = "";
		String imgPath = path;
		if (imgPath.contains("?")) {
			imgPath = imgPath.substring(0, imgPath.indexOf("?"));
		}

		File file = null;
		try {
			// filePath路径
			String name = "";
			String houzhui = "";
			try {
				// Malformed percent escapes throw IllegalArgumentException; the exception is
				// printed and the undecoded path is used.
				imgPath = URLDecoder.decode(imgPath, "utf-8");
			} catch (IllegalArgumentException ex) {
			    ex.printStackTrace();
			}
			name = imgPath.substring(imgPath.lastIndexOf("/") + 1);

			if (basePath == null)
				basePath = MidData.notebookPicturePath;
			else
				basePath = basePath + name + houzhui;
			file = new File(basePath);
			if (file.exists()) {
				newPath = file.getAbsolutePath();
			} else {
				if (!path.startsWith("http:")) {
					newPath = path;
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String[] re = { newPath,path,file.getName() };
		return re;
	}
	
	   public static int getImageHeight(Context ctx, String content) {
		    DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		    // 获取屏幕分辨率
		    // 按比例计算缩放后的图片大小
		    int screenWidth = dm.widthPixels;
		    BitmapFactory.Options options = new BitmapFactory.Options();
		    // 设置成了true,不占用内存，只获取bitmap宽高
		    options.inJustDecodeBounds = true;
		    Drawable d = MyRichEditTextToHTml.ctx.getResources().getDrawable(R.drawable.note_pic_loading);
		    String oldPath = content.replace("file://", "");
		    // 本地图片路径可能存在w300...后缀，这里删除
		    oldPath = oldPath.replaceAll("\\.w.*?\\.jpg", "");
		    oldPath = oldPath.replaceAll("!w.*?\\.jpg", "");
		    String[] result = getInstance().getTheLocalFilePath(oldPath, MidData.notebookPicturePath, screenWidth);
		    if (result[0].equals("")) {
		     return d.getIntrinsicHeight();
		    }
		    BitmapFactory.decodeFile(result[0], options);
		    int width = options.outWidth;
		    int height = options.outHeight;

		    float scale = (float) screenWidth / width;
			   height = (int) (height * scale);
		   return height;
		  }
}

/*
 * Captures an activity window, a WebView or a ViewGroup as a JPEG at shot.jpg under
 * MidData.tempDir. Each public shoot method builds a bitmap on the calling thread and passes it to
 * savePic. On a background thread, savePic writes the bitmap at full quality and reads it back
 * through CompressPicture within 720 by 1920. It then deletes the file and writes the smaller
 * result at quality 75. Only the overload that takes a Handler sets the static handler and code
 * used to post a completion message, and later captures keep those values.
 */
package cn.ralvitor.ecalendar.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.ralvitor.ecalendar.manager.UtilsManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenShot {
	/**
	 * Static and shared. Only shoot(Activity, Handler, int) sets it, so later captures made
	 * through other methods still send a message to the last handler given.
	 */
	private static Handler handler = null;
	private static int finishCode;

	// 获取指定Activity的屏幕
	private static Bitmap takeScreenShot(Activity activity) {
		Bitmap bitmap = null;
		// View是你需要截图的View
		View view = activity.getWindow().getDecorView();
		if(view != null){
			view.setDrawingCacheEnabled(true);
			view.buildDrawingCache();
			Bitmap b1 = view.getDrawingCache();
			if(b1 != null){
				// 获取状态栏高度
				Rect frame = new Rect();
				activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
				// The top of the visible frame is taken as the status bar height so that it can be
				// cropped away.
				int statusBarHeight = frame.top;
				// 获取屏幕长和高
				int width = activity.getWindowManager().getDefaultDisplay().getWidth();
				activity.getWindowManager().getDefaultDisplay().getHeight();
				// 去掉状态栏
				bitmap = Bitmap.createBitmap(b1, 0, statusBarHeight, width, b1.getHeight() - statusBarHeight);
				view.destroyDrawingCache();
				b1.recycle();
			}
		}
		return bitmap;
	}
	//获取webview截图
	private static Bitmap takeScreenShotView(WebView webView) {
		Bitmap bmp = null;
		if(webView != null){
			//通过当前的view对象来获取Picture对象从而得到当前显示的网页的快照
			Picture pic = webView.capturePicture();
			int width = pic.getWidth();
			int height = pic.getHeight();
			UtilsManager.println("takeScreenShotView width::"+width+"height::"+height);
			// An empty picture gives null, and savePic skips a null bitmap.
			if (width > 0 && height > 0) {

				bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				Canvas cas = new Canvas(bmp);
				pic.draw(cas);
			}
		}
		return bmp;
	}
	/*
	 * 截取ViewGroup的显示内容
	 */
	private static Bitmap takeScreenShotView(ViewGroup viewGroup) {
		Bitmap bitmap = null;
		if(viewGroup != null){
			// The height is the sum of the children's heights, so a vertically stacked group is
			// captured in full even beyond its on-screen height.
			int h = 0;
			// 获取所有子View高度之和
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				h += viewGroup.getChildAt(i).getHeight();
			}
			// 创建对应大小的bitmap
			bitmap = Bitmap.createBitmap(viewGroup.getWidth(), h,
					Bitmap.Config.ARGB_8888);
			final Canvas c = new Canvas(bitmap);
			viewGroup.draw(c);
		}
		
		// This capture is written to the same shot.jpg at quality 70 and read back compressed, and
		// savePic then writes over that same file.
		String path = MidData.tempDir + "shot.jpg";
		try {
			FileOutputStream fos = new FileOutputStream(path);
			if (fos != null) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);// 将专场图片生成一个临时文件用以压缩
				fos.flush();
				fos.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The full-size bitmap is recycled once written. The returned bitmap is the one
		// CompressPicture reads back from the file.
		if(bitmap != null && !bitmap.isRecycled()){
			bitmap.recycle();
		}
		return  new CompressPicture().compressWithBoundsPicture(path, 720f,1920f);
	}
	// 保存到文件
	private static void savePic(Bitmap b, String strFileName) {
		if (b != null) {
			new Thread(){
				public void run() {
					// Locking on the class runs saves one at a time, since every caller writes the
					// same file path.
					synchronized (ScreenShot.class) {
					try {
						FileOutputStream fos = new FileOutputStream(strFileName);
						if (null != fos) {
							b.compress(Bitmap.CompressFormat.JPEG, 100, fos);// 将生成的图片存入本地文件
							fos.flush();
							fos.close();
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Reads the file just written back within 720 by 1920, then deletes it so that
					// the smaller version replaces it.
					Bitmap bmp = new CompressPicture().compressWithBoundsPicture(strFileName, 720f,1920f);
					File file = new File(strFileName);
					File d = file.getParentFile();
					if (!d.exists())
						d.mkdirs();
					if (file.exists()) {
						file.delete();
					}

					try {
						FileOutputStream fos = new FileOutputStream(strFileName);

						if (null != fos && bmp != null) {
							bmp.compress(Bitmap.CompressFormat.JPEG, 75, fos);// 将压缩后的图片生成到最终存放路径
							fos.flush();
							fos.close();
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						if (bmp != null && !bmp.isRecycled()) {
							bmp.recycle();
						}
					}
					// The completion message is sent after the final write, whether or not the
					// writes succeeded.
					if(handler != null){
						handler.sendEmptyMessage(finishCode);
					}
					}
				};
			}.start();
		}
	}
	/*
	 * Activity使用
	 */
	public static void shoot(Activity a, Handler handler, int finishCode) {
		ScreenShot.handler = null;
		String path = MidData.tempDir + "shot.jpg";
		ScreenShot.handler = handler;
		ScreenShot.finishCode = finishCode;
		savePic(ScreenShot.takeScreenShot(a), path);
	}
	/*
	 * Activity使用
	 */
	public static void shoot(Activity a) {
		String path = MidData.tempDir + "shot.jpg";
		// An activity that has a parent is captured through the parent's window, which holds the
		// whole screen.
		savePic(ScreenShot.takeScreenShot(a.getParent() != null?a.getParent():a), path);
	}
	/*
	 * WebView使用
	 */
	public static void shootWebView(WebView webView) {
		String path = MidData.tempDir + "shot.jpg";
		savePic(ScreenShot.takeScreenShotView(webView), path);
	}

	/*
	 * ViewGroup使用
	 */
	public static void shootViewGroup(ViewGroup view) {
		String path = MidData.tempDir + "shot.jpg";
		savePic(ScreenShot.takeScreenShotView(view), path);
	}
}

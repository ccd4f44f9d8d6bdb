/*
 * Loads note images off the UI thread on a fixed pool of three threads and returns bitmaps through
 * a listener on the thread that created the loader. loadImageFirst queues a task that waits while
 * loading is stopped. The task then calls loadImageByExecutor in first-load mode, or when the
 * position falls inside the start/stop window widened by one. loadImageByExecutor decodes an
 * existing local file, or downloads the URL into savePath under its decoded last path segment and
 * decodes that. lock, unlock and restore change the mAllowLoad and firstLoad flags that the pool
 * threads read, and downLoadUrlList limits each URL to one fetch at a time.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import cn.ralvitor.ecalendar.common.CompressPicture;
import cn.ralvitor.ecalendar.common.MidData;
import cn.ralvitor.ecalendar.manager.UtilsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * An asynchronous image loader.
 * 
 * 异步加载图片
 */
public class SyncImageLoader
{
	public String savePath = "";
	private Object lock = new Object();
	private boolean mAllowLoad = true;
	private boolean firstLoad = true;
	/**
	 * Both limits start at 0, so before setLoadLimit only positions 0 and 1 pass the window check.
	 */
	private int mStartLoadLimit = 0;
	private int mStopLoadLimit = 0;
	private ArrayList<String> downLoadUrlList;
	/**
	 * The queue has no bound, and the core and maximum sizes are both 3, so extra tasks wait in
	 * the queue and no more than three threads run.
	 */
	private BlockingQueue<Runnable> queue;
	public ThreadPoolExecutor executor ;
	/**
	 * 异步线程回调主线程更新界面
	 */
	final Handler handler = new Handler();

	public SyncImageLoader(Context context)
	{
		savePath = MidData.notebookPicturePath;
		downLoadUrlList = new ArrayList<String>();
		queue = new LinkedBlockingQueue<Runnable>();
		// executor is an instance field and is always null at this point, so each loader gets its
		// own pool.
		if(executor == null){
			executor = new ThreadPoolExecutor(3,3, 60, TimeUnit.SECONDS, queue);
		}
	}

	/**
	 * Set on ImageLoadListener
	 */
	public interface OnImageLoadListener
	{
		void onImageLoad(Integer position,Bitmap bitmap, String path);

		void onError(Integer position);
	}
	/**
	 * 设置图片的加载阀值
	 * @param startLoadLimit
	 * @param stopLoadLimit
	 */
	public void setLoadLimit(int startLoadLimit,int stopLoadLimit){
		// A pair whose start is greater than its stop is ignored, and the previous window stays.
		if(startLoadLimit <= stopLoadLimit){
			mStartLoadLimit = startLoadLimit;
			mStopLoadLimit = stopLoadLimit;
		}
	}
	/**
	 * 还原各个状态变量的初始值
	 */
	public void restore(){
		// Waiting tasks are not woken here; only unlock calls notifyAll.
		mAllowLoad = true;
		firstLoad = true;
	}
	
	/**
	 * 停止加载图片
	 */
	public void lock(){
		// firstLoad is cleared as well, so after unlock only the position window admits loads
		// until restore is called.
		mAllowLoad = false;
		firstLoad = false;
	}
	/**
	 * 允许加载图片
	 */
	public void unlock(){
		mAllowLoad = true;
		synchronized (lock) {
			lock.notifyAll();
		}
	}
	/**
	 * 加载网络图片
	 * 
	 * @param position
	 *            图片位置
	 * @param mImageUrl
	 *            图片地址
	 * @param small_width
	 *            图片压缩后的宽度
	 * @param small_height
	 *            图片压缩后的高度
	 * @param mListener
	 *            图片加载回调
	 */
	public void loadImageFirst(final Integer position,final String mImageUrl,final float small_width,final float small_height,final OnImageLoadListener mListener)
	{
		executor.execute(new Runnable() {
			
			@Override
			public void run() {
				// A task that finds loading stopped waits on lock until unlock's notifyAll. The
				// check repeats once; if loading is still stopped after the second wait, both
				// conditions below fail and the task ends with no callback.
				if(!mAllowLoad ){
					synchronized (lock){
						try {
							lock.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				if(!mAllowLoad ){
					synchronized (lock){
						try {
							lock.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				// When first-load mode is on and the position is also in the window, both calls
				// below run one after the other.
				if(mAllowLoad && firstLoad){
					loadImageByExecutor(position,mImageUrl,small_width,small_height,mListener);
				}
				// The window is widened by one on each side and floored at 0: after
				// setLoadLimit(5, 10) positions 4 to 11 load, and after setLoadLimit(0, 10)
				// positions 0 to 11 load.
				if(mAllowLoad && position <= mStopLoadLimit+1 && position >= (mStartLoadLimit == 0 ? 0 : mStartLoadLimit-1)){
					loadImageByExecutor(position,mImageUrl,small_width,small_height,mListener);
				}
			}
		});
	}
	
	public void loadImageByExecutor(final int position,final String path, final float compressWidth, final float compressHeight,final OnImageLoadListener onImageLoadListener){
		// A null or empty path returns with no callback.
		if(path == null || (path != null && path.equals(""))){
			return;
		}
		UtilsManager.println(path);
		// A path that names an existing file is decoded directly and never downloaded.
		if(new File(path).exists()){
			final Bitmap bitmap = new CompressPicture()
			.compressWithBoundsPicture(
					path, compressWidth,
					compressHeight);
			handler.post(new Runnable() {
	
			
				@Override
				public void run() {
					onImageLoadListener.onImageLoad(position,bitmap, path);
				}
			});
		}else{
			// The cache name drops any query string, URL-decodes the rest and keeps the part after
			// the last slash, so ".../img/a%20b.jpg?x=1" becomes "a b.jpg".
			String temp = path;
			if (temp.contains("?")) {
				temp = temp.substring(0, temp.indexOf("?"));
			}
			temp = URLDecoder.decode(temp);
			String name = temp.substring(temp.lastIndexOf("/") + 1);
	
			File dir = new File(savePath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// No separator is added between savePath and name, so savePath must end in one for the
			// file to land inside the directory made above.
			File file = new File(savePath + name);
	
			// A URL already being fetched returns at once with no callback. The pool threads
			// check and add under the list's lock, so one URL is fetched by one thread at a time.
			synchronized (downLoadUrlList) {
				if (downLoadUrlList.contains(path)) {
					return ;
				}
				downLoadUrlList.add(path);
			}
			UtilsManager.println("开始下载");
			URL imgUrl = null;
			InputStream is = null;
			FileOutputStream out = null;
			Bitmap bitmap = null;
			// A file already saved under that name is reused without a network fetch.
			if (!file.exists()) {
				try {
					int length = 0;
					byte[] buffer = new byte[1024];
					imgUrl = new URL(path);
					URLConnection conn = imgUrl.openConnection();
					conn.connect();
					is = conn.getInputStream();
					file.createNewFile();
					out = new FileOutputStream(file);
					while ((length = is.read(buffer)) != -1) {
						out.write(buffer, 0, length);
					}
					is.close();
					out.flush();
					out.close();
					// Nulling out keeps the finally block from closing it again.
					out = null;
				} catch (final Exception e) {
					// A download cut off midway leaves no partial file behind, and only the error
					// is reported.
					file.delete();
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							onImageLoadListener.onError(position);
						}
					});
					e.printStackTrace();
					synchronized (downLoadUrlList) {
						downLoadUrlList.remove(path);
					}
					// The URL leaves the in-progress list before returning, so a later request can
					// retry it.
					return;
	
				} finally {
					try {
						if (out != null) {
							out.close();
						}
						if (is != null) {
							is.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
	
			// A file that fails to decode is deleted, so the next request downloads it again; the
			// listener still gets the null bitmap.
			if (file.exists()) {
				bitmap = new CompressPicture().compressWithBoundsPicture(
						file.getAbsolutePath(), compressWidth, compressHeight);
	
				if (bitmap == null)
					file.delete();
			}
			final Bitmap bitmap_temp = bitmap;
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					onImageLoadListener.onImageLoad(position,bitmap_temp, path);
				}
			});
			

			// The URL is removed only after the result is posted, and a new request for it can
			// start from then on.
			synchronized (downLoadUrlList) {
				downLoadUrlList.remove(path);
			}
		}
		
	}
}

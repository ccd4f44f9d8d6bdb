/*
 * Holds an image source string and lazily turns it into an ImageSpan for note text. loadDrawable
 * looks for a local copy through NoteBookUtils and builds the drawable at once when one exists.
 * Otherwise an AsyncTask downloads it in the background and the listener runs on the main thread.
 * getImageSpan returns null until a drawable has loaded, then builds the span once and reuses it.
 * changeSource and recycleDrawable clear both, recycling the bitmap unless it is the loading
 * placeholder's.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;

import cn.ralvitor.ecalendar.manager.ImageDownloader;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.tools.notebook.NoteBookUtils;

import im.ecloud.ecalendar.R;

public class ImageBufferSpan {
	private DisplayMetrics dm = null;
	private ImageDownloader imageloader = null;
	private String source;
	private Context ctx;
	private Drawable mDrawable;
	private ImageSpan mImageSpan;
	
	public ImageBufferSpan(String newSource){
		this.source = newSource;
		this.ctx  = ApplicationManager.ctx;
	}
	public void changeSource(String newSource){
		recycleDrawable();
		source = newSource;
	}
	
	public ImageSpan getImageSpan(){
		if(mImageSpan==null && mDrawable!=null){
			mImageSpan = new ImageSpan(mDrawable, source);
		}
		return mImageSpan;
	}
	public String getSource(){
		return source;
	}
	public interface ImageLoadedListener{
		public void onImageLoadComplete(ImageBufferSpan imageSpan);
	}
	public void loadDrawable(ImageLoadedListener imageLoadedListener){
		if(dm==null){
			dm=new DisplayMetrics();
			dm = ApplicationManager.ctx.getResources().getDisplayMetrics();
		}
		String[] result = NoteBookUtils.getInstance().getTheLocalFilePath(
				this.source.replace("file://", "").replaceAll("\\.w.*?\\.jpg", "").replaceAll("!w.*?\\.jpg", ""),
				MidData.notebookPicturePath, dm.widthPixels);
		String local = result[0];
		if (local.equals("")) {
			ImageGetterAsyncTask asyncTask=new ImageGetterAsyncTask(imageLoadedListener);
			asyncTask.execute(result[1],result[2]);
			
		} else {
			mDrawable = getTheDrawable(local);
			imageLoadedListener.onImageLoadComplete(this);
		}
		
	}
	
	private Drawable getTheDrawable(String localPath) {
		Drawable d  = null;
		try {
			if(dm==null){
				dm=new DisplayMetrics();
				dm = ctx.getResources().getDisplayMetrics();
			}
			// Target width is the screen width less 20dp.
			int viewWith = dm.widthPixels - UtilsManager.dip2px(ctx, 20);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			Bitmap b = BitmapFactory.decodeFile(localPath,options);
			options.inJustDecodeBounds = false;
			// Integer sample size from the bounds-only pass, e.g. a 2000-pixel-wide file with a
			// 1000-pixel target decodes at half size, while narrower files use 1. The decoded
			// bitmap is then scaled by one factor on both axes to exactly the target width.
			int be = options.outWidth / viewWith;
			if (be <= 0)
				be = 1;
			options.inSampleSize = be;
			
			b = BitmapFactory.decodeFile(localPath, options);
			
			if (b != null) {
				float f_width = b.getWidth();
				float f_height = b.getHeight();
				float scale_width = viewWith / f_width;
				float scale_height = scale_width;
				Matrix matrix = new Matrix();
				matrix.postScale(scale_width, scale_height);
				b = Bitmap.createBitmap(b, 0, 0, (int) f_width, (int) f_height, matrix, true);
				d = new BitmapDrawable(ctx.getResources(), b);
			} else {
				// On decode failure the loading placeholder is used instead; any drawable narrower
				// than the target is centred horizontally through its left bound.
				d = ctx.getResources().getDrawable(R.drawable.note_pic_loading);
			}
			int left = 0;
			if (viewWith > d.getIntrinsicWidth()) {
				left = (viewWith - d.getIntrinsicWidth()) / 2;

			}
			d.setBounds(left, 0, left + d.getIntrinsicWidth(), d.getIntrinsicHeight());
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return d;
	}
	
	public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {
		String fileName = "";
		/**
		 * Captures the source at task creation; onPostExecute drops the result if changeSource has
		 * replaced the source meanwhile, so an older download never overwrites the current image.
		 */
		final String requestSource = source;

		ImageLoadedListener imageLoadedListener;


		public ImageGetterAsyncTask(ImageLoadedListener imageLoadedListener) {
			this.imageLoadedListener=imageLoadedListener;
			
		}

		@Override
		protected Drawable doInBackground(String... params) {
			String source = params[0];
			String fileName = params[1];

			return fetchDrawable(source,fileName);

		}

		@Override
		protected void onPostExecute(Drawable result) {
			if(result!=null && requestSource.equals(source)){
				mDrawable = result;
				imageLoadedListener.onImageLoadComplete(ImageBufferSpan.this);
			}

		}

		/**
		 * Runs on the background thread; the downloader is created on first use and reused by
		 * later tasks of this span.
		 */
		public Drawable fetchDrawable(String urlString, String saveFileName) {
			if (imageloader == null) {
				imageloader = new ImageDownloader(MidData.notebookPicturePath);
			}
			String path = imageloader.downloadTheImageToName(urlString, saveFileName);

			return getTheDrawable(path);

		}

	}
	
	public void recycleDrawable(){
		if(mDrawable!=null){
			Bitmap bitmap = ownsBitmap(mDrawable) ? ((BitmapDrawable)mDrawable).getBitmap() : null;
	        if ((bitmap != null) && (!bitmap.isRecycled()))
	        	bitmap.recycle();
	        mDrawable.setCallback(null);
        }
		mDrawable = null;
		mImageSpan = null;
	}

	/**
	 * The placeholder comes from resources, so its bitmap is excluded by identity to keep it from
	 * being recycled; drawables that are not BitmapDrawable never count as owned.
	 */
	private boolean ownsBitmap(Drawable d) {
		if (!(d instanceof BitmapDrawable))
			return false;
		Drawable placeholder = ctx.getResources().getDrawable(R.drawable.note_pic_loading);
		return !(placeholder instanceof BitmapDrawable)
				|| ((BitmapDrawable) placeholder).getBitmap() != ((BitmapDrawable) d).getBitmap();
	}
	
	
}

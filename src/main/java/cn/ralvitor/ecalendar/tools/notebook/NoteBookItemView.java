/*
 * Builds one row of a notebook list. The constructor inflates the row layout once and creates nine
 * square image cells in three rows of three. setData then fills the row from one note record: its
 * text, date marker, check tick, category and voice button, and it shows or hides the image cells
 * to match the record's picture list. The same cells are reused on every setData call, so each
 * call sets the visibility of all nine. getCategoryName reads the category label from the database
 * on each bind. updateOneNoteTitle writes a new title back, sends a broadcast and raises the
 * refresh and backup flags.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.MyPreferences;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.ImageLoader2;
import cn.ralvitor.ecalendar.manager.ImageViewCustom;
import cn.ralvitor.ecalendar.manager.UtilsManager;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;

public class NoteBookItemView extends LinearLayout {

	private Context ctx;
	private ImageLoader2 cacheImageLoader;
	private TextView tv_title, tv_attachment, tv_content,tv_date,tv_time,tv_category, tv_voice_time;
	private LinearLayout ll_dateBg;
	private TextView btn_voice;
	private Handler handler;
	private ImageView img_isCheck;
	/**
	 * Record most recently passed to setData; the other methods in this class do not read it.
	 */
	private EcalendarTableNoteBook ecalendarNoteBookBean = null;// 日历笔记表
	private LinearLayout ll_images1;
	private LinearLayout ll_images2;
	private LinearLayout ll_images3;

	/**
	 * Always holds nine cells in creation order, so index i serves picture i: cells 0–2 sit in
	 * ll_images1, 3–5 in ll_images2 and 6–8 in ll_images3.
	 */
	private ArrayList<ImageViewCustom> imageViews = new ArrayList<ImageViewCustom>();

	/**
	 * Localized label for the current day; setData compares the record's dateString with it to
	 * pick the highlighted timeline background.
	 */
	private String today = "";

	/**
	 * Whether the check tick is visible is fixed here for the life of the row, while setData only
	 * switches the tick image between on and off.
	 */
	public NoteBookItemView(Context context, ImageLoader2 cacheImageLoader,
			Handler handler, boolean isShowCheck) {
		super(context);
		this.ctx = context;
		this.cacheImageLoader = cacheImageLoader;
		this.handler = handler;

		View itemView = LayoutInflater.from(ctx).inflate(
				R.layout.notebook_item, null);
		tv_title = (TextView) itemView.findViewById(R.id.textView4);
		tv_attachment = (TextView) itemView
				.findViewById(R.id.textView_attachment);
		tv_content = (TextView) itemView.findViewById(R.id.textView_content);
		tv_date = (TextView) itemView.findViewById(R.id.textView_date);
		tv_time = (TextView) itemView.findViewById(R.id.textView5);
		tv_category = (TextView) itemView.findViewById(R.id.textView1);
		ll_dateBg = (LinearLayout) itemView.findViewById(R.id.ll_datetime);
		btn_voice = (TextView) itemView.findViewById(R.id.textView_voice);
		tv_voice_time = (TextView) itemView.findViewById(R.id.tv_voice_time);
		
		today = ctx.getResources().getString(R.string.today);
		
		img_isCheck = (ImageView) itemView
				.findViewById(R.id.img_note_ischeck);
		if (isShowCheck){
			img_isCheck.setVisibility(View.VISIBLE);
		}else{
			img_isCheck.setVisibility(View.GONE);
		}
		
		ll_images1 = (LinearLayout) itemView
				.findViewById(R.id.linearLayout_image1);
		ll_images2 = (LinearLayout) itemView
				.findViewById(R.id.linearLayout_image2);
		ll_images3 = (LinearLayout) itemView
				.findViewById(R.id.linearLayout_image3);

		DisplayMetrics dm = new DisplayMetrics();
		dm = ctx.getResources().getDisplayMetrics();
		// Three cells plus margins share the screen width after a fixed 65 dp inset; e.g.
		// widthPixels 1080 and a dip2px result of 195 give (1080 - 195) / 3 = 295 px per side,
		// with integer division dropping any remainder.
		int imageView_width = (dm.widthPixels - UtilsManager.dip2px(ctx, 65)) / 3;

		// Each cell starts with the loading placeholder and a 5 px left and top margin; the index
		// decides which of the three row layouts it joins.
		for (int i = 0; i < 9; i++) {
			ImageViewCustom imageView = new ImageViewCustom(ctx);
			imageView.setImageResource(R.drawable.note_pic_loading);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

			if (i < 3) {
				android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
						imageView_width, imageView_width);
				lp.setMargins(5, 5, 0, 0);
				imageView.setLayoutParams(lp);
				ll_images1.addView(imageView);
			} else if (i < 6) {
				android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
						imageView_width, imageView_width);
				lp.setMargins(5, 5, 0, 0);
				imageView.setLayoutParams(lp);
				ll_images2.addView(imageView);
			} else {
				android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
						imageView_width, imageView_width);
				lp.setMargins(5, 5, 0, 0);
				imageView.setLayoutParams(lp);
				ll_images3.addView(imageView);
			}

			imageViews.add(imageView);
		}

		// The layout was inflated without a parent, so it is attached here as this view's single
		// child.
		addView(itemView);
	}

	/**
	 * The record's note is shown in tv_title and its title in tv_content. note, title and
	 * attachmentList are dereferenced without null checks, while voiceList and picList may be
	 * null.
	 */
	public void setData(EcalendarTableNoteBook data) {
		this.ecalendarNoteBookBean = data;

		tv_title.setText(ecalendarNoteBookBean.note);
		tv_content.setText(ecalendarNoteBookBean.title);

		// Text that is empty or only whitespace hides its view instead of leaving a blank line.
		if (ecalendarNoteBookBean.note.trim().equals("")) {
			tv_title.setVisibility(View.GONE);
		} else {
			tv_title.setVisibility(View.VISIBLE);
		}

		if (ecalendarNoteBookBean.title.trim().equals("")) {
			tv_content.setVisibility(View.GONE);
		} else {
			tv_content.setVisibility(View.VISIBLE);
		}

		if (ecalendarNoteBookBean.attachmentList.size() <= 0) {
			tv_attachment.setVisibility(View.GONE);
		} else {
			tv_attachment.setVisibility(View.VISIBLE);
		}
		
		// Rows marked isVisibleBig show a date heading, with note_tl_now when the date string
		// equals today's label and note_tl_days otherwise; other rows drop the heading and use the
		// note_tl_sub segment.
		if(ecalendarNoteBookBean.isVisibleBig){
			tv_date.setVisibility(View.VISIBLE);
			if(today.equals(ecalendarNoteBookBean.dateString)){
				ll_dateBg.setBackgroundResource(R.drawable.note_tl_now);
			}else{
				ll_dateBg.setBackgroundResource(R.drawable.note_tl_days);
			}
			tv_date.setText(ecalendarNoteBookBean.dateString);
		}else{
			tv_date.setVisibility(View.GONE);
			ll_dateBg.setBackgroundResource(R.drawable.note_tl_sub);
		}
		
		if(ecalendarNoteBookBean.isCheck){
			img_isCheck.setImageResource(R.drawable.tick_on);
		}else{
			img_isCheck.setImageResource(R.drawable.tick_off);
		}
		
		tv_time.setText(ecalendarNoteBookBean.timeString);
		
		// A catId of -1 shows the default group label; any other id costs a database lookup on
		// every bind.
		if(ecalendarNoteBookBean.catId == -1){
			tv_category.setText(ctx.getResources().getString(R.string.defaultgroup));
		}else{
			String categoryName = getCategoryName(ecalendarNoteBookBean.catId);
			tv_category.setText(categoryName);
		}
		
		if(ecalendarNoteBookBean.voiceList == null||ecalendarNoteBookBean.voiceList.size() == 0){
			btn_voice.setVisibility(View.GONE);
			tv_voice_time.setVisibility(View.GONE);
		}else{
			btn_voice.setVisibility(View.VISIBLE);
		}
		// 处理图标
		if (ecalendarNoteBookBean.picList != null) {
			// Pictures past the ninth are skipped. For example, four pictures load into cells 0–3
			// and the next loop hides cells 4–8, while twelve pictures fill all nine cells and the
			// hiding loop never runs.
			for (int i = 0; i < ecalendarNoteBookBean.picList.size(); i++) {
				if(i >= 9){
					continue;
				}
				imageViews.get(i).setVisibility(View.VISIBLE);
				String thePath = ecalendarNoteBookBean.picList.get(i).path;
				cacheImageLoader.displayImage(imageViews.get(i), thePath, R.drawable.note_pic_loading, -1L, false);
			}

			for (int i = ecalendarNoteBookBean.picList.size(); i < 9; i++) {
				imageViews.get(i).setVisibility(View.GONE);
			}
		} else {
			for (int i = 0; i < 9; i++) {
				imageViews.get(i).setVisibility(View.GONE);
			}
		}
	}
	
	
	   /**
	    * Only the stored title is changed here; the row's text views are not updated. After the
	    * write, a broadcast is sent and the refresh and backup flags are set so other screens
	    * reload.
	    */
	   public void updateOneNoteTitle(EcalendarTableNoteBook bean, String title)
	    {	
	    	DBManager dbmanager = DBManager.open(ctx);
	    	dbmanager.updateOneNoteTitle(bean.id, title);
	    	
			Intent intent = new Intent("im.ecloud.ecalendar_ACTION_SUISENT_ACTION_NOTEBOOKWIDGET_DBCHANGED");
			ctx.sendBroadcast(intent);
			
			ApplicationManager.setFirstPage3TabDataIsAllNeedRefreshWhenResume();
			MyPreferences.getInstance(ctx).setIsTableDataNeedBackUp(true);
	    }
	    
	    /**
	     * Returns the string in column 4 of the first row for this id, or "" when the cursor is
	     * null or empty; the cursor is closed in both cases.
	     */
	    public String getCategoryName(int id){
	    	String categoryName = "";
	    	DBManager dbmanager = DBManager.open(ctx);
	    	Cursor cur = dbmanager.getOneNoteBookGroupById(id);
	    	if(cur != null){
	    		if(cur.moveToFirst()){
	    			categoryName = cur.getString(4);
	    		}
	    	}
	    	if(cur != null)
	    		cur.close();
	    	return categoryName;
	    }

	/**
	 * After the normal measure pass, each child is measured again with the exact specs this view
	 * received.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		MeasureSpec.getSize(widthMeasureSpec);
		// 测量每个子View的大小

		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			child.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}

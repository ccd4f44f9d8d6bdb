/*
 * Feeds search results, a list of EcalendarLightBean, into a list view with two row layouts. Note
 * rows (lineType 1) show up to three checkable items and a nine-image grid; common rows, for every
 * other lineType, show a time line and a category icon. getView reuses rows through the Holder
 * stored as the view tag and locks on the list, which refreshListContent also locks before
 * swapping in a new list. Tapping a checkable item flips its state, rewrites the matching checkbox
 * tag inside the bean's sourceTitle, saves it on a worker thread and redraws. Handler refreshes
 * are held back to at most one per 500 ms, using the time that the overridden notifyDataSetChanged
 * records.
 */
package cn.ralvitor.ecalendar.tools.search;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.EcalendarLightBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.CnNongLiUtils;
import cn.ralvitor.ecalendar.common.EBaseAdapter;
import cn.ralvitor.ecalendar.common.MyPreferences;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.ImageDownloader;
import cn.ralvitor.ecalendar.manager.ImageLoader2;
import cn.ralvitor.ecalendar.manager.ImageViewCustom;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.todo.TodoListItemView;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;
import java.util.Calendar;

public class SearchAllDataAdapter extends EBaseAdapter {
	ArrayList<EcalendarLightBean> list;
	Activity act;
	/**
	 * Holds the holder of the row that getView is currently filling; each getView call assigns it
	 * again, so it only stays valid within that call.
	 */
	Holder holder;
	int imageView_width;
	public ImageDownloader notebookImageLoader;
	private static final int TYPE_MAX_COUNT = 3; // 用来定义类型的个数
	public static final int TYPE_NOTE_VIEW = 0; // 笔记类型的item类型。
	public static final int TYPE_COMMON_VIEW = 1; // 非笔记类型的item布局。
	/**
	 * The bean lineType value that selects the note layout; it is compared against lineType, not
	 * against the view type constants.
	 */
	private final int TYPE_NOTE = 1;
	private ImageLoader2 cacheImageLoader;
	private int red;
	private int green;
	private int blue;

	public SearchAllDataAdapter(ArrayList<EcalendarLightBean> list, Activity act) {
		this.act = act;
		this.list = list;
		cacheImageLoader = ImageLoader2.getInstance(act.getApplicationContext());
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_MAX_COUNT;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Only TYPE_NOTE_VIEW (0) or TYPE_COMMON_VIEW (1) is returned, so a recycled convertView
		// always matches the layout that type needs.
		int p = TYPE_NOTE_VIEW;
		synchronized (list) {
			EcalendarLightBean bean = list.get(position);
			switch (bean.lineType) {
			case TYPE_NOTE:
				p = TYPE_NOTE_VIEW;
				break;
			default:
				p = TYPE_COMMON_VIEW;
				break;
			}
		}
		return p;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		synchronized (list) {
			// The type is computed before the null check so that both the inflation branch and the
			// binding switch below use the same layout choice.
			int type = getItemViewType(position);
			if (null == convertView) {
				holder = new Holder();
				switch (type) {
				case TYPE_NOTE_VIEW:
					convertView = act.getLayoutInflater().inflate(R.layout.searchalldata_item_note, null);
					holder.tv_title = (TextView) convertView.findViewById(R.id.tv_searchalldataItem_noteTitle);
					holder.tv_content = (TextView) convertView.findViewById(R.id.tv_searchalldataItem_noteContent);
					holder.tv_time = (TextView) convertView.findViewById(R.id.tv_searchalldataItem_noteTime);
					holder.tv_voice = (TextView) convertView.findViewById(R.id.textView_voice);
					holder.tv_hasDel = (TextView) convertView.findViewById(R.id.tv_searchalldataItem_hasDel);
					holder.ll_todolist = (LinearLayout) convertView.findViewById(R.id.ll_todolist);
					for(int i = 0; i < 3; i++){
						TodoListItemView todoItem = new TodoListItemView(act);
						holder.ll_todolist.addView(todoItem);
						holder.todoListViews.add(todoItem);
					}
					holder.ll_images1 = (LinearLayout) convertView.findViewById(R.id.linearLayout_images1);
					holder.ll_images2 = (LinearLayout) convertView.findViewById(R.id.linearLayout_images2);
					holder.ll_images3 = (LinearLayout) convertView.findViewById(R.id.linearLayout_images3);
					holder.iv_type = (ImageViewCustom) convertView.findViewById(R.id.iv_searchalldataItem_cat);
					holder.ll_ringArea = (LinearLayout) convertView.findViewById(R.id.ll_searchalldataItem_ring);
					DisplayMetrics dm = new DisplayMetrics();
					dm = act.getResources().getDisplayMetrics();
					// Splits the screen width, minus 64 dp of fixed spacing, into three equal
					// square cells; for example, a 1080 px screen where dip2px returns 192 gives
					// (1080 - 192) / 3 = 296 px per image.
					imageView_width = (dm.widthPixels - UtilsManager.dip2px(act, 30 + 15 + 15 + 4)) / 3;
					// Nine image views are made in three rows of three: indexes 0–2 go to the
					// first row, 3–5 to the second and 6–8 to the third, and all nine are kept in
					// order in imageViews.
					for (int i = 0; i < 9; i++) {
						ImageViewCustom imageView = new ImageViewCustom(act);
						imageView.setImageResource(R.drawable.note_pic_loading);
						imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						if(i < 3){
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									imageView_width, imageView_width);
							params.setMargins(5, 5, 0, 0);
							imageView.setLayoutParams(params);
							holder.ll_images1.addView(imageView);
						}else if(i < 6){
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									imageView_width, imageView_width);
							params.setMargins(5, 5, 0, 0);
							imageView.setLayoutParams(params);
							holder.ll_images2.addView(imageView);
						}else{
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									imageView_width, imageView_width);
							params.setMargins(5, 5, 0, 0);
							imageView.setLayoutParams(params);
							holder.ll_images3.addView(imageView);
						}
						holder.imageViews.add(imageView);
					}
					break;
				default:
					convertView = act.getLayoutInflater().inflate(R.layout.searchalldata_item_common, null);
					holder.tv_title = (TextView) convertView.findViewById(R.id.tv_searchalldata_item_common_title);
					holder.tv_time = (TextView) convertView.findViewById(R.id.tv_searchalldata_item_common_time);
					holder.iv_type = (ImageViewCustom) convertView.findViewById(R.id.iv_searchalldata_item_common_cat);
					holder.ll_ringArea = (LinearLayout) convertView.findViewById(R.id.ll_searchalldata_item_common_ring);
					holder.tv_hasDel = (TextView) convertView.findViewById(R.id.tv_searchalldataItem_hasDel);
					break;
				}
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			//默认字体设置为加粗
			holder.tv_time.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			//字段数据
			EcalendarLightBean bean = list.get(position);
			switch (type) {
			case TYPE_NOTE_VIEW:
				// A bean with flag 7 shows the tv_hasDel label; every other flag hides it.
				holder.tv_hasDel.setVisibility(bean.flag == 7 ? View.VISIBLE : View.GONE);
				// tv_title shows bean.note and tv_content shows bean.title, so each view is hidden
				// when its own source string is empty.
				if (bean.note.equals("")) {
					holder.tv_title.setVisibility(View.GONE);
				} else {
					holder.tv_title.setVisibility(View.VISIBLE);
				}
				if (bean.title.equals("")) {
					holder.tv_content.setVisibility(View.GONE);
				} else {
					holder.tv_content.setVisibility(View.VISIBLE);
				}
				holder.tv_title.setText(bean.note);
				holder.tv_content.setText(bean.getTitle(bean.title));
				holder.tv_time.setText(getYearMonthDate(bean) + "  " + bean.getHourAndMinute());
				holder.tv_voice.setVisibility(((bean.voiceList != null) && (bean.voiceList.size() != 0)) ? View.VISIBLE : View.GONE);
				if (bean.todolist != null && bean.todolist.size() > 0) {
					for (int i = 0; i < bean.todolist.size() && i < 3; i++) {
						holder.todoListViews.get(i).iv_todo.setTag(bean);
						holder.todoListViews.get(i).iv_todo.setTag(holder.todoListViews.get(i).iv_todo.getId(),i);
						holder.todoListViews.get(i).iv_todo.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// The tag values are read back at click time instead of
										// captured, because a recycled row may have been rebound
										// to another bean.
										EcalendarLightBean bean = (EcalendarLightBean) v.getTag();
										Integer pos = (Integer) v.getTag(v.getId());
										String checked = bean.todolist.get(pos).checked;
										if (checked.equals("checked")) {
											bean.todolist.get(pos).checked = "check";
										} else {
											bean.todolist.get(pos).checked = "checked";
										}
										// The source text is updated before the list redraws. The
										// database write happens on a worker thread.
										updateSynNoteTitle(checked, bean, pos);
										notifyDataSetChanged();
									}
								});
						holder.todoListViews.get(i).setContent(
								bean.todolist.get(i).content);
						holder.todoListViews.get(i).setCheckBox(
								bean.todolist.get(i).checked.equals("checked"));
						holder.todoListViews.get(i).setVisibility(View.VISIBLE);
					}
					// Hides the unused rows when the note has fewer than three items; with three
					// or more the loop does not run.
					for (int i = bean.todolist.size(); i < 3; i++) {
						holder.todoListViews.get(i).setVisibility(View.GONE);
					}
				} else {
					for (int i = 0; i < holder.todoListViews.size(); i++) {
						holder.todoListViews.get(i).setVisibility(View.GONE);
					}
				}
				// Images beyond the ninth are not shown, and the extra views are hidden, so a row
				// reused from a note with more pictures shows no stale images.
				if(null != bean.picList){
					for(int i = 0; i < bean.picList.size() && i < 9; i++){
						holder.imageViews.get(i).setVisibility(View.VISIBLE);
						cacheImageLoader.displayImage(holder.imageViews.get(i),
								bean.picList.get(i).path, R.drawable.note_pic_loading, -1,
								isLoadOnlyFromCache);
					}
					for(int i = bean.picList.size(); i < 9; i++){
						holder.imageViews.get(i).setVisibility(View.GONE);
					}
				}else{
					for(int i = 0; i < 9; i++){
						holder.imageViews.get(i).setVisibility(View.GONE);
					}
				}
				holder.iv_type.setColorFilter(null);
				holder.iv_type.setImageResource(UtilsManager.getIconResIdByLinetypeInMyDay(bean.lineType, false));
				break;
			default:
				holder.tv_hasDel.setVisibility(bean.flag == 7 ? View.VISIBLE : View.GONE);
				holder.tv_title.setText(bean.title);
				// When isNormal is 0 the time is shown as a lunar month and day instead of the
				// Gregorian y.m.d form.
				if (bean.isNormal == 0) {
					CnNongLiUtils util = new CnNongLiUtils();
					Calendar c = Calendar.getInstance();
					CnNongLiManager nongliManager = new CnNongLiManager();
					// Converts today's Gregorian date to lunar year, month and day; the results
					// are then passed with the bean's start date, cycle and cycleWeek to
					// jianGeDays.
					long[] data1 = nongliManager.calGongliToNongli(c.get(Calendar.YEAR),c.get(Calendar.MONTH) + 1,c.get(Calendar.DAY_OF_MONTH));
					int[] data = util.jianGeDays(false,(int)data1[0],(int)data1[1],(int)data1[2],false,bean.syear, bean.smonth, bean.sdate,bean.cycle,bean.cycleWeek);
					StringBuilder sb = new StringBuilder();
					// data[2] and data[3] are used as 1-based indexes into lunarMonth and
					// lunarDate, hence the minus one.
					sb.append(CnNongLiManager.lunarMonth[data[2] - 1]);
					sb.append(CnNongLiManager.lunarDate[data[3] - 1]);
					sb.append(" " + bean.getHourAndMinute());					
					holder.tv_time.setText(sb);
				} else {
					holder.tv_time.setText(getYearMonthDate(bean) + "  " + bean.getHourAndMinute());
				}
				// These overrides replace the time set above: a lineType 3 all-day item shows its
				// date with 全天, and any other lineType with cycle 6 shows its date with 多次.
				if (bean.lineType == 3) {
					if (bean.isAlldayTask) {
						holder.tv_time.setText(getYearMonthDate(bean) + "  全天");
					}
				} else {
					if (bean.cycle == 6) {
						holder.tv_time.setText(getYearMonthDate(bean) + "  多次");
					}
				}
				// An item with isRing 0 gets its icon drawn in grayscale through a zero-saturation
				// color matrix; otherwise any filter left by a reused row is cleared.
				if (bean.isRing != 0) {
					holder.iv_type.setColorFilter(null);
				} else {
					ColorMatrix cm = new ColorMatrix();  
			        cm.setSaturation(0);  
			        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);  
			        holder.iv_type.setColorFilter(f); 
				}
				// For sub_catId 1003 with a non-empty icon_birPic, that picture is loaded into the
				// icon and the break skips the resource icon below.
				if (bean.sub_catId == 1003) {
					if (!TextUtils.isEmpty(bean.icon_birPic)) {
						cacheImageLoader.displayImage(holder.iv_type,bean.icon_birPic, R.drawable.blank, -1,isLoadOnlyFromCache);
						break;
					}
				} 
				holder.iv_type.setImageResource(UtilsManager.getIconResIdByLinetypeInMyDay(bean.lineType,bean.sub_catId == 5001));
				break;
				}
			return convertView;
			}
		}

	class Holder {
		// 图片宫格中的图片
		private ArrayList<ImageViewCustom> imageViews = new ArrayList<ImageViewCustom>();
		// 可勾选项列表中的可勾选项
		private ArrayList<TodoListItemView> todoListViews = new ArrayList<TodoListItemView>();
		// 可勾选项列表的容器
		private LinearLayout ll_todolist;
		TextView tv_title, tv_content, tv_time, tv_voice;
		ImageViewCustom iv_type;
		TextView tv_hasDel;
				private LinearLayout ll_ringArea;
		private LinearLayout ll_images1, ll_images2, ll_images3;
	}

	/**
	 * Callbacks that take a group and child position plus an EcalendarTableDataBean, for title
	 * clicks, content clicks and content long clicks.
	 */
	public interface MyOnClickListener {
		void onTitleClick(int group, int child, EcalendarTableDataBean bean);

		void onContentClick(int group, int child, EcalendarTableDataBean bean);

		void onContentLongClick(int group, int child, EcalendarTableDataBean bean);
	}

	// 刷新列表的消息：距上次刷新不足500ms时延后再刷新。
	private long lastRefreshAdapterTime = 0;
	/**
	 * Message 1 asks for a refresh; it is done only if more than 500 ms have passed since the last
	 * notifyDataSetChanged, otherwise the request is sent again after a delay.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// For example, a message arriving 200 ms after the last refresh is put off by 500
				// ms, and then checked again against the same rule.
				if (System.currentTimeMillis() - lastRefreshAdapterTime > 500) {
					UtilsManager.println("程序刷新界面。。。。。。。。。。。。。");
					notifyDataSetChanged();
				} else {
					delayRefreshAdapter();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Receives the state from before the toggle, so the tag built here matches the text currently
	 * stored in sourceTitle.
	 */
	private void updateSynNoteTitle(final String checked,
			final EcalendarLightBean bean, final int pos) {
		StringBuffer sb = new StringBuffer();
		// For content "milk" in the unchecked state, this gives <input type="checkbox"
		// value="milk"/>; in the checked state it gives <input type="checkbox" checked="checked"
		// value="milk"/>.
		sb.append("<input type=\"checkbox\" ");
		if ("checked".equals(checked)) {
			sb.append("checked=\"" + checked + "\" value=\""
					+ bean.todolist.get(pos).content + "\"/>");
		} else {
			sb.append("value=\"" + bean.todolist.get(pos).content
					+ "\"/>");
		}
		String newString = sb.toString();
		// The new tag is the old tag with the checked attribute removed, or with checked="checked"
		// inserted before the value attribute.
		if (checked.equals("checked")) {
			newString = newString.replaceAll(" checked=\".*?\"", "");
		} else {
			StringBuffer newSb = new StringBuffer(sb.toString());
			newString = newSb.insert(newSb.indexOf(" value="),
					" checked=\"checked\"").toString();
		}
		// Only text that matches the built tag exactly is replaced; if sourceTitle formats the tag
		// differently, it stays the same.
		bean.sourceTitle = bean.sourceTitle.replace(sb.toString(),newString);
		// The database write runs off the UI thread; locking on the bean keeps two writes for the
		// same note from running at once.
		new Thread() {
			public void run() {
				super.run();
				synchronized (bean) {
					updateOneNoteTitle(bean, bean.sourceTitle);
				}
			}
		}.start();
	}

	/**
	 * After saving the new title, it broadcasts a notebook-widget change, marks the home page's
	 * third tab for a full refresh on resume, and flags the table data as needing backup.
	 */
	private void updateOneNoteTitle(EcalendarLightBean bean, String title) {
		DBManager db = DBManager.open(act);
		db.updateOneNoteTitle(bean.id, title);
		Intent widgetIntent = new Intent("im.ecloud.ecalendar_ACTION_SUISENT_ACTION_NOTEBOOKWIDGET_DBCHANGED");
		act.sendBroadcast(widgetIntent);
		// 当更新完成后设置当前首页第三屏的数据为同步后需要更新的数据
		ApplicationManager.setFirstPage3TabDataIsAllNeedRefreshWhenResume();
		MyPreferences.getInstance(act).setIsTableDataNeedBackUp(true);
	}

	@Override
	public void notifyDataSetChanged() {
		// Records the refresh time that the handler's 500 ms check compares against; every refresh
		// through this adapter, including refreshListContent, updates it.
		lastRefreshAdapterTime = System.currentTimeMillis();
		super.notifyDataSetChanged();
	}

	/**
	 * Returns column 4 of the first matching notebook group row, or an empty string when the
	 * cursor is null or has no rows; the cursor is closed in both cases.
	 */
	private String getCategoryName(int id) {
		String categoryName = "";
		DBManager db = DBManager.open(act);
		Cursor cur = db.getOneNoteBookGroupById(id);
		if (cur != null && cur.moveToFirst()) {
			categoryName = cur.getString(4);
		}
		if (cur != null) {
			cur.close();
		}
		return categoryName;
	}

	/**
	 * With isNormal 0 the given year is used directly; with 1 the date is first converted to a
	 * lunar year. Any other value gives "()".
	 */
	private String getAnimalYearName(int year, int month, int date, int isNormal) {
		String animalYear = "";
		CnNongLiManager manager = new CnNongLiManager();
		switch (isNormal) {
		case 0:
			animalYear = manager.AnimalsYear(year);
			break;
		case 1:
			animalYear = manager.AnimalsYear((int)manager.calGongliToNongli(year, month, date)[0]);
			break;
		default:
			break;
		}
		return "(" + animalYear + ")";
	}

	/**
	 * Maps category ids to string resources; 998 and 999 share the system festival string, and
	 * unmatched ids give an empty string.
	 */
	private String getNoticeTitle(int catId) {
		String title = "";
		switch (catId) {
		case 1000:
			title = act.getResources().getString(R.string.task_name);
			break;
		case 1003:// 阳历生日
			title = act.getResources().getString(R.string.festival_shengri);
			break;
		case 1004:// 纪念日
			title = act.getResources().getString(R.string.festival_jinianri);
			break;
		case 1005:// 倒数日
			title = act.getResources().getString(R.string.festival_daoshuri);
			break;
		case 998:
		case 999:
			title = act.getResources().getString(R.string.systemFesival);
			break;
		default:
			break;
		}
		return title;
	}
	
	/**
	 * 刷新列表内容
	 * @param list
	 */
	public void refreshListContent(ArrayList<EcalendarLightBean> list){
		// Locks on the old list, which is the same object getView locks on, so the swap cannot
		// happen in the middle of a row bind that is holding that lock.
		synchronized(this.list){
			this.list = list;
			notifyDataSetChanged();
		}
	}
	/**
	 * Waits 500 ms on a new thread and then posts message 1 to the handler, which checks the time
	 * again on the handler's thread.
	 */
	private void delayRefreshAdapter() {
		new Thread(){
			@Override
			public void run() {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(1);
			}
		}.start();
	}
	
	/**
	 * Joins the start fields with dots and no zero padding, so month 3 and day 5 end in ".3.5".
	 */
	private String getYearMonthDate(EcalendarLightBean bean){
		return bean.syear + "." + bean.smonth + "." + bean.sdate;
	}
}

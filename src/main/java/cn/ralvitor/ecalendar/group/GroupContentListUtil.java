package cn.ralvitor.ecalendar.group;

import android.app.Activity;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.EcalendarContentBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableTodoGroupBean;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.ImageLoader2;
import cn.ralvitor.ecalendar.manager.ImageViewCustom;
import cn.ralvitor.ecalendar.manager.RefreshManager;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.TeamShareDataSyn;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;
import java.util.Calendar;

public class GroupContentListUtil {
	
	/**
	 * These four fields are filled only on the first getItemView call, and every picture view in
	 * every row shares the same layoutParams instance.
	 */
	DisplayMetrics dm;
	int imageView_width;
	int imageView_marginRight;
	LinearLayout.LayoutParams layoutParams ;
	
	/**
	 * The date is captured when this object is built. month is stored 1-based, so it is set back
	 * to 0-based before the calendar is reset for each row.
	 */
	private Calendar calendar = Calendar.getInstance();
	private int year = calendar.get(Calendar.YEAR);
	private int month = calendar.get(Calendar.MONTH)+1;
	private int date = calendar.get(Calendar.DATE);
	private int groupType = 0;
	private LayoutInflater inflater;
	private Activity activity;
	private ImageLoader2 imageLoader;
	private TeamShareDataSyn teamShareDataSyn;
	private ArrayList<EcalendarContentBean> beanList;
	
	public GroupContentListUtil(Activity activity,ImageLoader2 imageLoader, TeamShareDataSyn teamShareDataSyn,ArrayList<EcalendarContentBean> beanList){
		this.activity = activity;
		this.imageLoader = imageLoader;
		this.teamShareDataSyn = teamShareDataSyn;
		this.beanList = beanList;
	}
	
	/**
	 * type is expected to be one of the TYPE_ constants, and any other value takes the default
	 * icon. isLoadOnlyFromCache is passed only to the note picture loads, not to the avatar load.
	 */
	public View getItemView(final int type, final EcalendarContentBean bean,final BaseAdapter adapter, View convertView,
			boolean isLoadOnlyFromCache,final int position){
		if(inflater==null){
			inflater = activity.getLayoutInflater();
		}
		if(dm==null){
			dm=activity.getResources().getDisplayMetrics();
			// Three square pictures share the width left after 48dp of padding. For example, at
			// 1080 px wide and density 3, 48dp is 144 px, giving (1080 - 144) / 3 = 312 px per
			// side, with an 8dp (24 px) right margin.
			imageView_width = (dm.widthPixels - UtilsManager.dip2px(activity, 48))/3;
			imageView_marginRight  = UtilsManager.dip2px(activity, 8);
			layoutParams = new LinearLayout.LayoutParams(imageView_width,imageView_width);
			layoutParams.setMargins(0, 0, imageView_marginRight, 0);
		}
		Holder holder;
		// All types inflate the same layout. A new row caches its child views in a Holder set as
		// the view's tag, so recycled rows skip the findViewById calls.
		if(convertView==null){
			holder = new Holder();
			convertView = inflater.inflate(R.layout.adapter_groupcontent_note, null);
			holder.layout_waiting = (LinearLayout)convertView.findViewById(R.id.layout_wait);
			holder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
			holder.iv_photo = (ImageViewCustom)convertView.findViewById(R.id.iv_photo);
			holder.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
			holder.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
			holder.tv_content = (TextView)convertView.findViewById(R.id.tv_content);
			holder.iv_type = (ImageView)convertView.findViewById(R.id.iv_type);
			holder.iv_color = (ImageView)convertView.findViewById(R.id.iv_color);
			holder.tv_creater = (TextView)convertView.findViewById(R.id.tv_creater);
			holder.layout_image = (LinearLayout)convertView.findViewById(R.id.layout_image);
			holder.ll_images0 = (LinearLayout)convertView.findViewById(R.id.ll_image0);
			holder.ll_images1 = (LinearLayout)convertView.findViewById(R.id.ll_image1);
			holder.ll_images2 = (LinearLayout)convertView.findViewById(R.id.ll_image2);
			holder.imageViews[0] = (ImageViewCustom)convertView.findViewById(R.id.iv_image0);
			holder.imageViews[1] = (ImageViewCustom)convertView.findViewById(R.id.iv_image1);
			holder.imageViews[2] = (ImageViewCustom)convertView.findViewById(R.id.iv_image2);
			holder.imageViews[3] = (ImageViewCustom)convertView.findViewById(R.id.iv_image3);
			holder.imageViews[4] = (ImageViewCustom)convertView.findViewById(R.id.iv_image4);
			holder.imageViews[5] = (ImageViewCustom)convertView.findViewById(R.id.iv_image5);
			holder.imageViews[6] = (ImageViewCustom)convertView.findViewById(R.id.iv_image6);
			holder.imageViews[7] = (ImageViewCustom)convertView.findViewById(R.id.iv_image7);
			holder.imageViews[8] = (ImageViewCustom)convertView.findViewById(R.id.iv_image8);
			for(int i=0;i<holder.imageViews.length;i++)
				holder.imageViews[i].setLayoutParams(layoutParams);
			holder.layout_voice_or_attachment = (LinearLayout)convertView.findViewById(R.id.layout_voice_or_attachment);
			holder.iv_voice_or_attachment = (ImageView)convertView.findViewById(R.id.iv_voice_or_attachment);
			holder.tv_voice_or_attachment = (TextView)convertView.findViewById(R.id.tv_voice_or_attachment);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		// A recycled row may still show pictures or an attachment from its previous entry, so both
		// are hidden here and only the note case turns them back on.
		holder.layout_image.setVisibility(View.GONE);
		holder.layout_voice_or_attachment.setVisibility(View.GONE);
		holder.iv_type.setTag(position);
		
		// The waiting layout stays visible while a server update for this bean is in progress.
		holder.layout_waiting.setVisibility(bean.isWaiting?View.VISIBLE:View.GONE);
		
		switch (type) {
		case TYPE_COMMON_VIEW:
			holder.iv_type.setImageResource(R.drawable.ic_s_jishi);
			holder.iv_color.setImageResource(R.color.myday_note_bg);
			break;
		case TYPE_NOTICE_VIEW:
			if(bean.sub_catId == 5001){
				holder.iv_type.setImageResource(R.drawable.ic_s_tixing);
				holder.iv_color.setImageResource(R.color.myday_alarm_text);	
			}else{
				holder.iv_type.setImageResource(R.drawable.ic_s_tixing);
				holder.iv_color.setImageResource(R.color.myday_alarm_text);				
			}
			break;
		case TYPE_FESTIVAL_VIEW:
			holder.iv_type.setImageResource(R.drawable.ic_s_jieri);
			holder.iv_color.setImageResource(R.color.myday_festival_text);
			break;
		case TYPE_TASK_VIEW:
			holder.iv_type.setImageResource(R.drawable.ic_s_huodong);
			holder.iv_color.setImageResource(R.color.myday_task_text);
			// Fills an empty task note in place on the bean, so later binds of the same bean see a
			// non-empty note and skip this call.
			if(TextUtils.isEmpty(bean.note)){
				bean.note=bean.getTastDateAndTime(activity);
			}
			break;
		case TYPE_NOTE_VIEW:
			holder.iv_type.setImageResource(R.drawable.ic_s_jishi);
			holder.iv_color.setImageResource(R.color.myday_note_bg);
			// Pictures fill rows of three: ll_images1 appears past 3 pictures and ll_images2 past
			// 6. With 5 pictures, row 1 shows, row 2 is hidden, views 0 to 4 load, and views 5 to
			// 8 are set INVISIBLE so the columns keep their width.
			if (bean.picList != null && bean.picList.size() > 0) {
				holder.layout_image.setVisibility(View.VISIBLE);
				int lenght = bean.picList.size();
				if (lenght > 6) {
					holder.ll_images2.setVisibility(View.VISIBLE);
				} else {
					holder.ll_images2.setVisibility(View.GONE);
				}
				if (lenght > 3) {
					holder.ll_images1.setVisibility(View.VISIBLE);
				} else {
					holder.ll_images1.setVisibility(View.GONE);
				}
				// Only nine views exist, so any pictures beyond the ninth are not shown.
				for (int i = 0; i < lenght && i < 9; i++) {
					holder.imageViews[i].setVisibility(View.VISIBLE);
					imageLoader.displayImage(holder.imageViews[i],
							bean.picList.get(i).path, R.drawable.note_pic_loading,-1,
							isLoadOnlyFromCache);
				}

				for (int i = lenght; i < 9; i++) {
					holder.imageViews[i].setVisibility(View.INVISIBLE);
				}
			}
			// A voice recording takes precedence over attachments, so at most one indicator is
			// shown per row.
			if (bean.voiceList != null && bean.voiceList.size() > 0) {
				holder.layout_voice_or_attachment.setVisibility(View.VISIBLE);
				holder.iv_voice_or_attachment.setImageResource(R.drawable.file_audio);
				holder.tv_voice_or_attachment.setText(activity.getString(R.string.groupcontent_record_note));
			} else {
				if (bean.attachmentList != null && bean.attachmentList.size() > 0) {// 附件
					holder.layout_voice_or_attachment.setVisibility(View.VISIBLE);
					holder.iv_voice_or_attachment.setImageResource(R.drawable.file_doc);
					holder.tv_voice_or_attachment.setText(activity.getString(R.string.groupcontent_attachment_note));
				} else {
					holder.layout_voice_or_attachment.setVisibility(View.GONE);
				}
			}
			break;
		case TYPE_TODO_VIEW:
			holder.iv_type.setImageResource(bean.isDone == 0?R.drawable.ic_s_todo_false:R.drawable.ic_s_todo_true);				
			holder.iv_color.setImageResource(R.color.myday_todo_text);
			
			holder.iv_type.setOnClickListener(new View.OnClickListener() {					
				@Override
				public void onClick(final View v) {
					if(type ==TYPE_TODO_VIEW&&groupType <= 1){
						// Returns null for id -1 or when no stored row exists, in which case the
						// tap does nothing.
						final EcalendarTableTodoGroupBean todoBean = getTodoBean(activity, bean.id);
						if(todoBean == null){
							return;
						}
						// A type of -1 has not been resolved yet. It is worked out from catId once
						// and kept on the bean.
						if(bean.type == -1){
							bean.type = bean.getGroupTypeByCatId(activity, bean.catId);
						}
						if(bean.type == 1){
							// The flag blocks a second request while one is in flight. It is set
							// before notifyDataSetChanged so the row shows the waiting layout at
							// once.
							if(!bean.isWaiting){
								bean.isWaiting = true;
								adapter.notifyDataSetChanged();
								
								new Thread(){
									public void run() {
										//更新到服务器数据库
										todoBean.isDone = bean.isDone == 0?1:0;
										// data is serialised again after isDone changes, and isSyn
										// and flag are set to the same values updateOneTodo uses
										// on the local path.
										todoBean.data=todoBean.beanToJsonString();
										todoBean.isSyn=0;
										todoBean.flag=6;
										int flag = teamShareDataSyn.doOneDataChanged(todoBean, null);
										if(flag!=-1){//更新成功则同步当前bean的完成状态
											bean.isDone = todoBean.isDone;
										}

										// The handler is bound to the looper of the thread
										// that created this object, so the waiting flag is
										// cleared and notifyDataSetChanged runs there rather
										// than on this worker thread.
										Message msg = Message.obtain();
										// what 0 is the only value the handler acts on.
										msg.what = 0;
										msg.obj = new Object[]{adapter, bean};
										msg.arg1 = position;
										handler.sendMessage(msg);
									};
								}.start();
							}
						}else{
							// On the local path the bean toggles at once and the tapped icon is
							// updated directly, without notifying the adapter, before the record
							// is saved.
							bean.isDone = (bean.isDone==0)?1:0;
							todoBean.isDone =bean.isDone;
							((ImageView)v).setImageResource(bean.isDone==0?R.drawable.ic_s_todo_false:R.drawable.ic_s_todo_true);
							updateOneTodo(activity, todoBean, 6);
						}
					}
				}
			});
			
			break;
		default:
			holder.iv_type.setImageResource(R.drawable.ic_s_jishi);
			holder.iv_color.setImageResource(R.color.myday_note_text);
			break;
		}
		
		/**nick icon**/
		holder.tv_name.setText(bean.userNick);
		// An empty or null avatar path falls back to the default person image without calling the
		// loader.
		if(!TextUtils.isEmpty(bean.userIcon)){
			imageLoader.displayImage(holder.iv_photo, bean.userIcon,R.drawable.person_default,-1);
		}else{
			holder.iv_photo.setImageResource(R.drawable.person_default);
		}
		
		// The calendar is reset to the captured date on each row before it is passed to
		// getDateString.
		calendar.set(year, month-1, date);
		holder.tv_time.setText(bean.getDateString(activity, calendar, bean.syear, bean.smonth, bean.sdate)+" "+bean.getHourAndMinute());
		// A blank or whitespace-only title shows the placeholder string instead.
		if(!TextUtils.isEmpty(bean.title.trim())){
			holder.tv_title.setVisibility(View.VISIBLE);
			holder.tv_title.setText(bean.title);
		}else{
			holder.tv_title.setText(activity.getString(R.string.groupcontent_no_title));
		}
		
		// Whitespace-only notes hide the content view entirely.
		if(!TextUtils.isEmpty(bean.note.trim())){
			holder.tv_content.setVisibility(View.VISIBLE);
			holder.tv_content.setText(bean.note);
		}else{
			holder.tv_content.setVisibility(View.GONE);
		}
		
		// The creator line is hidden when no creator name is set, so recycled rows do not keep a
		// stale name.
		if(!TextUtils.isEmpty(bean.createrName)){
			holder.tv_creater.setVisibility(View.VISIBLE);
			holder.tv_creater.setText(activity.getString(R.string.groupcontent_create_by)+" "+bean.createrName);
		}else{
			holder.tv_creater.setVisibility(View.GONE);
		}
		
		
		return convertView;
	}
	
	/**
	 * Holds the child views of one inflated row and is stored as that row's tag.
	 */
	class Holder {
		LinearLayout layout_waiting;
		
		TextView tv_time;
		TextView tv_name;
		ImageViewCustom iv_photo;
		TextView tv_creater;
		
		TextView tv_title;
		TextView tv_content;
		ImageViewCustom imageViews[] = new ImageViewCustom[9];
		LinearLayout layout_image;
		LinearLayout ll_images0;
		LinearLayout ll_images1;
		LinearLayout ll_images2;
		
		LinearLayout layout_voice_or_attachment;
		ImageView iv_voice_or_attachment;
		TextView tv_voice_or_attachment;
		
		ImageView iv_type;
		ImageView iv_color;
		TextView tv_todo_content;
		
		TextView tv_voice_time;
		TextView tv_voice;
		
		Button btn_backviewZhiding;
		Button btn_backviewJump;
		Button btn_backviewShare;
		
	}
	
	
	/***数据操作***/
	public void updateOneTodo(Activity act,EcalendarTableTodoGroupBean bean,int flag){
		// A null bean does nothing. Otherwise the record is marked unsynced, serialised, given the
		// flag, and saved locally. Views are then refreshed and the sync service is told this id
		// changed.
		if(bean != null){
			DBManager dbmanager =DBManager.open(act);
			bean.isSyn = 0;
			bean.data=bean.beanToJsonString();
			bean.flag = flag;
			dbmanager.updateOneDataToEcalendarTableData(bean);
			RefreshManager.getInstance(act).refreshSoftwareView(bean.flag, bean.id);
			SynService.oneDataChanged(act, bean.id);
		}
	}
	
	/**
	 * Reads one stored record by its local id. An id of -1, a null cursor or an empty cursor all
	 * yield null.
	 */
	public EcalendarTableTodoGroupBean getTodoBean(Activity act,int id) {
		if(id==-1)
			return null;
		DBManager dbmanager=DBManager.open(act);
		Cursor mycursor=dbmanager.getOneDataFromEcalendarTableData(id);
	    EcalendarTableTodoGroupBean todoBean = null;
		// Columns are looked up by name, and only the first row of the cursor is read.
		if(mycursor!=null&&mycursor.moveToFirst()){
		    int idColumn=mycursor.getColumnIndex("id");
	       	int sidColumn=mycursor.getColumnIndex("sid");
	       	int flagColumn=mycursor.getColumnIndex("flag");
	       	int isSynColumn=mycursor.getColumnIndex("isSyn");
	       	int isRingColumn=mycursor.getColumnIndex("isRing");
	       	int titleColumn=mycursor.getColumnIndex("title");
	       	int catIdColumn=mycursor.getColumnIndex("catId");
	       	int dataColumn=mycursor.getColumnIndex("data");
	       	int timeColumn=mycursor.getColumnIndex("time");
	       	int syearColumn=mycursor.getColumnIndex("syear");
	       	int smonthColumn=mycursor.getColumnIndex("smonth");
	       	int sdateColumn=mycursor.getColumnIndex("sdate");
	       	int shourColumn=mycursor.getColumnIndex("shour");
	       	int sminuteColumn=mycursor.getColumnIndex("sminute");
	        	int nyearColumn=mycursor.getColumnIndex("nyear");
	       	int nmonthColumn=mycursor.getColumnIndex("nmonth");
	       	int ndateColumn=mycursor.getColumnIndex("ndate");
	       	int nhourColumn=mycursor.getColumnIndex("nhour");
	       	int nminuteColumn=mycursor.getColumnIndex("nminute");
	       	int isNormalColumn=mycursor.getColumnIndex("isNormal");
	       	todoBean = new EcalendarTableTodoGroupBean();
				todoBean.id=mycursor.getInt(idColumn);
				todoBean.sid=mycursor.getString(sidColumn);
				todoBean.flag=mycursor.getInt(flagColumn);
				todoBean.isSyn=mycursor.getInt(isSynColumn);
				todoBean.isRing=mycursor.getInt(isRingColumn);
				todoBean.title=mycursor.getString(titleColumn);
				todoBean.catId=mycursor.getInt(catIdColumn);
				todoBean.data=mycursor.getString(dataColumn);
				todoBean.time=mycursor.getLong(timeColumn);
                todoBean.syear = mycursor.getInt(syearColumn);
                todoBean.smonth = mycursor.getInt(smonthColumn);
                todoBean.sdate = mycursor.getInt(sdateColumn);
                todoBean.shour = mycursor.getInt(shourColumn);
                todoBean.sminute = mycursor.getInt(sminuteColumn);
                todoBean.nyear = mycursor.getInt(nyearColumn);
                todoBean.nmonth = mycursor.getInt(nmonthColumn);
                todoBean.ndate = mycursor.getInt(ndateColumn);
                todoBean.nhour = mycursor.getInt(nhourColumn);
                todoBean.nminute = mycursor.getInt(nminuteColumn);
                todoBean.isNormal = mycursor.getInt(isNormalColumn);
                // The JSON in data is parsed into the bean after all the column values are copied.
                todoBean.jsonStringToBean(todoBean.data);
                
		}
		// The cursor is closed whether or not a row was found.
		if(mycursor!=null){
			mycursor.close();
		}
			return todoBean;
	}
	
	/**
	 * Acts only on what 0. It expects msg.obj to be a two-element array of the adapter and the
	 * bean, clears the bean's waiting flag, and refreshes the list.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what == 0){
				Object[] objs = (Object[]) msg.obj;
				BaseAdapter adapter = (BaseAdapter) objs[0];
				// msg.obj carries the adapter and the bean whose request finished.
				((EcalendarContentBean) objs[1]).isWaiting = false;
				adapter.notifyDataSetChanged();
			}
		};
	};
	
	/**
	 * The six view types run from 0 to 5, and TYPE_MAX_COUNT equals that count.
	 */
	public static final int TYPE_MAX_COUNT = 6;
	public static final int TYPE_COMMON_VIEW = 0;
	public static final int TYPE_NOTE_VIEW = 1;
	public static final int TYPE_FESTIVAL_VIEW = 2;
	public static final int TYPE_TASK_VIEW = 3;
	public static final int TYPE_TODO_VIEW = 4;
	public static final int TYPE_NOTICE_VIEW = 5;
	
	/**
	 * Replaces the stored list reference.
	 */
	public void setBeanList(ArrayList<EcalendarContentBean> beanList) {
		this.beanList = beanList;
	}

	public void setGroupType(int groupType) {
		this.groupType = groupType;
	}

}

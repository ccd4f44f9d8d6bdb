package cn.ralvitor.ecalendar.myday.adapteritem;

import cn.ralvitor.ecalendar.myday.adapteritem.MydayListItem.Holder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.EcalendarLightBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.ImageLoader2;
import cn.ralvitor.ecalendar.manager.ImageViewCustom;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.tools.todo.TodoListItemView;

import im.ecloud.ecalendar.R;

public class MydayNoteBookItem extends MydayBaseListItem{

	private int imageView_width ;
	/**
	 * content and title only hold the text of the row most recently built. getContent and getTitle
	 * write them on each call, and generateItemView reads them straight after.
	 */
	private String content = "" ;
	private String title = "" ;
	
	@Override
	public View generateItemView(final Context ctx, 
			final EcalendarLightBean bean,final BaseAdapter adapter,ImageLoader2 imageLoader,View convertView, boolean isLoadOnlyFromCache,int position) {
		
		// On first use the layout and all child views are created and stored in a Holder set as
		// the view's tag. On reuse the Holder is read back, so a recycled view must come from this
		// same layout.
		if(convertView==null){
			holder = new Holder();
			convertView = ((Activity) ctx).getLayoutInflater().inflate(R.layout.myday_timeline_item_newnote, null);
			holder.ll_wait = (LinearLayout) convertView.findViewById(R.id.layout_wait);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_mydayItem_timeline_noteContent);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_mydayItem_timeline_noteTime);
			holder.tv_voice = (TextView) convertView.findViewById(R.id.textView_voice);
			holder.tv_attachment = (TextView) convertView.findViewById(R.id.textView_attachment);
			
			// 待办项
			holder.ll_todolist = (LinearLayout) convertView.findViewById(R.id.ll_todolist);
			// Exactly three to-do views are made up front, so a note with more to-do items shows
			// only its first three.
			for(int i =0 ; i<3 ; i++){
				TodoListItemView todoItem = new TodoListItemView(ctx);
				holder.ll_todolist.addView(todoItem);
				holder.todoListViews.add(todoItem) ;
			}
			
			// 图片，分三行手动排列
			holder.ll_images1 = (LinearLayout) convertView.findViewById(R.id.linearLayout_images1);
			holder.ll_images2 = (LinearLayout) convertView.findViewById(R.id.linearLayout_images2);
			holder.ll_images3 = (LinearLayout) convertView.findViewById(R.id.linearLayout_images3);
			holder.tv_creater = (TextView) convertView.findViewById(R.id.textView_creater);
			DisplayMetrics dm = new DisplayMetrics();
			int horizontalMargin = 80 ;
			// Each thumbnail is a square whose side is one third of the screen width minus the px
			// value dip2px returns for 80. For example, a 1080 px screen with 240 from dip2px
			// gives (1080 - 240) / 3 = 280 px.
			int heightWidth = (ctx.getResources().getDisplayMetrics().widthPixels - UtilsManager.dip2px(ctx, horizontalMargin))/3;
			imageView_width = heightWidth ;
			
			// Indexes 0-2 go into the first row, 3-5 into the second and 6-8 into the third.
			// holder.imageViews keeps that order, so view i always shows picList item i.
			for(int i = 0 ;i<9 ; i++){
				ImageViewCustom imageView = new ImageViewCustom(ctx);
				imageView.setImageResource(R.drawable.note_pic_loading);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				
				if(i<3){
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(heightWidth, heightWidth);
					params.setMargins(5, 5, 0, 0);
					imageView.setLayoutParams(params);
					holder.ll_images1.addView(imageView);
				} else if(i<6){
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(heightWidth, heightWidth);
					params.setMargins(5, 5, 0, 0);
					imageView.setLayoutParams(params);
					holder.ll_images2.addView(imageView);
				}else{
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(heightWidth, heightWidth);
					params.setMargins(5, 5, 0, 0);
					imageView.setLayoutParams(params);
					holder.ll_images3.addView(imageView);
				}
				holder.imageViews.add(imageView);
			}
			convertView.setTag(holder);
		} else {
			holder = (Holder)convertView.getTag();
		}
		
		holder.ll_wait.setVisibility(bean.isWaiting ? View.VISIBLE : View.GONE);

		getContent(ctx,bean);
		getTitle(ctx, bean);
		
		if(TextUtils.isEmpty(content)){
			holder.tv_content.setVisibility(View.GONE);
		}else{
			holder.tv_content.setVisibility(View.VISIBLE);
		}
		
		int timeColor = ctx.getResources().getColor(R.color.myday_note_text);
		
		// With no title, the content moves into the time line and tv_content is hidden. If
		// getHourAndMinute gives 10:30, title is empty and content is buy milk, the row shows one
		// line: 10:30 followed by two spaces and buy milk. Otherwise the title sits beside the
		// time and the content shows below it.
		if(TextUtils.isEmpty(title)){
			
			holder.tv_time.setText(Html.fromHtml("<font color='"+timeColor+"'>"+bean.getHourAndMinute() + "</font><font color='#000000'>&nbsp;&nbsp;" + content + "</font>"));
			holder.tv_content.setVisibility(View.GONE);
		}else{
			holder.tv_time.setText(Html.fromHtml("<font color='"+timeColor+"'>"+bean.getHourAndMinute() + "</font><font color='#000000'>&nbsp;&nbsp;" + title + "</font>"));
			holder.tv_content.setText("" + content);
		}
		
		if(!TextUtils.isEmpty(bean.createrNick)){
			String f = ctx.getResources().getString(R.string.youchuanjian);
			holder.tv_creater.setText(String.format(f, bean.createrNick));
			holder.tv_creater.setVisibility(View.VISIBLE);
		}else{
			holder.tv_creater.setVisibility(View.GONE);
		}
		
		if(bean.voiceList.size()>0){
			holder.tv_voice.setVisibility(View.VISIBLE);
		}else{
			holder.tv_voice.setVisibility(View.GONE);
		}
		
		if(bean.attachmentList.size()>0){
			holder.tv_attachment.setVisibility(View.VISIBLE);
			holder.tv_attachment.setText(ctx.getString(R.string.attachmentNote));
		}else{
			holder.tv_attachment.setVisibility(View.GONE);
		}
		
		if(bean.todolist!=null && bean.todolist.size()>0){
			// 只有3个待办项视图
			for(int i=0 ; i < bean.todolist.size() && i < 3 ; i++){
				
				// Each icon carries the bean as its plain tag and its index under a key equal to
				// its own id. The click handler reads both back from the clicked view, not from
				// loop variables.
				holder.todoListViews.get(i).iv_todo.setTag(bean);
				holder.todoListViews.get(i).iv_todo.setTag(holder.todoListViews.get(i).iv_todo.getId(),i);
				holder.todoListViews.get(i).iv_todo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						EcalendarLightBean bean = (EcalendarLightBean) v.getTag();
						Integer pos= (Integer) v.getTag(v.getId());
						// The value is flipped between "checked" and "check". The value from
						// before the flip goes to updateSynNoteTitle so it can find the existing
						// markup, and then the list is refreshed.
						String checked = bean.todolist.get(pos).checked ;
						if(checked.equals("checked")){
							bean.todolist.get(pos).checked = "check" ;
						}else{
							bean.todolist.get(pos).checked = "checked" ;
						}
						updateSynNoteTitle(ctx, checked, bean, pos);
						if(adapter!=null){
							adapter.notifyDataSetChanged();
						}
					}
				});
				holder.todoListViews.get(i).setContent(bean.todolist.get(i).content);
				holder.todoListViews.get(i).setCheckBox(bean.todolist.get(i).checked.equals("checked"));
				holder.todoListViews.get(i).setVisibility(View.VISIBLE);
			}
			// Hides the to-do views that have no item; with three or more items this loop does not
			// run.
			for(int i=bean.todolist.size() ; i< 3 ; i++){
				holder.todoListViews.get(i).setVisibility(View.GONE);
			}
		} else {
			for(int i=0 ; i< holder.todoListViews.size() ;i++){
				holder.todoListViews.get(i).setVisibility(View.GONE);
			}
		}
		
		// Up to nine pictures are loaded, each starting with the loading drawable. Views past
		// picList.size() are hidden, and with nine or more pictures the hide loop does not run.
		if(bean.picList!=null){
			for (int i = 0; i < bean.picList.size() && i < 9; i++) {
				holder.imageViews.get(i).setVisibility(View.VISIBLE);
				imageLoader.displayImage(holder.imageViews.get(i), bean.picList.get(i).path,
						R.drawable.note_pic_loading, -1, isLoadOnlyFromCache);
			}
			for(int i=bean.picList.size() ; i<9 ; i++){
				holder.imageViews.get(i).setVisibility(View.GONE);
			}
		}else{
			for(int i = 0 ; i<9 ; i++){
				holder.imageViews.get(i).setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	/**
	 * Rebuilds the checkbox input as it stood before the flip, builds its flipped form and swaps
	 * one for the other in bean.sourceTitle. For content milk with old value check, the old input
	 * has only a value attribute, and the new one gains checked="checked" just before value.
	 */
	private void updateSynNoteTitle(final Context ctx, final String checked, final EcalendarLightBean bean, final int pos){
		StringBuffer sb = new StringBuffer();
		sb.append("<input type=\"checkbox\" ");
		if("checked".equals(checked)){
			sb.append("checked=\"" + checked + "\" value=\"" + bean.todolist.get(pos).content + "\"/>");
		}else{
			sb.append("value=\"" + bean.todolist.get(pos).content + "\"/>");
		}
		String newString = sb.toString();
		if(checked.equals("checked")){
			// The non-greedy pattern removes only the checked attribute. The other branch inserts
			// the attribute in front of the value attribute.
			newString = newString.replaceAll(" checked=\".*?\"", "");
		}else{
			StringBuffer newSb = new StringBuffer(sb.toString());
			newString = newSb.insert(newSb.indexOf(" value="), " checked=\"checked\"").toString();
		}
		// String.replace changes every match, so two items with the same content flip together in
		// the stored title. If the input appears in any other form, sourceTitle is left unchanged.
		bean.sourceTitle = bean.sourceTitle.replace(sb.toString(), newString);
		// The database write runs off the calling thread. Locking on the bean stops two writes for
		// the same note from overlapping, and bean.sourceTitle is read when the thread runs.
		new Thread(){
			public void run() {
				super.run();
				synchronized (bean) {
					updateOneNoteTitle(ctx, bean, bean.sourceTitle);
				}
			}
		}.start();
	}
	
	/**
	 * Runs on the worker thread. It saves the title under bean.id, broadcasts the notebook-widget
	 * change action and flags the first page's tabs to reload on resume.
	 */
	private void updateOneNoteTitle(Context ctx, EcalendarLightBean bean, String title){
		DBManager db = DBManager.open(ctx);
		db.updateOneNoteTitle(bean.id, title);
		ctx.sendBroadcast(new Intent("im.ecloud.ecalendar_ACTION_SUISENT_ACTION_NOTEBOOKWIDGET_DBCHANGED"));
		ApplicationManager.setFirstPage3TabDataIsAllNeedRefreshWhenResume();
	}

	/**
	 * 生成内容文字，包括图片、语音这样的标题
	 * @param bean
	 */
	public void getTitle(Context mContext,EcalendarLightBean bean){
		int picSize, voiceSize, attachmentSize ;
		
		picSize = (bean.picList == null)?0:bean.picList.size() ;
		voiceSize = (bean.voiceList == null)?0:bean.voiceList.size() ;
		attachmentSize = (bean.attachmentList == null)?0:bean.attachmentList.size() ;
		// The title is sourceNote when that is non-empty. Otherwise a label is picked only when
		// exactly one kind of media is present, and null lists count as empty. One voice clip with
		// no pictures or attachments gives the voiceNote string, while a voice clip plus a picture
		// gives an empty title.
		title = bean.sourceNote;
		if(TextUtils.isEmpty(bean.sourceNote)){
			if(voiceSize>0 && picSize<=0 && attachmentSize<=0){ // 仅语音
				title = mContext.getString(R.string.voiceNote);
			} else if(voiceSize<=0 && picSize>0 && attachmentSize<=0){ // 仅图片
				title = mContext.getString(R.string.picNote);
			} else if(voiceSize<=0 && picSize<=0 && attachmentSize>0){ // 仅附件
				title = mContext.getString(R.string.attachmentNote);
			} else{ // 混合类型不显示标题
				title = "";
			}
		}
	}
	
	/**
	 * 生成去除html标签后的内容，并解析待办项
	 * @param bean
	 */
	public void getContent(Context mContext,EcalendarLightBean bean){
		String contentTemp = bean.sourceTitle ;
		if(contentTemp.contains("<inputs")){//含有待办项
			bean.todolist = UtilsManager.getTodoList(contentTemp) ;
			content = contentTemp.replaceAll("<inputs.*?</inputs>", "");
		}
		//清除全部的html标签
		content = contentTemp.replaceAll("(<.*?>)|\n", "").trim();
	}
}

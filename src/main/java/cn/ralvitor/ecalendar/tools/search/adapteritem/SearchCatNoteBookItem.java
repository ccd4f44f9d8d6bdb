package cn.ralvitor.ecalendar.tools.search.adapteritem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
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

public class SearchCatNoteBookItem extends SearchCatBaseListItem {

	/**
	 * Side length in pixels of each square grid image, recomputed whenever a new row view is
	 * inflated.
	 */
	private int imageView_width;
	/**
	 * content and title hold the results of getContent and getTitle for the bean being bound; they
	 * are shared by every row this instance binds, so they are only meaningful right after those
	 * calls.
	 */
	private String content = "";
	private String title = "";
	
	
	@Override
	public View generateItemView(final Context ctx,final EcalendarLightBean bean, 
			final BaseAdapter adapter,ImageLoader2 imageLoader,View convertView, boolean isLoadOnlyFromCache) {
		// Only a fresh view is built here; a recycled convertView already carries its holder as
		// its tag, so the lookups and extra child views are created once per view.
		if (convertView == null) {
			holder = new SearchCatListItem.Holder();
			LayoutInflater li = ((Activity) ctx).getLayoutInflater();
			convertView = li.inflate(R.layout.myday_timeline_item_note, null);

			holder.layout_wait = (LinearLayout) convertView.findViewById(R.id.layout_wait);
			
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_mydayItem_timeline_noteTitle);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_mydayItem_timeline_noteContent);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_mydayItem_timeline_noteTime);
			holder.tv_attachment = (TextView) convertView.findViewById(R.id.textView_attachment);
			holder.tv_voice = (TextView) convertView.findViewById(R.id.textView_voice);
			holder.tv_voice_time = (TextView) convertView.findViewById(R.id.tv_voice_time);

			holder.sys_task_author = (TextView) convertView.findViewById(R.id.tv_author);

			holder.ll_todolist = (LinearLayout) convertView.findViewById(R.id.ll_todolist);
			for (int i = 0; i < 3; i++) {
				TodoListItemView item = new TodoListItemView(ctx);
				holder.ll_todolist.addView(item);
				holder.todoListViews.add(item);
			}

			holder.ll_images1 = (LinearLayout) convertView.findViewById(R.id.linearLayout_images1);
			holder.ll_images2 = (LinearLayout) convertView.findViewById(R.id.linearLayout_images2);
			holder.ll_images3 = (LinearLayout) convertView.findViewById(R.id.linearLayout_images3);
			holder.iv_type = (ImageViewCustom) convertView.findViewById(R.id.iv_mydayItem_timeline_cat);
			holder.btn_backviewJump = (Button) convertView.findViewById(R.id.button_backview_edit);
			holder.btn_backviewZhiding = (Button) convertView.findViewById(R.id.button_backview_del);
			holder.btn_backviewShare = (Button) convertView.findViewById(R.id.button_backview_share);

			new DisplayMetrics();

			// Three equal columns across the screen width minus UtilsManager.dip2px(ctx, 32); for
			// example a 1080-pixel-wide screen where that call returns 96 gives (1080 - 96) / 3 =
			// 328 pixels per image.
			imageView_width = (ctx.getResources().getDisplayMetrics().widthPixels - UtilsManager.dip2px(ctx, 32)) / 3;

			// Nine image views fill three rows: indices 0 to 2 go to ll_images1, 3 to 5 to
			// ll_images2 and 6 to 8 to ll_images3, and holder.imageViews keeps them in that order
			// so view i shows picture i.
			for (int i = 0; i < 9; i++) {
				ImageViewCustom iv = new ImageViewCustom(ctx);
				iv.setImageResource(R.drawable.note_pic_loading);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				if (i < 3) {
					LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(imageView_width, imageView_width);
					para.setMargins(UtilsManager.dip2px(ctx, 8), UtilsManager.dip2px(ctx, 8), 0, 0);
					iv.setLayoutParams(para);
					holder.ll_images1.addView(iv);
				} else if (i >= 3 && i < 6) {
					LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(imageView_width, imageView_width);
					para.setMargins(UtilsManager.dip2px(ctx, 8), UtilsManager.dip2px(ctx, 8), 0, 0);
					iv.setLayoutParams(para);
					holder.ll_images2.addView(iv);
				} else {
					LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(imageView_width, imageView_width);
					para.setMargins(UtilsManager.dip2px(ctx, 8), UtilsManager.dip2px(ctx, 8), 0, 0);
					iv.setLayoutParams(para);
					holder.ll_images3.addView(iv);
				}
				holder.imageViews.add(iv);
			}
			convertView.setTag(holder);
		} else {
			holder = (SearchCatListItem.Holder) convertView.getTag();
		}

		getContent(ctx, bean);
		getTitle(ctx, bean);
		
		holder.layout_wait.setVisibility(bean.isWaiting ? View.VISIBLE : View.GONE);
		
		// An empty title collapses the title view, as for a note with no text that has both
		// pictures and voice.
		if (TextUtils.isEmpty(title))
			holder.tv_title.setVisibility(View.GONE);
		else
			holder.tv_title.setVisibility(View.VISIBLE);
		holder.tv_title.setText(title);

		// The hour and minute come first in one colour, then two non-breaking spaces and the
		// tag-free content in grey, rendered through Html.fromHtml.
		holder.tv_content.setText(Html.fromHtml("<font color='#66cc00'>" + bean.getHourAndMinute()
				+ "</font><font color='#888888'>&nbsp;&nbsp;" + content + "</font>"));

		holder.tv_voice_time.setVisibility(View.GONE);
		if (bean.voiceList.size() <= 0) {
			holder.tv_voice.setVisibility(View.GONE);
		} else {
			holder.tv_voice.setVisibility(View.VISIBLE);
		}

		if (bean.attachmentList.size() <= 0) {
			holder.tv_attachment.setVisibility(View.GONE);
		} else {
			holder.tv_attachment.setVisibility(View.VISIBLE);
			holder.tv_attachment.setText(ctx.getString(R.string.attachmentNote));
		}
		
		
		
		if(bean.todolist != null && bean.todolist.size() > 0 ){
			for (int i = 0; i < bean.todolist.size() && i < 3; i++) {
				// The bean and the row index are stored as tags on the checkbox view, the index
				// keyed by the view's own id, so the listener can tell which item it toggles.
				holder.todoListViews.get(i).iv_todo.setTag(bean);
				holder.todoListViews.get(i).iv_todo.setTag(holder.todoListViews.get(i).iv_todo.getId(),Integer.valueOf(i));
				holder.todoListViews.get(i).iv_todo.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						EcalendarLightBean b = (EcalendarLightBean) v.getTag();
						Integer position = (Integer) v.getTag(v.getId());
						// The stored state alternates between "checked" and "check"; the old value
						// is passed on so updateSynNoteTitle can find the markup as it was before
						// the toggle.
						String checked = b.todolist.get(position).checked;
						if(checked.equals("checked")){
							b.todolist.get(position).checked = "check";
						}else{
							b.todolist.get(position).checked = "checked";
						}
						updateSynNoteTitle(ctx,checked, b,position);
						if (adapter != null)
							adapter.notifyDataSetChanged();
					}
				});
				holder.todoListViews.get(i).setContent(bean.todolist.get(i).content);
				holder.todoListViews.get(i).setCheckBox(bean.todolist.get(i).checked.equals("checked"));
				holder.todoListViews.get(i).setVisibility(View.VISIBLE);
			}
			// Rows past the list size are hidden; with one item rows 1 and 2 are hidden, with five
			// items the loop starts at 5 and hides nothing.
			for (int i = bean.todolist.size(); i < 3; i++) {
				holder.todoListViews.get(i).setVisibility(View.GONE);
			}
		}else{
			for (int i = 0; i < holder.todoListViews.size(); i++) {
				holder.todoListViews.get(i).setVisibility(View.GONE);
			}
		}
		
		
		
		// Up to nine pictures are loaded in order; with four pictures views 0 to 3 show images and
		// views 4 to 8 are hidden.
		if (bean.picList != null) {
			for (int i = 0; i < bean.picList.size() && i < 9; i++) {
				holder.imageViews.get(i).setVisibility(View.VISIBLE);
				imageLoader.displayImage(holder.imageViews.get(i), bean.picList.get(i).path, R.drawable.note_pic_loading, -1L, isLoadOnlyFromCache);
			}
			for (int i = bean.picList.size(); i < 9; i++) {
				holder.imageViews.get(i).setVisibility(View.GONE);
			}
		} else {
			for (int i = 0; i < 9; i++) {
				holder.imageViews.get(i).setVisibility(View.GONE);
			}
		}
		// Clears any colour filter so a recycled view does not keep one applied earlier.
		holder.iv_type.setColorFilter(null);

		setRingAreaListener(holder, bean, ctx, adapter);
		
		holder.iv_type.setImageResource(UtilsManager.getIconResIdByLinetypeInMyDay(bean.lineType, false));
		// The author line appears only when createrNick is set, formatted into the youchuanjian
		// string resource.
		if (!TextUtils.isEmpty(bean.createrNick)) {
			String traveltitleStr = ctx.getResources().getString(R.string.youchuanjian);
			String shareString = String.format(traveltitleStr, bean.createrNick);
			holder.sys_task_author.setText(shareString);
			holder.sys_task_author.setVisibility(View.VISIBLE);
		} else {
			holder.sys_task_author.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	
	/**
	 * Rebuilds the checkbox tag for item i as it looked before the toggle, builds the toggled tag,
	 * and swaps one for the other inside bean.sourceTitle. For an unchecked item with content
	 * milk, the search text is a checkbox input with value milk, and the replacement adds
	 * checked="checked" before the value attribute. The swap only takes effect when sourceTitle
	 * holds the tag in exactly this form.
	 */
	private void updateSynNoteTitle(final Context ctx,final String checked,final EcalendarLightBean bean,final int i) {
		StringBuffer todosb = new StringBuffer();
		todosb.append("<input type=\"checkbox\" ");
		if ("checked".equals(checked)) {
			todosb.append("checked=\"" + checked + "\" value=\"" + bean.todolist.get(i).content + "\"/>");
		} else {
			todosb.append("value=\"" + bean.todolist.get(i).content + "\"/>");
		}
		String todo = todosb.toString();
		// When the old state was checked, the checked attribute is stripped; otherwise it is
		// inserted just before " value=".
		if(checked.equals("checked")){
			todo = todo.replaceAll(" checked=\".*?\"", "");
		}else{
			StringBuffer todoSbTemp = new StringBuffer(todosb.toString());
			int insertIndex = todoSbTemp.indexOf(" value=");
			todo = todoSbTemp.insert(insertIndex, " checked=\"checked\"").toString();
		}
		bean.sourceTitle = bean.sourceTitle.replace(todosb.toString(), todo);
		// The database write runs off the calling thread and locks on the bean, so writes for the
		// same note do not overlap.
		Thread thread = new Thread() {
			@Override
			public void run() {
				super.run();
				synchronized (bean) {
					updateOneNoteTitle(ctx,bean, bean.sourceTitle);
				}
			}
		};
		thread.start();
	}

	/**
	 * Persists the title for bean.id, broadcasts the notebook widget change action, and flags the
	 * first-page tabs to reload on resume.
	 */
	private void updateOneNoteTitle(Context ctx, EcalendarLightBean bean, String title) {
		DBManager dbMgr = DBManager.open(ctx);
		dbMgr.updateOneNoteTitle(bean.id, title);
		ctx.sendBroadcast(new Intent("im.ecloud.ecalendar_ACTION_SUISENT_ACTION_NOTEBOOKWIDGET_DBCHANGED"));
		ApplicationManager.setFirstPage3TabDataIsAllNeedRefreshWhenResume();
	}
	
	/**
	 * Uses sourceNote as the title. When it is empty, a label is chosen only if exactly one kind
	 * of media is present: pictures alone give picNote, voice alone gives voiceNote, and
	 * attachments alone give attachmentNote. Any mix, or no media at all, gives an empty title,
	 * and null lists count as zero.
	 */
	public void getTitle(Context mContext,EcalendarLightBean bean) {
		
		int picSize = (bean.picList == null ? 0 : bean.picList.size());
		int voiceSize = (bean.voiceList == null ? 0 : bean.voiceList.size());
		int attachmentSize = (bean.attachmentList == null ? 0 : bean.attachmentList.size());
		
		title = bean.sourceNote;
		if (TextUtils.isEmpty(bean.sourceNote)) {
			if (voiceSize <= 0 && picSize > 0  && attachmentSize <= 0)
				title = mContext.getString(R.string.picNote);
			else if (voiceSize > 0 && picSize <= 0 && attachmentSize <= 0)
				title = mContext.getString(R.string.voiceNote);
			else if(voiceSize <= 0 && picSize <= 0 && attachmentSize > 0)
				title = mContext.getString(R.string.attachmentNote);
			else
				title = "";
		}
	}
	
	
	public void getContent(Context mContext,EcalendarLightBean bean) {
		String contentTemp = bean.sourceTitle;
		if(contentTemp.contains("<inputs")){
			bean.todolist = UtilsManager.getTodoList(contentTemp);
			content = contentTemp.replaceAll("<inputs.*?</inputs>", "");
		}
		// content is built from the whole sourceTitle with every tag and newline removed and then
		// trimmed, so a line break joins words: "Buy", a newline, then "milk" becomes "Buymilk".
		content = contentTemp.replaceAll("(<.*?>)|\n", "").trim();
	}
}

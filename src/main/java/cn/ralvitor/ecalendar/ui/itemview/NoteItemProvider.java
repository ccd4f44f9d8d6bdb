/*
 * Binds a note row for the list adapter, inflating either the day or the regular layout and
 * caching its views in a NoteViewHolder stored as the row's tag. getView chooses whether the title
 * and content are shown, and uses the pictures and subItems lists to decide whether the thumbnail,
 * picture count and arrow appear. It then fills the date line through getDateText. A click on the
 * picture area opens the image viewer through ImageClickListener. holder and dateStr are fields
 * overwritten on every call, so they describe only the row bound most recently.
 */
package cn.ralvitor.ecalendar.ui.itemview;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.NoteEvent;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

/**
 * Binds a note row. The item must be a NoteEvent, because it is cast without a check.
 */
public final class NoteItemProvider extends ItemProvider {
	/**
	 * 日期显示
	 */
	private String dateStr;
	/**
	 * 缓存View句柄
	 */
	private NoteViewHolder holder;
	
	@Override
	public final View getView(final Activity activity, final CalendarEvent item, BaseAdapter adapter, View contentView, boolean isDayEvent) {
		final NoteEvent note = (NoteEvent) item;
		// A null contentView means a new row is needed. Otherwise the holder comes back from the
		// tag set when that row was first inflated.
		if (contentView == null) {
			holder = new NoteViewHolder();
			if (isDayEvent) {
				contentView = LayoutInflater.from(activity).inflate(R.layout.item_note_new_index_day, null);
			}else{
				contentView = LayoutInflater.from(activity).inflate(R.layout.item_note_new_index, null);
			}
			holder.container = (LinearLayout) contentView.findViewById(R.id.ll_container);
			holder.titleView = (TextView) contentView.findViewById(R.id.tv_title);
			holder.contentView = (TextView) contentView.findViewById(R.id.tv_content);
			holder.imageView = (ETNetworkImageView) contentView.findViewById(R.id.small_img);
			holder.imageCountView = (TextView) contentView.findViewById(R.id.tv_img_count);
			holder.imageCountLayout = (LinearLayout) contentView.findViewById(R.id.ll_img_count);
			holder.imageLayout = (FrameLayout)contentView.findViewById(R.id.fl_img);
			holder.dateView = (TextView)contentView.findViewById(R.id.tv_date);
			holder.bottomLayout = (RelativeLayout) contentView.findViewById(R.id.rl_arrow);
			holder.arrowView = (ImageView)contentView.findViewById(R.id.iv_arrow);
			holder.markView = (ImageView) contentView.findViewById(R.id.iv_waring);
			// flagView is looked up only in the day layout and stays null in the regular one. The
			// visibility call below therefore relies on a recycled row having been inflated with
			// the same isDayEvent value.
			if (isDayEvent) {
				holder.flagView = (ImageView) contentView.findViewById(R.id.iv_alarm);
			}
			contentView.setTag(holder);
		}else{
			holder = (NoteViewHolder) contentView.getTag();
		}
		//显示图标
		if (isDayEvent) {
			holder.flagView.setVisibility(View.VISIBLE);
		}
		//点击图片预览
		holder.imageLayout.setOnClickListener(new ImageClickListener(this, note, activity));
		//设置标题和内容
		if(CalendarUtils.getNoteTitle(activity, note).equals("")){
			// When getNoteTitle returns an empty title, the title view is hidden and only the
			// trimmed content shows. content is read without a null check, so note.content must be
			// non-null.
			holder.titleView.setVisibility(View.GONE);
			holder.contentView.setVisibility(View.VISIBLE);
			holder.contentView.setText(note.content.trim());
		}else{
			holder.titleView.setVisibility(View.VISIBLE);
			holder.titleView.setText(CalendarUtils.getNoteTitle(activity, note));
			// With a title present, content that is empty or only whitespace hides the content
			// view.
			if(note.content.trim().equals("")){
				holder.contentView.setVisibility(View.GONE);
			}else{
				holder.contentView.setVisibility(View.VISIBLE);
				holder.contentView.setText(note.content.trim());
			}
		}
		//标题占两行时内容只显示一行
		if (holder.titleView.getVisibility() == View.VISIBLE && holder.titleView.getLineCount()==2) {
			// This uses the title's line count as currently laid out; when the title takes two
			// lines, the content is held to one.
			holder.contentView.setMaxLines(1);
			holder.contentView.invalidate();
		}
		if (note.pictures != null && note.pictures.size() != 0) {
			int imageCount = note.pictures.size();
			holder.arrowView.setVisibility(View.GONE);
			// The count badge is hidden only for exactly one picture and no subItems. For example,
			// 3 pictures show "3", and 1 picture with 2 subItems shows "1".
			if (imageCount == 1 && (note.subItems == null || note.subItems.size() == 0)) {
				holder.imageCountLayout.setVisibility(View.GONE);
			}else{
				holder.imageCountLayout.setVisibility(View.VISIBLE);
				holder.imageCountView.setText(String.valueOf(imageCount));
			}
			String imagePath = note.pictures.get(0);
			// Only the first picture becomes the thumbnail. An empty first path hides the image
			// area while the count badge may still show.
			if (TextUtils.isEmpty(imagePath)) {
				holder.imageLayout.setVisibility(View.GONE);
			} else {
				holder.imageLayout.setVisibility(View.VISIBLE);
				//设置图片
				holder.imageView.loadImage(imagePath, -1);
			}
			// INVISIBLE hides the bottom row but keeps its space, unlike GONE.
			if (note.subItems == null || note.subItems.size() == 0) {
				holder.bottomLayout.setVisibility(View.INVISIBLE);
			}else{
				holder.bottomLayout.setVisibility(View.VISIBLE);
			}
		} else {
			// Without pictures the image area is removed and the bottom row stays, with the arrow
			// shown only when subItems has entries.
			holder.imageLayout.setVisibility(View.GONE);
			holder.bottomLayout.setVisibility(View.VISIBLE);
			if (note.subItems == null || note.subItems.size() == 0) {
				holder.arrowView.setVisibility(View.GONE);
			}else{
				holder.arrowView.setVisibility(View.VISIBLE);
			}
		}
		//显示日期和时间
		holder.dateView.setText(getDateText(note.year, note.month, note.day, note.hour, note.minute, note.lunarFlag));
		//设置图标
		if (holder.flagView != null) {
			// A marked note gets the asterisk. Otherwise the transparent color resource replaces
			// any icon a recycled row still shows.
			if (note.isMarked) {
				holder.flagView.setImageResource(R.drawable.icon_asterisk_calendar);
			}else{
				holder.flagView.setImageResource(R.color.trans);
			}
		}
		return contentView;
	}

	/**
	 * 设置时间显示
	 * @param year
	 * @param month
	 * @param day
	 * @param hour
	 * @param minute
	 * @param lunarMark 是否农历 1 农历 0 公历
	 * */
	private String getDateText(int year, int month, int day, int hour, int minute, int lunarMark) {
		// With lunarFlag 1, the stored month and day are formatted directly with mode 1.
		if (lunarMark == 1) {
			dateStr =  CalendarUtils.formatMonthDay(month, day, 1) + " " + CalendarUtils.formatTime(hour, minute);
		}else {
			// Otherwise year, month and day go through calGongliToNongli, and elements 1 and 2 of
			// its result are formatted as month and day with mode 0. The time part is built the
			// same way in both branches.
			CnNongLiManager cnmg = new CnNongLiManager();
			long[] nongliday = cnmg.calGongliToNongli(year, month, day);
			dateStr =  CalendarUtils.formatMonthDay((int)nongliday[1], (int)nongliday[2], 0) + " " + CalendarUtils.formatTime(hour, minute);
		}
		return dateStr;
	}
}

/*
 * Binds CalendarBean entries to rows showing a color swatch, display name, optional account name
 * and a selection tick. Each getView call reuses a recycled row through Holder, then sets the
 * row's views again so state from a previous item does not carry over. Swatch and tick appear only
 * when the adapter was built with isShowCheckBox true. The row is greyed out whenever the stored
 * preference turns off showing system calendars.
 */
package cn.ralvitor.ecalendar.tools.task.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.MyPreferencesSimple;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.tools.task.util.CalendarBean;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;

public class CalendarAdapter extends BaseAdapter {
	private Holder holder = null;
	private Activity activity;
	private boolean mIsShowCheckBox = false;
	/**
	 * The description's text colors, captured when a row is first inflated and used to restore it
	 * after greying.
	 */
	private ColorStateList mDesDefaultColors;

	public void setListData4Adapter(ArrayList<CalendarBean> listData4Adapter) {
		this.listData4Adapter = listData4Adapter;
	}

	/**
	 * Set through setListData4Adapter; while null the adapter reports zero rows.
	 */
	private ArrayList<CalendarBean> listData4Adapter;

	/**
	 * Leaves activity null, and getView uses activity for inflating and for preferences, so rows
	 * can only be built after the two-argument constructor.
	 */
	public CalendarAdapter() {

	}

	public CalendarAdapter(Activity activity, boolean isShowCheckBox) {
		this.activity = activity;
		this.mIsShowCheckBox = isShowCheckBox;
	}

	public int getCount() {
		return listData4Adapter == null ? 0 : listData4Adapter.size();
	}

	public Object getItem(int position) {
		return listData4Adapter.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.select_system_calendar_activity_item, null);
			holder = new Holder();
			holder.LinearLayout_root = (LinearLayout) convertView
					.findViewById(R.id.LinearLayout_root);
			holder.tv_color = (ImageView) convertView
					.findViewById(R.id.textView1);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.textView_date);
			holder.tv_des = (TextView) convertView.findViewById(R.id.textView3);
			mDesDefaultColors = holder.tv_des.getTextColors();
			holder.iv_selected = (ImageView) convertView
					.findViewById(R.id.imageView1);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		CalendarBean cb = listData4Adapter.get(position);
		// The bean's raw color goes through UtilsManager.getDisplayColorFromColor before painting
		// the swatch; the greyed branch below overwrites it with gray.
		int temp = UtilsManager.getDisplayColorFromColor(cb.color);
		UtilsManager.printlog4zxl("e", "zxl", "颜色值：" + temp);
		holder.tv_color.setBackgroundColor(temp);
		holder.tv_title.setText(cb.displayName);
		if (mIsShowCheckBox) {
			holder.LinearLayout_root.setBackgroundColor(Color.WHITE);
			holder.tv_color.setVisibility(View.VISIBLE);
			holder.iv_selected.setVisibility(View.VISIBLE);
		} else {
			holder.LinearLayout_root.setBackgroundColor(Color.TRANSPARENT);
			holder.tv_color.setVisibility(View.GONE);
			holder.iv_selected.setVisibility(View.GONE);
		}
		holder.iv_selected.setImageResource(cb.selected ? R.drawable.tick_on
				: R.drawable.tick_off);
		// Empty account names and ones ending in calendar.google.com hide the description line;
		// any other name is shown under the title.
		if (cb.accountName.equals("")
				|| cb.accountName.endsWith("calendar.google.com")) {
			holder.tv_des.setVisibility(View.GONE);
		} else {
			holder.tv_des.setText(cb.accountName);
			holder.tv_des.setVisibility(View.VISIBLE);
		}
		if(!MyPreferencesSimple.getInstance(activity).getIsNeedShowSystemCalendar()){
			holder.tv_color.setBackgroundColor(Color.GRAY);
			holder.tv_title.setTextColor(Color.GRAY);
			holder.tv_des.setTextColor(Color.GRAY);
			ColorMatrix cm = new ColorMatrix();  
	        // Saturation 0 turns the tick drawable to grayscale.
	        cm.setSaturation(0);  
	        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);  
			holder.iv_selected.setColorFilter(f);
		}else{
			// Resets the title and description colors and filter, since a recycled row may have been greyed.
			holder.tv_title.setTextColor(Color.BLACK);
			holder.tv_des.setTextColor(mDesDefaultColors);
			holder.iv_selected.setColorFilter(null);
		}
		return convertView;
	}

}

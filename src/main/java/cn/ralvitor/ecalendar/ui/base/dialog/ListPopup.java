/*
 * Drop-down list of strings anchored to a view and backed by a PopupWindow. The constructor sizes
 * the window from the item count and copies the strings into items. It then attaches a
 * ListPopupAdapter that reads that list live. A tap goes first to the caller's listener, and then
 * the window closes.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;
import java.util.Arrays;

public final class ListPopup {
	PopupWindow popupWindow;
	private ListView listView;

	private ListPopupAdapter adapter;
	/**
	 * Read by ListPopupAdapter on every getCount and getView call. The constructor replaces it
	 * with a copy of the array, so later edits to the caller's array do not show.
	 */
	ArrayList<String> items = new ArrayList<String>();

	private final int itemHeight;
	private final int verticalPadding;
	private final int padding = 8;
	Activity activity;
	AdapterView.OnItemClickListener onItemClickListener;

	public ListPopup(Activity activity, String[] items,
			AdapterView.OnItemClickListener onItemClickListener) {
		this.activity = activity;
		this.onItemClickListener = onItemClickListener;

		View view = activity.getLayoutInflater().inflate(
				R.layout.actionbar_popup_menu, null);
		listView = (ListView) view.findViewById(R.id.popup_list);
		listView.setOnItemClickListener(itemClickListener);
		itemHeight = CalendarUtils.dipToPx(
				activity.getApplicationContext(), 48);
		verticalPadding = CalendarUtils.dipToPx(
				activity.getApplicationContext(), 8);
		// The width is 150 dp. The height is one 48 dp row per item plus 8 dp: three items at
		// density 2 give 3 × 96 + 16 = 304 px. The height is fixed here, so items added later do
		// not resize the window.
		popupWindow = new PopupWindow(view, CalendarUtils.dipToPx(
				activity.getApplicationContext(), 150), items.length
				* itemHeight + verticalPadding);
		// A background drawable, together with focus and outside touch, lets a tap outside the
		// popup close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		this.items = new ArrayList<String>(Arrays.asList(items));
		adapter = new ListPopupAdapter(this);
		listView.setAdapter(adapter);
	}

	public void show(View v) {
		PopupWindow popupWindow = this.popupWindow;
		if (!(popupWindow instanceof PopupWindow)) {
			popupWindow.showAsDropDown(v);
		} else {
			VdsAgent.showAsDropDown(popupWindow, v);
		}
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
        @Instrumented
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			VdsAgent.onItemClick(this, parent, view, position, id);
			// The caller's listener runs before the dismissal and gets the original position,
			// which indexes the array passed to the constructor.
			onItemClickListener.onItemClick(parent, view, position, id);
			popupWindow.dismiss();
		}
	};
}

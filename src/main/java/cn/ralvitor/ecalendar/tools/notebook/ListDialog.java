/*
 * Shows a list of strings in a dialog styled with no background. Each setter copies the strings
 * into the shared list field and builds a new ListView bound to a MyListDialogAdapter that reads
 * that field. The setter also hands item clicks to the caller's listener and makes the list the
 * dialog's content view.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.UtilsManager;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;
import java.util.List;

public class ListDialog extends Dialog {
	private Context ctx;
	public ArrayList<String> list = new ArrayList<String>();
	public ListView listView;

	public ListDialog(Context context) {
		super(context, R.style.no_background_dialog);
		ctx = context;
	}

	public void setListWallPeperChoorseName(List<String> listWallPerName,
			AdapterView.OnItemClickListener onListItemClick) {
		list = new ArrayList<String>();
		// Copies exactly the first two names, so the given list must hold at least two entries or
		// get throws IndexOutOfBoundsException; any further entries are not shown.
		for (int i = 0; i < 2; i++) {
			list.add(listWallPerName.get(i));
		}
		listView = new ListView(ctx);
		// A cache color hint of 0 is transparent, so the list draws no solid color behind its rows
		// while it scrolls.
		listView.setCacheColorHint(0);
		listView.setBackgroundColor(Color.WHITE);
		listView.setAdapter(new MyListDialogAdapter());
		listView.setOnItemClickListener(onListItemClick);
		setContentView(listView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
	}

	public void setStrings(String[] strings,
			AdapterView.OnItemClickListener onListItemClick) {
		list = new ArrayList<String>();
		for (int i = 0; i < strings.length; i++) {
			list.add(strings[i]);
		}
		listView = new ListView(ctx);
		// This variant uses a blank selector, a one-pixel divider drawable and a background
		// resource, and its width is 280 dp converted to pixels.
		listView.setSelector(R.drawable.blank);
		listView.setVerticalFadingEdgeEnabled(false);

		Drawable drawable = ctx.getResources().getDrawable(
				R.drawable.list_bg_sel);
		listView.setDivider(drawable);
		listView.setDividerHeight(1);
		listView.setBackgroundResource(R.drawable.words_bg);
		listView.setAdapter(new MyListDialogAdapter());
		listView.setOnItemClickListener(onListItemClick);
		setContentView(listView, new LinearLayout.LayoutParams(
				UtilsManager.dip2px(getContext(), 280),
				LinearLayout.LayoutParams.FILL_PARENT));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch event the dialog itself receives cancels it, and the event is still passed on
		// to the base class.
		cancel();
		return super.onTouchEvent(event);
	}

	class Holder {
		TextView name;
	}

	class MyListDialogAdapter extends BaseAdapter {
		LayoutInflater inflater;

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			inflater = LayoutInflater.from(ctx);
			Holder holder;
			// Rows are recycled: a view is inflated and its TextView cached in a Holder tag only
			// when no convertView is given; otherwise the cached Holder is reused and only its
			// text changes.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_dialog_item, null);
				holder = new Holder();
				holder.name = (TextView) convertView
						.findViewById(R.id.TextView01);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.name.setText(list.get(position));
			return convertView;
		}
	}
}

package cn.ralvitor.ecalendar.tools;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Rows of ToolsActivity: each tool's icon ("icon") and name ("name").
 */
public class ToolsAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<JSONObject> datas = new ArrayList<JSONObject>();

	public ToolsAdapter(Context context) {
		this.context = context;
	}

	public void setData(ArrayList<JSONObject> datas) {
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public JSONObject getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(context);
			int pad = CalendarUtils.dipToPx(context, 12);
			tv.setPadding(pad, pad, pad, pad);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setCompoundDrawablePadding(pad);
		}
		JSONObject json = datas.get(position);
		tv.setText(json.optString("name"));
		tv.setCompoundDrawablesWithIntrinsicBounds(json.optInt("icon"), 0, 0, 0);
		return tv;
	}
}

package cn.ralvitor.ecalendar.tools.life;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.LifeMessageBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.util.ArrayList;

/**
 * Rows of LifeMessageActivity: who wrote what, and on which post.
 */
final class LifeMessageAdapter extends BaseAdapter {
	final LifeMessageActivity activity;
	private ArrayList<LifeMessageBean> data = new ArrayList<LifeMessageBean>();

	LifeMessageAdapter(LifeMessageActivity activity) {
		this.activity = activity;
	}

	void setData(ArrayList<LifeMessageBean> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public LifeMessageBean getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(activity);
			int pad = CalendarUtils.dipToPx(activity, 12);
			tv.setPadding(pad, pad, pad, pad);
		}
		LifeMessageBean m = data.get(position);
		tv.setText(m.nick + ": " + m.content + "\n" + m.postContent);
		return tv;
	}
}

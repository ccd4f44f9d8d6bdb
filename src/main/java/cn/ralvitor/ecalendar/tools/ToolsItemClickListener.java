package cn.ralvitor.ecalendar.tools;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the screen ("class") of the tool tapped in ToolsActivity.
 */
public class ToolsItemClickListener implements AdapterView.OnItemClickListener {
	private ToolsActivity activity;

	public ToolsItemClickListener(ToolsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			Class<?> cla = (Class<?>) activity.adapter.getItem(position).get("class");
			activity.startActivity(new Intent(activity, cla));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

package cn.ralvitor.ecalendar.ui.itemview;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of a TaskItemProvider row.
 */
final class TaskViewHolder {
	TextView dateView;
	TextView timeView;
	TextView titleView;
	ImageView flagView;
	RelativeLayout container;
}

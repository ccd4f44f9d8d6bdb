package cn.ralvitor.ecalendar.ui.itemview;

import android.widget.TextView;

/**
 * Views of a TextItemProvider row.
 */
final class TextViewHolder {
	TextView textView;
}

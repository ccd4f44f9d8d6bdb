package cn.ralvitor.ecalendar.tools.search.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The views of a search result row, kept in the row's tag. */
final class ViewHolder {
    TextView timeText;
    TextView titleText;
    TextView contentText;
    ImageView iconImage;
    TextView dayText;
    TextView dateText;
    ImageView checkImage;
    LinearLayout headerLayout;
}

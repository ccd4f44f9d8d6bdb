package cn.ralvitor.ecalendar.ui.picker;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.tools.spinnerwheel.WheelHorizontalView;

/**
 * The views of one repeat row of DatePickerDialog (the row's tag).
 */
final class WheelRow {
    final DatePickerDialog owner;
    TextView title;
    TextView hint;
    LinearLayout weekdayLayout;
    ViewGroup wheelLayout;
    ImageView checkIcon;
    WheelHorizontalView wheel;
    RelativeLayout clickArea;
    WheelTextAdapter adapter;

    WheelRow(DatePickerDialog owner) {
        this.owner = owner;
    }
}

package cn.ralvitor.ecalendar.tools.spinnerwheel;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the spinner wheel library's adapter: the number of items and the view of each.
 */
public interface WheelViewAdapter {
    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);
}

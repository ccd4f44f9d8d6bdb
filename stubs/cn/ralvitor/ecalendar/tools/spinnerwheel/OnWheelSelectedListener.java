package cn.ralvitor.ecalendar.tools.spinnerwheel;

import android.view.View;

/**
 * Stand-in for the spinner wheel library's selection listener: given the view of the item that
 * has just become the current one.
 */
public interface OnWheelSelectedListener {
    void onItemSelected(View view);
}

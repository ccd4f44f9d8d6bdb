/*
 * Turns a wheel item's text white when the wheel reports it selected, the same color
 * DatePickerDialog.setSelectedColor gives the item a change lands on.
 */
package cn.ralvitor.ecalendar.ui.picker;

import android.view.View;
import android.widget.TextView;

import im.ecloud.ecalendar.R;

import cn.ralvitor.ecalendar.tools.spinnerwheel.OnWheelSelectedListener;

final class WheelSelectionListener
        implements OnWheelSelectedListener
{
    final DatePickerDialog owner;

    WheelSelectionListener(DatePickerDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(View view)
    {
        ((TextView)view.findViewById(R.id.wheel_item_text)).setTextColor(this.owner.activity.getResources().getColor(R.color.white));
    }
}

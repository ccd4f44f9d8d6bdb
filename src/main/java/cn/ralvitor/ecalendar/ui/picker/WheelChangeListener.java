/*
 * Recolors the items of one DatePickerDialog row's wheel as it moves: the item at the old index
 * goes back to gray and the item at the new index turns white.
 */
package cn.ralvitor.ecalendar.ui.picker;

import android.widget.TextView;

import cn.ralvitor.ecalendar.common.MLog;
import im.ecloud.ecalendar.R;

final class WheelChangeListener
        implements cn.ralvitor.ecalendar.tools.spinnerwheel.OnWheelChangedListener
{
    final DatePickerDialog owner;
    final WheelRow row;

    WheelChangeListener(DatePickerDialog owner, WheelRow row)
    {
        this.owner = owner;
        this.row = row;
    }

    @Override
    public final void onChanged(int oldIndex, int newIndex)
    {
        // Each lookup is caught separately, so failing to find the old item's view still lets the
        // new item be colored; failures are only logged.
        try
        {
            TextView view = (TextView)this.row.wheel.getItemView(oldIndex).findViewById(R.id.wheel_item_text);
            DatePickerDialog.setNormalColor(this.owner, view);
        }
        catch (Exception e)
        {
            MLog.e("can not find old item:" + oldIndex);
        }
        try
        {
            TextView view = (TextView)this.row.wheel.getItemView(newIndex).findViewById(R.id.wheel_item_text);
            DatePickerDialog.setSelectedColor(this.owner, view);
        }
        catch (Exception e)
        {
            MLog.e("can not find new item:" + newIndex);
        }
    }
}

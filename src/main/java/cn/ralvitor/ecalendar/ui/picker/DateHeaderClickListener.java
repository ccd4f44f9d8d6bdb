/*
 * Handles taps on the date picker's header row, selecting mode 0 in its DatePickerDialog unless
 * that row is already selected.
 */
package cn.ralvitor.ecalendar.ui.picker;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import im.ecloud.ecalendar.R;

final class DateHeaderClickListener
        implements View.OnClickListener
{
    final DatePickerDialog owner;

    DateHeaderClickListener(DatePickerDialog owner)
    {
        this.owner = owner;
    }

    @Override
    @Instrumented
    public final void onClick(View view)
    {
        VdsAgent.onClick(this, view);
        // The Boolean tag on allDayToggle says whether mode 0 is selected, and show() sets it
        // before attaching this listener; selectItem then repaints the header as checked.
        if (!(Boolean)this.owner.allDayToggle.getTag())
        {
            this.owner.allDayToggle.setBackgroundDrawable(this.owner.appContext.getResources().getDrawable(R.drawable.picker_unchecked));
            this.owner.allDayToggle.setTag(Boolean.valueOf(true));
            DatePickerDialog.selectItem(this.owner, 0);
        }
    }
}

/*
 * Shows a dialog of reminder offsets, one of them "none", and reports the checked ones.
 * setSelectedTimes must come before show(). show() builds the options from the label resource and
 * the intervals table, checks those found in the selected times, writes the labels into the nine
 * rows and paints the check icons. Taps on rows go to ReminderOptionClickListener with the row
 * index. Confirm sends the checked seconds and a comma-joined label text to the
 * AlertPickerListener, then dismisses.
 */
package cn.ralvitor.ecalendar.ui.picker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import im.ecloud.ecalendar.R;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Arrays;

public final class ReminderDialog extends Dialog
        implements View.OnClickListener
{
    /**
     * Reminder offsets in seconds, paired by index with labels: 0, 5 minutes, 15 minutes, 30
     * minutes, 1 hour, then 1, 2 and 3 days.
     */
    private long[] intervals = { 0L, 300L, 900L, 1800L, 3600L, 86400L, 172800L, 259200L };
    private AlertPickerListener listener;
    /**
     * Built by show(): index 0 is the none option, then one option per interval, in the same order
     * as the id tables below.
     */
    ArrayList<ReminderOption> options = new ArrayList();
    public String[] labels;
    /**
     * The nine id tables share one order: none, on time, then the remaining intervals in order.
     */
    public int[] groupIds = { R.id.reminder_none_layout, R.id.reminder_on_time_layout, R.id.reminder_5min_layout, R.id.reminder_15min_layout, R.id.reminder_30min_layout, R.id.reminder_1hour_layout, R.id.reminder_1day_layout, R.id.reminder_2days_layout, R.id.reminder_3days_layout };
    public int[] iconIds = { R.id.reminder_none_check, R.id.reminder_on_time_check, R.id.reminder_5min_check, R.id.reminder_15min_check, R.id.reminder_30min_check, R.id.reminder_1hour_check, R.id.reminder_1day_check, R.id.reminder_2days_check, R.id.reminder_3days_check };
    public ImageView[] checkIcons = new ImageView[9];
    public int[] textIds = { R.id.reminder_none_text, R.id.reminder_on_time_text, R.id.reminder_5min_text, R.id.reminder_15min_text, R.id.reminder_30min_text, R.id.reminder_1hour_text, R.id.reminder_1day_text, R.id.reminder_2days_text, R.id.reminder_3days_text };
    private View contentView;
    private Context context;
    private long[] selectedTimes;

    /**
     * Unchecks every option; the icons change only on the next updateIcons call.
     */
    static void clearAllChecked(ReminderDialog dialog)
    {
        int size = dialog.options.size();
        for (int i = 0; i < size; i++)
        {
            ReminderOption option = dialog.options.get(i);
            if (option.checked)
                option.checked = false;
        }
    }

    public ReminderDialog(Activity activity)
    {
        super(activity, R.style.transcutestyle);
        this.context = activity;
        String[] arr = this.context.getResources().getStringArray(cn.ralvitor.ecalendar.R.array.reminder_advance_labels);
        // The first resource entry is dropped; show() pairs labels[k] with intervals[k].
        this.labels = Arrays.copyOfRange(arr, 1, arr.length);
        this.contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_alert_type_normal, null);
        setContentView(this.contentView);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        bindViews();
    }

    private void bindViews()
    {
        this.contentView.setOnClickListener(new DismissClickListener(this));
        this.contentView.findViewById(R.id.reminder_confirm).setOnClickListener(this);
        this.contentView.findViewById(R.id.reminder_cancel).setOnClickListener(this);
        for (int i = 0; i < this.groupIds.length; i++)
        {
            ViewGroup group = (ViewGroup)this.contentView.findViewById(this.groupIds[i]);
            this.checkIcons[i] = ((ImageView)this.contentView.findViewById(this.iconIds[i]));
            // Each row's listener gets its index i, where 0 is the none row.
            group.setOnClickListener(new ReminderOptionClickListener(this, i));
        }
    }

    /**
     * Paints each option's icon by mapping its seconds back to a row slot: -1 to 0, 0 to 1, 300 to
     * 2, and so on up to 259200 to 8. Any other value lands on slot 0. Because the mapping goes by
     * seconds rather than list position, the none option prepended at index 0 still reaches slot
     * 0.
     */
    final void updateIcons()
    {
        if (this.options.size() > 0)
            for (int i = 0; i < this.options.size(); i++)
            {
                ReminderOption option = this.options.get(i);
                ImageView[] icons = this.checkIcons;
                int index;
                switch ((int)this.options.get(i).seconds)
                {
                    case -1:
                        index = 0;
                        break;
                    case 0:
                        index = 1;
                        break;
                    case 300:
                        index = 2;
                        break;
                    case 900:
                        index = 3;
                        break;
                    case 1800:
                        index = 4;
                        break;
                    case 3600:
                        index = 5;
                        break;
                    case 86400:
                        index = 6;
                        break;
                    case 172800:
                        index = 7;
                        break;
                    case 259200:
                        index = 8;
                        break;
                    default:
                        index = 0;
                        break;
                }
                icons[index].setImageResource(option.checked ? R.drawable.picker_checked : R.drawable.picker_unchecked);
            }
    }

    public final void setListener(AlertPickerListener listener)
    {
        this.listener = listener;
    }

    /**
     * Seconds already chosen. show() checks each interval found here and reads the array without a
     * null check, so it must be set before show().
     */
    public final void setSelectedTimes(long[] times)
    {
        this.selectedTimes = times;
    }

    @Override
    public final void show()
    {
        super.show();
        this.options.clear();
        int count = this.selectedTimes.length;
        int size;
        // Only as many options as both tables can pair, which is the smaller of the two lengths.
        if (this.labels.length <= this.intervals.length)
            size = this.labels.length;
        else
            size = this.intervals.length;
        boolean anySelected = false;
        for (int k = 0; k < size; k++)
        {
            ReminderOption option = new ReminderOption(this);
            option.label = this.labels[k];
            option.seconds = this.intervals[k];
            for (int n = 0; n < count; n++)
            {
                if (this.intervals[k] == this.selectedTimes[n])
                {
                    option.checked = true;
                    anySelected = true;
                    break;
                }
            }
            this.options.add(option);
        }
        ReminderOption noneOption = new ReminderOption(this);
        noneOption.label = this.context.getString(R.string.reminder_none);
        noneOption.seconds = -1L;
        // None is checked only when no interval matched, e.g. for selectedTimes {-1} or an empty
        // array.
        noneOption.checked = !anySelected;
        this.options.add(0, noneOption);
        // Fills all nine rows, which needs at least eight paired options plus none; with fewer,
        // get(m) throws IndexOutOfBoundsException.
        for (int m = 0; m < this.textIds.length; m++)
            ((TextView)this.contentView.findViewById(this.textIds[m])).setText(this.options.get(m).label);
        updateIcons();
    }

    @Override
    @Instrumented
    public final void onClick(View view)
    {
        VdsAgent.onClick(this, view);
        switch (view.getId())
        {
            case R.id.reminder_confirm:
            {
                // Collects the checked seconds in list order: the 5 minute and 1 hour rows give
                // {300, 3600}. With nothing checked the array becomes {-1}, the same value the
                // none option carries.
                int count = 0;
                for (int j = 0; j < this.options.size(); j++)
                    if (this.options.get(j).checked)
                        count++;
                long[] times = new long[count];
                int k = 0;
                for (int m = 0; m < this.options.size(); m++)
                    if (this.options.get(m).checked)
                    {
                        times[k] = this.options.get(m).seconds;
                        k++;
                    }
                if (k == 0)
                    times = new long[] { -1L };
                // Labels of the checked options are joined by commas with no space, so A and C
                // give "A,C"; with none checked, the reminder_none string is used.
                StringBuffer buffer = new StringBuffer();
                boolean hasLabel = false;
                for (int n = 0; n < this.options.size(); n++)
                {
                    if (this.options.get(n).checked)
                    {
                        if (hasLabel)
                            buffer.append(",");
                        buffer.append(this.options.get(n).label);
                        hasLabel = true;
                    }
                }
                if (!hasLabel)
                    buffer.append(getContext().getString(R.string.reminder_none));
                // Called without a null check, so setListener must have run first.
                this.listener.onTimesSelected(times, buffer.toString());
            }
            // confirming also closes the dialog
            case R.id.reminder_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }
}

/*
 * Shows a dialog where the user picks a repeat mode and a date, then hands both back through a
 * DateCallback. Callers call setDate, and setCallback, first. Each show() then rebuilds every row
 * from the current mode and view type: a header row for mode 0, numbered rows with a check icon
 * each (in view type 1 also a number wheel or a weekday strip), and a footer holding the date
 * summary. highlightItem keeps the mode, the check icons, the visible editor and the footer in
 * step, and the small listener classes call back into it and into the static helpers. Confirm
 * turns the chosen row and its value into a mode and a day number and passes them to the callback
 * with the lunar flag and the wheel date.
 */
package cn.ralvitor.ecalendar.ui.picker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.spinnerwheel.WheelHorizontalView;
import cn.ralvitor.ecalendar.tools.task.activity.ScheduleUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Calendar;

public final class DatePickerDialog extends Dialog
        implements View.OnClickListener
{
    /**
     * One flag per weekday button, week_day1 to week_day7 in the same order; by default the first
     * five are set. reportResult packs them into a bit string for mode 5 and setDate unpacks them.
     */
    public boolean[] weekdayChecked = { true, true, true, true, true, false, false };
    Activity activity;
    Context appContext;
    private LayoutInflater inflater;
    /**
     * Whether the date wheel works in lunar mode; setDate sets it, and confirming on the wheel
     * page reads it back from the wheel.
     */
    boolean lunar = true;
    private DateCallback callback;
    /**
     * 1 builds all five numbered rows with their wheels and weekday strip; any other value builds
     * only rows 1 and 2, with no editors.
     */
    private int viewType = 1;
    public RelativeLayout wheelContainer;
    DatePickerWheel wheelView;
    ViewFlipper flipper;
    /**
     * The caller's array from setDate, held without copying, so confirming on the wheel page
     * writes the chosen year, month and day back into it.
     */
    int[] currentDate;
    Handler handler = new Handler();
    /**
     * Index i holds the row built for row number i + 1, which is why mode m reads wheelRows.get(m
     * - 1).
     */
    ArrayList<WheelRow> wheelRows = new ArrayList<WheelRow>();
    /**
     * Titles indexed by row number; show() uses index i for row i.
     */
    private String[] cycleNames;
    private String[] shortCycleNames;
    private String[] weekdayNames;
    private View cancelButton;
    private View confirmButton;
    private LinearLayout rowContainer;
    private View headerView;
    private View footerView;
    /**
     * Check icon of the header row; its tag is a Boolean that is true while mode 0 is selected,
     * and DateHeaderClickListener reads it.
     */
    View allDayToggle;
    private View contentView;
    TextView summaryText;
    private String extraText;
    /**
     * Selected row: 0 for the header, 1 to 5 for the numbered rows.
     */
    private int mode;
    /**
     * In wheel modes, the 1-based wheel value to preselect; in mode 5, the weekday bit mask.
     */
    private int dayIndex;
    /**
     * Buttons of the weekday strip, assigned only while show() builds row 5 in view type 1;
     * weekday8 switches all seven days at once.
     */
    private TextView weekday1;
    private TextView weekday2;
    private TextView weekday3;
    private TextView weekday4;
    private TextView weekday5;
    private TextView weekday6;
    private TextView weekday7;
    private TextView weekday8;

    /**
     * Slides the flipper back one page, with animations that mirror those of showNextPage.
     */
    static void showPreviousPage(DatePickerDialog dialog)
    {
        dialog.flipper.setInAnimation(dialog.appContext, R.anim.push_left_in);
        dialog.flipper.setOutAnimation(dialog.appContext, R.anim.push_right_out);
        dialog.flipper.showPrevious();
    }

    /**
     * Gives the listener classes access to the private highlightItem.
     */
    static void selectItem(DatePickerDialog dialog, int index)
    {
        dialog.highlightItem(index);
    }

    /**
     * Gray text for a wheel item that lost the selection; WheelChangeListener calls it for the old
     * index.
     */
    static void setNormalColor(DatePickerDialog dialog, TextView view)
    {
        view.setTextColor(dialog.activity.getResources().getColor(R.color.color_999999));
    }

    static void setSelectedColor(DatePickerDialog dialog, TextView view)
    {
        view.setTextColor(dialog.activity.getResources().getColor(R.color.white));
    }

    static void showNextPage(DatePickerDialog dialog)
    {
        dialog.flipper.setInAnimation(dialog.appContext, R.anim.push_right_in);
        dialog.flipper.setOutAnimation(dialog.appContext, R.anim.push_left_out);
        dialog.flipper.showNext();
    }

    /**
     * Makes selectedIndex the mode and updates every row. The matching row gets a checked icon
     * and, in view type 1, its editor; all other rows are unchecked and collapsed. For example,
     * selectedIndex 3 checks wheelRows[2], shows its wheel and moves it to item dayIndex - 1. It
     * touches footerView, so show() calls it only after inflating the footer.
     */
    private void highlightItem(int selectedIndex)
    {
        this.mode = selectedIndex;
        // selectedIndex 0 gives -1, which matches no row, so the loop unchecks them all.
        int rowIndex = selectedIndex - 1;
        for (int i = 0; i < this.wheelRows.size(); i++)
        {
            WheelRow row = this.wheelRows.get(i);
            if (rowIndex == i)
            {
                row.checkIcon.setTag(true);
                row.checkIcon.setImageResource(R.drawable.picker_checked);

                // Only view type 1 rows have editors; in other view types the selected row just
                // shows its check icon.
                if (this.viewType == 1)
                    if (i <= 0)
                    {
                        row.wheelLayout.setVisibility(View.GONE);
                        row.weekdayLayout.setVisibility(View.GONE);
                    }
                    else if (i > 0 && i < 4)
                    {
                        row.wheelLayout.setVisibility(View.VISIBLE);
                        row.weekdayLayout.setVisibility(View.GONE);
                        // dayIndex is 1-based while wheel items start at 0: a value of 2 selects
                        // item 1, which reads "2" because buildOptions starts each list at 1.
                        row.wheel.setCurrentItem(this.dayIndex - 1);
                    }
                    else
                    {
                        row.weekdayLayout.setVisibility(View.VISIBLE);
                        row.wheelLayout.setVisibility(View.GONE);
                        updateWeekdays();
                    }
            }
            else
            {
                row.checkIcon.setTag(false);
                row.checkIcon.setImageResource(R.drawable.picker_unchecked);
                row.wheelLayout.setVisibility(View.GONE);
                row.weekdayLayout.setVisibility(View.GONE);
            }
        }

        // The footer with the date is hidden for mode 0. For any other mode it is slid in, but
        // only if not already visible, so it does not animate again.
        if (selectedIndex == 0)
        {
            this.footerView.setVisibility(View.GONE);
            this.allDayToggle.setBackgroundDrawable(this.appContext.getResources().getDrawable(R.drawable.picker_checked));
            this.allDayToggle.setTag(true);
        }
        else
        {
            if (this.footerView.getVisibility() != View.VISIBLE)
                CalendarUtils.animateShow(this.footerView);

            // Same view as allDayToggle, looked up again from the header.
            this.headerView.findViewById(R.id.item_icon).setBackgroundDrawable(this.appContext.getResources().getDrawable(R.drawable.picker_unchecked));
            this.allDayToggle.setTag(false);
        }
    }

    /**
     * Loads the title and weekday arrays, inflates the layout, wires cancel and confirm, and
     * places a DatePickerWheel in the flipper's wheel page. Rows are not built here; show() builds
     * them each time.
     */
    public DatePickerDialog(Activity activity)
    {
        super(activity, R.style.transcutestyle);
        this.activity = activity;
        this.appContext = this.activity.getApplicationContext();
        this.inflater = LayoutInflater.from(this.appContext);

        this.cycleNames = this.appContext.getResources().getStringArray(R.array.noticeCycles2);

        // The first three cycleNames serve as titles when viewType is not 1. That branch only reads
        // indexes 1 and 2.
        this.shortCycleNames = new String[3];
        for (int i = 0; i < 3; i++)
            this.shortCycleNames[i] = this.cycleNames[i];

        this.weekdayNames = this.appContext.getResources().getStringArray(R.array.zhouX2);

        this.contentView = this.inflater.inflate(R.layout.dialog_cycle_choose, null);
        this.contentView.setOnClickListener(new DismissClickListener(this));
        this.contentView.setOnClickListener(new DismissClickListener(this));

        this.flipper = ((ViewFlipper)this.contentView.findViewById(R.id.cycle_flipper));
        this.cancelButton = this.contentView.findViewById(R.id.cycle_cancel_button);
        this.cancelButton.setOnClickListener(this);
        this.confirmButton = this.contentView.findViewById(R.id.cycle_confirm_button);
        this.confirmButton.setOnClickListener(this);
        this.rowContainer = ((LinearLayout)this.contentView.findViewById(R.id.cycle_row_container));
        this.wheelContainer = ((RelativeLayout)this.contentView.findViewById(R.id.cycle_wheel_container));
        // Built with the field's initial lunar value of true; setDate later switches it with
        // setSolar(!lunar).
        this.wheelView = new DatePickerWheel(this.activity.getApplicationContext(), this.lunar);
        this.wheelView.setListener(new DateWheelListener(this));
        this.wheelContainer.addView(this.wheelView.getView(), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        setContentView(this.contentView);
        // Full width, with the height fitted to the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
    }

    /**
     * Must be set before confirming, because reportResult calls the callback without a null check.
     */
    public final void setCallback(DateCallback callback)
    {
        this.callback = callback;
    }

    /**
     * Appended in parentheses to row 3's title in view type 1, e.g. title "T" and text "x" give
     * "T(x)"; ignored when empty or null.
     */
    public final void setExtraText(String text)
    {
        this.extraText = text;
    }

    /**
     * Stores the state show() will render and must be called before show(), which reads
     * currentDate. mode and dayIndex decide which row is checked and what its editor shows.
     */
    public final void setDate(int viewType, int mode, int dayIndex, boolean lunar, int[] date)
    {
        this.viewType = viewType;
        this.mode = mode;
        this.dayIndex = dayIndex;

        // In mode 5, dayIndex is a weekday bit mask: it is written in binary, padded with zeros
        // and cut to its last seven digits, so 3 becomes 0000011 and only the low seven bits are
        // kept. ScheduleUtils.parseWeekFlags turns those digits into the flags.
        if (mode == 5)
        {
            String str = "0000000" + Integer.toBinaryString(dayIndex);
            this.weekdayChecked = ScheduleUtils.parseWeekFlags(str.substring(str.length() - 7, str.length()));
        }

        this.lunar = lunar;
        this.currentDate = date;

        // The wheel takes the opposite flag, a solar switch.
        if (this.wheelView != null)
            this.wheelView.setSolar(!lunar);
    }

    /**
     * Returns the generic picker_date label while the wheel is missing or in lunar mode; otherwise
     * returns the wheel's solar date formatted by CalendarUtils.formatDate.
     */
    final String getDateText()
    {
        String str;

        if (this.wheelView == null)
            str = this.appContext.getString(R.string.picker_date);
        else if (this.wheelView.isLunar())
            str = this.appContext.getString(R.string.picker_date);
        else {
            int[] date = this.wheelView.getDate();
            Calendar calendar = Calendar.getInstance();
            calendar.set(date[0], date[1] - 1, date[2], 0, 0, 0);
            str = CalendarUtils.formatDate(this.activity, false, true, true, date[0], date[1], date[2]);
        }

        return str;
    }

    /**
     * Rebuilds the list from scratch, clearing earlier rows so repeated shows do not stack
     * duplicates. It adds the header, the numbered rows and the footer, then selects the current
     * mode before showing the window.
     */
    @Override
    public final void show()
    {
        this.wheelRows.clear();
        this.rowContainer.removeAllViews();

        this.headerView = this.inflater.inflate(R.layout.cycle_type_item_no_cycle, null);
        this.allDayToggle = this.headerView.findViewById(R.id.item_icon);
        // The header reflects mode 0 both in its drawable and in its Boolean tag.
        this.allDayToggle.setBackgroundDrawable(this.appContext.getResources().getDrawable(this.mode == 0 ? R.drawable.picker_checked : R.drawable.picker_unchecked));
        this.allDayToggle.setTag(this.mode == 0);
        this.headerView.setOnClickListener(new DateHeaderClickListener(this));
        this.rowContainer.addView(this.headerView);

        // size 6 gives rows 1 to 5; size 3 gives rows 1 and 2.
        int size = this.viewType == 1 ? 6 : 3;
        for (int i = 1; i < size; i++)
        {
            View itemView;
            if (this.viewType == 1)
            {
                WheelRow row = new WheelRow(this);
                itemView = this.inflater.inflate(R.layout.cycle_type_item, null);
                row.title = ((TextView)itemView.findViewById(R.id.item_title));
                row.hint = ((TextView)itemView.findViewById(R.id.week_hint));
                row.weekdayLayout = ((LinearLayout)itemView.findViewById(R.id.week_layout));
                row.wheelLayout = ((ViewGroup)itemView.findViewById(R.id.wheel_layout));
                row.checkIcon = ((ImageView)itemView.findViewById(R.id.item_icon));
                row.wheel = ((WheelHorizontalView)itemView.findViewById(R.id.wheel));
                row.wheel.setCyclic(false);
                row.clickArea = ((RelativeLayout)itemView.findViewById(R.id.item_2cols));
                itemView.setTag(row);
                this.wheelRows.add(row);

                String[] titles;
                if (this.viewType == 1)
                    titles = this.cycleNames;
                else
                    titles = this.shortCycleNames;

                row.checkIcon.setImageResource(R.drawable.picker_unchecked);
                row.checkIcon.setTag(false);
                row.clickArea.setOnClickListener(new WheelRowClickListener(this, row, i));

                // Initial editor visibility by row: row 1 has none, rows 2 to 4 show a wheel with
                // a unit hint, and row 5 shows the weekday strip. highlightItem later hides every
                // editor except the selected row's.
                if (i <= 1) {
                    row.wheelLayout.setVisibility(View.GONE);
                    row.weekdayLayout.setVisibility(View.GONE);
                }
                else if (i > 1 && i < 5)
                {
                    row.wheelLayout.setVisibility(View.VISIBLE);
                    row.weekdayLayout.setVisibility(View.GONE);

                    String str = "";
                    if (i == 2)
                        str = this.activity.getString(R.string.picker_unit_months);
                    else if (i == 3)
                        str = this.activity.getString(R.string.picker_unit_weeks);
                    else if (i == 4)
                        str = this.activity.getString(R.string.picker_unit_days);

                    row.hint.setText(str);
                }
                else if (i == 5)
                {
                    row.wheelLayout.setVisibility(View.GONE);
                    row.weekdayLayout.setVisibility(View.VISIBLE);
                    this.weekday1 = ((TextView)row.weekdayLayout.findViewById(R.id.week_day1));
                    this.weekday1.setOnClickListener(this);
                    this.weekday2 = ((TextView)row.weekdayLayout.findViewById(R.id.week_day2));
                    this.weekday2.setOnClickListener(this);
                    this.weekday3 = ((TextView)row.weekdayLayout.findViewById(R.id.week_day3));
                    this.weekday3.setOnClickListener(this);
                    this.weekday4 = ((TextView)row.weekdayLayout.findViewById(R.id.week_day4));
                    this.weekday4.setOnClickListener(this);
                    this.weekday5 = ((TextView)row.weekdayLayout.findViewById(R.id.week_day5));
                    this.weekday5.setOnClickListener(this);
                    this.weekday6 = ((TextView)row.weekdayLayout.findViewById(R.id.week_day6));
                    this.weekday6.setOnClickListener(this);
                    this.weekday7 = ((TextView)row.weekdayLayout.findViewById(R.id.week_day7));
                    this.weekday7.setOnClickListener(this);
                    this.weekday8 = ((TextView)row.weekdayLayout.findViewById(R.id.week_day8));
                    this.weekday8.setOnClickListener(this);
                    // The strip is styled from weekdayChecked as soon as its buttons exist.
                    updateWeekdays();
                }

                if ((i == 3) && (!TextUtils.isEmpty(this.extraText)))
                    row.title.setText(titles[i] + "(" + this.extraText + ")");
                else {
                    row.title.setText(titles[i]);
                }

                // 添加adapter
                row.adapter = new WheelTextAdapter(this, this.activity);
                // Every row gets an adapter, including rows 1 and 5 whose wheels stay hidden;
                // buildOptions returns an empty list for row 1 and the weekday names for row 5.
                row.adapter.setPadding(CalendarUtils.dipToPx(this.appContext, 5.0F));
                row.adapter.setTextColor(this.appContext.getResources().getColor(R.color.color_999999));
                row.adapter.setItems(buildOptions(i));
                row.wheel.setViewAdapter(row.adapter);
                // Both listeners paint the current item white; the change listener also returns
                // the previous item to gray.
                row.wheel.addSelectedListener(new WheelSelectionListener(this));
                // 绑定选择变化事件
                row.wheel.addChangingListener(new WheelChangeListener(this, row));
            }
            else {
                // Other view types build plain rows, with a title and check icon only and editors
                // hidden.
                WheelRow row = new WheelRow(this);
                itemView = this.inflater.inflate(R.layout.cycle_type_item, null);
                row.title = ((TextView)itemView.findViewById(R.id.item_title));
                row.hint = ((TextView)itemView.findViewById(R.id.week_hint));
                row.weekdayLayout = ((LinearLayout)itemView.findViewById(R.id.week_layout));
                row.wheelLayout = ((ViewGroup)itemView.findViewById(R.id.wheel_layout));
                row.checkIcon = ((ImageView)itemView.findViewById(R.id.item_icon));
                row.wheel = ((WheelHorizontalView)itemView.findViewById(R.id.wheel));
                row.wheel.setCyclic(false);
                row.clickArea = ((RelativeLayout)itemView.findViewById(R.id.item_2cols));
                itemView.setTag(row);
                this.wheelRows.add(row);

                String[] titles;
                if (this.viewType == 1)
                    titles = this.cycleNames;
                else
                    titles = this.shortCycleNames;

                row.checkIcon.setImageResource(R.drawable.picker_unchecked);
                row.checkIcon.setTag(false);
                row.clickArea.setOnClickListener(new WheelRowClickListener(this, row, i));
                row.wheelLayout.setVisibility(View.GONE);
                row.weekdayLayout.setVisibility(View.GONE);
                row.title.setText(titles[i]);
            }

            this.rowContainer.addView(itemView);
        }

        // The footer must exist before highlightItem runs below, because that method shows or
        // hides it.
        this.footerView = this.inflater.inflate(R.layout.cycle_type_deadline, null);
        this.summaryText = ((TextView)this.footerView.findViewById(R.id.selected_date));
        this.footerView.setOnClickListener(new DateFooterClickListener(this));
        // currentDate is still null, and this line throws, if setDate was never called.
        this.wheelView.setDate(this.currentDate[0], this.currentDate[1], this.currentDate[2]);
        this.rowContainer.addView(this.footerView);
        highlightItem(this.mode);
        if (this.viewType == 1)
            updateWeekdays();
        this.summaryText.setText(getDateText());
        super.show();
    }

    private void setWeekdayActive(TextView tv)
    {
        ScheduleUtils.applyToggleStyle(this.appContext, tv, true);
    }

    private void setWeekdayInactive(TextView tv)
    {
        ScheduleUtils.applyToggleStyle(this.appContext, tv, false);
    }

    /**
     * Turns the dialog state into the callback values: mode, a day number, the lunar flag and the
     * wheel's date. A mode 5 selection with no weekday checked is reported as mode 0.
     */
    private void reportResult()
    {
        if (this.mode == 5) {
            boolean hasCheckedDay = false;
            boolean[] flags = this.weekdayChecked;
            int j = flags.length;
            for (int k = 0; k < j; k++)
            {
                if (flags[k]) {
                    hasCheckedDay = true;
                    break;
                }
            }
            if (!hasCheckedDay)
                this.mode = 0;
        }

        // day stays 0 for mode 0 and for view types other than 1.
        int day = 0;
        if ((this.viewType == 1) && (this.mode != 0)) {
            if (this.mode == 5)
            {
                // One character per flag in array order, so the default flags give 1111100, and
                // CalendarUtils.binaryToInt turns the string into the reported number; setDate
                // reads mode 5 values back as seven binary digits.
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < this.weekdayChecked.length; i++)
                    if (this.weekdayChecked[i])
                        builder.append("1");
                    else {
                        builder.append("0");
                    }
                day = CalendarUtils.binaryToInt(builder.toString());
            }
            else {
                // Wheel modes 2 to 4 report the value shown, which is the item index plus one,
                // e.g. item 11 of the months wheel gives 12.
                WheelRow row = this.wheelRows.get(this.mode - 1);
                day = row.wheel.getCurrentItem() + 1;//读取当前的值
            }
        }

        this.callback.onResult(this.mode, day, this.lunar, this.wheelView.getDate());
    }

    /**
     * Cancel dismisses and confirm reports the result. week_day1 to week_day7 each flip one flag
     * and week_day8 sets or clears all seven; every weekday change restyles the strip.
     */
    @Override
    @Instrumented
    public final void onClick(View view)
    {
        VdsAgent.onClick(this, view);
        switch (view.getId())
        {
            case R.id.cycle_cancel_button:
                dismiss();
                break;
            case R.id.cycle_confirm_button:
                // On the wheel page, the wheel's date and lunar flag are first copied into the
                // dialog state and the summary, ConfirmRunnable is posted to run 400 ms later, and
                // the result is reported after dismissing. On the list page, the result is
                // reported before dismissing.
                if (this.flipper.getCurrentView() == this.wheelContainer)
                {
                    int[] date = this.wheelView.getDate();
                    this.currentDate[0] = date[0];
                    this.currentDate[1] = date[1];
                    this.currentDate[2] = date[2];
                    this.lunar = this.wheelView.isLunar();
                    this.summaryText.setText(getDateText());
                    this.handler.postDelayed(new ConfirmRunnable(this), 400L);
                    dismiss();
                    reportResult();
                    break;
                }
                reportResult();
                dismiss();
                break;
            case R.id.week_day1:
                if (this.weekdayChecked[0])
                    this.weekdayChecked[0] = false;
                else this.weekdayChecked[0] = true;
                updateWeekdays();
                break;
            case R.id.week_day2:
                if (this.weekdayChecked[1])
                    this.weekdayChecked[1] = false;
                else this.weekdayChecked[1] = true;
                updateWeekdays();
                break;
            case R.id.week_day3:
                if (this.weekdayChecked[2])
                    this.weekdayChecked[2] = false;
                else this.weekdayChecked[2] = true;
                updateWeekdays();
                break;
            case R.id.week_day4:
                if (this.weekdayChecked[3])
                    this.weekdayChecked[3] = false;
                else this.weekdayChecked[3] = true;
                updateWeekdays();
                break;
            case R.id.week_day5:
                if (this.weekdayChecked[4])
                    this.weekdayChecked[4] = false;
                else this.weekdayChecked[4] = true;
                updateWeekdays();
                break;
            case R.id.week_day6:
                if (this.weekdayChecked[5])
                    this.weekdayChecked[5] = false;
                else this.weekdayChecked[5] = true;
                updateWeekdays();
                break;
            case R.id.week_day7:
                if (this.weekdayChecked[6])
                    this.weekdayChecked[6] = false;
                else this.weekdayChecked[6] = true;
                updateWeekdays();
                break;
            case R.id.week_day8:
            {
                // i becomes 1 if any day is unchecked, and then all seven are set; when all are
                // already set, all are cleared.
                int i = 0;
                for (int j = 0; j < this.weekdayChecked.length; j++)
                    if (!this.weekdayChecked[j])
                        i = 1;

                if (i == 0)
                    for (int k = 0; k < this.weekdayChecked.length; k++)
                        this.weekdayChecked[k] = false;
                else {
                    for (int k = 0; k < this.weekdayChecked.length; k++)
                        this.weekdayChecked[k] = true;
                }

                updateWeekdays();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Values for the wheel of row number index: 1-12 for row 2, 1-53 for row 3, 1-30 for row 4,
     * the weekday names for row 5, and an empty list for anything else.
     */
    private ArrayList<String> buildOptions(int index)
    {
        ArrayList<String> list = new ArrayList<String>();

        switch (index)
        {
            case 5:
                String[] arr = this.weekdayNames;
                for (String str : arr)
                    list.add(str);
                break;
            case 4:
                for (int i = 1; i <= 30; i++)
                    list.add(String.valueOf(i));
                break;
            case 3:
                for (int j = 1; j <= 53; j++)
                    list.add(String.valueOf(j));
                break;
            case 2:
                for (int k = 1; k <= 12; k++)
                    list.add(String.valueOf(k));
        }
        return list;
    }

    /**
     * The variable named allChecked ends up true when at least one day is unchecked. When every
     * day is set, all eight buttons, week_day8 included, are styled active; otherwise week_day8 is
     * inactive and each day button follows its own flag.
     */
    private void updateWeekdays()
    {
        boolean allChecked = false;
        for (int i = 0; i < this.weekdayChecked.length; i++)
            if (this.weekdayChecked[i] == false)
                allChecked = true;

        if (allChecked == false)
        {
            setWeekdayActive(this.weekday1);
            setWeekdayActive(this.weekday2);
            setWeekdayActive(this.weekday3);
            setWeekdayActive(this.weekday4);
            setWeekdayActive(this.weekday5);
            setWeekdayActive(this.weekday6);
            setWeekdayActive(this.weekday7);
            setWeekdayActive(this.weekday8);
        }
        else {
            setWeekdayInactive(this.weekday8);

            // j runs from 0 to 6 and maps to weekday1 through weekday7.
            for (int j = 0; j < this.weekdayChecked.length; j++)
                if (j == 0)
                    if (this.weekdayChecked[j] != false)
                        setWeekdayActive(this.weekday1);
                    else
                        setWeekdayInactive(this.weekday1);
                else if (j == 1)
                    if (this.weekdayChecked[j] != false)
                        setWeekdayActive(this.weekday2);
                    else
                        setWeekdayInactive(this.weekday2);
                else if (j == 2)
                    if (this.weekdayChecked[j] != false)
                        setWeekdayActive(this.weekday3);
                    else
                        setWeekdayInactive(this.weekday3);
                else if (j == 3)
                    if (this.weekdayChecked[j] != false)
                        setWeekdayActive(this.weekday4);
                    else
                        setWeekdayInactive(this.weekday4);
                else if (j == 4)
                    if (this.weekdayChecked[j] != false)
                        setWeekdayActive(this.weekday5);
                    else
                        setWeekdayInactive(this.weekday5);
                else if (j == 5)
                    if (this.weekdayChecked[j] != false)
                        setWeekdayActive(this.weekday6);
                    else
                        setWeekdayInactive(this.weekday6);
                else if (j == 6)
                    if (this.weekdayChecked[j] != false)
                        setWeekdayActive(this.weekday7);
                    else
                        setWeekdayInactive(this.weekday7);
        }
    }
}

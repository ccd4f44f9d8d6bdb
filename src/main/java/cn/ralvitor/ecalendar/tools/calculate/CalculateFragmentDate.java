package cn.ralvitor.ecalendar.tools.calculate;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.wheel.CalendarDatePickerDialogNew;

import java.util.Calendar;

/**
 * Date calculator: the date a number of days after (or, negative, before) a start date.
 */
public class CalculateFragmentDate extends Fragment implements View.OnClickListener {

    /** Start date: year, 1-based month, day; today at first. */
    int[] startDate = CalendarUtils.getToday();
    TextView startText;
    EditText daysEdit;
    TextView resultText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.calculate_fragment_date, container, false);
        startText = (TextView) view.findViewById(R.id.calc_start_date);
        daysEdit = (EditText) view.findViewById(R.id.calc_days);
        resultText = (TextView) view.findViewById(R.id.calc_result);
        startText.setText(CalendarUtils.formatDate(true, true, true, startDate[0], startDate[1], startDate[2]));
        startText.setOnClickListener(this);
        view.findViewById(R.id.calc_button).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == startText) {
            pickDate(getActivity(), startDate, startText);
        } else {
            calculate();
        }
    }

    /** Shows the date days after the start date (an empty or unreadable number counts as 0). */
    void calculate() {
        String text = daysEdit.getText().toString().trim();
        int days = 0;
        if (!TextUtils.isEmpty(text)) {
            try {
                days = Integer.parseInt(text);
            } catch (NumberFormatException e) {
                days = 0;
            }
        }
        int[] result = addDays(startDate[0], startDate[1], startDate[2], days);
        resultText.setText(CalendarUtils.formatDate(true, true, true, result[0], result[1], result[2]));
    }

    /** The date days after y-m-d (month 1-based), as year, month, day. */
    static int[] addDays(int y, int m, int d, int days) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, d);
        c.add(Calendar.DATE, days);
        return new int[] { c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE) };
    }

    /** Lets the user pick a date into date (year, 1-based month, day) and shows it in text. */
    static void pickDate(Context ctx, final int[] date, final TextView text) {
        final CalendarDatePickerDialogNew datePicker = new CalendarDatePickerDialogNew(ctx, date[0], date[1], date[2]);
        datePicker.setContentTitle(ctx.getResources().getString(R.string.select_date_title));
        datePicker.setOkButton(ctx.getResources().getString(R.string.btn_ok), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                date[0] = datePicker.now_year;
                date[1] = datePicker.now_month;
                date[2] = datePicker.now_date;
                datePicker.cancel();
                text.setText(CalendarUtils.formatDate(true, true, true, date[0], date[1], date[2]));
            }
        });
        datePicker.setCancelButton(ctx.getResources().getString(R.string.btn_cancel), null);
        datePicker.show();
    }
}

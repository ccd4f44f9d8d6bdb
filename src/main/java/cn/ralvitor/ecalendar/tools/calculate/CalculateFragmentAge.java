package cn.ralvitor.ecalendar.tools.calculate;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.util.Calendar;

/**
 * Age calculator: the age in years, months and days on a birth date's behalf, reckoned to today.
 */
public class CalculateFragmentAge extends Fragment implements View.OnClickListener {

    int[] birthDate = CalendarUtils.getToday();
    TextView birthText;
    TextView resultText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.calculate_fragment_age, container, false);
        birthText = (TextView) view.findViewById(R.id.calc_birth_date);
        resultText = (TextView) view.findViewById(R.id.calc_result);
        birthText.setText(CalendarUtils.formatDate(true, true, true, birthDate[0], birthDate[1], birthDate[2]));
        birthText.setOnClickListener(this);
        view.findViewById(R.id.calc_button).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == birthText) {
            CalculateFragmentDate.pickDate(getActivity(), birthDate, birthText);
        } else {
            calculate();
        }
    }

    /** Shows the age today. */
    void calculate() {
        int[] today = CalendarUtils.getToday();
        int[] age = age(birthDate[0], birthDate[1], birthDate[2], today[0], today[1], today[2]);
        resultText.setText(getString(R.string.calculate_age_result, age[0], age[1], age[2]));
    }

    /**
     * Full years, months and days from the birth date to the given day (months 1-based); a day
     * before the birth date gives all zeros.
     */
    static int[] age(int by, int bm, int bd, int y, int m, int d) {
        if (CalendarUtils.daysBetween(by, bm, bd, y, m, d) < 0) {
            return new int[] { 0, 0, 0 };
        }
        int months = (y - by) * 12 + (m - bm);
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, 1);
        // In a month shorter than the birth day, its last day is the day the month is full.
        if (d < Math.min(bd, c.getActualMaximum(Calendar.DATE))) {
            months--;
        }
        c.clear();
        c.set(by, bm - 1, 1);
        c.add(Calendar.MONTH, months);
        // The birth day in the month reached, or that month's last day when it is shorter.
        c.set(Calendar.DATE, Math.min(bd, c.getActualMaximum(Calendar.DATE)));
        int days = CalendarUtils.daysBetween(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DATE), y, m, d);
        return new int[] { months / 12, months % 12, days };
    }
}

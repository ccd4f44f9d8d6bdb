package cn.ralvitor.ecalendar.tools.calculate;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/**
 * Difference calculator: the number of days between two dates.
 */
public class CalculateFragmentDiff extends Fragment implements View.OnClickListener {

    int[] startDate = CalendarUtils.getToday();
    int[] endDate = CalendarUtils.getToday();
    TextView startText;
    TextView endText;
    TextView resultText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.calculate_fragment_diff, container, false);
        startText = (TextView) view.findViewById(R.id.calc_start_date);
        endText = (TextView) view.findViewById(R.id.calc_end_date);
        resultText = (TextView) view.findViewById(R.id.calc_result);
        startText.setText(CalendarUtils.formatDate(true, true, true, startDate[0], startDate[1], startDate[2]));
        endText.setText(CalendarUtils.formatDate(true, true, true, endDate[0], endDate[1], endDate[2]));
        startText.setOnClickListener(this);
        endText.setOnClickListener(this);
        view.findViewById(R.id.calc_button).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == startText) {
            CalculateFragmentDate.pickDate(getActivity(), startDate, startText);
        } else if (v == endText) {
            CalculateFragmentDate.pickDate(getActivity(), endDate, endText);
        } else {
            calculate();
        }
    }

    /** Shows how many days lie between the two dates, whichever comes first. */
    void calculate() {
        int days = Math.abs(CalendarUtils.daysBetween(startDate[0], startDate[1], startDate[2],
                endDate[0], endDate[1], endDate[2]));
        resultText.setText(getString(R.string.calculate_days_result, days));
    }
}

package cn.ralvitor.ecalendar.ui.schedule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.LunarCalendar;
import cn.ralvitor.ecalendar.common.MyPreferences;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The traditional holidays and those of the imported countries, each with its next date and the
 * days left until it, soonest first.
 */
public class PublicHolidaysActivity extends EFragmentActivity {
    /** One holiday: its name, next solar date {year, month, day} and days left. */
    static final class Holiday {
        String name;
        int[] date;
        int daysLeft;
    }

    final ArrayList<Holiday> holidays = new ArrayList<Holiday>();

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PublicHolidaysActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_holidays);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        holidays.addAll(nextHolidays(this, Calendar.getInstance()));
        ((ListView) findViewById(R.id.listView)).setAdapter(new HolidayAdapter());
    }

    /**
     * The holidays on or after today's date, soonest first: the traditional ones and those of the
     * countries imported on ImportCountryActivity and shown.
     */
    static ArrayList<Holiday> nextHolidays(Context context, Calendar today) {
        CnNongLiManager lunar = new CnNongLiManager();
        int y = today.get(Calendar.YEAR);
        int m = today.get(Calendar.MONTH) + 1;
        int d = today.get(Calendar.DAY_OF_MONTH);
        long[] todayLunar = lunar.calGongliToNongli(y, m, d);
        ArrayList<Holiday> list = new ArrayList<Holiday>();
        for (String entry : CnNongLiManager.lunarHolidays) {
            String[] parts = entry.split(" ");
            String[] md = parts[0].split("-");
            int lunarMonth = Integer.parseInt(md[0]);
            int lunarDay = Integer.parseInt(md[1]);
            // this lunar year's date, or next year's once it has passed
            long[] solar = lunar.nongliToGongli((int) todayLunar[0], lunarMonth, lunarDay, false);
            int days = CalendarUtils.daysBetween(y, m, d, (int) solar[0], (int) solar[1], (int) solar[2]);
            if (days < 0) {
                solar = lunar.nongliToGongli((int) todayLunar[0] + 1, lunarMonth, lunarDay, false);
                days = CalendarUtils.daysBetween(y, m, d, (int) solar[0], (int) solar[1], (int) solar[2]);
            }
            Holiday holiday = new Holiday();
            holiday.name = parts[1];
            holiday.date = new int[] {(int) solar[0], (int) solar[1], (int) solar[2]};
            holiday.daysLeft = days;
            list.add(holiday);
        }
        LunarCalendar calendar = new LunarCalendar();
        try {
            String shown = MyPreferences.getInstance(context).getShownCountryVersions();
            JSONObject countries = new JSONObject(shown.length() > 0 ? shown : "{}");
            for (Iterator<String> keys = countries.keys(); keys.hasNext(); ) {
                // A hidden country's rows are marked deleted (flag 7), which this query leaves out.
                Cursor c = DBManager.open(context).getAllDataBySubCatId(Integer.parseInt(keys.next()));
                // columns of ecalendarTableData: 6 title, 12-14 date, 23 cycle, 24 cycleWeek
                while (c.moveToNext()) {
                    int[] next = calendar.calcNextDate(true, y, m, d, false, c.getInt(12), c.getInt(13),
                            c.getInt(14), c.getInt(23), c.getInt(24));
                    Holiday holiday = new Holiday();
                    holiday.name = c.getString(6);
                    holiday.date = new int[] {next[1], next[2], next[3]};
                    holiday.daysLeft = next[0];
                    list.add(holiday);
                }
                c.close();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Collections.sort(list, new Comparator<Holiday>() {
            @Override
            public int compare(Holiday a, Holiday b) {
                return a.daysLeft - b.daysLeft;
            }
        });
        return list;
    }

    private final class HolidayAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return holidays.size();
        }

        @Override
        public Object getItem(int position) {
            return holidays.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.adapter_public_holiday, parent, false);
            }
            Holiday holiday = holidays.get(position);
            ((TextView) convertView.findViewById(R.id.item_content_text)).setText(holiday.name);
            ((TextView) convertView.findViewById(R.id.item_date_text)).setText(CalendarUtils.formatDate(
                    PublicHolidaysActivity.this, false, true, true, holiday.date[0], holiday.date[1], holiday.date[2]));
            ((TextView) convertView.findViewById(R.id.item_days_left_text)).setText(
                    getString(R.string.task_holiday_days_left, holiday.daysLeft));
            return convertView;
        }
    }
}

package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The city of the place search of TaskPlaceSelectActivity: a list of cities (R.array.task_place_cities,
 * "name|code" rows) filtered by the typed text. A tap returns RESULT_OK with the extras
 * "cityName" and "cityCode"; back returns RESULT_CANCELED.
 */
public class TaskPlaceCityChoseActivity extends Activity {
    /** All rows, as {name, code}. */
    final ArrayList<String[]> cities = new ArrayList<String[]>();
    /** The rows the filter keeps, in list order. */
    final ArrayList<String[]> shown = new ArrayList<String[]>();
    ArrayAdapter<String> adapter;
    EditText filterEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.task_choose_city);
        cities.addAll(parseCities(getResources().getStringArray(R.array.task_place_cities)));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        filterEdit = new EditText(this);
        filterEdit.setSingleLine(true);
        filterEdit.setHint(R.string.task_city_filter_hint);
        root.addView(filterEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ListView list = new ListView(this);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= 0 && position < shown.size()) {
                    choose(shown.get(position));
                }
            }
        });
        filterEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                applyFilter(s.toString());
            }
        });
        applyFilter("");
    }

    /** Rebuilds the shown rows: those whose name contains the text (any case), or whose code starts with it. */
    void applyFilter(String text) {
        shown.clear();
        shown.addAll(filter(cities, text));
        adapter.clear();
        for (String[] city : shown) {
            adapter.add(city[0]);
        }
        adapter.notifyDataSetChanged();
    }

    void choose(String[] city) {
        Intent data = new Intent();
        data.putExtra("cityName", city[0]);
        data.putExtra("cityCode", city[1]);
        setResult(RESULT_OK, data);
        finish();
    }

    /** "name|code" rows to {name, code}; rows without a '|' or with an empty part are skipped. */
    static ArrayList<String[]> parseCities(String[] rows) {
        ArrayList<String[]> result = new ArrayList<String[]>();
        if (rows == null) {
            return result;
        }
        for (String row : rows) {
            if (row == null) {
                continue;
            }
            int bar = row.lastIndexOf('|');
            if (bar <= 0 || bar == row.length() - 1) {
                continue;
            }
            String name = row.substring(0, bar).trim().replace("\\'", "'");
            String code = row.substring(bar + 1).trim();
            if (name.length() > 0 && code.length() > 0) {
                result.add(new String[]{name, code});
            }
        }
        return result;
    }

    static ArrayList<String[]> filter(ArrayList<String[]> all, String text) {
        String key = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        ArrayList<String[]> result = new ArrayList<String[]>();
        for (String[] city : all) {
            if (key.length() == 0 || city[0].toLowerCase(Locale.ROOT).contains(key) || city[1].startsWith(key)) {
                result.add(city);
            }
        }
        return result;
    }
}

package cn.ralvitor.ecalendar.tools.weather;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CityItem;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.manager.store.EventDbHelper;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Choosing a city: lists the saved cities, or the server's cities matching a name; a tap returns
 * "cityname" and "citykey" to the caller.
 */
public class AddCityActivity extends EActivity {

    boolean isEditMode = false;

    ArrayList<CityItem> cityList = new ArrayList<CityItem>();

    CityListAdapter cityAdapter;

    private EditText keywordView;

    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_city);
        keywordView = (EditText) findViewById(R.id.add_city_keyword);
        ListView listView = (ListView) findViewById(R.id.add_city_list);
        cityAdapter = new CityListAdapter();
        listView.setAdapter(cityAdapter);
        listView.setOnItemClickListener(new CityListItemClickListener(this));
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (!isEditMode || position >= cityList.size()) {
                    return false;
                }
                EventDbHelper.deleteByCity(cityList.get(position).cityKey);
                loadSavedCities();
                return true;
            }
        });
        findViewById(R.id.add_city_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchCity(keywordView.getText().toString().trim());
            }
        });
        findViewById(R.id.add_city_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEditMode = !isEditMode;
            }
        });
        loadSavedCities();
    }

    /** Reads the saved cities (column 0 name, column 1 key). */
    void loadSavedCities() {
        cityList.clear();
        Cursor cursor = EventDbHelper.getInstance(this).queryAllCities();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CityItem item = new CityItem();
                item.cityName = cursor.getString(0);
                item.cityKey = cursor.getString(1);
                cityList.add(item);
            }
            cursor.close();
        }
        cityAdapter.notifyDataSetChanged();
    }

    /** Looks up cities by name in the background; the result replaces the list. */
    void searchCity(final String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                Hashtable<String, String> params = new Hashtable<String, String>();
                params.put("type", "name");
                params.put("keyword", keyword);
                String result = NetworkUtils.getInstance().doGet("http://calendar-api.example/api/city", params);
                final ArrayList<CityItem> found = TextUtils.isEmpty(result) ? null
                        : WeatherIconProvider.parseCityList(result);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        cityList.clear();
                        if (found != null) {
                            for (CityItem item : found) {
                                item.cityName = item.name;
                                item.cityKey = item.cityId;
                                cityList.add(item);
                            }
                        }
                        cityAdapter.notifyDataSetChanged();
                    }
                });
            }
        }.start();
    }

    /** The city list; the chosen city is marked. */
    final class CityListAdapter extends BaseAdapter {
        private int selected = -1;

        void select(int position) {
            selected = position;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return cityList.size();
        }

        @Override
        public Object getItem(int position) {
            return cityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(AddCityActivity.this);
            CityItem item = cityList.get(position);
            String line = item.cityName;
            if (!TextUtils.isEmpty(item.province)) {
                line += "  " + item.province;
            }
            text.setText(position == selected ? "\u2713 " + line : line);
            text.setPadding(24, 24, 24, 24);
            return text;
        }
    }
}

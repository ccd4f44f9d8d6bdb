package cn.ralvitor.ecalendar.tools.weather;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.IndexItem;

/**
 * The life-index list: name and level of each index, and the text of the one tapped.
 */
final class IndexAdapter extends BaseAdapter {
    final WeatherIndexTabView owner;

    IndexAdapter(WeatherIndexTabView owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return owner.weatherInfo.indexItems.size();
    }

    @Override
    public Object getItem(int position) {
        return owner.weatherInfo.indexItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(owner.context);
        IndexItem item = (IndexItem) getItem(position);
        String line = item.name + "  " + item.value;
        if (position == owner.clickPosition) {
            line += "\n" + item.desc;
        }
        text.setText(line);
        text.setCompoundDrawablesWithIntrinsicBounds(WeatherIndexTabView.drawableCache.get(
                cn.ralvitor.ecalendar.R.drawable.blank), null, null, null);
        return text;
    }
}

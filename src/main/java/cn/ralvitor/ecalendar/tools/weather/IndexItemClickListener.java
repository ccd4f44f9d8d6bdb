package cn.ralvitor.ecalendar.tools.weather;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点一项生活指数时展开它的说明。
 */
final class IndexItemClickListener implements AdapterView.OnItemClickListener {
    final WeatherIndexTabView owner;

    IndexItemClickListener(WeatherIndexTabView owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.clickPosition = position;
        if (owner.adapter != null) {
            owner.adapter.notifyDataSetChanged();
        }
    }
}

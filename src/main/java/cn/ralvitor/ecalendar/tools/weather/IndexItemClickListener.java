package cn.ralvitor.ecalendar.tools.weather;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the text of a life index when it is tapped.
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

/*
 * Handles taps in AddCityActivity's city list. In edit mode a tap only shows a hint toast.
 * Otherwise it highlights the tapped row, returns that city's name and key as the activity result,
 * and closes the activity.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class CityListItemClickListener implements AdapterView.OnItemClickListener {

    final AddCityActivity owner;

    CityListItemClickListener(AddCityActivity activity) {
        this.owner = activity;
    }

    @Override
    @Instrumented
    public final void onItemClick(AdapterView<?> parent,
            View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        if (this.owner.isEditMode)
            CalendarUtils.showToast(this.owner.getApplicationContext(),
                    R.string.delete_cityhint);
        else if (position < this.owner.cityList.size()) {
            // The row is highlighted in the adapter before the result is built, so it shows as
            // chosen while the activity closes.
            this.owner.cityAdapter.select(position);

            Intent intent = new Intent();
            intent.putExtra("cityname",
                    (this.owner.cityList.get(position)).cityName);
            intent.putExtra("citykey",
                    (this.owner.cityList.get(position)).cityKey);

            // The caller receives the city under "cityname" and "citykey".
            this.owner.setResult(Activity.RESULT_OK, intent);
            this.owner.finish();
        }
    }
}

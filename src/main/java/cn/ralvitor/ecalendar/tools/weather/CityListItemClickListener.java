package cn.ralvitor.ecalendar.tools.weather;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Handles a tap in the city list of AddCityActivity by returning the chosen city to the caller.
 */
final class CityListItemClickListener implements AdapterView.OnItemClickListener {

    final AddCityActivity owner;

    CityListItemClickListener(AddCityActivity paramAddCityActivity) {
        this.owner = paramAddCityActivity;
    }

    @Override
    @Instrumented
    public final void onItemClick(AdapterView<?> paramAdapterView,
            View paramView, int paramInt, long paramLong) {
        VdsAgent.onItemClick(this, paramAdapterView, paramView, paramInt, paramLong);
        // In edit mode a tap only shows the delete hint and never selects a city or closes the
        // screen.
        if (this.owner.isEditMode)
            CalendarUtils.showToast(this.owner.getApplicationContext(),
                    R.string.delete_cityhint);
        else if (paramInt < this.owner.cityList.size()) {
            // Positions at or past the cityList size are ignored.
            this.owner.cityAdapter.select(paramInt);

            Intent localIntent = new Intent();
            localIntent.putExtra("cityname",
                    (this.owner.cityList.get(paramInt)).cityName);
            localIntent.putExtra("citykey",
                    (this.owner.cityList.get(paramInt)).cityKey);

            // The caller receives the city under "cityname" and "citykey".
            this.owner.setResult(Activity.RESULT_OK, localIntent);
            this.owner.finish();
        }
    }
}

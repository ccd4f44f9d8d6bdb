/*
 * Feeds location results into LocationPickerDialog. A fix stores the coordinates and city and
 * moves the dialog to state 2, which shows the place and address. A failure shows a long toast and
 * moves the dialog to state 3.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import android.widget.Toast;

import cn.ralvitor.ecalendar.manager.LocationCallback;

import com.growingio.android.sdk.agent.VdsAgent;
import im.ecloud.ecalendar.R;

final class LocationCallbackAdapter implements LocationCallback {
	final LocationPickerDialog dialog;

	LocationCallbackAdapter(LocationPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onLocated(String location, String address, String lat,
			String lon, String city) {
		// parseDouble throws on null or non-numeric text, in which case neither the state nor the
		// city changes.
		dialog.latitude = Double.parseDouble(lat);
		dialog.longitude = Double.parseDouble(lon);
		dialog.setState(2, location, address);
		// city is set after setState. The display does not use it; it scopes later city-bound
		// searches.
		dialog.city = city;
	}

	@Override
	public final void onLocateFailed() {
		Toast toast = Toast.makeText(dialog.appContext, dialog.resources.getString(R.string.location_not_found),
				1);
		if (!(toast instanceof Toast))
			toast.show();
		else
			VdsAgent.showToast(toast);
		dialog.setState(3, "", "");
	}
}

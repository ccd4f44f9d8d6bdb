/*
 * Dialog for choosing an event's place: the device's current location, a typed keyword, or a point
 * of interest found by search. Construction wires the views and calls locate right away, and that
 * request's callback sets the coordinates and the mode through setState. The search box carries a
 * SearchTextWatcher, and PickerHandler messages start asynchronous POI searches and set mode 4.
 * Results come back to onPoiSearched and fill PoiListAdapter. A choice goes to the
 * LocationListener from onClick or ResultClickListener, after which the dialog hides the keyboard
 * and closes.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.PoiInfo;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.EventTracker;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.LocationService;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;

public final class LocationPickerDialog extends Dialog implements
		View.OnClickListener, PoiSearch.OnPoiSearchListener {
	private Activity activity;
	Context appContext;
	Resources resources;
	EditText searchInput;
	TextView removeButton;
	private RelativeLayout locatingLayout;
	private RelativeLayout resultLayout;
	private RelativeLayout addressLayout;
	private RelativeLayout poiLayout;
	private TextView addressView;
	private TextView detailView;
	private ListView resultList;
	private ImageView closeButton;
	/**
	 * Permissions are checked against this fixed package name.
	 */
	private final String packageName = "im.ecloud.ecalendar";
	private final String coarseLocationPermission = "android.permission.ACCESS_COARSE_LOCATION";
	private final String fineLocationPermission = "android.permission.ACCESS_FINE_LOCATION";
	/**
	 * Integer.MIN_VALUE stands for no coordinates. Mode 4 passes the same value to
	 * the listener.
	 */
	double latitude = Integer.MIN_VALUE;
	double longitude = Integer.MIN_VALUE;
	/**
	 * The modes are: 1 before any result, 0 when permission is missing, 2 after a fix, 3 after a
	 * failed fix, and 4 when the typed keyword is offered as a custom place. onClick on the
	 * locating row branches on this value.
	 */
	private int mode = 1;
	PoiSearch.Query query = null;
	PoiListAdapter adapter;
	/**
	 * Scratch list rebuilt on each search result and then copied into the adapter.
	 */
	private ArrayList<PoiInfo> results = new ArrayList<PoiInfo>();
	/**
	 * Empty until a fix arrives. It scopes message 2 searches and is compared in onPoiSearched.
	 */
	String city = "";
	/**
	 * Created on the constructing thread's looper. It runs the searches and relocation requests
	 * for this dialog.
	 */
	Handler handler = new PickerHandler(this);
	/**
	 * May stay null. Choices then only close the dialog without being reported.
	 */
	LocationListener listener = null;

	public LocationPickerDialog(Activity activity) {
		super(activity, R.style.Theme_Translucent);
		appContext = activity.getApplicationContext();
		this.activity = activity;
		setContentView(R.layout.dialog_search_location);
		resources = appContext.getResources();
		searchInput = (EditText) findViewById(R.id.search_input);
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		findViewById(R.id.search_input_clear).setOnClickListener(this);
		removeButton = (TextView) findViewById(R.id.btn_remove_location);
		removeButton.setOnClickListener(this);
		locatingLayout = (RelativeLayout) findViewById(R.id.layout_locating);
		locatingLayout.setOnClickListener(this);
		resultLayout = (RelativeLayout) findViewById(R.id.layout_result);
		addressLayout = (RelativeLayout) findViewById(R.id.layout_address);
		poiLayout = (RelativeLayout) findViewById(R.id.layout_poi);
		addressView = (TextView) findViewById(R.id.tv_location);
		detailView = (TextView) findViewById(R.id.tv_address);
		resultList = ((ListView) findViewById(R.id.lv_search_result));
		adapter = new PoiListAdapter(appContext);
		resultList.setAdapter(adapter);
		resultList.setOnItemClickListener(new ResultClickListener(this));
		closeButton = ((ImageView) findViewById(R.id.btn_close));
		closeButton.setOnClickListener(this);
		// Locating starts at construction, before show, so a fix may arrive while the dialog is
		// still hidden.
		locate();
	}

	public final void showWithText(String str) {
		if (!(this instanceof Dialog))
            super.show();
		else
            VdsAgent.showDialog((Dialog)this);
		searchInput.setText(str);
		// str must not be null. The caret moves to the end of the text, and an empty string hides
		// the remove button.
		searchInput.setSelection(str.length());
		if (TextUtils.isEmpty(str))
            removeButton.setVisibility(View.GONE);
	}

	@Override
    @Instrumented
	public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
			case R.id.search_input_clear:
                searchInput.setText("");
                break;
			case R.id.btn_close:
                // The keyboard is hidden before dismissing so it does not stay open over the
                // screen below.
                CalendarUtils.hideSoftInput(searchInput);
                dismiss();
                break;
            case R.id.layout_locating:
                // Modes 2 and 4 report the shown address and close the dialog. Mode 2 sends the
                // fix's coordinates, and mode 4 sends Integer.MIN_VALUE for both. Mode 3 retries
                // locating, and modes 0 and 1 ignore the tap.
                if (this.mode == 2 || this.mode == 4) {
                    String addr = this.addressView.getText().toString().trim();
                    if (this.listener != null) {
                        if (this.mode == 2)
                            listener.onLocationSelected(addr, this.latitude, this.longitude);
                        else if (this.mode == 4)
                            listener.onLocationSelected(addr, Integer.MIN_VALUE, Integer.MIN_VALUE);
                        EventTracker.onEvent("location", "locateSelected");
                    }
                    CalendarUtils.hideSoftInput(searchInput);
                    dismiss();
                } else if (this.mode == 3)
                    locate();
                break;
            case R.id.btn_remove_location:
                if (this.listener != null) {
                    this.listener.onLocationRemoved();
                    EventTracker.onEvent("location", "loacateRemoved");
                }
                CalendarUtils.hideSoftInput(searchInput);
                dismiss();
                break;

            default:
                break;
        }
	}

	@Override
	public final void onPoiItemSearched(PoiItem item, int rCode) {

	}

	@Override
	public final void onPoiSearched(PoiResult result, int rCode) {
		MLog.d("poi", new Object[] { result, Integer.valueOf(rCode) });
		// The list is cleared first, so a failed search (an rCode other than 1000) or an empty one
		// leaves the result list empty.
		results.clear();
		if (rCode == 1000) {
			ArrayList<PoiItem> items = result.getPois();
			if (items.size() > 0) {
				for (PoiItem item : items) {
					LatLonPoint point = item.getLatLonPoint();
					String na = item.getTitle();
					// The detail line joins the snippet, area name and city with commas.
					String ad = item.getSnippet() + "," + item.getAdName()
							+ "," + item.getCityName();
					results.add(new PoiInfo(na, ad, point.getLatitude(), point
							.getLongitude()));
				}
			} else if (!result.getQuery().getCity().equals(city)) {
				Message searchMsg = new Message();
				searchMsg.what = 2;
				searchMsg.obj = searchInput.getText().toString();
				handler.sendMessage(searchMsg);
			}
		}
		// The adapter's list is replaced wholesale and redrawn on every callback.
		adapter.items.clear();
		adapter.items.addAll(results);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Starts a location request only when both fine and coarse location are granted. Otherwise it
	 * switches to mode 0, which hides the locating row.
	 */
	final void locate() {
        boolean permission = false;
        PackageManager manager = appContext.getPackageManager();
        int fp = manager
                .checkPermission(fineLocationPermission, packageName);
        int cp = manager.checkPermission(coarseLocationPermission,
                packageName);
        if (fp == PackageManager.PERMISSION_GRANTED
                && cp == PackageManager.PERMISSION_GRANTED) {
            permission = true;
        }
        if (permission) {
            locatingLayout.setVisibility(View.VISIBLE);
            LocationService
                    .getInstance(appContext)
                    .requestLocation(new LocationCallbackAdapter(this));
        } else {
            setState(0, "", "");
        }
    }

	/**
	 * Sets the mode and adjusts the views. 0 hides the locating row, 2 and 4 show the address row
	 * with addr and adrDt, and 3 shows the POI prompt row. Modes 2 and 3 also change the search
	 * hint, while 4 keeps the current one. Any other value changes only the mode.
	 */
	final void setState(int state, String addr, String adrDt) {
        mode = state;
        switch (state) {
            case 0:
                locatingLayout.setVisibility(View.GONE);
                break;
            case 2:
                locatingLayout.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.GONE);
                addressLayout.setVisibility(View.VISIBLE);
                poiLayout.setVisibility(View.GONE);
                addressView.setText(addr);
                detailView.setText(adrDt);
                searchInput.setHint(R.string.location_search_hint);
                break;
            case 3:
                locatingLayout.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.GONE);
                addressLayout.setVisibility(View.GONE);
                poiLayout.setVisibility(View.VISIBLE);
                searchInput.setHint(R.string.location_poi_search_hint);
                break;
            case 4:
                locatingLayout.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.GONE);
                addressLayout.setVisibility(View.VISIBLE);
                poiLayout.setVisibility(View.GONE);
                addressView.setText(addr);
                detailView.setText(adrDt);
                break;
        }

    }

	/**
	 * Replaces any earlier listener; null turns reporting off.
	 */
	public final void setListener(LocationListener locationListener) {
		listener = locationListener;
	}
}

/*
 * Lets the user pick a place and hands it back to the calling screen as a JSON string in the
 * "location" extra with RESULT_OK. onCreate starts a keyword search when a "locationkeyword" extra
 * is present; otherwise it starts a nearby fetch and restores the saved city. uiHandler then
 * updates the list: what 1 appends keyword-search results and what 2 rebuilds the nearby or
 * history list. Tapping a row or the typed keyword leads to finishWithLocation, which updates and
 * caches the address history, builds the result and finishes. The city picker, started with
 * request code 1, changes cityCode for later searches and saves it through SettingsManager.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.appinfo.AddressItem;
import cn.ralvitor.ecalendar.appinfo.AddressList;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.AppDatabase;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.HttpRequester;
import cn.ralvitor.ecalendar.tools.task.ResizeRelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskPlaceSelectActivity extends EFragmentActivity{
	/**
	 * finishWithLocation looks this up by place name to decide whether a picked place is appended
	 * to the history. It is created empty in onCreate.
	 */
	HashMap addressHistoryMap;
	TaskPlaceSelectActivity thisActivity;
	View footerView ;
	RelativeLayout headerLayout;
	LinearLayout cityLayout;
	Button cancelButton;
	Button cityButton;
	TextView loadingText;
	TextView cityLabel;
	EditText keywordEdit;
	ListView placeList;
	PlaceSearchAdapter searchAdapter;
	PlaceSearchAdapter nearbyAdapter;
	ProgressBar loadingProgress;
	Button clearButton;
	AddressList historyList;
	AddressList nearbyList;
	String cityName;
	/**
	 * This value is overwritten in onCreate from the "locationcitycode" extra, which gives null
	 * when the extra is absent. The saved city or the city picker can replace it again. It is
	 * passed to every keyword search.
	 */
	String cityCode="025";
	/**
	 * parseAddressList overwrites this pair with the coordinates of the last item it parses, and
	 * finishWithLocation overwrites it again when a nearby or picked item is chosen.
	 */
	double selectedLng=0;
	double selectedLat=0;
	String selectedAddress="";
	String selectedAddress1="";
	/**
	 * In search mode the search button resets this to 1 and the footer requests page pageIndex+1.
	 * In nearby mode each footer click increments it, and it is compared against multiples of 15.
	 */
	int pageIndex=0;
	/**
	 * While true, footer clicks do nothing. uiHandler's what 1 clears it.
	 */
	boolean isLoadingMore=false;
	/**
	 * True once a keyword search has started. It decides how the footer pages and how a tapped row
	 * maps to a place.
	 */
	boolean isSearching=false;
	ProgressDialog progressDialog;
	View emptyFooterView = null;
	private Button searchButton;
	/**
	 * This is the bound for further search pages. With pageIndex 1 and pageSize 1 the footer check
	 * 1<=1 passes and requests page 2.
	 */
	int pageSize=1;
	private ResizeRelativeLayout resizeLayout;
	String initialKeyword = "";
	
	private SettingsManager settingsManager = null;
	private InputMethodManager inputMethodManager;
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Both the button and the footer's city row open the picker with request code 1, which
			// onActivityResult matches.
			case R.id.city_btn:
			case R.id.city_layout:
				Intent choseCity = new Intent(TaskPlaceSelectActivity.this,TaskPlaceCityChoseActivity.class);
				TaskPlaceSelectActivity.this.startActivityForResult(choseCity, 1);
				break;
			case R.id.cancel_btn:
				hideInputMethod();
				TaskPlaceSelectActivity.this.finish();
				break;
			case R.id.search_btn:
				// Mode, page and list are reset before the keyword is checked. A blank keyword
				// therefore leaves an empty list and sends no request.
				isSearching=true;
				pageIndex=1;
				placeList.setAdapter(null);
				String keyword = keywordEdit.getText().toString().trim();
				if (!TextUtils.isEmpty(keyword)) {
					hideInputMethod();
					// Each search gets a new adapter so results from an earlier keyword are not
					// mixed in; what 1 appends to this adapter.
					searchAdapter = new PlaceSearchAdapter(thisActivity);
					placeList.setAdapter(searchAdapter);
					loadingProgress.setVisibility(View.VISIBLE);
					searchAddressByKey(keyword, cityCode, 1);
				}
				break;
			case R.id.clear_button:
				keywordEdit.setText("");
				break;
			default:
				break;
			}
		}
	};
	
	Handler uiHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// msg.obj is a result list or null. A null or empty list turns the footer text into
			// the no-result message.
			case 1:
				if (((ArrayList)msg.obj) != null) {
					searchAdapter.appendList((ArrayList)msg.obj);
				}
				loadingProgress.setVisibility(View.GONE);
				isLoadingMore=false;
				if (((ArrayList)msg.obj) == null||((ArrayList)msg.obj).size()==0) {
					loadingText.setText(thisActivity.getResources().getString(R.string.task_search_noresult));
					loadingProgress.setVisibility(View.GONE);	
				}	
				break;
			case 2:
				// Shows "no more" once pageIndex*15 reaches the size of either list. For example,
				// pageIndex 2 with 25 nearby items gives 30>=25. The chosen list is not cut by
				// page; all of it goes into a new adapter.
				if (pageIndex*15>=nearbyList.items.size()
						||pageIndex*15>=historyList.items.size()) {
					loadingText.setText(thisActivity.getResources().getString(R.string.task_search_nomore));
					loadingProgress.setVisibility(View.GONE);
				}else{
					loadingText.setText(thisActivity.getResources().getString(R.string.task_search_loading));
				}
				
				loadingProgress.setVisibility(View.GONE);
				String filterName = keywordEdit.getText().toString().trim();
				ArrayList adapterList= null;
				// With no filter the history is shown, and the nearby list only when historyList
				// is null.
				if ("".equals(filterName)) {
					if (historyList == null) {
						adapterList=nearbyList.items;
					}else {
						adapterList=historyList.items;
					}

				}else{
					// A filter keeps nearby items whose name contains it, case-sensitively. "Park"
					// matches "Central Park" but not "park".
					adapterList=new ArrayList();
					for (int i = 0; i < nearbyList.items.size(); i++) {
						if (((AddressItem)nearbyList.items.get(i)).name.contains(filterName)) {
							adapterList.add((AddressItem)nearbyList.items.get(i));
						}
					}
				}
				if (adapterList != null) {
					nearbyAdapter=new PlaceSearchAdapter(TaskPlaceSelectActivity.this, adapterList);
					placeList.setAdapter(nearbyAdapter);
				}
				break;
			}

		}
	};
	/**
	 * Each JSON array element becomes an AddressItem. An empty array gives an empty list.
	 * Malformed input gives null if the array itself fails, or the items parsed before the failing
	 * element.
	 */
	private ArrayList parseAddressList(String str){
		ArrayList  tmpAddressList = null;
		try {
			JSONArray array=new JSONArray(str);
			int length=array.length();
			tmpAddressList=new ArrayList(length);
			JSONObject jsonObject;
			for (int i = 0; i < length ; i++) {			
				jsonObject=array.getJSONObject(i);
				AddressItem item=new AddressItem();
				item.parseJson(jsonObject);
				selectedLng=item.lng;
				selectedLat=item.lat;
				tmpAddressList.add(item);
			}
			return tmpAddressList;

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return tmpAddressList;
	}
	
	/**
	 * A SearchThread is started only when the network is available. Otherwise a toast is shown and
	 * no request is made.
	 */
	void searchAddressByKey(String key,String citycode,int pageIndex){
		CalendarUtils.log("d","TaskPlaceSelectActivity","searchAddressByKey->keyword:"+key+" citycode:"+citycode+" page:"+pageIndex);
		if (HttpRequester.isNetworkAvailable(thisActivity)) {
			SearchThread st = new SearchThread(this, pageIndex,key,citycode);
			st.start();
		}else{
			CalendarUtils.showToast(thisActivity, R.string.no_network);
		}
	}
	
	/**
	 * With isSearchPlace the typed keyword becomes the place and coordinates 0.0 are sent.
	 * Otherwise pickedItem, or the nearby item at postion, supplies name, coordinates and
	 * address1. The history is then saved to the cache with the current time.
	 */
	void finishWithLocation(boolean isSearchPlace,int postion){
		AppDatabase dbHelper=AppDatabase.getInstance(thisActivity);
		AddressItem item;
		String address1="";
		if (isSearchPlace) {
			if (!"".equals(keywordEdit.getText().toString().trim())) {
				item=new AddressItem();
				item.name=keywordEdit.getText().toString().trim();			
				selectedAddress=keywordEdit.getText().toString().trim();
				// Reversing, appending and reversing back puts the new entry first. For example
				// [A,B] becomes [B,A], then [B,A,C], then [C,A,B].
				Collections.reverse(historyList.items);
				if (!addressHistoryMap.containsKey(item.name)) {
					historyList.items.add(item);
				}
				
			}else {
				// A blank keyword clears the selection, so the result carries an empty address.
				selectedLng=0;
				selectedLat=0;
				selectedAddress="";
				Collections.reverse(historyList.items);
			}
		}else {
			// pickedItem, set by finishWithItem, takes precedence, so postion is only used for
			// nearby rows.
			item=pickedItem != null ? pickedItem : (AddressItem)nearbyList.items.get(postion);
			selectedLng=item.lng;
			selectedLat=item.lat;
			selectedAddress=item.name;
			address1=item.address;
			Collections.reverse(historyList.items);
			// When the name is absent, get returns null and equals(null) is false, so the second
			// test passes too. A name already in the map is never added again.
			if (!addressHistoryMap.containsKey(item.name)
					&&!item.address.equals(addressHistoryMap.get(item.name))) {
				historyList.items.add(item);
			}				
		}	
		//重新记录地址历史		
		Collections.reverse(historyList.items);
		dbHelper.saveCache(historyList.getCacheKey(), historyList.toCacheString(), new Date().getTime());

		try {
			JSONObject jsonObject=new JSONObject();
			// Keyword places always send 0.0 coordinates, even if selectedLng and selectedLat were
			// set by parsing.
			if (isSearchPlace) {
				jsonObject.put("x", 0.0);
				jsonObject.put("y", 0.0);
			}else {
				jsonObject.put("x", selectedLng);
				jsonObject.put("y", selectedLat);
			}
			
			jsonObject.put("address", selectedAddress);
			jsonObject.put("mapPicPath", "");
			jsonObject.put("address1", address1);			
			Intent intent = new Intent();
			intent.putExtra("location", jsonObject.toString());
			CalendarUtils.log("e","TaskPlaceSelectActivity","发送location-543->"+jsonObject.toString());
			// The caller checks RESULT_OK before reading "location".
			thisActivity.setResult(RESULT_OK, intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		hideInputMethod();
		thisActivity.finish();
	}
	/** A picked keyword-search result: finishes like a nearby place, with its coordinates. */
	private AddressItem pickedItem;

	/**
	 * The stored item makes finishWithLocation take the non-search branch. The -1 position is not
	 * read because pickedItem is non-null.
	 */
	void finishWithItem(AddressItem item) {
		pickedItem = item;
		finishWithLocation(false, -1);
	}

	/**
	 * In search mode this requests page pageIndex+1 while pageIndex<=pageSize. In nearby mode it
	 * increments pageIndex and posts what 2 to rebuild the list.
	 */
	View.OnClickListener createFooterClickListener(){
		return new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				if (!isLoadingMore) {
					if (isSearching) {
						if (pageIndex<=pageSize ) {
							loadingText.setVisibility(View.VISIBLE);
							loadingProgress.setVisibility(View.VISIBLE);
							searchAddressByKey(keywordEdit.getText().toString().trim(), cityCode,pageIndex+1);					
						}else {
							isLoadingMore=false;
							loadingText.setText(R.string.task_search_nomore);
						}
					}else {
						
						if (searchButton.isShown()) {
							searchButton.setVisibility(View.GONE);							
						}
						pageIndex++;	
						loadingText.setVisibility(View.VISIBLE);
						loadingProgress.setVisibility(View.VISIBLE);
						uiHandler.sendEmptyMessage(2);
					}			
				}
				
			}
		};
	}

	/**
	 * Must run after setContentView and before onCreate sets any text. The footer inflated here
	 * owns loadingText, loadingProgress and cityLayout.
	 */
	private void initViews(){
		
		resizeLayout = (ResizeRelativeLayout)findViewById(R.id.rl_task_place);
		applyBackgroundAndInset(resizeLayout);
		headerLayout = (RelativeLayout)findViewById(R.id.rl_select_place_head);
		
		/**
		 * Footer view	
		 */
		emptyFooterView=thisActivity.getLayoutInflater().inflate(R.layout.task_select_place_footer,null);
		cityLayout= (LinearLayout)emptyFooterView.findViewById(R.id.city_layout);
		loadingText=(TextView)emptyFooterView.findViewById(R.id.empty_text);
		loadingProgress=(ProgressBar)emptyFooterView.findViewById(R.id.progress);
		loadingText.setVisibility(View.VISIBLE);
		loadingProgress.setVisibility(View.GONE);
		/**
		 * 搜索框
		 */
		cityLabel=(TextView)findViewById(R.id.city_label);
		cancelButton= (Button)findViewById(R.id.cancel_btn);
		cityButton= (Button)findViewById(R.id.city_btn);
		cityLayout.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
		cityButton.setOnClickListener(clickListener);
		placeList=(ListView) findViewById(R.id.lv_place);
		// Added before any adapter is set. On older ListView versions a footer must be added
		// before setAdapter.
		placeList.addFooterView(emptyFooterView);
		keywordEdit=(EditText)findViewById(R.id.et_place_keyword);
		searchButton=(Button)findViewById(R.id.search_btn);
		clearButton=(Button)findViewById(R.id.clear_button);
		clearButton.setOnClickListener(clickListener);
		searchButton.setOnClickListener(clickListener);
		// Starts invisible; the scroll listener toggles it.
		searchButton.setVisibility(View.INVISIBLE);
		placeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Rows holding a place map to that place. Any other position is treated as
				// choosing the typed keyword.
				if (isSearching && searchAdapter != null && parent.getAdapter() == searchAdapter) {
					if (position < searchAdapter.getCount()) {
						finishWithItem((AddressItem) searchAdapter.getItem(position));
					} else {
						finishWithLocation(true,position);
					}
				} else if (parent.getItemAtPosition(position) instanceof AddressItem) {
					finishWithItem((AddressItem) parent.getItemAtPosition(position));
				}else {
					finishWithLocation(true,position);
				}

			}
		});
		resizeLayout.setOnkbdStateListener(
				new ResizeRelativeLayout.OnkbdStateListener() {
					@Override
					public void onState(int state) {
						if (state==-2) {//soft input show 
							keywordEdit.requestFocus();		
						}
					}
				});
		
		placeList.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch(scrollState){
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE :
					// HIDE_IMPLICIT_ONLY hides the keyboard on idle scroll unless it was opened
					// explicitly.
					inputMethodManager.hideSoftInputFromWindow(keywordEdit.getWindowToken(),
							InputMethodManager.HIDE_IMPLICIT_ONLY);
					break;
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// At the list bottom with pageIndex*15 within the nearby size, the button shows in
				// search mode only past page 1 and is hidden in nearby mode. Anywhere else it is
				// visible.
				if (firstVisibleItem+visibleItemCount==totalItemCount
						&&(pageIndex)*15<=nearbyList.items.size()) {
					if (isSearching) {
						if (pageIndex>1) {
							searchButton.setVisibility(View.VISIBLE);
						}
					}else {
						searchButton.setVisibility(View.GONE);
					}
					
				}else {
					searchButton.setVisibility(View.VISIBLE);
				}
				
			}
		});
	}
	private void fetchNearbyPlaces(){
		new NearbyFetchThread(this).start();	
	}

	void hideInputMethod(){
		inputMethodManager.hideSoftInputFromWindow(
				keywordEdit.getWindowToken(), 0);
	}
	private void toggleInputMethod(){
		inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the city picker. The saved {"city","citycode"} JSON is read back by
		// onCreate when no keyword is passed.
		if (requestCode == 1&&resultCode == RESULT_OK) {
			cityCode=data.getStringExtra("cityCode");
			cityName = data.getStringExtra("cityName");
			cityLabel.setText(getResources().getString(R.string.location_text)+":"+cityName);
			cityButton.setText(cityName);
			try {
				JSONObject jo=new JSONObject();
				jo.put("city", cityName);
				jo.put("citycode",cityCode);
				settingsManager.setPlaceCity(jo.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			placeList.setAdapter(null);
			toggleInputMethod();
		
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.task_select_place);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		thisActivity = this;
		historyList = new AddressList();
		nearbyList=new AddressList();
		addressHistoryMap=new HashMap<String, String>();
		cityName=getResources().getString(R.string.beijing);
		settingsManager = SettingsManager.getInstance(thisActivity);
		// These extras replace the default city name and cityCode. A missing extra yields null.
		initialKeyword = this.getIntent().getStringExtra("locationkeyword");
		cityName = this.getIntent().getStringExtra("locationcityname");
		cityCode = this.getIntent().getStringExtra("locationcitycode");
		CalendarUtils.log("d","TaskPlaceSelectActivity","获取的值->keyWord:"+initialKeyword+
				" cityName:"+cityName+" cityCode:"+cityCode);
		initViews();
		if (!TextUtils.isEmpty(cityName)) {
			cityButton.setText(cityName);
		}
		if (!TextUtils.isEmpty(initialKeyword)) {
			keywordEdit.setText(initialKeyword);
			keywordEdit.setSelection((keywordEdit.getText().toString()).length()); // 光标移动到最后
			isSearching = true;
			searchAdapter = new PlaceSearchAdapter(thisActivity);
			placeList.setAdapter(searchAdapter);
			searchAddressByKey(initialKeyword, cityCode,1);

		}else {
			fetchNearbyPlaces();
			toggleInputMethod();
			// In nearby mode a saved city replaces the cityCode taken from the intent.
			String places = settingsManager.getPlaceCity();
			if (!TextUtils.isEmpty(places)) {
				try {
					JSONObject jsonObject = new JSONObject(places);
					cityButton.setText(jsonObject.getString("city"));
					cityCode =jsonObject.getString("citycode");
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// The second footer sits below the loading footer and acts as the load-more control
		// through createFooterClickListener.
		footerView=thisActivity.getLayoutInflater().inflate(R.layout.task_select_place_search_footer,null);
		footerView.setOnClickListener(createFooterClickListener());
		placeList.addFooterView(footerView);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

/*
 * Lets the user set a task's place as text plus coordinates and returns it to the caller as a JSON
 * string in the "location" extra, with the keys "address", "address1", "x", "y" and "mapPicPath".
 * The starting value comes from the same extra. The text can be typed, taken from a
 * TaskPlaceSelectActivity search (handled by onActivityResult and applied through message 1011),
 * picked from a search-history list, or copied from the GPS city label. History is read from
 * DBManagerHistoryCache on a worker thread into searchHistoryBean and map, and mHandler applies
 * the loaded data, the progress dialog and the footer changes on the main thread. Confirming
 * changed text adds the place to the front of that history and writes it back before finishing.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.MapPoiBean;
import cn.ralvitor.ecalendar.bean.MapPoiListBean;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.manager.DBManagerHistoryCache;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.tools.task.util.ResizeLayout;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ends with RESULT_OK and a "location" JSON extra when a history row is picked or the text was
 * changed before OK; ends with RESULT_CANCELED when OK finds the text unchanged or cancel is
 * pressed.
 */
public class TaskPlaceEditActivity extends EActivity {
	private LinearLayout ll_position_search_history;
	private TextView mTv_gps;
	private TextView mTv_gps_retry;
	private Button mBtn_ok;
	private Button mBtn_search;
	private Button mBtn_history;
	private EditText mEdit_position;
	/**
	 * Trimmed text shown at start; the OK handler compares the current trimmed text with it to
	 * decide whether anything is returned.
	 */
	private String locationTemp;
	/**
	 * Request code for the search screen; onActivityResult ignores results carrying any other
	 * code.
	 */
	protected static final int REQUEST_SELECT_PLACE = 1989;
	/**
	 * Message code posted by the resize listener, with BIGGER or SMALLER in arg1.
	 */
	protected static final int MSG_RESIZE = 1127;
	private ProgressDialog pdialog;
	private static final String TAG = "TaskEditPlaceActivity";
	private TaskPlaceEditActivity mActivity;
	private ListView listview;
	private String address = "";// 地址一级
	/**
	 * Sent with every search as "locationcityname"; this class never reassigns it, so the search
	 * always receives the initial value.
	 */
	private String cityName = "";
	/**
	 * Sent unchanged with every search as "locationcitycode".
	 */
	private String cityCode = "025";
	private ResizeLayout rootView;
	private SearchHistoryAdapter historyAdapter;
	private InputMethodManager imm;
	private boolean isShowHistory = false;// 是否显示历史搜索
	/**
	 * The OK handler compares the current text with this value to tell whether a search result was
	 * edited by hand after it came back.
	 */
	private String backEditShowStrTemp = "";// 返回后可能被编辑过的字串的零时值
	private double gpsLatTemp = 0;// 用于存放gps定位返回的纬度零时变量
	private double gpsLonTemp = 0;// 用于存放gps定位返回的经度零时变量
	/**
	 * Copied into gpsLatTemp and gpsLonTemp when the GPS city label is tapped.
	 */
	private double gpsLatTemp1 = 0;// 用于存放gps定位返回的纬度零时变量
	private double gpsLonTemp1 = 0;// 用于存放gps定位返回的经度零时变量
	private double backLatTemp = 0;// 返回后的坐标纬度
	private double backLonTemp = 0;// 返回后的坐标经度
	/**
	 * Shared by the loader thread, the adapter and the OK handler; its getUsedCacheKey() is the
	 * key for both reading and writing the history cache.
	 */
	private MapPoiListBean searchHistoryBean = new MapPoiListBean();
	/**
	 * Resize directions carried in arg1 of MSG_RESIZE.
	 */
	private static final int BIGGER = 1;
	private static final int SMALLER = 2;
	/**
	 * Starts true, so tapping the GPS label does nothing until message 2 delivers a non-empty city
	 * name.
	 */
	private boolean isGPSfail = true;
	private View footView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_place_edit);
		mActivity = this;
		// Inflated once so that message 8888 can add and remove the same "clear history" footer.
		footView = mActivity.getLayoutInflater().inflate(
				R.layout.select_place_footview1, null);
		footView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the stored history, the in-memory list and the name map; message 8 then
				// refreshes the adapter, which queues 8888 to remove the now-unneeded footer and 1
				// to cancel the progress dialog.
				DBManagerHistoryCache.open(mActivity).deleteCache(
						"searchUsedPlaceHistory");
				searchHistoryBean.list.clear();
				map.clear();
				mHandler.obtainMessage(8).sendToTarget();
			}
		});
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		rootView = (ResizeLayout) findViewById(R.id.linearLayout_task_select_position);
		ll_position_search_history = (LinearLayout) findViewById(R.id.ll_position_search_history);
		listview = (ListView) findViewById(R.id.listview_history);
		// Added before the adapter is set; message 8888 removes it once the adapter reports zero
		// rows.
		listview.addFooterView(footView);// 因为要根据有无数据判断是否添加，所以写成这样
		mTv_gps = (TextView) findViewById(R.id.btn_task_place_gps);
		mTv_gps_retry = (TextView) findViewById(R.id.btn_task_place_gps_retry);
		// Each onClick() call creates a new listener, and every listener dispatches on the clicked
		// view's id.
		mTv_gps.setOnClickListener(onClick());
		mTv_gps_retry.setOnClickListener(onClick());
		mBtn_ok = (Button) findViewById(R.id.button_ok);
		mBtn_ok.setOnClickListener(onClick());
		mBtn_search = (Button) findViewById(R.id.search_button);
		mBtn_search.setOnClickListener(onClick());
		mBtn_history = (Button) findViewById(R.id.btn_position_submit_history);
		mBtn_history.setOnClickListener(onClick());
		mEdit_position = (EditText) findViewById(R.id.editText_task_beizhu_insert1);
		mEdit_position.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Text that becomes fully empty resets all four coordinates, so OK cannot attach a
				// previous place's position to newly typed text. Text made only of spaces is not
				// empty here and keeps them.
				if (TextUtils.isEmpty(mEdit_position.getText().toString())) {
					UtilsManager.printlog4zxl("e", TAG,"mEdit_position->被删除干净了！清空地图坐标");
					gpsLatTemp = 0;
					gpsLonTemp = 0;
					backLatTemp =0;
					backLonTemp =0;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});// 输入框正在输入
		mEdit_position.setOnClickListener(onClick());
		try {// 这里获取当前位置
			String tempaddress = getIntent().getStringExtra("location");
			if (!TextUtils.isEmpty(tempaddress)) {
				JSONObject obj = new JSONObject(tempaddress);
				String temp;
				if (obj.has("address")) {
					temp = obj.getString("address");
				} else {
					temp = "";
				}
				// "x" carries longitude and "y" latitude, as the place picker writes them and as
				// every JSON built below does. A missing key gives 0.
				gpsLatTemp = obj.has("y") ? obj.getDouble("y") : 0;
				gpsLonTemp = obj.has("x") ? obj.getDouble("x") : 0;
				mEdit_position.setText(temp);
				// Puts the cursor after the loaded text.
				mEdit_position.setSelection(mEdit_position.getText().toString()
						.length());
			}else {
				mEdit_position.setText("");
			}
		} catch (JSONException e1) {
			// A malformed "location" extra leaves the field empty and the coordinates unchanged.
			mEdit_position.setText("");
			e1.printStackTrace();
		}
		// Read after the extra is applied, so returning the unchanged starting text from OK yields
		// RESULT_CANCELED.
		locationTemp = mEdit_position.getText().toString().trim();// 传递数据的地址字串
		// A height drop is sent as SMALLER; the handler then hides the history panel. The listener
		// posts a message instead of touching views directly.
		rootView.setOnResizeListener(new ResizeLayout.OnResizeListener() {
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				int change = BIGGER;
				if (h < oldh)
					change = SMALLER;
				Message msg = new Message();
				msg.what = MSG_RESIZE;
				msg.arg1 = change;
				mHandler.sendMessage(msg);
			}
		});
		// A picked history row finishes the screen at once, without the locationTemp comparison
		// and without rewriting the history cache. If building the JSON fails, no result is set
		// and the activity's default result is returned.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				try {
					address = searchHistoryBean.list.get(position).PoiName;// 名称
					String address1 = searchHistoryBean.list.get(position).poiAddress;// 地址
					JSONObject obj = new JSONObject();
					obj.put("y", searchHistoryBean.list
							.get(position).lat);// 纬度
					obj.put("x", searchHistoryBean.list
							.get(position).lon);// 经度
					obj.put("address", address);
					// The sub-address is wrapped in parentheses, e.g. "Main St" becomes "(Main
					// St)", matching the format built by the OK handler.
					obj.put("address1", TextUtils.isEmpty(address1) ? "" : "(" + address1 + ")");
					obj.put("mapPicPath", "");
					Intent in = new Intent();
					in.putExtra("location", obj.toString());
					mActivity.setResult(RESULT_OK, in);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				hideSoftInput();
				mActivity.finish();
			}
		});
		// Runs after the listview and its footer exist, because the handler messages it queues use
		// both.
		getPlaceSearchHistoryFromCache(mActivity);
		applyBackgroundAndInset(rootView);
	}
	/**
	 * Maps each history entry's name to its address; the OK handler uses it to skip names already
	 * stored.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	/**
	 * Posts 0 before the read and 8 after it, on the same handler, so the dialog shown by 0 exists
	 * before message 8 queues 1 to cancel it. Message 8 is sent even when the read throws.
	 */
	public void getPlaceSearchHistoryFromCache(final Context ctx) {
		new Thread() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(0);
				try {
					DBManagerHistoryCache db = DBManagerHistoryCache
							.open(ctx);
					Cursor cur = db.getCache(searchHistoryBean
							.getUsedCacheKey());
					if (cur != null && cur.moveToFirst()) {
						// Column 2 of the cache row holds the JSON array of saved places.
						searchHistoryBean.list = getSearchList(cur
								.getString(2));
						for (MapPoiBean poiBean : searchHistoryBean.list) {
							map.put(poiBean.PoiName, poiBean.poiAddress);
						}
					}
					if (cur != null)
						cur.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(8);
			}
		}.start();
	}

	/**
	 * Builds one MapPoiBean per array element via jsonObjToBean. Returns null when the array
	 * itself fails to parse, and the entries read so far when a later element fails.
	 */
	public ArrayList<MapPoiBean> getSearchList(String json) {
		MapPoiBean bean = null;
		ArrayList<MapPoiBean> result = null;
		JSONArray array;
		try {
			array = new JSONArray(json);
			int length = array.length();
			result = new ArrayList<MapPoiBean>(length);
			for (int i = 0; i < length; i++) {
				bean = new MapPoiBean();
				bean.jsonObjToBean(array.getJSONObject(i));
				// Overwritten on each pass, so after the loop these fields hold the last entry's
				// coordinates.
				latitude=bean.lat;//纬度
				longitude=bean.lon;//经度
				result.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Raw JSON from the last search result; when non-empty, OK builds the returned place from the
	 * search instead of from the initial or GPS coordinates.
	 */
	private String mLocationGet;

	/************* Handler *************/
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				pdialog = new ProgressDialog(mActivity);
				pdialog.setCanceledOnTouchOutside(false);
				pdialog.setMessage(getResources().getString(R.string.dealing));
				pdialog.show();
				break;
			// Assumes message 0 already created the dialog.
			case 1:
				pdialog.cancel();
				break;
			case 2:
				String temp = (String) msg.obj;
				UtilsManager.printlog4zxl("i", TAG, "定位到的城市名：" + temp);
				// An empty city name is handled as a failure by forwarding to message 3.
				if(!TextUtils.isEmpty(temp)){
					mTv_gps.setVisibility(View.VISIBLE);
					mTv_gps_retry.setVisibility(View.GONE);
					isGPSfail = false;
					mTv_gps.setText(temp);
				}else {
					mHandler.obtainMessage(3).sendToTarget();
				}
				break;
			case 3:
				isGPSfail = true;
				mTv_gps_retry.setVisibility(View.VISIBLE);
				mTv_gps.setVisibility(View.GONE);
				break;
			case 8:
				// The adapter is created on the first load; later loads only notify it, because it
				// reads searchHistoryBean.list directly.
				if (historyAdapter == null) {
					historyAdapter = new SearchHistoryAdapter();
					listview.setAdapter(historyAdapter);
				} else {
					historyAdapter.notifyDataSetChanged();
				}

				// Queued in this order, so the footer is synced before the dialog is canceled.
				mHandler.obtainMessage(8888).sendToTarget();
				mHandler.obtainMessage(1).sendToTarget();
				break;
			case 9:
				// Queued before the new adapter is set but handled after this case, so 8888 sees
				// the new adapter's count.
				mHandler.obtainMessage(8888).sendToTarget();
				historyAdapter = new SearchHistoryAdapter();
				listview.setAdapter(historyAdapter);
				break;
			case 1011:
				try {
					String temp1 = (String) msg.obj;
					JSONObject obj = new JSONObject(temp1);
					String tempAddress;
					if (obj.has("address")) {
						tempAddress = obj.getString("address");
					} else {
						tempAddress = "";
					}
					String tempAddress1;
					if (obj.has("address1")) {
						tempAddress1 = obj.getString("address1");
					} else {
						tempAddress1 = "";
					}
					backLatTemp = obj.has("y") ? obj.getDouble("y") : 0;
					backLonTemp = obj.has("x") ? obj.getDouble("x") : 0;
					// Builds the shown text as "name(sub-address)", e.g. address "Library" and
					// address1 "Main St" give "Library(Main St)"; OK later splits this text at the
					// first "(".
					if (!TextUtils.isEmpty(tempAddress1)) {
						tempAddress1 = "(" + tempAddress1 + ")";
						mEdit_position.setText(tempAddress + tempAddress1);
					} else {
						mEdit_position.setText(tempAddress);
					}
					// Saved so OK can tell whether the shown result was edited before confirming.
					backEditShowStrTemp = mEdit_position.getText().toString()
							.trim();
					mEdit_position.setSelection(mEdit_position.getText()
							.toString().length());
					mEdit_position.findFocus();
					UtilsManager.printlog4zxl("e", TAG,"接收到的位置值：" + temp1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case MSG_RESIZE:
				// Only a shrinking layout hides the history panel; a growing one just logs.
				if (msg.arg1 == BIGGER) {
					UtilsManager.printlog4zxl("d", TAG,"键盘隐藏");
				} else {
					UtilsManager.printlog4zxl("d", TAG,"键盘显示");
					ll_position_search_history.setVisibility(View.GONE);
				}
				break;
			case 8888:
				// Checking the footer count first keeps the footer from being added twice or
				// removed when absent.
				if (historyAdapter.getCount() > 0
						&& listview.getFooterViewsCount() < 1) {
					listview.addFooterView(footView);
				} else if (historyAdapter.getCount() == 0
						&& listview.getFooterViewsCount() > 0) {
					listview.removeFooterView(footView);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean usesGestureLayout() {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			if (requestCode == REQUEST_SELECT_PLACE) {
				// Kept for the OK handler and also passed to message 1011 to fill the text field
				// on the main thread.
				mLocationGet = data.getStringExtra("location");
				mHandler.obtainMessage(1011, mLocationGet).sendToTarget();
			}
			break;
		}
	}

	private double latitude = 0;// 纬度
	private double longitude = 0;//经度
	/**
	 * Every click target set up in onCreate shares this dispatch by view id.
	 */
	private View.OnClickListener onClick() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// Empties the text, returns RESULT_CANCELED and closes the screen.
				case R.id.btn_task_beizhu_insert_cancel:
					mEdit_position.setText("");
					setResult(RESULT_CANCELED);
					hideSoftInput();
					mActivity.finish();
					break;
				case R.id.btn_task_place_gps_retry:
					if (isGPSfail) {//定位失败状态下
					}
					break;
				case R.id.btn_task_place_gps:
					// Copies the shown city name and its coordinates only after a successful
					// lookup.
					if (!isGPSfail) {
						mEdit_position.setText(mTv_gps
								.getText().toString());
						mEdit_position.setSelection(mEdit_position.getText()
								.toString().length());
						gpsLatTemp = gpsLatTemp1;// 重赋值
						gpsLonTemp = gpsLonTemp1;
					}
					break;
				case R.id.btn_position_submit_history:
					// Toggles the history panel and keeps the keyboard in the opposite state:
					// panel shown means keyboard hidden.
					if (isShowHistory) {// 显示
						showSoftInput();
						ll_position_search_history.setVisibility(View.GONE);
						isShowHistory = false;
					} else {
						isShowHistory = true;
						hideSoftInput();
						ll_position_search_history.setVisibility(View.VISIBLE);
					}
					break;
				case R.id.search_button:
					// The search screen returns its choice to onActivityResult under
					// REQUEST_SELECT_PLACE.
					String temp = mEdit_position.getText().toString().trim();
					Intent selectPlaceIntent = new Intent(
							mActivity, TaskPlaceSelectActivity.class);
					selectPlaceIntent.putExtra("locationkeyword", temp);
					selectPlaceIntent.putExtra("locationcityname", cityName);
					selectPlaceIntent.putExtra("locationcitycode", cityCode);
					UtilsManager.printlog4zxl("d", TAG, "发送数据->keyword："+temp+" cityName->"+cityName + " citycode->"+cityCode);
					startActivityForResult(selectPlaceIntent,
							REQUEST_SELECT_PLACE);
					break;
				case R.id.button_ok:
					hideSoftInput();
					if (!locationTemp.equals(mEdit_position.getText()
							.toString().trim())) {
						DBManagerHistoryCache db = DBManagerHistoryCache.open(mActivity);
						Intent in = new Intent();
						if (!TextUtils.isEmpty(mLocationGet)) {
							// A search result replaces any initial or GPS coordinates.
							gpsLatTemp = 0;
							gpsLonTemp = 0;
							if (backEditShowStrTemp.equals(mEdit_position
									.getText().toString().trim())) {// 返回后的值没有编辑过字串
								UtilsManager.printlog4zxl("e", TAG,"返回后没有编辑的");
								try {
									JSONObject obj = new JSONObject(
											mLocationGet);
									MapPoiBean poiBean = new MapPoiBean();
									// Text unchanged since the search came back: the search JSON
									// is re-read and normalized.
									poiBean.lat = obj.has("y") ? obj
											.getDouble("y") : 0;
									poiBean.lon = obj.has("x") ? obj
											.getDouble("x") : 0;
									poiBean.PoiName = obj.has("address") ? obj
											.getString("address") : "";
									poiBean.poiAddress = obj.has("address1") ? obj
											.getString("address1") : "";
									String tempMapPicPath = "";
									if(obj.has("mapPicPath")){
										tempMapPicPath = obj.getString("mapPicPath");
									}
									// The list is reversed, appended to and reversed again at the
									// end, which puts the new place first: [A,B] gives [B,A], then
									// [B,A,C], then [C,A,B].
									Collections
											.reverse(searchHistoryBean.list);
									// A name already in map blocks the entry whatever its address,
									// because the address comparison can only matter for names map
									// contains.
									if (!map.containsKey(poiBean.PoiName)
											&& (!poiBean.poiAddress
													.equals(map
															.get(poiBean.PoiName)))) {
										searchHistoryBean.list
												.add(poiBean);
									}
									JSONObject locationJson = new JSONObject();
									locationJson.put("y", poiBean.lat);
									locationJson.put("x", poiBean.lon);
									locationJson.put("address", poiBean.PoiName);
									// The sub-address gets parentheses only when the raw search
									// JSON has no "(" anywhere; otherwise it is returned as
									// stored.
									locationJson.put(
											"address1",
											TextUtils.isEmpty(poiBean.poiAddress) ? ""
													: (!mLocationGet.contains("(") ? "("
															+ poiBean.poiAddress
															+ ")"
															: poiBean.poiAddress));
									locationJson.put("mapPicPath", tempMapPicPath);
									mLocationGet = locationJson.toString();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {// 返回后的值编辑过字串
								UtilsManager.printlog4zxl("e", TAG,"返回后编辑过的");
								mLocationGet = mEdit_position.getText()
										.toString();
								if (mLocationGet.contains("(")) {
									UtilsManager.printlog4zxl("e", TAG,"有二级地址");
									// Splits at the first "(": "Library(Main St)" gives name
									// "Library" and sub-address "(Main St)". Because the text
									// contains "(", address1 keeps the parentheses, while the
									// history entry gets "Main St" with all parentheses removed.
									String placeName = mLocationGet.substring(0,
											mLocationGet.indexOf("("));
									String subAddress = mLocationGet.substring(
											mLocationGet.indexOf("("),
											mLocationGet.length());
									try {
										JSONObject obj = new JSONObject();
										// Edited search results keep the coordinates that came
										// back from the search, or zeros if the field was emptied
										// in between.
										obj.put("y", backLatTemp);
										obj.put("x", backLonTemp);
										obj.put("address", placeName);
										obj.put(
												"address1",
												TextUtils.isEmpty(subAddress) ? ""
														: (!mLocationGet
																.contains("(") ? "("
																+ subAddress + ")"
																: subAddress));
										obj.put("mapPicPath", "");
										mLocationGet = obj.toString();
										MapPoiBean poiBean = new MapPoiBean();
										poiBean.lat = backLatTemp;
										poiBean.lon = backLonTemp;
										poiBean.PoiName = placeName;
										poiBean.poiAddress = subAddress.replace("(", "")
												.replace(")", "");
										Collections
												.reverse(searchHistoryBean.list);
										if (!map.containsKey(poiBean.PoiName)
												&& (!poiBean.poiAddress
														.equals(map
																.get(poiBean.PoiName)))) {
											searchHistoryBean.list
													.add(poiBean);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								} else {
									UtilsManager.printlog4zxl("e", TAG,"没有二级地址");
									try {
										JSONObject obj = new JSONObject();
										obj.put("y", backLatTemp);
										obj.put("x", backLonTemp);
										// Without "(", the whole text is the name and the
										// sub-address is empty.
										obj.put("address", mLocationGet);
										obj.put("address1", "");
										obj.put("mapPicPath", "");
										MapPoiBean poiBean = new MapPoiBean();
										poiBean.lat = backLatTemp;
										poiBean.lon = backLonTemp;
										poiBean.PoiName = mLocationGet;
										poiBean.poiAddress = "";
										Collections
												.reverse(searchHistoryBean.list);
										if (!map.containsKey(poiBean.PoiName)
												&& (!poiBean.poiAddress
														.equals(map
																.get(poiBean.PoiName)))) {
											searchHistoryBean.list
													.add(poiBean);
										}
										mLocationGet = obj.toString();
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						} else {
							// No search was used: the place is built from the text with the
							// coordinates from the initial extra or the GPS label, or zeros.
							mLocationGet = mEdit_position.getText()
									.toString();
							if (mLocationGet.contains("(")) {
								String placeName = mLocationGet.substring(0,
										mLocationGet.indexOf("("));
								String subAddress = mLocationGet.substring(
										mLocationGet.indexOf("("),
										mLocationGet.length());
								try {
									JSONObject obj = new JSONObject();
									obj.put("y", gpsLatTemp);
									obj.put("x", gpsLonTemp);
									obj.put("address", placeName);
									obj.put(
											"address1",
											TextUtils.isEmpty(subAddress) ? ""
													: (!mLocationGet
															.contains("(") ? "("
															+ subAddress + ")"
															: subAddress));
									obj.put("mapPicPath", "");
									mLocationGet = obj.toString();
									MapPoiBean poiBean = new MapPoiBean();
									poiBean.lat = gpsLatTemp;
									poiBean.lon = gpsLonTemp;
									poiBean.PoiName = placeName;
									poiBean.poiAddress = subAddress.replace("(", "")
											.replace(")", "");
									Collections
											.reverse(searchHistoryBean.list);
									if (!map.containsKey(poiBean.PoiName)
											&& (!poiBean.poiAddress
													.equals(map
															.get(poiBean.PoiName)))) {
										searchHistoryBean.list.add(poiBean);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
							} else {
								try {
									JSONObject obj = new JSONObject();
									obj.put("y", gpsLatTemp);
									obj.put("x", gpsLonTemp);
									obj.put("address", mLocationGet);
									obj.put("address1", "");
									obj.put("mapPicPath", "");
									MapPoiBean poiBean = new MapPoiBean();
									poiBean.lat = gpsLatTemp;
									poiBean.lon = gpsLonTemp;
									poiBean.PoiName = mLocationGet;
									poiBean.poiAddress = "";
									Collections
											.reverse(searchHistoryBean.list);
									if (!map.containsKey(poiBean.PoiName)
											&& (!poiBean.poiAddress
													.equals(map
															.get(poiBean.PoiName)))) {
										searchHistoryBean.list
												.add(poiBean);
									}
									mLocationGet = obj.toString();
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
							}
						}
						// Second reverse, which moves any entry added above to the front before
						// the list is saved.
						Collections
								.reverse(searchHistoryBean.list);
						// Saves the whole list under the history key, stamped with the current
						// time in milliseconds.
						db.insertToCache(
								searchHistoryBean.getUsedCacheKey(),
								searchHistoryBean.beanToString(),
								new Date().getTime());
						UtilsManager.printlog4zxl("d", TAG,"zxllocation->"+mLocationGet);
						in.putExtra("location", mLocationGet);
						mActivity.setResult(RESULT_OK, in);
					}else {
						mActivity.setResult(RESULT_CANCELED);
					}
					mActivity.finish();
					break;
				case R.id.editText_task_beizhu_insert1:
					showSoftInput();
					break;
				default:
					break;
				}
			}
		};
	}

	private void hideSoftInput() {
		// Hides the keyboard through whichever view currently has focus.
		imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	private void showSoftInput() {
		// Opens the keyboard for the place field.
		imm.showSoftInput(mEdit_position, 0);// 显示
	}

	/**
	 * Row view cache stored in each row's tag, so each recycled row skips the view lookups.
	 */
	class Holder {
		TextView tv_title;
		TextView tv_address;
	}

	/**
	 * Reads searchHistoryBean.list directly, so a new list assigned by the loader only shows after
	 * message 8 notifies it.
	 */
	class SearchHistoryAdapter extends BaseAdapter {
		Holder holder;

		@Override
		public int getCount() {
			return searchHistoryBean.list.size();
		}

		@Override
		public Object getItem(int position) {
			return searchHistoryBean.list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions serve as ids, so ids change when the list is reordered.
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = mActivity.getLayoutInflater().inflate(
						R.layout.select_place_activity_item, null);
				holder = new Holder();
				holder.tv_title = (TextView) view
						.findViewById(R.id.textView1);
				holder.tv_address = (TextView) view
						.findViewById(R.id.textView_date);
				view.setTag(holder);
			} else {
				holder = (Holder) view.getTag();
			}
			MapPoiBean mp = searchHistoryBean.list
					.get(position);
			holder.tv_title.setText(mp.PoiName);
			// Only an address exactly equal to "" hides the second line.
			if ("".equals(mp.poiAddress)) {
				holder.tv_address.setVisibility(View.GONE);
			} else {
				holder.tv_address.setVisibility(View.VISIBLE);
				holder.tv_address.setText(mp.poiAddress);
			}
			return view;
		}
	}

}

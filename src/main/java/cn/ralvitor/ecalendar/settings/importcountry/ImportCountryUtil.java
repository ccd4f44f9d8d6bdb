/*
 * Decides whether imported country festivals need refreshing and performs the import. Preferences
 * hold two JSON maps keyed by country key, both loaded once in the constructor. One maps each key
 * to its last imported version; the other maps it to NEED_2_SHOW or NO_NEED_2_SHOW.
 * checkIsNeedUpdateCountoryFestival fetches the country list, ticks countries from the shown map
 * and compares versions. UpdateCountoryFestival then takes that list, downloads the changed
 * festivals, and rewrites the database rows and both maps inside one transaction.
 */
package cn.ralvitor.ecalendar.settings.importcountry;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.MyPreferences;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.UtilsManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ImportCountryUtil {

	private static final String TAG = "ImportCountryUtil";
	public static final int NEED_2_SHOW = 1;
	public static final int NO_NEED_2_SHOW = 0;
	private Context mContext;
	private MyPreferences mPre;
	/**
	 * mSelectedCountryObj stays null when no versions were saved or the saved text fails to parse.
	 * mShownCountryObj starts empty and is only replaced by a parsed map, so it is never null.
	 */
	private JSONObject mSelectedCountryObj = null, mShownCountryObj;
	// 从网络获取的国家列表
	private CountryListBean mCountryListBean;
	// 最终展示在国家列表上的国家
	private ArrayList<CountryBean> mCountryList_show;

	private DBManager mDb;

	public ImportCountryUtil(Context context) {
		this.mContext = context;
		init();
	}

	private void init() {
		mPre = MyPreferences.getInstance(mContext);
		mDb = DBManager.open(mContext);
		mShownCountryObj = new JSONObject();
		
		String str_temp = mPre.getSelectedCountryVersions();
		String str_temp1 = mPre.getShownCountryVersions();
		try {
			if (!TextUtils.isEmpty(str_temp)) {
				mSelectedCountryObj = new JSONObject(str_temp);
			}
			if (!TextUtils.isEmpty(str_temp1)) {
				mShownCountryObj = new JSONObject(str_temp1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 检查选中列表中国家状态
	private void checkCountryStatus(CountryListBean cb) {
		UtilsManager.printlog4zxl("i", TAG, "checkCountryStatus");
		mCountryList_show = cb.resultList;
		if (mCountryList_show.size() > 0) {
			for (CountryBean mCountryBean : mCountryList_show) {
				// Only countries already in the shown map change state. The others keep their
				// defaults of unticked and unshown.
				if (mShownCountryObj != null
						&& mShownCountryObj.has(mCountryBean.key)) {
					if (mShownCountryObj.optInt(mCountryBean.key) == NEED_2_SHOW) {
						mCountryBean.isChecked = true;
						mCountryBean.isShown = true;
					} else {
						mCountryBean.isChecked = false;
						mCountryBean.isShown = false;
					}
				}
			}
		}
	}

	// 判断是否需要更新
	public void checkIsNeedUpdateCountoryFestival(
			ImportCountryCallBack callBack) {
		UtilsManager.printlog4zxl("i", TAG,
				"checkIsNeedUpdateCountoryFestival");
		boolean needUpdate = false;
		boolean bException = false;
		try {
			CountryParser mCountryParser = new CountryParser(
					mContext.getApplicationContext());
			mCountryListBean = mCountryParser.getMsgFromNetwork(null, "", null);
			checkCountryStatus(mCountryListBean);

			// The loop stops at the first ticked country whose saved version is missing or
			// different, so the result is true exactly when such a country exists. For example,
			// with saved {"12":"3"} and country 12 ticked, version 3 gives false and version 4
			// gives true.
			for (CountryBean cb : mCountryList_show) {
				if (cb.isChecked) {
					if (TextUtils.isEmpty(mPre.getSelectedCountryVersions())) {
						needUpdate = true;
						break;
					} else {
						if (mSelectedCountryObj.has(cb.key)
								&& cb.version.equals(mSelectedCountryObj
										.getString(cb.key))) {
							needUpdate = false;
						} else {
							needUpdate = true;
							break;
						}
					}

				} else {
					needUpdate = false;
				}
			}
		} catch (Exception e) {
			// The callback runs once: with false and no list on failure, otherwise with the
			// decision and the checked list.
			bException = true;
			needUpdate = true;
			callBack.CallBack(false, null);
			e.printStackTrace();
		}
		if (!bException) {
			callBack.CallBack(needUpdate, mCountryList_show);
		}
	}

	public boolean UpdateCountoryFestival(
			ArrayList<CountryBean> mCountryList_show) {
		UtilsManager.printlog4zxl("i", TAG, "UpdateCountoryFestival");
		boolean result = false;
		// All flag updates, deletions and inserts share this transaction, and the downloads run
		// inside it. A failure anywhere rolls back every database change and leaves both
		// preference maps unsaved, though the in-memory maps keep their edits.
		mDb.beginTransaction();
		ArrayList<CountryFestivalListBean> festivalList = new ArrayList<CountryFestivalListBean>();
		// temp_obj becomes the selected-versions map to save. It aliases mSelectedCountryObj when
		// that exists; otherwise it is a fresh object that gathers only the versions of countries
		// downloaded here.
		JSONObject temp_obj = new JSONObject();
		try {
			for (CountryBean cb : mCountryList_show) {
				// A country untick on the list is hidden from now on.
				if (mShownCountryObj != null && mShownCountryObj.has(cb.key) && !cb.isChecked) {
					mShownCountryObj.put(cb.key, NO_NEED_2_SHOW);
				}
				if (mShownCountryObj != null
						&& mShownCountryObj.has(cb.key)) {
					int is_need2show = mShownCountryObj
							.optInt(cb.key);
					// Flag 5 goes with NEED_2_SHOW and 7 with any other value. A country missing
					// from the shown map gets no update here.
					mDb.updateOneCountryFlagByCatid(cb.key,
							is_need2show == NEED_2_SHOW ? 5
									: 7);
				}
				if (cb.isChecked) {
					CountryFestivalParser mCFParser = new CountryFestivalParser(
							mContext, cb.source);
					// 情况1：已导入且版本未变，无需重新下载
					if (!TextUtils.isEmpty(mPre
							.getSelectedCountryVersions())
							&& mSelectedCountryObj.has(cb.key)
							&& cb.version.equals(mSelectedCountryObj
									.getString(cb.key))) {
						mSelectedCountryObj.put(cb.key, cb.version);
						
						temp_obj = mSelectedCountryObj;

						mShownCountryObj.put(cb.key, NEED_2_SHOW);
						mDb.updateOneCountryFlagByCatid(cb.key, 5);

						continue;
					}
					//情况2：版本升级
					if (mSelectedCountryObj != null
							&& mSelectedCountryObj.has(cb.key)
							&& !cb.version.equals(mSelectedCountryObj.optString(cb.key))) {
						// A changed version removes that country's old festivals before the new
						// ones are fetched, so the old and new sets are never both kept.
						mDb.deleteOneCountryFestival(cb.key);
						UtilsManager.printlog4zxl("i", TAG, "deleteOneCountryFestival->cb.key" + cb.key);
					}
					CountryFestivalListBean cfl = mCFParser
							.getMsgFromNetwork(null, "", null);
					if (cfl != null) {
						cfl.key = cb.key;
						festivalList.add(cfl);
						
						//选中、展示
						mShownCountryObj
						.put(cb.key, NEED_2_SHOW);
						if (mSelectedCountryObj == null) {
							if (temp_obj != null) {
								temp_obj.put(cb.key, cb.version);
							}
						} else {
							mSelectedCountryObj.put(cb.key, cb.version);
							temp_obj = mSelectedCountryObj;
						}
					}

				} else {
					if (mSelectedCountryObj != null) {
						temp_obj = mSelectedCountryObj;
					}
				}
			}
			// 存数据库
			for (int i = 0; i < festivalList.size(); i++) {
				CountryFestivalListBean temp_list = festivalList.get(i);
				ArrayList<CountryFestivalBean> resultList = temp_list.resultList;
				for (CountryFestivalBean temp_cfb : resultList) {
					temp_cfb.lineType = 2;
					temp_cfb.catId = -1;
					// sub_catId takes the country key as a number, so a key that is not an integer
					// throws NumberFormatException and rolls back the whole import.
					temp_cfb.sub_catId = Integer.valueOf(temp_list.key);
					temp_cfb.isSyn = 1;
					mDb.insertOneDataToEcalendarTableData(temp_cfb);
				}
			}
			if (temp_obj != null) {
				mPre.setSelectedCountryVersions(temp_obj.toString());
			}
			if (mShownCountryObj != null) {
				mPre.setShownCountryVersions(mShownCountryObj.toString());
			}
			mDb.setTransactionSuccessful();
			result = true;
		} catch (Exception e) {
			UtilsManager.printlog4zxl("e", TAG, "Exception");
			result = false;
			e.printStackTrace();
		} finally {
			mDb.endTransaction();
		}

		return result;
	}

	public interface ImportCountryCallBack {
		void CallBack(boolean isNeedUpdate, ArrayList<CountryBean> mCountryList);
	}
}

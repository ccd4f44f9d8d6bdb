/*
 * Shows a drop-down list of saved search history strings as an overlay on top of the host
 * activity's content, and lets the user pick an entry or clear them all. The constructor builds
 * the views through initView, which ends by starting a worker thread that reads history rows from
 * DBManager. The worker posts its result as a Message to mHandler, which swaps in the new list,
 * resets the adapter and calls onHistoryDataGot. The overlay starts invisible, show reveals it
 * only when entries exist, and dismiss hides it. historyItems is the state shared by the adapter,
 * the item click handler and the clear button.
 */
package cn.ralvitor.ecalendar.common;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.UtilsManager;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;

public class SearchHistoryList {
	private Activity mActivity;
	private ListView mList;
	private LinearLayout historyList;
	/**
	 * Replaced wholesale when loaded data arrives; HistoryAdapter reads this field on every call,
	 * so the adapter must be reset after each replacement.
	 */
	private ArrayList<String> historyItems = new ArrayList<String>();
	private OnHistoryListCallback mCallback;
	private final int DATA_GOT_SUCCESS = 1;
	public SearchHistoryList(Activity activity,OnHistoryListCallback callback){
		mActivity = activity;
		mCallback = callback;
		initView();
	}
	private void initView() {
		
		// 添加footView
		RelativeLayout footView = new RelativeLayout(mActivity);
		footView.setBackgroundColor(mActivity.getResources().getColor(R.color.grey));

		Button clear = new Button(mActivity);

		int foot_height = UtilsManager.dip2px(mActivity, 40);
		int foot_padding = UtilsManager.dip2px(mActivity, 8);

		clear.setBackgroundDrawable(null);

		clear.setText(mActivity.getResources().getString(R.string.clear_search));
		clear.setTextColor(Color.WHITE);

		clear.setPadding(foot_padding, foot_padding, foot_padding, foot_padding);

		// Deletes stored history on a worker thread while at once emptying the in-memory list and
		// hiding the overlay, so show does nothing until new data is loaded.
		clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new Thread() {
					@Override
					public void run() {
						DBManager dbmanager = DBManager.open(mActivity.getApplicationContext());

						dbmanager.deleteSearchHistoryData();
					}
				}.start();
				historyItems.clear();
				// A fresh adapter makes the ListView re-read the now empty list.
				mList.setAdapter(new HistoryAdapter());
				dismiss();
			}
		});

		footView.addView(clear, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, foot_height));

		// listview

		mList = new ListView(mActivity);
		mList.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		mList.addFooterView(footView);

		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// History rows come before the footer in the list, so for a history row the
				// position indexes historyItems directly.
				mCallback.onItemClicked(historyItems.get(position));
			}
		});

		historyList = new LinearLayout(mActivity);

		int width = mActivity.getResources().getDisplayMetrics().widthPixels;
		// Four footer heights plus 2dp; if 40dp maps to 80px and 2dp to 4px, the list is 324px
		// tall.
		int height = foot_height * 4 + UtilsManager.dip2px(mActivity, 2);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		// Moves the list 44dp down from the top of the content area.
		params.topMargin = UtilsManager.dip2px(mActivity, 44);

		historyList.addView(mList, params);
		// Starts hidden; show makes it visible once history has been loaded.
		historyList.setVisibility(View.INVISIBLE);

		// Adds the overlay on top of the activity's existing content rather than replacing it.
		mActivity.addContentView(historyList,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		// Runs last because the handler that receives the result uses mList, which must already
		// exist.
		getSearchHistoryData();
	}
	public void show(){
		// Does nothing when the overlay is already visible or no history is loaded, including
		// before the background load has finished.
		if(historyList.getVisibility() != View.VISIBLE && historyItems.size()!=0)
			historyList.setVisibility(View.VISIBLE);
	}
	public void dismiss(){
		historyList.setVisibility(View.GONE);
	}
	public interface OnHistoryListCallback{
		public void onItemClicked(String item);
		public void onHistoryDataGot();
	}

	/**
	 * Reads every history row on a worker thread, taking the string at column index 1 of each row,
	 * and closes the cursor on both branches. A null or empty cursor still posts an empty list, so
	 * onHistoryDataGot is called either way.
	 */
	private void getSearchHistoryData() {
		new Thread() {
			public void run() {
				DBManager dbmanager = DBManager.open(mActivity.getApplicationContext());
					ArrayList<String> tmpData = new ArrayList<String>();
					
					Cursor c = dbmanager.getAllSearchHistoryData();
					if (null != c && c.getCount() > 0) {

						c.moveToFirst();
						while (!c.isAfterLast()) {
							tmpData.add(c.getString(1));
							c.moveToNext();
						}
						c.close();
					}else{
						if(c!=null)
							c.close();
					}
					Message msg = new Message();
					msg.what = DATA_GOT_SUCCESS;
					msg.obj = tmpData;
					mHandler.sendMessage(msg);
			};
		}.start();
	}
	/**
	 * Created during construction, so it is bound to the Looper of the constructing thread. Field
	 * initializers run before the constructor body, so it already exists when initView starts the
	 * loader.
	 */
	Handler mHandler = new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DATA_GOT_SUCCESS:
				// Takes over the worker's list; the worker keeps no reference to it after sending.
				historyItems = (ArrayList<String>) msg.obj;
				mList.setAdapter(new HistoryAdapter());
				mCallback.onHistoryDataGot();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Exposes historyItems as rows inflated from item_historylist and reuses recycled row views.
	 */
	class HistoryAdapter extends BaseAdapter {

		public int getCount() {
			return historyItems.size();
		}

		public Object getItem(int position) {
			return historyItems.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			
			Holder holder = null;
			// A recycled view carries its Holder in its tag, so findViewById runs only once for
			// each inflated row.
			if (null == convertView) {

				holder = new Holder();

				convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_historylist, null);

				holder.text = (TextView) convertView.findViewById(R.id.text);
				
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.text.setText(historyItems.get(position));
			return convertView;
		}

		public boolean areAllItemsEnabled() {
			return true;
		}

		public boolean isEnabled(int position) {
			return true;
		}

	}

	class Holder {
		public TextView text;
	}
}

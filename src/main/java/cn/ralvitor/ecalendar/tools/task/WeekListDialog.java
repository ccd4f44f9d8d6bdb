/*
 * Shows a dialog of week entries, each row a name plus a tick image visible while its isChecked
 * flag is set. The constructor shows the dialog, loads its layout and seeds the list with a
 * leading select-all row. setList must follow: it appends the caller's entries and attaches the
 * adapter and click listener. The button setters fall back to cancelling the dialog when given
 * null.
 */
package cn.ralvitor.ecalendar.tools.task;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.EditTaskWeekBean;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;

public class WeekListDialog extends AlertDialog {
	
	/**
	 * Row 0 is always the select-all entry added in the constructor, so the caller's item at index
	 * i sits at list position i + 1.
	 */
	private ArrayList<EditTaskWeekBean> list = new ArrayList<EditTaskWeekBean>();
	private Context ctx;
	private WeekListAdapter adapter;
	private ListView listView;
	private Button btn_ok;
	private Button btn_cancel;
	

	public WeekListDialog(Context context) {
		super(context);
		WeekListDialog.this.show();
		WeekListDialog.this.setContentView(R.layout.week_list_dialog);
		listView = (ListView) findViewById(R.id.listView_week_list);
		btn_ok  = (Button) findViewById(R.id.btn_week_ok);
		btn_cancel = (Button) findViewById(R.id.btn_week_cancel);
		ctx = context;
		EditTaskWeekBean item = new EditTaskWeekBean();
		item.name = ctx.getResources().getString(R.string.selectAllOrNot);
		list.add(item);		
	}
	
	/**
	 * Appends rather than replaces, so a second call duplicates entries; positions passed to
	 * onItemClickListener count the select-all row as 0.
	 */
	public void setList(ArrayList<EditTaskWeekBean> lists, AdapterView.OnItemClickListener onItemClickListener) {
		list.addAll(lists);
		adapter = new WeekListAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(onItemClickListener);
		setView(listView, 0, 0, 0, 0);
	}
	
	public void refreshAdapter() {
		if (adapter == null) {
			adapter = new WeekListAdapter();
		} else {
			adapter.notifyDataSetChanged();
		}
		
	}
	
	/**
	 * A null listener installs a default that cancels the dialog; a non-null one replaces it
	 * entirely, so it must close the dialog itself if that is wanted.
	 */
	public void setOkButton(android.view.View.OnClickListener onClickListener) {
		if (onClickListener == null) {
			btn_ok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					WeekListDialog.this.cancel();
				}
			});
		} else {
			btn_ok.setOnClickListener(onClickListener);
		}
		
	}
	
	public void setCancelButton(android.view.View.OnClickListener onClickListener) {
		if (onClickListener == null) {
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					WeekListDialog.this.cancel();
				}
			});
		} else {
			btn_cancel.setOnClickListener(onClickListener);
		}
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	class WeekListAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			inflater = LayoutInflater.from(ctx);
			Holder holder = null;
			// A row is inflated only when no recycled view is offered, and its Holder is kept in
			// the view's tag so later binds skip the findViewById lookups.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.week_list_dialog_item, null);
				holder = new Holder();
				holder.tv_name = (TextView) convertView.findViewById(R.id.TextView_week);
				holder.iv_isChecked = (ImageView) convertView.findViewById(R.id.imageView_week_checked);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			
			holder.tv_name.setText(list.get(position).name);
			
			// Visibility is set on every bind because a recycled row may still show the previous
			// item's tick.
			if (list.get(position).isChecked) {
				holder.iv_isChecked.setVisibility(View.VISIBLE);
			} else {
				holder.iv_isChecked.setVisibility(View.GONE);
			}
			
			return convertView;
		}
		
	}
	
	class Holder {
		TextView tv_name;
		ImageView iv_isChecked;
	}

}

/*
 * Binds a to-do search row with a done icon and a star icon and handles taps on both. A tap first
 * reloads the full record by id through getTodoBean. For a to-do in a non-local group (bean.type
 * not 0), the toggled flag is sent through TeamShareDataSyn on a worker thread while the row shows
 * its waiting layout, and the bean changes only when the call does not return -1. For a local
 * group, the toggle is applied to the bean and icon at once and written to the database by
 * updateOneTodo, which also refreshes views and notifies SynService. ctx is reset on every bind
 * and read by clickView, so a tap uses the context of the latest bind.
 */
package cn.ralvitor.ecalendar.tools.search.adapteritem;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.EcalendarLightBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableTodoGroupBean;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.ImageLoader2;
import cn.ralvitor.ecalendar.manager.RefreshManager;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.TeamShareDataSyn;

import im.ecloud.ecalendar.R;

public class SearchCatTodoItem extends SearchCatBaseListItem{

	private Context ctx;
	/**
	 * Handler() binds to the looper of the thread that constructs this object, so that thread
	 * needs a looper and the waiting-state reset posted by clickView runs there.
	 */
	Handler handler = new Handler();
    private TeamShareDataSyn teamShareDataSyn ;
	
	@Override
	public View generateItemView(Context ctx, EcalendarLightBean bean, BaseAdapter adapter, ImageLoader2 imageLoader, View convertView,
			boolean isLoadOnlyFromCache) {
		this.ctx = ctx;
		// One TeamShareDataSyn is created lazily on the first bind and then reused.
		if(teamShareDataSyn == null){
			teamShareDataSyn = new TeamShareDataSyn(ctx);
		}

		if (convertView == null) {
			holder = new SearchCatListItem.Holder();
            LayoutInflater li = ((Activity) ctx).getLayoutInflater();
            convertView = li.inflate(R.layout.notebook_todo_list_item, null);
            holder.ll_wait = (LinearLayout) convertView.findViewById(R.id.layout_wait);
            holder.ll_wait.setVisibility(View.GONE);
            holder.tv_todo_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.iv_todo = (ImageView) convertView.findViewById(R.id.iv_todo);
            holder.iv_important = (ImageView) convertView.findViewById(R.id.iv_important);
    		holder.iv_important.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        } else {
        	holder = (SearchCatListItem.Holder) convertView.getTag();
        }
		
		
		holder.tv_todo_content.setText(bean.title);
		
		// isDone and star are read as off for 0 and on for any other value.
		if(bean.isDone == 0){
			holder.iv_todo.setImageResource(R.drawable.todo_false);
		}else{
			holder.iv_todo.setImageResource(R.drawable.todo_true);
		}
		if(bean.star == 0){
			holder.iv_important.setImageResource(R.drawable.todo_star_off);
		}else{
			holder.iv_important.setImageResource(R.drawable.todo_star_on);
		}
		
		
		
		// Both buttons carry the item id.
		holder.iv_todo.setTag(bean.id);
		holder.iv_important.setTag(bean.id);
		
		// Listeners are set again on every bind so the captured bean is the one this row currently
		// shows.
		holder.iv_important.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickView(v, false, adapter, bean);
			}
		});
		holder.iv_todo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickView(v, true, adapter, bean);
			}
		});
		
		if (bean.isWaiting)
			holder.ll_wait.setVisibility(View.VISIBLE);
		else
			holder.ll_wait.setVisibility(View.GONE);
		return convertView;
	}
	
	
	
	/**
	 * Returns without any change when the stored record cannot be loaded, for example when bean.id
	 * is -1.
	 */
	private void clickView(final View v,final boolean isClickDone, final BaseAdapter adapter,final EcalendarLightBean bean) {
		final EcalendarTableTodoGroupBean b = getTodoBean(ctx, bean.id);
		if (b == null) {
			return;
		}
		// A type of -1 is resolved from catId once and cached on the bean.
		if(bean.type == -1){
			bean.type = bean.getGroupTypeByCatId(ctx,bean.catId);
		}
		//非本地分组的待办直接更新到服务器
		if(bean.type != 0){
			// A second tap while a request is pending is ignored, because isWaiting is already
			// set.
			if (!bean.isWaiting) {
				bean.isWaiting = true;
				adapter.notifyDataSetChanged();
				Thread t = new Thread() {
					public void run() {
						if (isClickDone) {
							// The new value is computed from the bean, not from the loaded record,
							// and written only to the record; the bean follows only after a status
							// other than -1, so a failed request leaves the row unchanged.
							b.isDone = ((bean.isDone == 0) ? 1 : 0);
						}else{
							b.star = ((bean.star == 0) ? 1 : 0);
						}
						b.data = b.beanToJsonString();
						b.isSyn = 0;
						b.flag = 6;
						int status = teamShareDataSyn.doOneDataChanged(b,null);
						if (status != -1) {
							if(isClickDone){
								bean.isDone = b.isDone;
							}else{
								bean.star = b.star;
							}
						}
						// Clear the waiting state on the main thread, even if the view was
						// rebound to another item.
						handler.post(new Runnable() {
							public void run() {
								bean.isWaiting = false;
								adapter.notifyDataSetChanged();
							}
						});
					}
				};
				t.start();
			}
		}else{
			// The bean is toggled first and copied to the record, and the tapped icon is updated
			// directly for immediate feedback.
			if (isClickDone) {
				bean.isDone = ((bean.isDone == 0) ? 1 : 0);
				b.isDone = bean.isDone;
				((ImageView) v).setImageResource((bean.isDone == 0) ? R.drawable.todo_false : R.drawable.todo_true);
			} else {
				bean.star = ((bean.star == 0) ? 1 : 0);
				b.star = bean.star;
				((ImageView) v).setImageResource((bean.star == 0) ? R.drawable.todo_star_off : R.drawable.todo_star_on);
			}
			updateOneTodo(ctx, b, 6);
			adapter.notifyDataSetChanged();
		}
	}
	
	
	

	
	/**
	 * Marks the record unsynced and re-serializes its fields into data before the database write,
	 * so the stored JSON matches the fields. The write result is logged, then views are refreshed
	 * for the flag and id, and SynService is told this id changed.
	 */
	public void updateOneTodo(Context ctx, EcalendarTableTodoGroupBean b, int flag) {
		if (b == null) {
			return;
		}
		DBManager dbMgr = DBManager.open(ctx);
		b.isSyn = 0;
		b.data = b.beanToJsonString();
		b.flag = flag;
		UtilsManager.printDebuglog4hhj("更新待办："+dbMgr.updateOneDataToEcalendarTableData(b));
		
		RefreshManager.getInstance(ctx).refreshSoftwareView(b.flag, b.id);
		SynService.oneDataChanged(ctx, b.id);
	}
	
	/**
	 * Returns null for id -1 or when no row exists; otherwise copies each listed column by name
	 * into a new bean, then passes the data column to jsonStringToBean. The cursor is closed
	 * whenever it is non-null.
	 */
	public EcalendarTableTodoGroupBean getTodoBean(Context ctx, int id) {
		if (id == -1)
			return null;
		DBManager dbMgr = DBManager.open(ctx);
		Cursor data = dbMgr.getOneDataFromEcalendarTableData(id);
		EcalendarTableTodoGroupBean b = null;
		if (data != null && data.moveToFirst()) {
			int _ID = data.getColumnIndex("id");
			int _SID = data.getColumnIndex("sid");
			int _FLAG = data.getColumnIndex("flag");
			int _ISSYN = data.getColumnIndex("isSyn");
			int _ISRING = data.getColumnIndex("isRing");
			int _TITLE = data.getColumnIndex("title");
			int _CATID = data.getColumnIndex("catId");
			int _DATA = data.getColumnIndex("data");
			int _TIME = data.getColumnIndex("time");
			int _SYEAR = data.getColumnIndex("syear");
			int _SMONTH = data.getColumnIndex("smonth");
			int _SDATE = data.getColumnIndex("sdate");
			int _SHOUR = data.getColumnIndex("shour");
			int _SMINUTE = data.getColumnIndex("sminute");
			int _NYEAR = data.getColumnIndex("nyear");
			int _NMONTH = data.getColumnIndex("nmonth");
			int _NDATE = data.getColumnIndex("ndate");
			int _NHOUR = data.getColumnIndex("nhour");
			int _NMINUTE = data.getColumnIndex("nminute");
			int _ISNORMAL = data.getColumnIndex("isNormal");
			b = new EcalendarTableTodoGroupBean();
			b.id = data.getInt(_ID);
			b.sid = data.getString(_SID);
			b.flag = data.getInt(_FLAG);
			b.isSyn = data.getInt(_ISSYN);
			b.isRing = data.getInt(_ISRING);
			b.title = data.getString(_TITLE);
			b.catId = data.getInt(_CATID);
			b.data = data.getString(_DATA);
			b.time = data.getLong(_TIME);
			b.syear = data.getInt(_SYEAR);
			b.smonth = data.getInt(_SMONTH);
			b.sdate = data.getInt(_SDATE);
			b.shour = data.getInt(_SHOUR);
			b.sminute = data.getInt(_SMINUTE);
			b.nyear = data.getInt(_NYEAR);
			b.nmonth = data.getInt(_NMONTH);
			b.ndate = data.getInt(_NDATE);
			b.nhour = data.getInt(_NHOUR);
			b.nminute = data.getInt(_NMINUTE);
			b.isNormal = data.getInt(_ISNORMAL);

			b.jsonStringToBean(b.data);
		}
		if (data != null) {
			data.close();
		}
		return b;
	}

}

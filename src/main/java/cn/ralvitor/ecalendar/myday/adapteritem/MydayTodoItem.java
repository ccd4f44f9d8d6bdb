/*
 * Renders a to-do row with a done icon, title, wait overlay and creator line. Tapping the icon
 * reloads the full to-do record from the database by bean.id and flips its done state. For type 0
 * the flip is applied at once, written through updateOneTodo and handed to SynService. For other
 * types the change goes through TeamShareDataSyn on a worker thread, and the row shows its wait
 * state until a post to the handler clears it. The two getTodoBean overloads read the same columns
 * into an EcalendarTableTodoGroupBean.
 */
package cn.ralvitor.ecalendar.myday.adapteritem;

import cn.ralvitor.ecalendar.myday.adapteritem.MydayListItem.Holder;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.TeamShareDataSyn;

import im.ecloud.ecalendar.R;

public class MydayTodoItem extends MydayBaseListItem {

	/**
	 * Rewritten on every generateItemView call, so it holds the context of the last row built.
	 */
	private Context ctx ;
	
	@Override
	public View generateItemView(final Context ctx, final EcalendarLightBean bean,
			 final BaseAdapter adapter, ImageLoader2 imageLoader, View convertView, boolean isLoadOnlyFromCache,final int position) {
		this.ctx = ctx ;
		// Created on first render and reused by every later tap handled on a worker thread.
		if(teamShareDataSyn==null){
			teamShareDataSyn = new TeamShareDataSyn(ctx);
		}

		if(convertView==null){
			holder = new Holder();
			convertView = ((Activity) ctx).getLayoutInflater().inflate(R.layout.myday_todo_list_item, null);
			holder.ll_wait = (LinearLayout) convertView.findViewById(R.id.layout_wait);
			holder.tv_todo_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.iv_todo = (ImageView) convertView.findViewById(R.id.iv_todo);
			holder.tv_creater = (TextView) convertView.findViewById(R.id.textView_creater);
			convertView.setTag(holder);
		} else {
			holder = (Holder)convertView.getTag();
		}
		
		// Any non-zero isDone counts as done.
		if (bean.isDone == 0) {
			holder.iv_todo.setImageResource(R.drawable.todo_false);
		} else {
			holder.iv_todo.setImageResource(R.drawable.todo_true);
		}
		holder.iv_todo.setTag(Integer.valueOf(position));
		holder.ll_wait.setVisibility(bean.isWaiting ? View.VISIBLE : View.GONE);
		holder.tv_todo_content.setText(bean.title);
		holder.iv_todo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				// Reloads the stored record so the update is built from saved data. A null result,
				// from id -1 or no matching row, makes the tap do nothing.
				final EcalendarTableTodoGroupBean todoBean = getTodoBean(ctx, bean.id);
				if (todoBean == null) {
					return;
				}
				// -1 marks a type not yet known. It is looked up from catId once and cached on the
				// bean.
				if(bean.type == -1){
					bean.type = bean.getGroupTypeByCatId(ctx, bean.catId);
				}
				
				// For type 0 the change is local and immediate: 0 becomes 1, any non-zero value
				// becomes 0, and the icon is set directly on the clicked view. updateOneTodo then
				// saves it with flag 6.
				if(bean.type == 0 ){
					bean.isDone = (bean.isDone != 0)?0:1;
					todoBean.isDone = bean.isDone ;
					((ImageView)v).setImageResource((bean.isDone == 0) ? R.drawable.todo_false : R.drawable.todo_true);
					updateOneTodo(ctx, todoBean, 6);
				}else{
					// isWaiting blocks repeat taps until the posted runnable clears it, and the
					// adapter refresh shows the wait overlay in the meantime.
					if(!bean.isWaiting){
						bean.isWaiting = true;
						adapter.notifyDataSetChanged();
						new Thread(){
							public void run() {
								// The target state comes from bean.isDone, which is updated only
								// when doOneDataChanged returns something other than -1. On -1 the
								// row keeps its old state.
								todoBean.isDone = (bean.isDone == 0)?1:0;
								todoBean.data = todoBean.beanToJsonString();
								todoBean.isSyn = 0;
								todoBean.flag = 6;
								if(-1 != teamShareDataSyn.doOneDataChanged(todoBean, null)){
									bean.isDone = todoBean.isDone;
								}
								
								// The wait state is always cleared, since the row may now be shown
								// by another view.
								// The handler was created along with the item, so the post
								// runs on that thread's looper rather than on the worker.
								handler.post(new Runnable() {
									@Override
									public void run() {
										bean.isWaiting = false;
										adapter.notifyDataSetChanged();
									}
								});
							};
						}.start();
					}
				}
			}
		});
		if(!TextUtils.isEmpty(bean.createrNick)){
			String f = ctx.getResources().getString(R.string.youchuanjian);
			holder.tv_creater.setText(String.format(f, bean.createrNick));
			holder.tv_creater.setVisibility(View.VISIBLE);
		}else{
			holder.tv_creater.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Handler() with no looper argument throws if the constructing thread has no Looper.
	 * handleMessage is empty because the handler is only used through post.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
		}
	};
	
	/**
	 * The click listener passes a Context, so it uses this overload. It returns null for id -1 or
	 * for a null or empty cursor, and the cursor is closed in both paths.
	 */
	public EcalendarTableTodoGroupBean getTodoBean(Context ctx, int id) {
		
		EcalendarTableTodoGroupBean todoGroupBean = null;
		if (id == -1)
			return todoGroupBean;
		DBManager dbManager = DBManager.open(ctx);
		Cursor c = dbManager.getOneDataFromEcalendarTableData(id);
		if (c != null && c.moveToFirst()) {
			int id_index = c.getColumnIndex("id");
			int sid_index = c.getColumnIndex("sid");
			int flag_index = c
					.getColumnIndex("flag");
			int isSyn_index = c
					.getColumnIndex("isSyn");
			int isRing_index = c
					.getColumnIndex("isRing");
			int title_index = c
					.getColumnIndex("title");
			int catId_index = c
					.getColumnIndex("catId");
			int data_index = c
					.getColumnIndex("data");
			int time_index = c
					.getColumnIndex("time");
			int syear_index = c
					.getColumnIndex("syear");
			int smonth_index = c
					.getColumnIndex("smonth");
			int sdate_index = c
					.getColumnIndex("sdate");
			int shour_index = c
					.getColumnIndex("shour");
			int sminute_index = c
					.getColumnIndex("sminute");
			int nyear_index = c
					.getColumnIndex("nyear");
			int nmonth_index = c
					.getColumnIndex("nmonth");
			int ndate_index = c
					.getColumnIndex("ndate");
			int nhour_index = c
					.getColumnIndex("nhour");
			int nminute_index = c
					.getColumnIndex("nminute");
			int isNormal_index = c
					.getColumnIndex("isNormal");

			todoGroupBean = new EcalendarTableTodoGroupBean();
			todoGroupBean.id = c.getInt(id_index);
			todoGroupBean.sid = c.getString(sid_index);
			todoGroupBean.flag = c.getInt(flag_index);
			todoGroupBean.isSyn = c.getInt(isSyn_index);
			todoGroupBean.isRing = c.getInt(isRing_index);
			todoGroupBean.title = c.getString(title_index);
			todoGroupBean.catId = c.getInt(catId_index);
			todoGroupBean.data = c.getString(data_index);
			todoGroupBean.time = c.getLong(time_index);
			todoGroupBean.syear = c.getInt(syear_index);
			todoGroupBean.smonth = c.getInt(smonth_index);
			todoGroupBean.sdate = c.getInt(sdate_index);
			todoGroupBean.shour = c.getInt(shour_index);
			todoGroupBean.sminute = c.getInt(sminute_index);
			todoGroupBean.nyear = c.getInt(nyear_index);
			todoGroupBean.nmonth = c.getInt(nmonth_index);
			todoGroupBean.ndate = c.getInt(ndate_index);
			todoGroupBean.nhour = c.getInt(nhour_index);
			todoGroupBean.nminute = c.getInt(nminute_index);
			todoGroupBean.isNormal = c.getInt(isNormal_index);
			// Runs after all columns are copied, so jsonStringToBean gets the stored data string
			// of the same row.
			todoGroupBean.jsonStringToBean(todoGroupBean.data);
			
		}
		if (c != null)
			c.close();
		return todoGroupBean;
	}
	
	/**
	 * Null beans are ignored. isSyn is reset and data is re-serialized before the write, so the
	 * stored JSON includes changes such as isDone. After the write, views are refreshed for the
	 * flag and id, and SynService is told the row changed.
	 */
	public void updateOneTodo(Context mContext,EcalendarTableTodoGroupBean bean,int flag){
		if(bean != null){
			DBManager dbManager = DBManager.open(mContext);
			bean.isSyn = 0 ;
			bean.data = bean.beanToJsonString() ;
			bean.flag = flag ;
			dbManager.updateOneDataToEcalendarTableData(bean);
			RefreshManager.getInstance(mContext).refreshSoftwareView(bean.flag, bean.id);
			SynService.oneDataChanged(mContext, bean.id);
		}
	}
	
	private TeamShareDataSyn teamShareDataSyn;
	/**
	 * Reads the same columns as the Context overload. Java picks this one whenever the argument's
	 * static type is Activity, since it is the more specific overload.
	 */
	public EcalendarTableTodoGroupBean getTodoBean(Activity activity,int id){
		
		EcalendarTableTodoGroupBean todoGroupBean = null;
		if(id==-1)
			return todoGroupBean;
		DBManager dbManager = DBManager.open(activity);
		Cursor c = dbManager.getOneDataFromEcalendarTableData(id);
		if (c!= null && c.moveToFirst()) {
			int id_index = c.getColumnIndex("id");
			int sid_index = c.getColumnIndex("sid");
			int flag_index = c.getColumnIndex("flag");
			int isSyn_index = c.getColumnIndex("isSyn");
			int isRing_index = c.getColumnIndex("isRing");
			int title_index = c.getColumnIndex("title");
			int catId_index = c.getColumnIndex("catId");
			int data_index = c.getColumnIndex("data");
			int time_index = c.getColumnIndex("time");
			int syear_index = c.getColumnIndex("syear");
			int smonth_index = c.getColumnIndex("smonth");
			int sdate_index = c.getColumnIndex("sdate");
			int shour_index = c.getColumnIndex("shour");
			int sminute_index = c.getColumnIndex("sminute");
			int nyear_index = c.getColumnIndex("nyear");
			int nmonth_index = c.getColumnIndex("nmonth");
			int ndate_index = c.getColumnIndex("ndate");
			int nhour_index = c.getColumnIndex("nhour");
			int nminute_index = c.getColumnIndex("nminute");
			int isNormal_index = c.getColumnIndex("isNormal");

			todoGroupBean =  new EcalendarTableTodoGroupBean();
			todoGroupBean.id = c.getInt(id_index);
			todoGroupBean.sid = c.getString(sid_index);
			todoGroupBean.flag = c.getInt(flag_index);
			todoGroupBean.isSyn = c.getInt(isSyn_index);
			todoGroupBean.isRing = c.getInt(isRing_index);
			todoGroupBean.title = c.getString(title_index);
			todoGroupBean.catId = c.getInt(catId_index);
			todoGroupBean.data = c.getString(data_index);
			todoGroupBean.time = c.getLong(time_index);
			todoGroupBean.syear = c.getInt(syear_index);
			todoGroupBean.smonth = c.getInt(smonth_index);
			todoGroupBean.sdate = c.getInt(sdate_index);
			todoGroupBean.shour = c.getInt(shour_index);
			todoGroupBean.sminute = c.getInt(sminute_index);
			todoGroupBean.nyear = c.getInt(nyear_index);
			todoGroupBean.nmonth = c.getInt(nmonth_index);
			todoGroupBean.ndate = c.getInt(ndate_index);
			todoGroupBean.nhour = c.getInt(nhour_index);
			todoGroupBean.nminute = c.getInt(nminute_index);
			todoGroupBean.isNormal = c.getInt(isNormal_index);
			todoGroupBean.jsonStringToBean(todoGroupBean.data);
		}
		if (c != null)
			c.close();
		return todoGroupBean;
	}
}

/*
 * Shows the user's contact groups in a paged RecyclerView and keeps the list in step with other
 * screens. onCreate ties the adapter to the shared groups list and starts loading page 1 through a
 * single-thread executor. Page loads therefore run one at a time in submission order, with
 * pendingGroups emptied before each one is queued. GroupEvent posts from EventBus put a newly
 * stored group at the top, and results for request code 2001 remove a deleted group or reload one
 * whose members changed. EventBus registration and the executor last from onCreate to onDestroy.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.event.contact.GroupEvent;
import cn.ralvitor.ecalendar.bean.gson.ContactGroupBean;
import cn.ralvitor.ecalendar.common.contact.ContactUtils;
import cn.ralvitor.ecalendar.manager.EventTracker;
import cn.ralvitor.ecalendar.manager.store.ContactGroupStore;
import cn.ralvitor.ecalendar.manager.store.LocationStore;
import cn.ralvitor.ecalendar.tools.task.activity.InviteMembersActivity;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.schedule.ContactGroupAdapter;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class GroupListActivity extends EFragmentActivity implements View.OnClickListener {
	Context context;
	private RelativeLayout titleBar;
	private ImageView backButton;
	private ImageView addButton;
	
	RecyclerView recyclerView;
	ContactGroupAdapter adapter;
	LinearLayoutManager layoutManager;
	
	/**
	 * Backing list shared by reference with the adapter, so edits here need only a notify call to
	 * appear.
	 */
	ArrayList<ContactGroupBean> groups = new ArrayList<ContactGroupBean>();
	/**
	 * One core thread, one maximum thread and an unbounded queue, so queued page loads never
	 * overlap.
	 */
	private ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
	ArrayList<ContactGroupBean> pendingGroups = new ArrayList<ContactGroupBean>();
	/**
	 * Paging position, starting at 1 for the first loadGroups call.
	 */
	int pageIndex = 1;
	boolean hasMoreData = true;
	
	private ImageView emptyView;
	boolean dataLoaded = false;
	
	Handler handler = new GroupListHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = getApplicationContext();
		setContentView(R.layout.activity_group_list);
		// Registered here and unregistered in onDestroy, so onEventMainThread receives events only
		// between those two calls.
		de.greenrobot.event.EventBus.getDefault().register(this);
		
		titleBar = (RelativeLayout)findViewById(R.id.rl_group_list_title);
		applyBackgroundAndInset(titleBar);

		backButton = (ImageView) titleBar.findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);

		addButton = (ImageView) titleBar.findViewById(R.id.iv_add);
		addButton.setOnClickListener(this);
		
		recyclerView = (RecyclerView) findViewById(R.id.group_recycler_view);
		
		adapter = new ContactGroupAdapter(context, groups, new GroupItemClickListener(this));
		recyclerView.setAdapter(adapter);
		layoutManager = new LinearLayoutManager(context);
		recyclerView.setLayoutManager(layoutManager);
		
		recyclerView.addOnScrollListener(new GroupScrollListener(this));
					
		emptyView = (ImageView) findViewById(R.id.iv_empty);
		
		loadGroups(pageIndex, true);
	}
	
	@Override
	protected void onDestroy() {
		de.greenrobot.event.EventBus.getDefault().unregister(this);
		// shutdownNow drops queued loads and interrupts the one running.
		executor.shutdownNow();
		super.onDestroy();
	}
	
	/**
	 * Only type 0 is handled: the group is read back from the local store and put first in the
	 * list, and the list is shown even when no row was found.
	 */
	public void onEventMainThread(GroupEvent event){
		// 更新事件
		if(event.type == 0){
			int groupId = event.getGroupId();
			Cursor cursor = ContactGroupStore.queryGroup(LocationStore.getInstance(context).getWritableDatabase(), groupId);
			if(cursor!=null&&cursor.moveToFirst()){
				ContactGroupBean ctGroup = new ContactGroupBean();
				ContactUtils.fillFromCursor(ctGroup, cursor, context);
				groups.add(0, ctGroup);
			}
			if(cursor!=null)
				cursor.close();
			dataLoaded = true;
			showRecyclerView();
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Linear scan that returns the first index with that groupId, or −1 when it is absent.
	 */
	private int findGroupIndex(int groupId){
		int index = -1;
		for(int i=0; i<groups.size(); i++){
			if(groups.get(i).groupId==groupId){
				index = i;
				break;
			}
		}
		return index;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==RESULT_OK){
			if(requestCode==2001){
				int groupId = data.getIntExtra("groupid", -1);
				int type = data.getIntExtra("type", 0);
				
				switch(type){
				case 3002: // 删除群
					if(groupId<0)
						break;
					
					// Absent ids are ignored; removing the last group switches to the empty view
					// instead of redrawing.
					int index = findGroupIndex(groupId);
					if(index!=-1){
						groups.remove(index);
						if(groups.size()>0)
							recyclerView.getAdapter().notifyDataSetChanged();

						else
							showEmptyView();
					}
					break;
					
				// Member change: the listed group is reloaded from the store and only its row is
				// redrawn.
				case 3003:
					if(groupId<0)
						break;
					int index2 = findGroupIndex(groupId);
					if(index2!=-1){
						Cursor cursor = ContactGroupStore.queryGroup(LocationStore.getInstance(context).getWritableDatabase(), groupId);
						if(cursor!=null){
							if(cursor.moveToFirst()){
								// The member list is emptied before the stored row is read back
								// into the same bean.
								groups.get(index2).member.clear();
								ContactUtils.fillFromCursor(groups.get(index2), cursor, context);
							}
							cursor.close();
						}
						recyclerView.getAdapter().notifyItemChanged(index2);
					}
					break;
				}
			}
		}
	}
	
	// 加载群
	final void loadGroups(int index, boolean isFirst){
		pendingGroups.clear();
		executor.execute(new LoadGroupsTask(this, index, isFirst));
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch(v.getId()){
		case R.id.iv_back:
			// Both this button and onBackPressed return RESULT_OK with no data.
			setResult(RESULT_OK);
			finishWithCleanup();
			break;
			
		case R.id.iv_add: // 新建群聊
			EventTracker.onEvent("group", "clickAdd");
			InviteMembersActivity.start(1, this, null, 0);
			break;
		}
	}
	
	/**
	 * The two views swap visibility, so after either call exactly one of them is visible.
	 */
	final void showEmptyView(){
		emptyView.setVisibility(View.VISIBLE);
		recyclerView.setVisibility(View.GONE);
	}
	
	final void showRecyclerView(){
		emptyView.setVisibility(View.GONE);
		recyclerView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		super.onBackPressed();
	}
	
	// 按创建时间查找列表中是否已有该群
	static boolean containsGroup(GroupListActivity activity, ContactGroupBean bean){
		boolean found = false;
		int i = 0;
		// Walks from the head only while the stored groups have a smaller createTime than bean,
		// and reports a groupId match among them; with create times [1, 2, 5] and bean at 4, only
		// the first two are checked. groups must not be empty, because element 0 is read before
		// any size check.
		while(bean.createTime > activity.groups.get(i).createTime){
			if(bean.groupId == activity.groups.get(i).groupId){
				found = true;
				break;
			}
			i++;
			if(i >= activity.groups.size()){
				break;
			}
		}
		return found;
	}

}

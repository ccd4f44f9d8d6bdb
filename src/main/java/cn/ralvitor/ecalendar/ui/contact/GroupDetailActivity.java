/*
 * Shows one contact group, either a new one being created or an existing one, and handles its
 * editing. onCreate builds a new group from JSON contact lists passed in the intent when groupid
 * is below 0; otherwise it loads the group from the local store. It then fills the header, the
 * member counts and the member grid. Rename, add and remove results come back through
 * onActivityResult: for a saved group each change goes to ContactManager with a callback and a
 * progress dialog, while for an unsaved group only groupBean and members change in memory. On
 * leaving, returnResult reports to the caller according to the static pendingResultType.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.InputContentActivity;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.tools.task.util.ContactBean;
import cn.ralvitor.ecalendar.bean.gson.ContactGroupBean;
import cn.ralvitor.ecalendar.common.contact.ContactUtils;
import cn.ralvitor.ecalendar.network.contact.ContactManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.AsyncTaskUtils;
import cn.ralvitor.ecalendar.manager.store.ContactGroupStore;
import cn.ralvitor.ecalendar.manager.store.LocationStore;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import cn.ralvitor.ecalendar.ui.base.dialog.TipDialog;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

public class GroupDetailActivity extends EFragmentActivity implements View.OnClickListener {
	Context context;
	private RelativeLayout titleBar;
	private ImageView backButton;
	private ImageView saveButton;
	TextView titleText;

	private RelativeLayout nameLayout;
	TextView nameText;
	
	private RelativeLayout memberLayout;
	private TextView memberCountText;
	
	private RelativeLayout deleteLayout;
	
	/**
	 * Holds the group being edited; the grid adapter, the counts and every save or member request
	 * read it.
	 */
	ContactGroupBean groupBean = new ContactGroupBean();
	private GridView memberGrid;
	private GroupMemberAdapter adapter;
	
	/**
	 * Contact view of the group's members, kept parallel to groupBean.member; its size decides
	 * whether an empty new group closes after a cancelled or empty result.
	 */
	ArrayList<ContactBean> members = new ArrayList<ContactBean>();
	
	TipDialog progressDialog = null;
	/**
	 * Read only by returnResult, where a 3003 result is sent only while this is true.
	 */
	boolean membersChanged = false; // 群成员是否改变
	
	/**
	 * Collects the contacts passed under "local_contact", both at creation and after each add
	 * result.
	 */
	ArrayList<ContactBean> addedMembers = new ArrayList<ContactBean>();
	
	Handler handler = new GroupDetailHandler(this);
	/**
	 * Column count handed to the grid adapter; being static, every instance shares the value last
	 * computed in onCreate.
	 */
	private static int memberColumns = 0;
	
	/**
	 * Chooses what returnResult reports: 3002 always sends the group id, 3003 sends it only when
	 * membersChanged is set, and any other value leaves the result unset.
	 */
	static int pendingResultType = 0;
	
	/**
	 * Runs a GroupDetailTask for this activity through AsyncTaskUtils.
	 */
	static void startGroupTask(GroupDetailActivity activity){
		AsyncTaskUtils.execute(new GroupDetailTask(activity));
	}
	
	/** Keeps the group as the server now holds it in the local store (GroupDetailTask). */
	static void syncGroupChanges(GroupDetailActivity activity){
		startGroupTask(activity);
	}
	
	/** Drops the deleted group from the local store. */
	static void removeGroup(GroupDetailActivity activity, int groupId){
		LocationStore.getInstance(activity.context).getWritableDatabase().delete(LocationStore.TABLE_GROUP, "group_id=?", new String[]{String.valueOf(groupId)});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getApplicationContext();
		setContentView(R.layout.activity_group_detail);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int screenHeight = wm.getDefaultDisplay().getHeight();
		screenHeight = CalendarUtils.pxToDp(context, (float) screenHeight);

		// Derived from the screen height in dp as (height − 280) / 70 with integer division; for
		// example, a 640 dp screen gives 360 / 70 = 5 columns.
		memberColumns = (screenHeight-280)/70;
		
		// Reset before either branch fills the bean, so only the intent or the stored group data
		// ends up in it.
		groupBean.name = "";
		groupBean.member.clear();
		members.clear();
		progressDialog = new TipDialog(this);
		
		titleBar = (RelativeLayout)findViewById(R.id.rl_group_detail_title);
		applyBackgroundAndInset(titleBar);
		
		saveButton = (ImageView)findViewById(R.id.iv_save);
		saveButton.setOnClickListener(this);

		nameLayout = (RelativeLayout)findViewById(R.id.rl_group_name);
		nameLayout.setOnClickListener(this);
		nameText = (TextView)findViewById(R.id.tv_group_name);
		nameText.setText(groupBean.name);
		
		titleText = (TextView)findViewById(R.id.tv_title);
		
		deleteLayout = (RelativeLayout)findViewById(R.id.rl_group_delete);
		deleteLayout.setOnClickListener(this);
		
		memberLayout = (RelativeLayout)findViewById(R.id.rl_group_member);
		memberLayout.setOnClickListener(this);
		memberCountText = (TextView)findViewById(R.id.tv_group_member_count);

		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);

		memberGrid = (GridView)findViewById(R.id.gv_group_members);
		memberGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		
		// A missing "groupid" extra yields −1, which takes the new-group branch.
		int id = getIntent().getIntExtra("groupid", -1);
		if(id<0){ // 新建的群
			saveButton.setVisibility(View.VISIBLE);
			deleteLayout.setVisibility(View.GONE);
			Gson gson = new Gson();
			// Both extras must hold JSON lists: Gson returns null for a null string, and addAll on
			// null throws.
			String alAdd = getIntent().getStringExtra("addList");
			
			String al = getIntent().getStringExtra("local_contact");
			ArrayList<ContactBean> addedlist = gson.fromJson(al, new ContactListTypeToken().getType());
			addedMembers.addAll(addedlist);
		
			ArrayList<ContactBean> alAddedList = gson.fromJson(alAdd, new ContactListTypeToken().getType());
			members.addAll(alAddedList);
			
			// Every contact from "addList" also becomes a group member, so the title count matches
			// the grid.
			for(ContactBean con : members){
				ContactUtils.addMember(groupBean, con);
			}
			
		}else{ // 已有的群
			groupBean.groupId = id;
			saveButton.setVisibility(View.GONE);
			deleteLayout.setVisibility(View.VISIBLE);
			
			// If no row matches, groupBean keeps its empty name and member list, and the cursor is
			// still closed.
			Cursor cursor = ContactGroupStore.queryGroup(LocationStore.getInstance(context).getWritableDatabase(), id);
			if(cursor!=null){
				if(cursor.moveToFirst()){
					ContactUtils.fillFromCursor(groupBean, cursor, context);
				}
				cursor.close();
			}
			// Must follow fillFromCursor because it converts groupBean's members; each loaded
			// contact gets status 2.
			loadGroupMembers();  // 加载本地群成员
		}
		// An empty name falls back to the generic title; otherwise the title reads name(count),
		// e.g. "Team(3)".
		if(!TextUtils.isEmpty(groupBean.name))
			titleText.setText(groupBean.name+"("+groupBean.member.size()+")");
		else
			titleText.setText(getString(R.string.title_groups_detail));
		nameText.setText(groupBean.name);
		memberCountText.setText(getString(R.string.group_members)+"("+groupBean.member.size()+")");
		
		setupGridAdapter();
	}
	
	/**
	 * Writes the name and count without the empty-name fallback used in onCreate, so an unnamed
	 * group shows just "(n)".
	 */
	final void refreshCount(){
		titleText.setText(groupBean.name+"("+groupBean.member.size()+")");
		memberCountText
				.setText(getString(R.string.group_members) + "("
						+ groupBean.member.size() + ")");
	}
	
	private void setupGridAdapter(){
		adapter = new GroupMemberAdapter(this, groupBean, memberColumns, new MemberChangeListener(this));
		memberGrid.setAdapter(adapter);
	}
	
	/**
	 * Hands the current groupBean to the adapter before the redraw, so it must run after
	 * groupBean.member has been edited.
	 */
	final void refreshAdapter(){
		adapter.updateMembers(groupBean);
		adapter.notifyDataSetChanged();
	}
	
	private void loadGroupMembers(){
		members.addAll(ContactUtils.toContacts(groupBean));
		for(int i=0; i<members.size(); i++){
			members.get(i).status = 2;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes: 1001 rename, 1002 add members, 1003 remove members.
		if(resultCode==RESULT_OK){
			if(requestCode==1001){ // 修改群名字
				String name = data.getStringExtra("result");
				if(!TextUtils.isEmpty(name)){
					// For a saved group the new name is set on groupBean before the request, and
					// without network the method returns before any change; GroupRenameCallback
					// receives the name for when the server answers.
					if(groupBean.groupId>0){ // 已有的群，直接请求接口
						if(!CalendarUtils.isNetworkAvailable(context)){
							CalendarUtils.showToast(context, context.getString(R.string.tip_netUnavailable));
							return;
						}
						progressDialog.show();
						groupBean.name = name;
						ContactManager.getInstance().saveGroup(getApplicationContext(), groupBean, new GroupRenameCallback(this, name));
						
					}else{ // 未生成的群，仅本地保存
						groupBean.name = name;
						titleText.setText(name+"("+groupBean.member.size()+")");
						nameText.setText(name);
					}
				}
			}else if(requestCode==1002){ // 添加群成员
				handleAddResult(data);
			}else if(requestCode==1003){ // 删除群成员
				handleDeleteResult(data);
			}
		}else{
			// A cancelled sub-screen closes a new group that still has no members, since there is
			// nothing to show or save.
			if(groupBean.groupId<0&&members.size()<=0)
				finish();
		}
	}
	
	private void handleAddResult(Intent data){
		Gson gson = new Gson();			
		// "output" holds the chosen contacts; "local_contact" holds further contacts that are only
		// collected into the addedMembers field.
		String al = data.getStringExtra("output");
		
		String localAL = data.getStringExtra("local_contact");
		ArrayList<ContactBean> localList = gson.fromJson(localAL, new ContactListTypeToken().getType());
		if(localList!=null)
			addedMembers.addAll(localList);
	
		// When nothing was chosen, an empty new group closes as on a cancel; otherwise the screen
		// stays as it is.
		if(TextUtils.isEmpty(al)){ // 没有选中的人员
			if(groupBean.groupId<0&&members.size()<=0)
				finish();
			return;
		}
		
		ArrayList<ContactBean> al2 = gson.fromJson(al, new ContactListTypeToken().getType());
			
		ArrayList<ContactGroupBean.GroupMemberBean> addedMembers = new ArrayList<ContactGroupBean.GroupMemberBean>();
		// Contacts are passed through ContactUtils.addMember on a scratch group to get member
		// beans; that scratch group is later either merged into groupBean or handed to the
		// callback.
		ContactGroupBean newMembers = new ContactGroupBean();
		for(int i=0; i<al2.size(); i++){
			ContactUtils.addMember(newMembers, al2.get(i));
		}
		addedMembers.addAll(newMembers.member);
		
		// Only a saved group with at least one new member goes to the server; an unsaved group is
		// merged locally. Without network the selection is dropped.
		if(groupBean.groupId>0&&addedMembers.size()>0){ // 已有群，调接口添加群成员
			if(!CalendarUtils.isNetworkAvailable(context)){
				CalendarUtils.showToast(context, context.getString(R.string.tip_netUnavailable));
				return;
			}
			progressDialog.show();
			ContactManager.getInstance().addMembers(getApplicationContext(), groupBean.groupId, addedMembers, new GroupAddMemberCallback(this, newMembers));
			
		}else{ // 只保存在本地，不请求接口
			members.addAll(ContactUtils.toContacts(newMembers));
			
			groupBean.member.addAll(newMembers.member);
			refreshCount();
			if(adapter==null){
				setupGridAdapter();
			}else{
				refreshAdapter();
			}
		}
	}
	
	private void handleDeleteResult(Intent data){
		Gson gson = new Gson();
		String al = data.getStringExtra("deleteList");
		if(TextUtils.isEmpty(al))
			return;
		 
		// The chosen contacts become member beans through a scratch group, as in handleAddResult.
		ArrayList<ContactBean> deleteList = gson.fromJson(al, new ContactListTypeToken().getType());

		ContactGroupBean deletedMembers = new ContactGroupBean();
		ArrayList<ContactGroupBean.GroupMemberBean> removedMembers = new ArrayList<ContactGroupBean.GroupMemberBean>();
		for(ContactBean con : deleteList){
			ContactUtils.addMember(deletedMembers, con);
		}
		removedMembers.addAll(deletedMembers.member);
		
		if(groupBean.groupId>0&&removedMembers.size()>0){ // 请求接口删除
			if(!CalendarUtils.isNetworkAvailable(context)){
				CalendarUtils.showToast(context, context.getString(R.string.tip_netUnavailable));
				return;
			}
			progressDialog.show();
			ContactManager.getInstance().removeMembers(context, groupBean.groupId, removedMembers, new GroupRemoveMemberCallback(this, deletedMembers));
			
		}else{ // 直接本地删除
			ArrayList<ContactBean> deletedContacts = new ArrayList<ContactBean>();
			deletedContacts.addAll(ContactUtils.toContacts(deletedMembers));
			
			for(int i=0; i<deletedContacts.size(); i++){
				// For each deleted contact, members is scanned from the end and the first uniTag
				// match is removed, so exactly one entry goes per deleted contact: tags [a, b, a]
				// minus [a] leave [a, b].
				for(int j=members.size()-1; j>=0; j--){
					if(deletedContacts.get(i).getUniTag().equals(members.get(j).getUniTag())){
						members.remove(j);
						break;
					}
				}
			}
			// Applies the same removals to groupBean so that groupBean.member matches members
			// before the redraw.
			for(int i=0; i<deletedMembers.member.size(); i++){
				groupBean.removeMember(deletedMembers.member.get(i));
			}
			refreshCount();
			refreshAdapter();
		}
	}
	
	void returnResult(int groupId){
		switch(pendingResultType){
		case 3002:
			Intent intent = new Intent();
			intent.putExtra("groupid", groupId);
			intent.putExtra("type", 3002);
			setResult(RESULT_OK, intent);
			break;
			
		case 3003:
			if(membersChanged){
				Intent resultIntent = new Intent();
				resultIntent.putExtra("groupid", groupId);
				resultIntent.putExtra("type", 3003);
				setResult(RESULT_OK, resultIntent);
			}
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so the activity closes through finishWithCleanup rather
		// than the default back handling.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			returnResult(groupBean.groupId);
			finishWithCleanup();
			return true;
		}
		
		// Only back is handled here, setting the result before closing; other keys go to the system.
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch(v.getId()){
		case R.id.iv_back:
			returnResult(groupBean.groupId);
			finishWithCleanup();
			break;
			
		case R.id.rl_group_name: // 修改群名字
			// Request code 1001 brings the edited name back to onActivityResult.
			InputContentActivity.start(this, 1001, nameText.getText().toString(), getString(R.string.title_groups_name));
			break;
			
		case R.id.iv_save: // 点击保存按钮
			boolean notallow = false;
			// The trimmed name must be 1 to 20 characters long; "  Team  " trims to 4 and passes,
			// while 21 characters show the too-long toast.
			if(nameText.getText().toString().trim().length()>20){
				notallow = true;
				CalendarUtils.showToast(context, getString(R.string.tip_group_tooLongName));

			}else if(nameText.getText().toString().trim().length()==0){
				notallow = true;
				CalendarUtils.showToast(context, getString(R.string.tip_group_noName));
			}
			if(!notallow){
				// The icon is cleared on groupBean just before the save request; without network
				// the switch exits and nothing is sent.
				groupBean.icon = "";
				if(!CalendarUtils.isNetworkAvailable(context)){
					CalendarUtils.showToast(context, context.getString(R.string.tip_netUnavailable));
					break;
				}
				progressDialog.show();
				ContactManager.getInstance().saveGroup(context, groupBean, new GroupSaveCallback(this));
			}
			break;
			
		case R.id.rl_group_delete:
			// The dialog's buttons go to GroupDeleteClickListener and GroupCancelClickListener,
			// each of which receives the dialog.
			MessageDialog dialog = new MessageDialog(this);
			dialog.setTitleText(getResources().getString(R.string.deleteGroup));
			dialog.setMessage(getResources().getString(R.string.deleteGroupContext));
			dialog.setPositiveButton(getString(R.string.btn_ok), new GroupDeleteClickListener(this,dialog));
			dialog.setNegativeButton(getString(R.string.btn_cancel), new GroupCancelClickListener(this,dialog));
			
			dialog.show();
			break;
			
		case R.id.rl_group_member: // 点击群成员布局
			// Opens the member list read-only, with no preselection and request code 0.
			GroupMemberListActivity.start(this, groupBean, false, null, 0);
			break;
		}
	}

}

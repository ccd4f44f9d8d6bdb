/*
 * Lists a group's members, either read-only or with checkboxes for picking some of them. start
 * passes the group and an optional map of already chosen contacts as JSON extras. onCreate
 * rebuilds the contacts, copies each status from the map by uniTag and counts the matches into
 * selectedCount. Status 1 means chosen and 0 not chosen. Confirm returns two JSON lists in the
 * result: the chosen contacts, and the previously chosen ones that are now cleared.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.tools.task.util.ContactBean;
import cn.ralvitor.ecalendar.bean.gson.ContactGroupBean;
import cn.ralvitor.ecalendar.common.contact.ContactUtils;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.TipDialog;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupMemberListActivity extends EFragmentActivity implements View.OnClickListener {
	Context context;
	private RelativeLayout titleBar;
	private ImageView backButton;
	private TextView titleText;
	private TextView confirmText;
	RecyclerView recyclerView;
	ContactListAdapter adapter;
	private LinearLayoutManager layoutManager;

	private ImageView emptyView;
	
	private ContactGroupBean groupBean = new ContactGroupBean();
	ArrayList<ContactBean> members = new ArrayList<ContactBean>();
	
	/**
	 * Read from "canSelect" in onCreate after the members are built; when false, confirm and
	 * select-all are hidden and the adapter gets no toggle listener.
	 */
	private boolean selectable = true; // 是否可以选择
	private TipDialog progressDialog = null;
	
	int selectedCount = 0; // 已选中的人数
	private RelativeLayout selectAllLayout;
	private ImageView selectAllIcon;
	/**
	 * Indexed by selectAllState: 0 shows the normal icon and 1 the selected one.
	 */
	private int[] selectIcons = {R.drawable.icon_done_normal_l, R.drawable.icon_done_selected_l,};
	private int selectAllState = 0; // 0 未选中，1选中
	
	/**
	 * Preselected contacts keyed by uniTag; this is null when the caller passed none, since Gson
	 * writes null as "null" and reads it back as null.
	 */
	private HashMap<String, ContactBean> selectedMap = new HashMap<String, ContactBean>();
	/**
	 * Filled on confirm with contacts that were in selectedMap but now have status 0.
	 */
	private ArrayList<ContactBean> cancelledMembers = new ArrayList<ContactBean>();

	/**
	 * Gson serializes both arguments, and a null selectedMap is allowed.
	 */
	public static void start(Activity activity, ContactGroupBean groupBean, boolean selectable, HashMap<String, ContactBean> selectedMap, int requestCode){
		Intent intent = new Intent(activity, GroupMemberListActivity.class);
		Gson gson = new Gson();
		intent.putExtra("groupbean", gson.toJson(groupBean));
		intent.putExtra("canSelect", selectable);
		intent.putExtra("selectedMap", gson.toJson(selectedMap));
		activity.startActivityForResult(intent, requestCode);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_member);
		context = getApplicationContext();
		
		progressDialog = new TipDialog(this);
		
		Gson gson = new Gson();
		
		selectedMap = gson.fromJson(getIntent().getStringExtra("selectedMap"), new SelectedMapTypeToken(this).getType());
		
		String bean = getIntent().getStringExtra("groupbean");
		if(!TextUtils.isEmpty(bean)){
			members.clear();
			groupBean = gson.fromJson(bean, new GroupBeanTypeToken(this).getType());
			
			ArrayList<ContactBean> al = ContactUtils.toContacts(groupBean);
			members.addAll(al);
			
			// A member found in the map takes the stored status and is counted whatever that
			// status is; the others get 0. With a map holding a and b and members a, b and c,
			// selectedCount is 2 and c is unselected.
			if(selectedMap!=null&&selectedMap.size()>0){
				for(ContactBean con : members){
					if(selectedMap.containsKey(con.getUniTag())){
						con.status = selectedMap.get(con.getUniTag()).status;
						selectedCount++;
					}else
						con.status = 0;
						
				}
			}else{
				for(ContactBean con : members){
					con.status = 0;
				}
				selectedCount = 0;
			}
		}
		// Defaults to false, so a caller that omits the flag gets the read-only list.
		selectable = getIntent().getBooleanExtra("canSelect", false);
		
		titleBar = (RelativeLayout)findViewById(R.id.rl_title);
		applyBackgroundAndInset(titleBar);
		
		titleText = (TextView)findViewById(R.id.tv_title);
		titleText.setText(getString(R.string.group_members)+"("+groupBean.member.size()+")");
		
		backButton = (ImageView)findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);
		
		confirmText = (TextView) findViewById(R.id.tv_confirm);
		confirmText.setOnClickListener(this);
		
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		
		layoutManager = new LinearLayoutManager(context);
		recyclerView.setLayoutManager(layoutManager);
		// Only the selecting adapter gets MemberToggleListener, which is handed this activity.
		if(selectable)
			adapter = new ContactListAdapter(context, members, new MemberToggleListener(this));
		else
			adapter = new ContactListAdapter(context, members);
		recyclerView.setAdapter(adapter);
		recyclerView.setVisibility(View.VISIBLE);
		
		emptyView = (ImageView) findViewById(R.id.iv_empty);
		// Shows the empty view instead of the list when the group has no members, including when
		// no "groupbean" extra was given.
		if(members.size()>0){
			recyclerView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}else{
			recyclerView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
		
		selectAllLayout = (RelativeLayout) findViewById(R.id.rl_all_select);
		selectAllLayout.setOnClickListener(this);
		selectAllIcon = (ImageView) findViewById(R.id.iv_select);
		selectAllIcon.setImageResource(selectIcons[selectAllState]);

		if(selectable)
			refreshConfirmText();
		else{
			confirmText.setVisibility(View.GONE);
			selectAllLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The label carries the count only when it is positive, e.g. "label(3)"; with 0 it is the
	 * plain label.
	 */
	final void refreshConfirmText(){
		if (selectedCount > 0)
			confirmText.setText(getString(R.string.group_confirm) + "("
					+ selectedCount + ")");
		else
			confirmText.setText(getString(R.string.group_confirm));
	}
	
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if(v==backButton){
			finish();
			
		}else if(v==confirmText){ // 点击确定按钮
			ArrayList<ContactBean> datas = new ArrayList<ContactBean>();
			for(int i=0; i<members.size(); i++){
				// Only status 1 counts as chosen; other values such as 2 are neither returned nor
				// reported as cancelled.
				if(members.get(i).status == 1){
					datas.add(members.get(i));
				}
			}
			Intent data = new Intent();
			Gson gson = new Gson();
			
			data.putExtra("contactlist", gson.toJson(datas));
			
			// 取消选中的
			for(int i=0; i<members.size(); i++){
				// A contact counts as cancelled only if it was in the incoming map and its status
				// is now 0.
				if(members.get(i).status==0
						&&selectedMap!=null&&selectedMap.containsKey(members.get(i).getUniTag())){
					cancelledMembers.add(members.get(i));
				}
			}
			data.putExtra("cancelList", gson.toJson(cancelledMembers)); // 取消选中的人
			setResult(RESULT_OK, data);
			finish();
			
		}else if(v==selectAllLayout){
			// Toggle: state 0 selects everything and state 1 clears everything.
			if(selectAllState==0){
				setAllSelected(true);
			}else{
				setAllSelected(false);
			}
		}
	}
	
	/**
	 * Selecting moves every 0 to 1 and then counts the 1s, leaving other statuses untouched: [0,
	 * 1, 2] becomes [1, 1, 2] with selectedCount 2. Clearing resets the 1s to 0 and the count to
	 * 0. Both paths redraw the list and the confirm label.
	 */
	private void setAllSelected(boolean selected){
		if(selected){
			selectAllState = 1;
			int num = 0;
			for(int i=0; i<members.size(); i++){
				if(members.get(i).status==0)
					members.get(i).status = 1;
				if(members.get(i).status==1)
					num++;
			}
			selectAllIcon.setImageResource(selectIcons[selectAllState]);
			selectedCount = num;
			
		}else{
			selectAllState = 0;
			selectAllIcon.setImageResource(selectIcons[selectAllState]);
			for(int i=0; i<members.size(); i++){
				if(members.get(i).status==1)
					members.get(i).status = 0;
			}
			selectedCount = 0;
		}
		adapter.notifyDataSetChanged();
		refreshConfirmText();
	}

}

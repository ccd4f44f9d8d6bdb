/*
 * Shows one invitation message and lets the user accept or refuse it. A task invite's details go
 * into an EventBean, a group invite's into a GroupBean, and the member reply list into InviteInfo.
 * Loading and answering run on worker threads. The blocking methods here send integer codes
 * through the handler for the screen to react to. Every parse method returns a two-element array
 * of status and description: "1000" means success, and "1007" means the reply could not be read as
 * the expected JSON. When the screen closes, setResultIfNeeded reports RESULT_OK for certain
 * message types or after a change.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EventBean;
import cn.ralvitor.ecalendar.bean.GroupBean;
import cn.ralvitor.ecalendar.bean.InviteInfo;
import cn.ralvitor.ecalendar.bean.InviteMember;
import cn.ralvitor.ecalendar.common.EActionBarActivity;
import cn.ralvitor.ecalendar.data.NoteDbHelper;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.HttpRequester;
import cn.ralvitor.ecalendar.sync.SyncClient;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.tools.notebook.NoteInfo;
import cn.ralvitor.ecalendar.tools.task.util.ContactItem;
import cn.ralvitor.ecalendar.tools.task.view.TaskDetailView;
import cn.ralvitor.ecalendar.xmlParser.MqMsgAckParser;

import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskMessageDetailActivity extends EActionBarActivity
{
	FrameLayout	rootLayout;

	private ImageView avatarView;
	LinearLayout headerLayout;

	LinearLayout contentLayout;
	TaskDetailView taskView;
    NoteInfo noteInfo;

	RelativeLayout bottomPanel;
	Button	acceptButton;
	Button	refuseButton;
	
	LinearLayout loadingLayout;
	TextView statusText;
	
	/**
	 * Created while the activity instance is built. Every worker-side method reports progress only
	 * through this handler, by message code.
	 */
	Handler handler = new DetailHandler(this);

	EventBean taskItem;
	GroupBean taskGroup;
	InviteInfo inviteInfo;

	/**
	 * All three are overwritten from the launching intent in onCreate. A missing string extra
	 * leaves null, not the empty default, and a missing msg_type leaves 0.
	 */
	String inviteKey = "";
	int msgType = 0;
	String msgKey = "";
    /**
     * Read by setResultIfNeeded so the caller gets RESULT_OK even for message types that would not
     * return it otherwise.
     */
    boolean modified;

    private void initViews() {
        rootLayout = (FrameLayout) findViewById(R.id.rl_root);
        headerLayout = (LinearLayout) findViewById(R.id.ll_title);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        bottomPanel = (RelativeLayout) findViewById(R.id.rl_menu);
        // The action panel and the content area both start hidden.
        bottomPanel.setVisibility(View.GONE);
        acceptButton = (Button) findViewById(R.id.btn_confirm);
        refuseButton = (Button) findViewById(R.id.btn_cancel);
        statusText = (TextView) findViewById(R.id.confirm_notice_text);
        loadingLayout = (LinearLayout) findViewById(R.id.rl_loading);
        contentLayout.setVisibility(View.GONE);

        // Each view gets its own ClickListener instance bound to this activity.
        bottomPanel.setOnClickListener(createClickListener());
        acceptButton.setOnClickListener(createClickListener());
        refuseButton.setOnClickListener(createClickListener());
    }

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_message_detail);
		// Created before any load starts, because both detail parsers write into its member list
		// and response map without checking it for null.
		inviteInfo = new InviteInfo();
		initViews();

        inviteKey = getIntent().getStringExtra("invite_key");
        msgType = getIntent().getIntExtra("msg_type", 0);
        msgKey = getIntent().getStringExtra("msg_key");
        // Started last, after the intent extras are read, because the loaders send inviteKey and
        // check msgType.
        startInviteLoad();
	}

	@Override
	protected void onDestroy()
	{
		// Runs on every teardown path, including the toolbar home button, which only calls
		// finish().
		setResultIfNeeded();
        super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the press of the back key sets the result. Handling still goes to the superclass,
		// which closes the screen.
		if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			setResultIfNeeded();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
			    result = super.onOptionsItemSelected(item);
        }
        return result;
	}

	final void startInviteLoad()
	{
		// A new thread per call, because the loaders below make blocking network and database
		// calls that Android does not allow on the main thread.
		Thread inviteThread = new InviteLoadThread(this);
		inviteThread.start();
	}

	final void loadFromLocalDb()
	{
        // Code 0 is sent before any work, just as in fetchInviteFromServer.
        handler.sendEmptyMessage(0);
		SyncClient client = new SyncClient(getApplicationContext());

		try
		{
			// The invite is synced first. The group row is read from the local database only when
			// that sync returns 1000.
			int statusCode = client.syncInvite(inviteKey);
			if( statusCode == 1000 ) {
				NoteDbHelper manager = NoteDbHelper.getInstance(getApplicationContext());
				Cursor cursor = manager.queryGroup(inviteKey);
				if( cursor != null ) {
					if( cursor.moveToFirst() ) {
						if( taskGroup == null )
							taskGroup = new GroupBean();

						// Column 1 holds the category id, 4 the name, 5 the cover URL and 8 the
						// member JSON array. When column 8 is empty, any members already on
						// taskGroup are kept.
						taskGroup.catId = cursor.getString(1);
						taskGroup.catName = cursor.getString(4);
						taskGroup.coverImageUrl = cursor.getString(5);

						String membersString = cursor.getString(8);
						if( ! TextUtils.isEmpty(membersString)) {
							JSONArray  members = new JSONArray(membersString);
							taskGroup.members = members;
						}

						// Code 10 means the group was read. Every failure path sends 11: a
						// non-1000 sync status, a null cursor, no row, or any exception such as
						// bad member JSON.
						handler.sendEmptyMessage(10);
					} else {
                        handler.obtainMessage(11).sendToTarget();
                    }
                    cursor.close();
                } else {
                    handler.obtainMessage(11).sendToTarget();
                }
			} else {
                handler.obtainMessage(11).sendToTarget();
            }
        } catch ( Exception ex ) {
            ex.printStackTrace();
            handler.obtainMessage(11).sendToTarget();
        }

    }

	private View.OnClickListener createClickListener() {
        return new ClickListener(this);
    }

    final void fetchInviteFromServer()
	{
        // Sends the same code 0 as the local loader before the request.
        handler.sendEmptyMessage(0);

		SyncManager manager = SyncManager.getInstance(getApplicationContext());
		Hashtable<String, String> params = new Hashtable<String, String>();
		// The request identifies the signed-in account through uid and access token from
		// SyncManager, and the invitation through inviteKey.
		params.put("app_key", "YOUR_APP_KEY");
		params.put("uid", manager.getUid());
		params.put("acctk", manager.getAccessToken());
		params.put("up", "ANDROID");
		params.put("device", manager.getDevice());
		params.put("invite_key", inviteKey);

		String response;
		try {
			response = HttpRequester.getInstance((Context) null).request("https://client.service.example/api/auth/invite_details", params);
		} catch (Exception e) {
			// A failed request reads as an empty reply, which the parsers answer with 1007.
			e.printStackTrace();
			response = "";
		}
		CalendarUtils.log("接收到邀请：" + response);
		// Message types 20, 21 and 25 carry a group invitation and go to the group parser. Every
		// other type is read as a task invitation.
		if( msgType == 20 || msgType == 21
            || msgType == 25 ) {

			String parseResult[] = parseGroupDetails(response);
			if( "1000".equals(parseResult[0]) )
			{
                // Code 7 is the group success signal, while code 1 below is the task success
                // signal.
                handler.sendEmptyMessage(7);
			}
			else
			{
                // On failure the whole status-and-description array rides on code 2 as the message
                // object.
                handler.obtainMessage(2, parseResult).sendToTarget();
				try {
					// Only on a failed group lookup is the message acknowledged, with msgKey and
					// the value 1. Any error from that acknowledgement is logged and ignored.
					new MqMsgAckParser(getApplicationContext()).Parser(msgKey, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			String parseResult[] = parseInviteDetails(response);
			if( "1000".equals(parseResult[0]) )
			{
                handler.sendEmptyMessage(1);
			}
			else
			{
                handler.obtainMessage(2, parseResult).sendToTarget();
			}
		}
	}

	private String[] parseInviteDetails(String response)
	{
		String[] result = null;
		try
		{
			JSONObject jsonObject = new JSONObject(response);
			// A reply without "status" goes to the else branch, where getInt("status") throws. The
			// catch then turns it into 1007, as happens when "desc" is missing too. For example,
			// an empty reply fails in the JSONObject constructor and returns {"1007", "Server
			// Error"}.
			if( jsonObject.has("status") && jsonObject.getInt("status") == 1000)
			{
				JSONObject dataObject = jsonObject.getJSONObject("data");
				// taskItem and the response map are created only on first use. A second parse
				// writes over the same objects.
				if(taskItem == null)
					taskItem = new EventBean();
				if( inviteInfo.responseMap == null )
					inviteInfo.responseMap = new HashMap<String, Integer>();

                // "inviter" and "status" are required: if either is missing, getJSONObject or
                // getJSONArray throws and the whole parse returns 1007.
                JSONObject inviterObject = dataObject.getJSONObject("inviter");
                inviteInfo.inviterUid = inviterObject.has("uid") ? String.valueOf(inviterObject.getLong("uid")) : "";
                JSONArray inviteArray = dataObject.getJSONArray("status");

                int length = inviteArray.length();
                for( int i = 0; i < length; i++)
                {
                    InviteMember member = new InviteMember();
                    JSONObject invite = (JSONObject) inviteArray.get(i);

                    member.email = invite.has("email") ? invite.getString("email") : "";
                    member.nickname = invite.has("nickname") ? invite.getString("nickname") : "";
                    member.phone = invite.has("phone") ? invite.getString("phone") : "";
                    // A member with no "resp" gets -1. Members with no "uid" share the key "", so
                    // in responseMap a later such member replaces an earlier one's reply.
                    member.resp = invite.has("resp") ? invite.getInt("resp") : -1;
                    member.uid = invite.has("uid") ? String.valueOf(invite.getLong("uid")) : "";

                    inviteInfo.responseMap.put(member.uid, member.resp);
                    // Members are appended to the list already in inviteInfo. The list is not
                    // cleared first.
                    inviteInfo.members.add(member);
                }
				CalendarUtils.log("e", "TaskMessageDetailActivity", "状态列表->" + inviteInfo.membersToString());

                JSONObject detailObject = dataObject.getJSONObject("data");
                // When the keys are missing, the format version defaults to 31 and the subcategory
                // to 1000.
                taskItem.formatVersionCode = detailObject.has("format_versioncode") ? detailObject.getInt("format_versioncode") : 31;
                taskItem.subCatId = detailObject.has("sub_catid") ? detailObject.getInt("sub_catid") : 1000;
                // "content" is a JSON object encoded as a string inside the detail object, so it
                // is parsed a second time.
                JSONObject contentObject = new JSONObject(detailObject.getString("content"));
                taskItem.title = contentObject.has("title") ? contentObject.getString("title") : "";
                taskItem.note = contentObject.has("note") ? contentObject.getString("note") : "";
                taskItem.isRing = contentObject.has("isRing") ? contentObject.getInt("isRing") : 0;
                taskItem.ringName = contentObject.has("ring") ? contentObject.getString("ring") : "";
                taskItem.isNormal = contentObject.has("isNormal") ? contentObject.getInt("isNormal") : 0;
                taskItem.startYear = contentObject.has("syear") ? contentObject.getInt("syear") : 0;
                taskItem.startMonth = contentObject.has("smonth") ? contentObject.getInt("smonth") : 0;
                taskItem.startDate = contentObject.has("sdate") ? contentObject.getInt("sdate") : 0;
                taskItem.startHour = contentObject.has("shour") ? contentObject.getInt("shour") : 0;
                taskItem.startMinute = contentObject.has("sminute") ? contentObject.getInt("sminute") : 0;
                taskItem.nYear = contentObject.has("nyear") ? contentObject.getInt("nyear") : 0;
                taskItem.nMonth = contentObject.has("nmonth") ? contentObject.getInt("nmonth") : 0;
                taskItem.nDate = contentObject.has("ndate") ? contentObject.getInt("ndate") : 0;
                taskItem.nHour = contentObject.has("nhour") ? contentObject.getInt("nhour") : 0;
                taskItem.nMinute = contentObject.has("nminute") ? contentObject.getInt("nminute") : 0;
                taskItem.advance = contentObject.has("advance") ? contentObject.getLong("advance") : 0;
                taskItem.cycle = contentObject.has("cycle") ? contentObject.getInt("cycle") : 0;
                taskItem.cycleWeek = contentObject.has("cycleWeek") ? contentObject.getInt("cycleWeek") : 0;
                taskItem.data = contentObject.has("data") ? contentObject.getString("data") : "";
                taskItem.otherData = contentObject.has("otherData") ? contentObject.getString("otherData") : "";
                taskItem.time = contentObject.has("time") ? contentObject.getLong("time") : 0;
                // Runs after taskItem.data has been set, since it receives that string.
                taskItem.parseData(taskItem.data, this);
                result = new String[]{"1000", "OK"};

            } else {
				result = new String[] { String.valueOf(jsonObject.getInt("status")), jsonObject.getString("desc") };
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result = new String[] { "1007", "Server Error" };
		}

		return result;
	}

	/**
	 * Parses the server's reply to accepting or refusing a task invitation. An accepted task is
	 * stored locally. A refused one has its local copy looked up and deleted.
	 */
	final String[] parseDetailResponse(String response, boolean accept) {
        String result[];

		try {
			String status;
			if( accept ) {
                JSONObject jsonObject = new JSONObject(response);
				if( jsonObject.has("status") && jsonObject.getInt("status") == 1000) {
					if(taskItem == null)
						taskItem = new EventBean();
                    JSONObject detailObject = jsonObject.getJSONObject("data");
                    // The server id and tx value are taken from the reply, so the saved row
                    // matches the server's copy.
                    taskItem.sid = detailObject.has("id") ? detailObject.getString("id") : "";
                    taskItem.tx = detailObject.has("tx") ? detailObject.getLong("tx") : 0;

                    status = detailObject.has("act") ? detailObject.getString("act") : "";
					// An act of "A" gives syncFlag 5 and "E" gives 6. Any other value leaves
					// syncFlag as it was.
					if( status.equals("A")) {
                        taskItem.syncFlag = 5;
                    } else if( status.equals("E")) {
                        taskItem.syncFlag = 6;
                    }
                    taskItem.syncStatus = 1;
                    taskItem.formatVersionCode = detailObject.has("format_versioncode") ? detailObject.getInt("format_versioncode") : 31;
					taskItem.subCatId = detailObject.has("sub_catid") ? detailObject.getInt("sub_catid") : 1000;
					// an event's kind as a sync stores it, so the task lists show it
					taskItem.lineType = taskItem.subCatId == 8001 ? 8 : 3;
					JSONObject contentObject = new JSONObject(detailObject.getString("content"));
					taskItem.title = contentObject.has("title") ? contentObject.getString("title") : "";
					taskItem.note = contentObject.has("note") ? contentObject.getString("note")  : "";
					taskItem.isRing = contentObject.has("isRing") ? contentObject.getInt("isRing")  : 0;
					taskItem.ringName = contentObject.has("ring") ? contentObject.getString("ring")  : "";
					taskItem.isNormal = contentObject.has("isNormal") ? contentObject.getInt("isNormal")  : 0;
					taskItem.startYear = contentObject.has("syear") ? contentObject.getInt("syear")  : 0;
					taskItem.startMonth = contentObject.has("smonth") ? contentObject.getInt("smonth")  : 0;
					taskItem.startDate = contentObject.has("sdate") ? contentObject.getInt("sdate")  : 0;
					taskItem.startHour = contentObject.has("shour") ? contentObject.getInt("shour")  : 0;
					taskItem.startMinute = contentObject.has("sminute") ? contentObject.getInt("sminute")  : 0;
					taskItem.nYear = contentObject.has("nyear") ? contentObject.getInt("nyear")  : 0;
					taskItem.nMonth = contentObject.has("nmonth") ? contentObject.getInt("nmonth")  : 0;
					taskItem.nDate = contentObject.has("ndate") ? contentObject.getInt("ndate")  : 0;
					taskItem.nHour = contentObject.has("nhour") ? contentObject.getInt("nhour")  : 0;
					taskItem.nMinute = contentObject.has("nminute") ? contentObject.getInt("nminute")  : 0;
					taskItem.advance = contentObject.has("advance") ? contentObject.getLong("advance")  : 0;
					taskItem.cycle = contentObject.has("cycle") ? contentObject.getInt("cycle")  : 0;
					taskItem.cycleWeek = contentObject.has("cycleWeek") ? contentObject.getInt("cycleWeek")  : 0;
					taskItem.data = contentObject.has("data") ? contentObject.getString("data") : "";
					taskItem.otherData = contentObject.has("otherData") ? contentObject.getString("otherData") : "";
					// Unlike the invite parser, which falls back to 0, a missing "time" here is
					// computed with calculateTime() from the fields just read.
					taskItem.time = contentObject.has("time") ? contentObject.getLong("time") : taskItem.calculateTime();
					taskItem.parseData(taskItem.data, this);
					NoteDbHelper manager = NoteDbHelper.getInstance(getApplicationContext());
					// Saved before the handler is told. Code 6 carries 5 in arg1 and -100 in arg2.
					manager.saveEvent(taskItem);
                    handler.obtainMessage(6, 5, -100).sendToTarget();
                    result = new String[]{"1000", "OK"};
				} else {
					result = new String[] { String.valueOf(jsonObject.getInt("status")), jsonObject.getString("desc") };
				}
			} else {
                JSONObject jsonObject = new JSONObject(response);
				if(jsonObject.has("status") && jsonObject.getInt("status") == 1000) {
					if(jsonObject.has("data")) {
						JSONObject dataObject = jsonObject.getJSONObject("data");
						// Without "data" or "data_id" the refusal still counts as 1000, and
						// nothing local is looked up or deleted.
						if(dataObject.has("data_id")) {
							String inviteId = String.valueOf(dataObject.getLong("data_id"));
							NoteDbHelper noteDbHelper = NoteDbHelper.getInstance(getApplicationContext());

							// The local id is looked up before the row is deleted. It goes out as
							// arg2 of code 6, with 7 in arg1, and the deletion result is only
							// logged.
							int localId = noteDbHelper.queryItemId(inviteId);
							handler.obtainMessage(6, 7, localId).sendToTarget();
							CalendarUtils.log("d", "删除邀请：" + noteDbHelper.deleteBySid(inviteId));
						}
					}
					result = new String[] { "1000", "OK" };
				} else {
					result = new String[] { String.valueOf(jsonObject.getInt("status")), jsonObject.getString("desc") };
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result = new String[] { "1007", "Server Error" };
		}
		return result;
	}

	/**
	 * Reads a group invitation in the same layout as parseInviteDetails, including its member
	 * reply list. The group's name, cover, id and members go into taskGroup instead of an event.
	 */
	private String[] parseGroupDetails(String response)
	{
		String[] result = null;
		try
		{
			JSONObject jsonObject = new JSONObject(response);
			if( jsonObject.has("status") && jsonObject.getInt("status") == 1000)
			{
				JSONObject dataObject = jsonObject.getJSONObject("data");
				if(taskGroup == null)
					taskGroup = new GroupBean();
				if( inviteInfo.responseMap == null )
					inviteInfo.responseMap = new HashMap<String, Integer>();

                JSONObject inviterObject = dataObject.getJSONObject("inviter");
                inviteInfo.inviterUid = inviterObject.has("uid") ? String.valueOf(inviterObject.getLong("uid")) : "";
                JSONArray inviteArray = dataObject.getJSONArray("status");

                int length = inviteArray.length();
                for( int i = 0; i < length; i++)
                {
                    InviteMember member = new InviteMember();
                    JSONObject invite = (JSONObject) inviteArray.get(i);

                    member.email = invite.has("email") ? invite.getString("email") : "";
                    member.nickname = invite.has("nickname") ? invite.getString("nickname") : "";
                    member.phone = invite.has("phone") ? invite.getString("phone") : "";
                    member.resp = invite.has("resp") ? invite.getInt("resp") : -1;
                    member.uid = invite.has("uid") ? String.valueOf(invite.getLong("uid")) : "";

                    inviteInfo.responseMap.put(member.uid, member.resp);
                    inviteInfo.members.add(member);
                }
				CalendarUtils.log("e", "TaskMessageDetailActivity", "状态列表->" + inviteInfo.membersToString());

                JSONObject detailObject = dataObject.getJSONObject("data");
                taskGroup.catName = detailObject.has("catName") ? detailObject.getString("catName") : "";
                taskGroup.coverImageUrl = detailObject.has("coverImageUrl") ? detailObject.getString("coverImageUrl") : "";
                taskGroup.catId = detailObject.has("catId") ? detailObject.getString("catId") : "";

                // "members" is itself a JSON array encoded as a string. Each entry is rebuilt
                // through ContactItem, so only name, phone, email, uid and avatar are carried
                // over, with "" for any that is missing.
                JSONArray rawMembers = new JSONArray(detailObject.getString("members"));
				JSONArray groupMembers = new JSONArray();
				int memberCount = rawMembers.length();
				for( int i = 0; i < memberCount; i++) {
					ContactItem contactItem = new ContactItem();
					JSONObject invite = rawMembers.getJSONObject(i);

                    contactItem.name = invite.has("name") ? invite.getString("name") : "";
                    contactItem.phone = invite.has("phone") ? invite.getString("phone") : "";
                    contactItem.email = invite.has("email") ? invite.getString("email") : "";
                    // Here uid is read as a string. In the reply-status array above it is read as
                    // a long.
                    contactItem.uid = invite.has("uid") ? invite.getString("uid") : "";
                    contactItem.avatar = invite.has("avatar") ? invite.getString("avatar") : "";

                    groupMembers.put(contactItem.toJson(0));
                }
                taskGroup.members = groupMembers;
                result = new String[]{"1000", "OK"};
            } else {
				result = new String[] { String.valueOf(jsonObject.getInt("status")), jsonObject.getString("desc") };
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result = new String[] { "1007", "Server Error" };
		}

		return result;
	}

	final void setResultIfNeeded()
	{
		// Types 10, 12, 20 and 25 always report RESULT_OK. For example, type 21 does so only if
		// modified is set.
		if( msgType == 10 || msgType == 12
                || msgType == 20 || msgType == 25 ||modified) {
            setResult(RESULT_OK);
        }
	}

	/**
	 * Parses the reply to accepting or refusing a group invitation. Only acceptance touches the
	 * local database.
	 */
	final String[] parseGroupResponse(String response, boolean accept)
	{
		String result[];

		try {
			if( accept ) {
                JSONObject jsonObject = new JSONObject(response);
				if( jsonObject.has("status") && jsonObject.getInt("status") == 1000) {
					if(taskGroup == null)
						taskGroup = new GroupBean();
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    // Here the group fields sit directly under "data". In the details reply they
                    // sit one level deeper.
                    taskGroup.catName = dataObject.has("catName") ? dataObject.getString("catName") : "";
                    taskGroup.coverImageUrl = dataObject.has("coverImageUrl") ? dataObject.getString("coverImageUrl") : "";
                    taskGroup.catId = dataObject.has("catId") ? dataObject.getString("catId") : "";
                    // Flag 5, status 1 and join state 1 are written together before the save,
                    // marking the accepted group as joined and synced.
                    taskGroup.syncFlag = 5;
                    taskGroup.syncStatus = 1;
                    taskGroup.joinState = 1;

                    JSONArray rawMembers = new JSONArray(dataObject.getString("members"));
					JSONArray groupMembers = new JSONArray();
					int memberCount = rawMembers.length();
					for( int i = 0; i < memberCount; i++)
                    {
                        ContactItem contactItem = new ContactItem();
                        JSONObject invite = rawMembers.getJSONObject(i);

                        contactItem.name = invite.has("name") ? invite.getString("name") : "";
                        contactItem.phone = invite.has("phone") ? invite.getString("phone") : "";
                        contactItem.email = invite.has("email") ? invite.getString("email") : "";
                        contactItem.uid = invite.has("uid") ? invite.getString("uid") : "";
                        contactItem.avatar = invite.has("avatar") ? invite.getString("avatar") : "";

                        groupMembers.put(contactItem.toJson(0));
                    }
                    taskGroup.members = groupMembers;
                    NoteDbHelper manager = NoteDbHelper.getInstance(this.getApplicationContext());
                    // Called with false as its second argument, after the member list has been
                    // rebuilt.
                    manager.saveGroup(taskGroup, false);
                    result = new String[]{"1000", "OK"};
                } else {
					result = new String[] { String.valueOf(jsonObject.getInt("status")), jsonObject.getString("desc") };
				}
			} else {
                JSONObject jsonObject = new JSONObject(response);
				// A refused group invitation only checks the status. No local group row is
				// changed.
				if( jsonObject.has("status") && jsonObject.getInt("status") == 1000) {
					result = new String[] { "1000", "OK" };
				} else {
					result = new String[] { String.valueOf(jsonObject.getInt("status")), jsonObject.getString("desc") };
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result = new String[] { "1007", "Server Error" };
		}

		return result;
	}

    /**
     * Starts a DetailLoadThread that accepts the invitation when accept is true, else refuses it.
     */
    final void startDetailLoad(boolean accept) {
        // Each call creates and starts a separate thread, holding this activity and the accept
        // flag.
        Thread detailThread = new DetailLoadThread(this, accept);
        detailThread.start();
    }
}
